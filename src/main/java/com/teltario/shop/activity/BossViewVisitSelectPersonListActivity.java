/*
 * Shows a paged list of visit counts per staff member for a chosen date range and area, and opens
 * a per-person detail screen when a row is tapped. initData reads the logged-in user and the area
 * ID, then getData fetches page one. The scroll listener set in initView asks for further pages
 * when the last row comes into view. Each period button rewrites the two date fields, resets the
 * paging state and refetches. The custom button only unlocks the fields for the date picker and
 * leaves fetching to the search button. getData's callback appends rows to arraydata and fillMaps
 * in step, while isLoading and hasMoreData keep requests from overlapping or running past the last
 * page.
 */
package com.teltario.shop.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.UserLocal;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 按人员查看客流数量的列表
 */
public class BossViewVisitSelectPersonListActivity extends BaseActivity {

    @InjectView(R.id.my_visit_search_btn)
    Button my_visit_search_btn;

    @InjectView(R.id.my_visit_list_view)
    ListView my_visit_list_view;

    @InjectView(R.id.my_visit_date_from_input)
    TextView my_visit_date_from_input;

    @InjectView(R.id.my_visit_date_to_input)
    TextView my_visit_date_to_input;

    @InjectView(R.id.id_tv_visit_title)
    TextView id_tv_visit_title;
    @InjectView(R.id.id_visit_btn_1)
    TextView id_visit_btn_1;
    @InjectView(R.id.id_visit_btn_2)
    TextView id_visit_btn_2;
    @InjectView(R.id.id_visit_btn_3)
    TextView id_visit_btn_3;
    @InjectView(R.id.id_visit_btn_4)
    TextView id_visit_btn_4;

    /**
     * Application context, used to build the list adapter and the detail-screen intent.
     */
    Context context;
    /**
     * Logged-in user; getData does nothing while it or its ID is null, so without a login the list
     * stays empty after the toast.
     */
    UserLocal user;

    /**
     * Area filter sent with each request and passed on to the detail screen; set to "-1" when the
     * intent carries none or only whitespace.
     */
    String chooseAreaId;

    /**
     * Created on the first successful page and bound to fillMaps, so clearing fillMaps and calling
     * notifyDataSetChanged empties the shown list.
     */
    SimpleAdapter adapter;
    ArrayList<HashMap<String, String>> fillMaps;

    /**
     * currentPage is the next page to request. It starts at 1 and advances only when a successful
     * response carries a row array. hasMoreData turns false once a page returns fewer than
     * pageSize rows.
     */
    boolean hasMoreData = true;
    int currentPage = 1;
    int pageSize = 20;

    /**
     * Rows loaded so far for the current range. List positions index into it on item click, so it
     * must hold the same rows in the same order as fillMaps.
     */
    JSONArray arraydata;
    /**
     * True from sending a request until its onFinish, so the scroll listener does not start a
     * second page request while one is pending.
     */
    boolean isLoading = false;
    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void initView() {
        id_tv_visit_title.setText(getString(R.string.activity_boss_panel_visit));

        Calendar calendar = Calendar.getInstance();

        //切换到上周
        if(calendar.get(Calendar.DAY_OF_WEEK)==1) calendar.add(Calendar.DATE,1);
        // Moves back to the Sunday that starts the previous Sunday-to-Saturday week. DAY_OF_WEEK
        // counts Sunday as 1, so on a Wednesday (4) this subtracts 10 days, and adding 6 below
        // lands on the Saturday before this week's Sunday.
        calendar.add(Calendar.DATE, -6 - calendar.get(Calendar.DAY_OF_WEEK));
        // Dates are written as year-month-day, using Calendar's zero-based month plus one and no
        // zero padding. showDatePicker and the server request both read this same text.
        my_visit_date_from_input.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
        calendar.add(Calendar.DATE, +6);
        my_visit_date_to_input.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
        // Fixed periods keep the date fields locked; chooseOther unlocks them.
        my_visit_date_from_input.setClickable(false);
        my_visit_date_to_input.setClickable(false);
        my_visit_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
                // onScroll passes the first visible position, the visible count and the total
                // count, so equality means the last row is on screen. The zero check skips an
                // empty list, which would otherwise match before any data arrives.
                if ((arg1 + arg2) == arg3) {
                    if (arg3 != 0 && hasMoreData && !isLoading) {
                        getData();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        context = getApplicationContext();
        user = AppContext.getInstance().getLoginUser();
        // Only a toast is shown; the screen stays open and getData returns early while the user is
        // missing.
        if (user == null || user.getId() == null) {
            AppContext.showToast(R.string.please_log_in);
        }
        Intent intent = getIntent();
        chooseAreaId = intent.getStringExtra("areaId");
        if (chooseAreaId == null || chooseAreaId.trim().length() == 0) {
            chooseAreaId = "-1";
        }
        getData();
    }

    /**
     * 切换查看上周的客流
     */
    @OnClick(R.id.id_visit_btn_1)
    public void chooseWeek() {
        my_visit_date_from_input.setClickable(false);
        my_visit_date_to_input.setClickable(false);
        Calendar calendar = Calendar.getInstance();
        //切换到上周
        if(calendar.get(Calendar.DAY_OF_WEEK)==1) calendar.add(Calendar.DATE,1);
        calendar.add(Calendar.DATE, -6 - calendar.get(Calendar.DAY_OF_WEEK));
        my_visit_date_from_input.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
        calendar.add(Calendar.DATE, +6);
        my_visit_date_to_input.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
        // Resets paging and empties the shown rows before fetching, so the old range's rows
        // disappear at once and the new range loads from page one.
        hasMoreData = true;
        currentPage = 1;
        if (fillMaps != null) {
            fillMaps.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData();
        id_visit_btn_1.setBackgroundResource(R.drawable.textview_border_selected);
        id_visit_btn_2.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_3.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_4.setBackgroundResource(R.drawable.textview_border);
    }

    /**
     * 设置一个月的日期
     */
    @OnClick(R.id.id_visit_btn_2)
    public void chooseMonth() {
        my_visit_date_from_input.setClickable(false);
        my_visit_date_to_input.setClickable(false);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        // Calendar is lenient here, so in January the month index -1 rolls back to December of the
        // previous year; the start is the first day of the previous month.
        calendar.set(currentYear, currentMonth - 1, 1);
        my_visit_date_from_input.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
        calendar.set(currentYear, currentMonth, 1);
        // The day before the first of the current month is the last day of the previous month. In
        // March, for example, the range runs from February 1 to the end of February, whatever its
        // length.
        calendar.add(Calendar.DATE, -1);
        my_visit_date_to_input.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
        hasMoreData = true;
        currentPage = 1;
        if (fillMaps != null) {
            fillMaps.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData();
        id_visit_btn_2.setBackgroundResource(R.drawable.textview_border_selected);
        id_visit_btn_1.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_3.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_4.setBackgroundResource(R.drawable.textview_border);
    }

    /**
     * 设置三个月的日期
     */
    @OnClick(R.id.id_visit_btn_3)
    public void chooseThreeMonth() {
        my_visit_date_from_input.setClickable(false);
        my_visit_date_to_input.setClickable(false);
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        // Counts three months back from the current month. In April the start is January 1 and the
        // end set below is March 31, covering the three full months before this one; earlier
        // months roll into the previous year.
        calendar.set(currentYear, currentMonth - 3, 1);
        my_visit_date_from_input.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
        calendar.set(currentYear, currentMonth, 1);
        calendar.add(Calendar.DATE, -1);
        my_visit_date_to_input.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE));
        hasMoreData = true;
        currentPage = 1;
        if (fillMaps != null) {
            fillMaps.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData();
        id_visit_btn_3.setBackgroundResource(R.drawable.textview_border_selected);
        id_visit_btn_1.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_2.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_4.setBackgroundResource(R.drawable.textview_border);
    }

    /**
     * 切换为自定义日期的模式
     */
    @OnClick(R.id.id_visit_btn_4)
    public void chooseOther() {
        // No fetch happens here; the user picks dates with the pickers and then taps search, which
        // calls searchVisit.
        my_visit_date_from_input.setClickable(true);
        my_visit_date_to_input.setClickable(true);
        id_visit_btn_3.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_1.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_2.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_4.setBackgroundResource(R.drawable.textview_border_selected);
    }

    /**
     * Requests page currentPage for the dates shown in the two fields. Returns without a request
     * once all pages are loaded or while no user is logged in.
     */
    private void getData() {
        if(!hasMoreData || user == null || user.getId() == null){
            return;
        }
        JsonHttpResponseHandler httpResponseHandler = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                com.alibaba.fastjson.JSONObject resobj = JSON.parseObject(response.toString());
                // A msg of 1 marks success; any other value shows the server's content text as a
                // toast and leaves the list as it was.
                int msg = resobj.getInteger("msg");

                if (msg == 1) {
                    if (resobj.getJSONArray("t") != null) {
                        JSONArray pageData = resobj.getJSONArray("t");
                        // Read before currentPage is incremented: page one starts a fresh
                        // arraydata, and later pages extend it.
                        boolean firstPage = currentPage == 1;
                        if (firstPage || arraydata == null) {
                            arraydata = new JSONArray();
                        }
                        arraydata.addAll(pageData);
                        currentPage++;
                        // A short page ends paging. With pageSize 20, a page of 7 rows sets
                        // hasMoreData false, while exactly 20 rows allows one more request, which
                        // may come back empty.
                        if (pageData.size() < pageSize) {
                            hasMoreData = false;
                        }

                        if (fillMaps == null) {
                            fillMaps = new ArrayList<HashMap<String, String>>();
                        } else if (firstPage) {
                            // The first page replaces the rows and later pages append, which keeps
                            // fillMaps aligned with arraydata for item clicks.
                            fillMaps.clear();
                        }

                        for (int i = 0; i < pageData.size(); i++) {
                            com.alibaba.fastjson.JSONObject jsonObject = pageData.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            // Each row holds the user name and the visit count as strings.
                            map.put("text1", jsonObject.getString("userName"));
                            map.put("text2", jsonObject.getString("count"));
                            fillMaps.add(map);
                        }
                        if (adapter == null) {
                            // The keys and ID arrays pair by index, so text1 fills the row
                            // layout's text1 view and text2 fills text2.
                            String[] keys = new String[]{"text1", "text2"};
                            adapter = new SimpleAdapter(context, fillMaps,
                                    R.layout.row_style_boss_view_visit_item_1, keys,
                                    new int[]{R.id.text1, R.id.text2});
                            // The adapter is created even if the list view is absent, but the
                            // listeners are attached only when it exists.
                            if (my_visit_list_view != null) {
                                my_visit_list_view.setAdapter(adapter);
                                my_visit_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent,
                                                            View view, int position, long id) {
                                        // position indexes arraydata, which holds all rows loaded
                                        // for the current range.
                                        Integer userId = arraydata.getJSONObject(position).getInteger("userId");
                                        // Opens the per-person screen with that user's ID, the
                                        // area filter and the date range currently displayed. The
                                        // dates are read at tap time, so any edits made after
                                        // loading are what the next screen receives.
                                        Intent intent = new Intent(context, BossViewVisitSpecificPersonActivity.class);
                                        intent.putExtra("data", userId);
                                        intent.putExtra("areaId", chooseAreaId + "");
                                        intent.putExtra("startDate", my_visit_date_from_input.getText().toString());
                                        intent.putExtra("endDate", my_visit_date_to_input.getText().toString());
                                        startActivity(intent);
                                    }

                                });
                            }
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ServerInfo.showToastForMsgCode(resobj.getString("content"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                // The HTTP status code is appended to the network-error text. Paging state is
                // untouched, so scrolling to the end again retries the same page.
                AppContext.showToast(getString(R.string.net_error)
                        + statusCode);
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, releasing the loading flag so the next page can
                // be requested.
                isLoading = false;
            }
        };
        // Set before sending so that scroll events during the request see it.
        isLoading = true;
        // Sends the user ID, the two field texts as the date range, the page number and size, and
        // the area filter; the handler above receives the reply.
        AsusApi.queryBossViewStoreUserList(
                Integer.valueOf(user.getId()),
                my_visit_date_from_input.getText().toString(),
                my_visit_date_to_input.getText().toString(), currentPage,
                pageSize, chooseAreaId, httpResponseHandler);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 选择起始日期
     *
     * @param v
     */
    @OnClick(R.id.my_visit_date_from_input)
    public void setFromDate(View v) {
        showDatePicker(my_visit_date_from_input);
    }

    /**
     * 选择终止日期
     *
     * @param v
     */
    @OnClick(R.id.my_visit_date_to_input)
    public void setToDate(View v) {
        showDatePicker(my_visit_date_to_input);
    }

    private long mLastClickTime = 0;
    /**
     * 显示一个参数的date数据
     */
    private void showDatePicker(final TextView dateinput) {
        // Ignores a second open within 1000 ms of the last one, so a double tap does not stack two
        // dialogs.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // Splits the field's year-month-day text into three parts to seed the dialog, so the field
        // must keep that format.
        String[] datearray = dateinput.getText().toString().split("-");
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // DatePickerDialog months are zero-based, so one is added here and subtracted when
                // seeding the dialog. Picking a date only changes the text, and search must be
                // tapped to reload.
                dateinput.setText(year + "-" + (monthOfYear + 1) + "-"
                        + dayOfMonth);
            }
        }, Integer.valueOf(datearray[0]), Integer.valueOf(datearray[1]) - 1,
                Integer.valueOf(datearray[2])).show();
    }

    @OnClick(R.id.my_visit_search_btn)
    public void searchVisit() {
        // Restarts paging from page one for the dates currently shown, clearing rows first so
        // results are not appended to the previous search.
        hasMoreData = true;
        currentPage = 1;
        if (fillMaps != null) {
            fillMaps.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_visit;
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome() {
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the screen returns to the foreground, for example back from the detail view, the
        // whole list is dropped and page one reloads for the current dates, which refreshes the
        // counts.
        if (arraydata != null) {
            arraydata.clear();
        }
        if (fillMaps != null) {
            fillMaps.clear();
        }
        currentPage = 1;
        hasMoreData = true;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData();
    }
}
