/*
 * Shows one feed item passed in the launching intent and lets the user create it, mark it done,
 * reschedule it, open its shop or delete it on the server. initData reads the MyFeedBack from the
 * "MYFEED_INFO" extra and picks a screen mode: an empty id means a new item, state "1" means a
 * completed read-only item, and anything else is an open item. Clicks reach AsusApi through
 * onClick and the bound delete and home methods, and replies come back to the three
 * TextHttpResponseHandler fields. The myFeedBack field is the state that every path reads and
 * changes, so initData must set it before any click is handled.
 */
package com.teltario.shop.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.MyFeedBack;
import com.teltario.shop.util.Logger;
import com.teltario.shop.util.StringUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Calendar;
import java.util.Locale;

import org.apache.http.Header;

public class EditFeedActivity extends BaseActivity {


	@InjectView(R.id.iv_back)
	public ImageView iv_back;
	@InjectView(R.id.id_iv_ok)
	public Button id_iv_ok;
	@InjectView(R.id.id_btn_del_do)
	public Button id_btn_del_do;
	@InjectView(R.id.time_area)
	public RelativeLayout time_area;
	@InjectView(R.id.id_iv_clock)
	public ImageView id_iv_clock;
	@InjectView(R.id.plane_time_value)
	public TextView plane_time_value;
	@InjectView(R.id.iv_title)
	public TextView iv_title;
	@InjectView(R.id.id_iv_update)
	public Button id_iv_update;
	@InjectView(R.id.from_user_name)
	public TextView from_user_name;
	@InjectView(R.id.feed_title)
	public EditText feed_title;
	@InjectView(R.id.feed_content)
	public EditText feed_content;
	@InjectView(R.id.my_feed_content)
	public EditText my_feed_content;
	@InjectView(R.id.my_feed_title)
	public TextView my_feed_title;
	@InjectView(R.id.link_shop) public Button link_shop;
	@InjectView(R.id.tv_plantTime) public TextView tv_plantTime;
    @InjectView(R.id.rl_plantTime) public RelativeLayout rl_plantTime;
    @InjectView(R.id.rl_completeTime) public RelativeLayout rl_completeTime;
    @InjectView(R.id.tv_completeTime) public TextView tv_completeTime;

	@Override
	protected int getLayoutId() {

		return R.layout.activity_myfeed_edit;
	}

	/**
	 * The item being edited. Each action writes into this same object before its request is sent,
	 * so on success feedHandler can return the changed object to the caller.
	 */
	public MyFeedBack myFeedBack;


	@Override
	public void initView() {

		// These four views are routed through onClick below; the delete and home views are wired
		// by their @OnClick methods instead.
		iv_back.setOnClickListener(this);
		id_iv_ok.setOnClickListener(this);
		id_iv_clock.setOnClickListener(this);
		id_iv_update.setOnClickListener(this);
	}

	/**
	 * Starts at the current time and is also the date the picker opens on, so reopening the picker
	 * shows the last date chosen.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {


		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			// monthOfYear is zero-based, just like Calendar.MONTH, so it is stored unchanged;
			// picking March, for example, stores 2.
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			upDateDate();

		}
	};

	private void upDateDate() {
		// The formatted text in plane_time_value is what the ok and update actions read back and
		// send as the plant time.
		plane_time_value.setText(StringUtils.yyyyMMdd.format(dateAndTime.getTime()));
	}

	@Override
	public void initData() {

		// The caller must put a MyFeedBack under this key, because the lines below dereference it
		// without a null check.
		myFeedBack = (MyFeedBack) getIntent().getSerializableExtra("MYFEED_INFO");
		String plantTime=myFeedBack.getPlantTime();
        String updateTime=myFeedBack.getUpdateTime();
		if(StringUtils.isEmpty(myFeedBack.getId())){  //新增
			id_iv_update.setVisibility(View.GONE);
			from_user_name.setVisibility(View.GONE);

		}else{  
			// A completed item becomes read-only: the ok, date and update controls are hidden, and
			// the execution note, the delete button and both time rows are shown.
			if(myFeedBack.getState().equals("1")){  //已完成状态
				iv_title.setText(getString(R.string.notice_read));
				id_iv_ok.setVisibility(View.GONE);
				time_area.setVisibility(View.GONE);
				id_iv_update.setVisibility(View.GONE);
				my_feed_content.setText(myFeedBack.getExecuteContent());
				my_feed_content.setVisibility(View.VISIBLE);
				my_feed_title.setVisibility(View.VISIBLE);
				id_btn_del_do.setVisibility(View.VISIBLE);
				tv_plantTime.setVisibility(View.VISIBLE);
		        rl_plantTime.setVisibility(View.VISIBLE);
		        rl_completeTime.setVisibility(View.VISIBLE);

			}else{

				// An open item keeps the label's existing text unless a plant time was stored, so
				// a blank plantTime does not overwrite it.
				if(!StringUtils.isEmpty(plantTime)){
					plane_time_value.setText(plantTime);
				}
			}

			// The shop link appears only for task type "0" with a non-blank shop id; a shop id of
			// "  " trims to length 0 and stays hidden.
			if(myFeedBack.getTaskType() != null && myFeedBack.getTaskType().equals("0")
					&& (myFeedBack.getShopId()!= null
					&& myFeedBack.getShopId().trim().length() > 0)) {
				link_shop.setVisibility(View.VISIBLE);
				link_shop.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The click only asks the server about the shop. Navigation happens in
						// shopInfoHandler, and only when the reply's msg is 1.
						AsusApi.getShopInfoById(AppContext.getInstance().getLoginUid(), myFeedBack.getShopId(), shopInfoHandler);
					}
				});
			}

			from_user_name.setText("[From]: "+  myFeedBack.getFromUserName());
			feed_title.setText("[" + getString(R.string.feed_title) + "]: " + myFeedBack.getTitle());
			feed_content.setText(myFeedBack.getContent());
			tv_plantTime.setText(plantTime);
            tv_completeTime.setText(updateTime);
			// For existing items the title is disabled, and the content loses its key listener, so
			// it stays enabled but ignores typed input.
			feed_title.setEnabled(false);
			feed_content.setKeyListener(null);
		}


		// These filters are installed after the setText calls above, so text loaded from an
		// existing item is not cut; they limit only later edits, to 30 characters for the title
		// and 3000 for the content.
		feed_title.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(30)
		});

		feed_content.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(3000)
		});
	
	}

	@OnClick(R.id.id_iv_main_shop_gohome)
	public void goHome(){
		// Finishes every activity tracked by AppManager before starting MainActivity, so that
		// MainActivity is left as the only screen.
		AppManager.getAppManager().finishAllActivity();
		this.startActivity(new Intent(this, MainActivity.class));
	}

	@OnClick(R.id.id_btn_del_do)
	public void delAsusDo(){
		// The progress dialog shown here is hidden at the start of both delHandler callbacks.
		showDialog();
		AsusApi.deleteAsusTodo(myFeedBack, delHandler);

	}
	/**
	 * On msg 1 it returns the launching intent with RESULT_OK. The MYFEED_INFO extra still holds
	 * the item as it was passed in.
	 */
	private final TextHttpResponseHandler delHandler = new TextHttpResponseHandler(){
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2,
				Throwable arg3) {
			Logger.i("Login.Fail:", "statusCode==" +arg0);
			hideDialog();
			AppContext.showToast(getString(R.string.net_error) +arg0);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			hideDialog();
			// Concatenating with "" turns a null body into the text "null", so jsonTokener always
			// receives a String.
			String tmpStr=""+arg2;
			tmpStr=AsusApi.jsonTokener(tmpStr);
			JSONObject jsonObject=new JSONObject();
			try {
				jsonObject=JSONObject.parseObject(tmpStr);
				// If "msg" is missing, getInteger returns null and unboxing it throws. The catch
				// below turns that into the db_error toast.
				if(jsonObject.getInteger("msg")== 1){
					AppContext.showToast(R.string.edit_success);
					Intent intent = getIntent();
					EditFeedActivity.this.setResult(RESULT_OK, intent);
					finish();
					finish();
				}else{
					String content=jsonObject.getString("content");
					// When the server gives no usable content, the toast shows net_error followed
					// by the HTTP status code, for example "...200".
					if( content != null && content.trim().length() > 0){
						ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
					}else{
						AppContext.showToast(getString(R.string.net_error) +arg0);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				this.finish();
				break;

			case R.id.id_iv_ok:
				// A new item is sent only once both the title and the content are non-blank after
				// trimming. Each failed check returns before myFeedBack is changed.
				if(StringUtils.isEmpty(myFeedBack.getId())){  //创建Feed，新增

					if(feed_title.getText().toString() == null || feed_title.getText().toString().trim().equals("")){
						AppContext.showToast(R.string.please_enter_title);
						return;
					}
		            if(feed_content.getText().toString().trim().equals("") || feed_content.getText().toString() == null){
		            	AppContext.showToast(R.string.please_fill_content);
		            	return ;
					}

	            	myFeedBack.setTitle(feed_title.getText().toString());
	            	myFeedBack.setContent(feed_content.getText().toString());
					// If no date was picked, the label's current text is sent as the plant time.
					myFeedBack.setPlantTime(plane_time_value.getText().toString());
					showDialog();
					AsusApi.addFeed(AppContext.getInstance().getLoginUid(),myFeedBack, feedHandler);
				}else{
				    // An existing open item is completed through a dialog that asks for an
				    // execution note of at most 50 characters.
				    final EditText inputServer = new EditText(this);
					inputServer.setFilters(new InputFilter[]{
							new InputFilter.LengthFilter(50)
					});
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(getString(R.string.notice_read)).setIcon(
							android.R.drawable.ic_dialog_info).setView(
							inputServer).setNegativeButton(
							getString(R.string.cancel),  null);
					builder.setPositiveButton(getString(R.string.confirm),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int which) {
									// The soft keyboard was opened for inputServer, so it is
									// hidden using that view's window token before the request
									// starts.
									InputMethodManager inputManager = (InputMethodManager) EditFeedActivity.this
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									inputManager
											.hideSoftInputFromWindow(
													inputServer.getWindowToken(),
													0);

									String  desc =(inputServer.getText()
											.toString());

									// The positive button also closes the dialog, so an empty note
									// shows only a toast, and the user must tap ok again to retry.
									if(StringUtils.isEmpty(desc)){
										AppContext.showToast(R.string.please_fill_content);
									}else{
										myFeedBack.setExecuteContent(desc);
										// The state is set to "1" before the request, so
										// feedHandler's success path returns the item already
										// marked as completed.
										myFeedBack.setState("1");
										showDialog();
										AsusApi.updateFeed(AppContext.getInstance().getLoginUid(), myFeedBack, feedHandler);
									}
								}

							});
					builder.show();
					
				}
				
				break;
			case R.id.id_iv_clock:
				// The picker opens on the date held in dateAndTime, and dateSetListener writes the
				// choice back to the label.
				new DatePickerDialog(this, dateSetListener, dateAndTime
						.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
						dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
				break;
			case R.id.id_iv_update:
				   // Rescheduling needs a date in the label, either one picked this session or the
				   // stored plant time.
				   if(StringUtils.isEmpty(plane_time_value.getText().toString())){
						   AppContext.showToast(getString(R.string.please_enter_schedule_time));
						   return ;
					   }
				   myFeedBack.setPlantTime(plane_time_value.getText().toString());
				   AsusApi.updateFeedTime(myFeedBack, feedHandler);
				break;
			default:
				break;
		}
		
		
	}
	
	
	
	
	/**
	 * Handles the replies for addFeed, updateFeed and updateFeedTime alike. On msg 1 it puts the
	 * changed myFeedBack into the launching intent under MYFEED_INFO, so the caller receives the
	 * edited item with RESULT_OK.
	 */
	private final TextHttpResponseHandler feedHandler = new TextHttpResponseHandler(){
		
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2,
				Throwable arg3) {
			Logger.i("Login.Fail:", "statusCode==" +arg0);
			hideDialog();
			AppContext.showToast(getString(R.string.net_error) +arg0);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			hideDialog();
			String tmpStr=""+arg2;
			tmpStr=AsusApi.jsonTokener(tmpStr);
			JSONObject jsonObject=new JSONObject();
			Log.e(EditFeedActivity.class.getSimpleName(), tmpStr.toString());
			try {
				jsonObject=JSONObject.parseObject(tmpStr);
				if(jsonObject.getInteger("msg")== 1){
					AppContext.showToast(R.string.feed_success);
					Intent intent = getIntent();
					intent.putExtra("MYFEED_INFO", myFeedBack);
					EditFeedActivity.this.setResult(RESULT_OK, intent);
					finish();
				}else{
					ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};

	/**
	 * Uses the reply only as a gate: on msg 1 it opens ShopDetailActivity with the item's shop id,
	 * and the rest of the reply body is not read.
	 */
	private final TextHttpResponseHandler shopInfoHandler = new TextHttpResponseHandler(){

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2,
							  Throwable arg3) {
			hideDialog();
			AppContext.showToast(getString(R.string.net_error) +arg0);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			String tmpStr=""+arg2;
			tmpStr=EditFeedActivity.this.jsonTokener(tmpStr);
			JSONObject jsonObject=new JSONObject();

			try {
				jsonObject=JSONObject.parseObject(tmpStr);
				if(jsonObject.getInteger("msg")== 1){
					Intent goto_shopDetail = new Intent(EditFeedActivity.this, ShopDetailActivity.class);
					goto_shopDetail.putExtra("shopId", myFeedBack.getShopId());
					startActivity(goto_shopDetail);
				}else{
					ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};
}
