/*
 * Runs a form for creating a trip request. The user picks departure and return times through one
 * shared date picker, fills in zone, destination, reason, plan, travel methods and rental details,
 * and sends them with the remote etripCreate call. initView wires the listeners and default dates;
 * initData reads the token, makes a transaction id and builds the picker, whose result handler
 * checks each chosen time against the other stored time. submit validates the form, turns hour 00
 * into hour 24 of the previous day, shows the overlay and sends the request. myHandler reads the
 * reply, and on success resets the form, renews the transaction id and shows MyDialog with the
 * returned trip id.
 */
package com.teltario.shop.activity;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.util.Logger;
import com.teltario.shop.view.CustomDatePicker;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.apache.http.Header;

public class EtripCreateActivity extends BaseActivity{
	
	@InjectView(R.id.rl_main)
	RelativeLayout mainLayout;

	@InjectView(R.id.iv_back)
	ImageView backImage;
	
	@InjectView(R.id.ll_scroll)
	LinearLayout scrollLayout;
	
	@InjectView(R.id.rl_dep_time)
	RelativeLayout depLayout;
	
	@InjectView(R.id.tv_dep_date)
	TextView depDateText;
	
	@InjectView(R.id.tv_dep_hour)
	TextView depHourText;
	
	@InjectView(R.id.rl_ret_time)
	RelativeLayout retLayout;
	
	@InjectView(R.id.tv_ret_date)
	TextView retDateText;
	
	@InjectView(R.id.tv_ret_hour)
	TextView retHourText;
	
	@InjectView(R.id.edit_zone)
	EditText zoneEdit;
	
	@InjectView(R.id.edit_destination_city)
	EditText destinationEdit;
	
	@InjectView(R.id.edit_reason_and_route)
	EditText reasonRouteEdit;
		
	@InjectView(R.id.edit_trip_plan_file)
	EditText tripPlanEdit;
	
	@InjectView(R.id.ck_company_car)
	CheckBox companyCarCheck;
	
	@InjectView(R.id.ck_private_car)
	CheckBox privateCarCheck;
	
	@InjectView(R.id.ck_taxi)
	CheckBox taxiCheck;
	
	@InjectView(R.id.ck_train)
	CheckBox trainCheck;
	
	@InjectView(R.id.ck_aeroplane)
	CheckBox aeroplaneCheck;
	
	@InjectView(R.id.ck_rent_car)
	CheckBox rentCarCheck;
	
	@InjectView(R.id.edit_rent_car_person)
	EditText rentPersonEdit;
	
	@InjectView(R.id.edit_rent_car_km)
	EditText rentKmEdit;
	
	@InjectView(R.id.btn_submit)
	Button submitBtn;
	
	@InjectView(R.id.overlay)
	RelativeLayout overlay;
	
	@InjectView(R.id.progress)
	ProgressBar progressBar;
	
	/**
	 * Hold only times accepted through the picker and start as null, so the default texts set in
	 * initView are never compared with each other until a time has been picked.
	 */
	private Date depTime;
	private Date retTime;
	private String now;
	private String token;
	/**
	 * A 22-digit id from newTxid, sent with each request. It is kept across failed submissions and
	 * replaced only after a successful create.
	 */
	private String txid;
	
	/**
	 * Built in initData and used only from the depLayout and retLayout listeners, so it must exist
	 * before either of them is first clicked.
	 */
	private CustomDatePicker customDatePicker;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_etrip_create;
	}
	
	@Override
	public void initView() {
		
		View.OnTouchListener onTouchListener = new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While the field's text can still scroll, the parent is asked not to intercept
				// the touch, so the text scrolls instead of the outer layout. On ACTION_UP the
				// parent is allowed to intercept again.
				if(canVerticalScroll((EditText)v)){
					v.getParent().requestDisallowInterceptTouchEvent(true);
					if (event.getAction() == MotionEvent.ACTION_UP) 
						v.getParent().requestDisallowInterceptTouchEvent(false);
				}
				// Returning false leaves the touch to the EditText's own handling, such as cursor
				// placement and scrolling.
				return false;
			}
			
			// Compares the laid-out text height with the visible height inside the compound
			// padding. Example: 300 px of content in a 200 px window gives a difference of 100, so
			// scrolling counts as possible for scrollY 0 through 98 or any scrollY above 0.
			private boolean canVerticalScroll(EditText editText){
		        //滚动的距离
		        int scrollY=editText.getScrollY();
		        //控件内容的总高度
		        int scrollRange=editText.getLayout().getHeight();
		        //控件实际显示的高度
		        int scrollExtent=editText.getHeight()-editText.getCompoundPaddingTop()-editText.getCompoundPaddingBottom();
		        //控件内容总高度与实际显示高度的差值
		        int scrollDifference=scrollRange-scrollExtent;
		        
		        // When the content is no taller than the field, the difference is 0 or negative;
		        // the check below is then false for scrollY 0 as well.
		        if(scrollDifference==0) {
		            return false;
		        }
		        
		        return (scrollY>0)||(scrollY<scrollDifference-1);
		    }
			
		};
		reasonRouteEdit.setOnTouchListener(onTouchListener);
		tripPlanEdit.setOnTouchListener(onTouchListener);
		
		// Both multi-line fields are capped at 2000 characters each.
		reasonRouteEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
		tripPlanEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
		
		// Tapping the background outside the fields hides the soft keyboard; scrollLayout gets the
		// same handler.
		mainLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				InputMethodManager imm = (InputMethodManager)getSystemService(EtripCreateActivity.this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});		
		scrollLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				InputMethodManager imm = (InputMethodManager)getSystemService(EtripCreateActivity.this.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		
		submitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		
		// Date-only format shared by the two picker listeners for their initial selection.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		depLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				overlay.setVisibility(View.VISIBLE);
				customDatePicker.setType(1);
				SimpleDateFormat sdf0;
				sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
				Date retDate0;
				try {
					// The hour text holds two digits, so adding ":00" fits the "yyyy-MM-dd HH:mm"
					// pattern. The end bound becomes the return time minus one hour; if parsing
					// fails, setEndDate is skipped for this opening.
					retDate0 = sdf0.parse(retDateText.getText()+" "+retHourText.getText()+":00");
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(retDate0);
					calendar.add(Calendar.HOUR, -1);
					customDatePicker.setEndDate(sdf0.format(calendar.getTime()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				customDatePicker.setStartDate("1990-01-01 00:00");
				// The picker opens on today at 00:00.
				customDatePicker.show(sdf.format(new Date())+" 00:00");
			}
		});
		retLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				overlay.setVisibility(View.VISIBLE);
				customDatePicker.setType(2);
				Date curDate = new Date();
				Calendar curCal = Calendar.getInstance();
				curCal.setTime(curDate);
				// The return picker opens on the day seven days from now.
				curCal.add(Calendar.DATE, 7);
				Date retDate = curCal.getTime();
				
				SimpleDateFormat sdf0;
				sdf0 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
				Date depDate0;
				try {
					depDate0 = sdf0.parse(depDateText.getText()+" "+depHourText.getText()+":00");
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(depDate0);
					calendar.add(Calendar.HOUR, +1);
					// The start bound is the departure time plus one hour, mirroring the end bound
					// set for the departure picker.
					customDatePicker.setStartDate(sdf0.format(calendar.getTime()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				customDatePicker.setEndDate("2030-12-31 23:59");
				customDatePicker.show(sdf.format(retDate)+" 00:00");
			}
		});
		
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EtripCreateActivity.this.finish();
			}
		});
		
		// Default texts: departure today and return seven days later, both at the
		// etrip_default_hour string.
		String str = sdf.format(new Date());
		depDateText.setText(str);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DATE, 7);
		Date retDate = calendar.getTime();
		retDateText.setText(sdf.format(retDate));
		depHourText.setText(R.string.etrip_default_hour);
		retHourText.setText(R.string.etrip_default_hour);
	}

	@Override
	public void initData() {
		// Token passed in by the starting intent and sent unchanged with the create request.
		token = getIntent().getStringExtra("token");
		txid = newTxid();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		now = sdf.format(new Date());
		// The picker's outer range is fixed here; the listeners narrow it before each opening.
		customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
            	try {
            		Log.d("yyyyy", time);
            		SimpleDateFormat sdf;
            		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            		// The type set by the clicked listener decides which field the chosen time
            		// fills: 1 is departure, 2 is return.
            		if(customDatePicker.getType()==1){
						Date depDate = sdf.parse(time);
						Calendar calendarDate = Calendar.getInstance();
						calendarDate.setTime(depDate);
						Calendar calendarNow = Calendar.getInstance();
						calendarNow.setTime(new Date());
						int dateDay = calendarDate.get(Calendar.DAY_OF_YEAR);
						int nowDay = calendarNow.get(Calendar.DAY_OF_YEAR);
						int dateYear = calendarDate.get(Calendar.YEAR);
						int nowYear = calendarNow.get(Calendar.YEAR);
						// A departure is accepted only if it is strictly earlier than the stored
						// return. Example: with retTime at 10:00, picking 09:00 is kept, while
						// 10:00 or later shows the wrong-time toast and changes nothing.
						if (retTime == null || retTime.getTime() > depDate.getTime()){
							depTime = depDate;
							// The accepted time is split into a date text and a two-digit hour
							// text, which the listeners and submit later read back.
							SimpleDateFormat sdf0 = new SimpleDateFormat("HH", Locale.getDefault());
							String hour = sdf0.format(depTime);
							SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(depTime);
							String date = sdf1.format(calendar.getTime());
							depDateText.setText(date);
							depHourText.setText(hour);
						}
						else{
							AppContext.showToast(R.string.etrip_wrong_dep_time);
						}						
            		}
            		else if(customDatePicker.getType()==2){
						Date retDate = sdf.parse(time);
						Calendar calendarDate = Calendar.getInstance();
						calendarDate.setTime(retDate);
						Calendar calendarNow = Calendar.getInstance();
						calendarNow.setTime(new Date());
						int dateDay = calendarDate.get(Calendar.DAY_OF_YEAR);
						int nowDay = calendarNow.get(Calendar.DAY_OF_YEAR);
						int dateYear = calendarDate.get(Calendar.YEAR);
						int nowYear = calendarNow.get(Calendar.YEAR);
						// The mirror rule: a return is accepted only if it is strictly later than
						// the stored departure, or if no departure has been stored yet.
						if (depTime == null || depTime.getTime() < retDate.getTime()){
							retTime = retDate;
							SimpleDateFormat sdf0 = new SimpleDateFormat("HH", Locale.getDefault());
							String hour = sdf0.format(retTime);
							SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
							Calendar calendar = Calendar.getInstance();
							calendar.setTime(retTime);
							String date = sdf1.format(calendar.getTime());
							retDateText.setText(date);
							retHourText.setText(hour);
						}
						else{
							AppContext.showToast(R.string.etrip_wrong_ret_time);
						}						
            		}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            
            // Hides the overlay that the listener showed before opening the picker.
            @Override
            public void onStop(){
            	overlay.setVisibility(View.GONE);
            }
        }, "1990-01-01 00:00", "2030-12-31 23:59"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
		customDatePicker.showSpecificTime(false);
		customDatePicker.setIsLoop(false);
	}
	
	/**
	 * Runs the checks in order and shows only the first failing message. The trip plan and rental
	 * fields are optional.
	 */
	private void submit(){
		if (depDateText.getText().toString().length()==0
				|| retDateText.getText().toString().length()==0){
			AppContext.showToast(R.string.etrip_empty_time);
		}
		else {
			if (zoneEdit.getText().toString().length()==0){
				AppContext.showToast(R.string.etrip_empty_zone);
			}
			else if (destinationEdit.getText().toString().length()==0){
				AppContext.showToast(R.string.etrip_empty_destination);
			}
			else if (reasonRouteEdit.getText().toString().length()==0){
				AppContext.showToast(R.string.etrip_empty_reason_and_route);
			}
			else if (companyCarCheck.isChecked()==false
					&& privateCarCheck.isChecked()==false
					&& taxiCheck.isChecked()==false
					&& trainCheck.isChecked()==false
					&& aeroplaneCheck.isChecked()==false
					&& rentCarCheck.isChecked()==false){
				AppContext.showToast(R.string.etrip_empty_travel_method);
			}
			else{
				// A "00" hour is sent as "24" of the previous day
				String departureDate = depDateText.getText().toString();
				String departureTime = depHourText.getText().toString();
				// Example: hour 00 on day D is sent as day D-1 with hour 24. If the date text
				// cannot be parsed, the original date and "00" are sent.
				if (departureTime.equals("00")) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
						Date date = sdf.parse(departureDate);
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						calendar.add(Calendar.DATE, -1);
						departureDate = sdf.format(calendar.getTime());
						departureTime = "24";
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				String returnDate = retDateText.getText().toString();
				String returnTime = retHourText.getText().toString();
				if (returnTime.equals("00")) {
					try {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
						// Reads the return date from retDateText again; it is the same text
						// already held in returnDate.
						Date date = sdf.parse(retDateText.getText().toString());
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(date);
						calendar.add(Calendar.DATE, -1);
						returnDate = sdf.format(calendar.getTime());
						returnTime = "24";
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Log.d("aaa", departureDate+","+departureTime+","+returnDate+","+returnTime);
				String zone = zoneEdit.getText().toString();
				String destination = destinationEdit.getText().toString();
				String reason = reasonRouteEdit.getText().toString();
				String tripPlan = tripPlanEdit.getText().toString();
				// Each travel method is sent as "Y" or "N".
				String companyCar = companyCarCheck.isChecked() ? "Y" : "N";
				String privateCar = privateCarCheck.isChecked() ? "Y" : "N";
				String taxi = taxiCheck.isChecked() ? "Y" : "N";
				String train = trainCheck.isChecked() ? "Y" : "N";
				String aeroplane = aeroplaneCheck.isChecked() ? "Y" : "N";
				String rentCar = rentCarCheck.isChecked() ? "Y" : "N";
				String peopleStr = rentPersonEdit.getText().toString();
				// Empty rental person and kilometre fields are sent as "0".
				String people = (peopleStr.length() == 0) ? "0" : peopleStr;
				String kilometersStr = rentKmEdit.getText().toString();
				String kilometers = (kilometersStr.length() == 0) ? "0" : kilometersStr;
				
				// The overlay covers the form and the progress bar shows while the request runs;
				// myHandler hides them again.
				overlay.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				
				// The argument order differs from the on-screen order: rentCar, people and
				// kilometers come before taxi, train and aeroplane. The first argument is the
				// fixed string "1.0".
				AsusApi.etripCreate("1.0", departureDate, departureTime, returnDate, returnTime, zone,
						destination, reason, tripPlan, companyCar, privateCar, rentCar, people, 
						kilometers, taxi, train, aeroplane, token, txid, myHandler);
			}
		}
	}
	
	/**
	 * The timestamp makes 17 digits, and five random digits are added, giving 22 characters. Two
	 * ids made in the same millisecond differ only in that random suffix.
	 */
	private String newTxid(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
		String txid = sdf.format(new Date());
		Random random = new Random();
		for (int i = 0; i < 5; i++) {
			int s = random.nextInt(10);
			txid = txid+s;
		}
		return txid;
	}
	
	/**
	 * Returns the form to its opening state and clears the stored times, so the next pick is not
	 * checked against the previous trip.
	 */
	private void resetPage() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		String str = sdf.format(new Date());
		depDateText.setText(str);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.DATE, 7);
		Date retDate = calendar.getTime();
		retDateText.setText(sdf.format(retDate));
		depTime = null;
		depHourText.setText("00");
		retTime = null;
		retHourText.setText("00");
		zoneEdit.setHint(R.string.etrip_zone_hint);
		zoneEdit.setText("");
		destinationEdit.setText("");
		reasonRouteEdit.setText("");
		tripPlanEdit.setText("");
		companyCarCheck.setChecked(false);
		privateCarCheck.setChecked(false);
		taxiCheck.setChecked(false);
		trainCheck.setChecked(false);
		aeroplaneCheck.setChecked(false);
		rentCarCheck.setChecked(false);
		rentPersonEdit.setText("");
		rentKmEdit.setText("");
	}

	@Override
	public void onClick(View v) {
		
	}
	
	private final TextHttpResponseHandler myHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// On HTTP failure, the status code is appended to the network error text and both the
			// overlay and progress bar are hidden.
			Logger.i("Create.Fail:", "statusCode==" + statusCode);
			AppContext.showToast(getString(R.string.net_error)+statusCode);
			overlay.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			String t = jsonTokener("" + responseString);
			JSONObject json, submitResult = new JSONObject();
			try {
				// The expected reply is an object with "msg" equal to 1 and an object "t" holding
				// "ResultCode", plus "TripId" on success or "ResultMessage" on error.
				json = JSONObject.parseObject(t);// 判断服务器是否有返回(是否有这个消息号)
				int msg = json.getInteger("msg");
				if (msg==1) {// 有返回消息
					JSONObject result = json.getJSONObject("t");
					int resultCode = result.getInteger("ResultCode");
					if (resultCode == 0) {
						// On success the form is reset and a new txid is made, so the next
						// submission is treated as a new transaction. The overlay stays up until
						// the dialog is closed.
						resetPage();
						txid = newTxid();
						progressBar.setVisibility(View.GONE);
						MyDialog dialog = new MyDialog(EtripCreateActivity.this);
						dialog.setID(result.getString("TripId"));
						dialog.show();
					} else {
						json.getString("content");
						// The server's ResultMessage is shown as it is, and the form keeps its
						// input so it can be sent again with the same txid.
						AppContext.showToast(result.getString("ResultMessage"));
						progressBar.setVisibility(View.GONE);
						overlay.setVisibility(View.GONE);
					}
				} else {// 没有消息返回
					AppContext.showToast(R.string.etrip_unknown_error);
					progressBar.setVisibility(View.GONE);
					overlay.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.etrip_unknown_error);
				progressBar.setVisibility(View.GONE);
				overlay.setVisibility(View.GONE);
			}
		}
	};
	
	/**
	 * Shows the created trip id after a successful submit. Both the OK tap and onStop hide the
	 * overlay that was left visible.
	 */
	class MyDialog extends Dialog{
		private Context context;
		private TextView confirmTextView;
		
		public MyDialog(Context context) {
			super(context, R.style.myDialogTheme);
			this.context = context;
			Window window = getWindow();
			window.setContentView(R.layout.dialog_etrip_create);
			confirmTextView = (TextView) window.findViewById(R.id.tv_ok);
			confirmTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
					overlay.setVisibility(View.GONE);
				}
			});
		}
		
		@Override
		public void onStop(){
			super.onStop();
        	overlay.setVisibility(View.GONE);
        }
		
		/**
		 * Appends the number to the text already in the view, so each call adds it again;
		 * onSuccess builds a new dialog each time and calls this once.
		 */
		public void setID(String number){
			Window window = getWindow();
			TextView numberText = (TextView) window.findViewById(R.id.iv_id);
			numberText.setText(numberText.getText()+number);
		}
	}
}
