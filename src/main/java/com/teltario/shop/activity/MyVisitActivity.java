/*
 * Shows the logged-in user's visit records for a date range as a paged list that grows as the user
 * scrolls. The range lives in two text fields, filled by preset buttons (last week, last month,
 * last three months) or by date pickers after choosing the custom option; each preset and the
 * search button reset the paging state and call getData for page 1. getData sends one page
 * request, and its handler appends rows to both arraydata and fillMaps, which stay index-aligned
 * so a tapped row maps back to its raw record. The pending handler reference keeps scroll loads
 * from overlapping and drops replies from superseded requests.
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
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.Header;
import org.json.JSONObject;

public class MyVisitActivity extends BaseActivity {

    /**
     * Cleared once a page comes back shorter than pageSize; getData and the scroll listener both
     * stop requesting while it is false.
     */
    boolean hasMoreData = true;
    /**
     * One-based page index sent with the next request; it advances only after a successful page
     * with a record array.
     */
    int currentPage = 1;
    /**
     * Rows asked for per page; a reply with fewer rows than this marks the last page.
     */
    int pageSize = 40;
    @InjectView(R.id.my_visit_search_btn)
    Button my_visit_search_btn;
    @InjectView(R.id.my_visit_list_view)
    ListView my_visit_list_view;
    @InjectView(R.id.my_visit_date_from_input)
    TextView my_visit_date_from_input;
    @InjectView(R.id.my_visit_date_to_input)
    TextView my_visit_date_to_input;
    @InjectView(R.id.id_visit_btn_1)
    TextView id_visit_btn_1;
    @InjectView(R.id.id_visit_btn_2)
    TextView id_visit_btn_2;
    @InjectView(R.id.id_visit_btn_3)
    TextView id_visit_btn_3;
    @InjectView(R.id.id_visit_btn_4)
    TextView id_visit_btn_4;


    Context context;

    /**
     * Raw records in display order. Its positions line up with fillMaps, which the item click
     * listener relies on; it is replaced rather than cleared on reset, and the listener reads the
     * field at click time so it sees the new array.
     */
    JSONArray arraydata = new JSONArray();
    /**
     * Backing list of the adapter. It is cleared in place, never reassigned, because the adapter
     * keeps a reference to this same list object.
     */
    ArrayList<HashMap<String, String>> fillMaps;
    SimpleAdapter adapter;
    AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Handler of the request in flight, or null when none is pending. A response is ignored once
     * another request has been sent after it.
     */
    JsonHttpResponseHandler pendingHandler;
    /**
     * Time of the last accepted date-picker open, from SystemClock.elapsedRealtime, used to ignore
     * opens within one second.
     */
    private long mLastClickTime = 0;
    /**
     * Parses the range text in CompareDate; the fields hold unpadded values such as 2 for a month,
     * which this pattern still parses because numeric fields accept fewer digits.
     */
    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());


    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_visit;
    }

    UserLocal user;

    @Override
    public void initData() {
        // getData returns at once when no user id is available, so without a login the list stays
        // empty after the toast.
        context = getApplicationContext();
        user = AppContext.getInstance().getLoginUser();
        if (user == null || user.getId() == null) {
            AppContext.showToast(R.string.please_log_in);
        }
        // Sends whatever the date fields hold at this moment as the range for page 1.
        this.getData();
    }

    @OnClick(R.id.id_visit_btn_1)
    public void chooseWeek() {
        my_visit_date_from_input.setClickable(false);
        my_visit_date_to_input.setClickable(false);
        Calendar cal = Calendar.getInstance();
        // 如果是周日则加一天
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);// 获得当前日期是一个星期的第几天

        // DAY_OF_WEEK counts from Sunday as 1. A Sunday is moved to Monday so the offset below
        // still lands on the previous week rather than two weeks back.
        if (dayWeek == 1) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // 退回到上一周的星期日
        cal.add(Calendar.DATE, 2 - cal.get(Calendar.DAY_OF_WEEK) - 8);
        // 上周日
        my_visit_date_from_input.setText(cal.get(Calendar.YEAR) +
                "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));
        // 上周六
        cal.add(Calendar.DATE, 6);
        // Worked example: on a Wednesday (4) the offset is 2 - 4 - 8 = -10, landing on the Sunday
        // ten days back; adding 6 gives the Saturday four days back, the day before the current
        // week's Sunday. On a Sunday the Monday shift gives -8 from Monday, so the range runs from
        // the Sunday a week ago to yesterday.
        my_visit_date_to_input.setText(cal.get(Calendar.YEAR) +
                "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));

        // Resets paging and empties the shown rows before reloading, so the new range starts again
        // from page 1 instead of appending to the old list.
        hasMoreData = true;
        currentPage = 1;
        if (fillMaps != null) {
            fillMaps.clear();
        }
        arraydata = new JSONArray();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData();

        id_visit_btn_1.setBackgroundResource(R.drawable.textview_border_selected);
        id_visit_btn_2.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_3.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_4.setBackgroundResource(R.drawable.textview_border);
    }


    @OnClick(R.id.id_visit_btn_2)
    public void chooseMonth() {
        my_visit_date_from_input.setClickable(false);
        my_visit_date_to_input.setClickable(false);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);

        // Calendar is lenient, so a negative month rolls back a year: in January (index 0) this
        // gives the first of December of the previous year.
        cal.set(year, month - 1, 1);
        my_visit_date_from_input.setText(cal.get(Calendar.YEAR) +
                "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));

        cal.set(year, month, 1);
        // The first of the current month minus one day is the last day of the previous month,
        // whatever its length.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        my_visit_date_to_input.setText(cal.get(Calendar.YEAR) +
                "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));

        hasMoreData = true;
        currentPage = 1;
        if (fillMaps != null) {
            fillMaps.clear();
        }
        arraydata = new JSONArray();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData();

        id_visit_btn_2.setBackgroundResource(R.drawable.textview_border_selected);
        id_visit_btn_1.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_3.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_4.setBackgroundResource(R.drawable.textview_border);
    }


    @OnClick(R.id.id_visit_btn_3)
    public void chooseThreeMonth() {
        my_visit_date_from_input.setClickable(false);
        my_visit_date_to_input.setClickable(false);
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);

        // Three months back from the first of the current month: in March (index 2) index -1 rolls
        // to the first of the previous December, and the end date below becomes the last day of
        // February, 28 or 29.
        cal.set(year, month - 3, 1);
        my_visit_date_from_input.setText(cal.get(Calendar.YEAR) +
                "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));

        cal.set(year, month, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        my_visit_date_to_input.setText(cal.get(Calendar.YEAR) +
                "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));

        hasMoreData = true;
        currentPage = 1;
        if (fillMaps != null) {
            fillMaps.clear();
        }
        arraydata = new JSONArray();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData();

        id_visit_btn_3.setBackgroundResource(R.drawable.textview_border_selected);
        id_visit_btn_1.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_2.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_4.setBackgroundResource(R.drawable.textview_border);
    }


    @OnClick(R.id.id_visit_btn_4)
    public void chooseOther() {
        // Unlike the presets, this neither changes the dates nor reloads; the user edits the
        // now-clickable fields and then presses search.
        my_visit_date_from_input.setClickable(true);
        my_visit_date_to_input.setClickable(true);
        id_visit_btn_3.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_1.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_2.setBackgroundResource(R.drawable.textview_border);
        id_visit_btn_4.setBackgroundResource(R.drawable.textview_border_selected);
    }

    @Override
    public void onClick(View arg0) {

    }

    @Override
    public void initView() {
        Calendar cal = Calendar.getInstance();
        // 如果是周日则加一天
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);// 获得当前日期是一个星期的第几天

        // Same last-week range as chooseWeek, used as the default when the screen opens, but no
        // period button is highlighted here.
        if (dayWeek == 1) {
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // 退回到上一周的星期日
        cal.add(Calendar.DATE, 2 - cal.get(Calendar.DAY_OF_WEEK) - 8);
        // 上周日
        my_visit_date_from_input.setText(cal.get(Calendar.YEAR) +
                "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));
        // 上周六
        cal.add(Calendar.DATE, 6);
        my_visit_date_to_input.setText(cal.get(Calendar.YEAR) +
                "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));

        my_visit_date_from_input.setClickable(false);
        my_visit_date_to_input.setClickable(false);
        my_visit_list_view.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads the next page once the last row is visible, the list is non-empty, more
                // pages exist and no request is in flight. The pending check stops the repeated
                // scroll callbacks from sending the same page several times.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0 && hasMoreData
                        && pendingHandler == null) {
                    MyVisitActivity.this.getData();
                }
            }
        });
    }


    /**
     * Requests page currentPage for the range in the date fields. The handler is recorded as
     * pending before the request goes out, so any earlier handler that replies later is recognized
     * as stale and ignored.
     */
    private void getData() {
        if (!hasMoreData) return;
        if (user == null || user.getId() == null) return;
        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                // A reply is processed only when it belongs to the latest request or when nothing
                // is pending; after a search restarts paging, the old page's reply is dropped
                // instead of being appended to the new list.
                if (pendingHandler != null && pendingHandler != this) return;
                com.alibaba.fastjson.JSONObject obj = JSON.parseObject(object.toString());
                // A msg of 1 with a t array is a page of records; a msg of 1 without t shows the
                // server's content message; any other msg is ignored.
                if (obj.getInteger("msg") == 1) {
                    if (obj.getJSONArray("t") != null) {
                        arraydata.addAll(obj.getJSONArray("t"));
                        JSONArray array = obj.getJSONArray("t");
                        currentPage += 1;
                        // Example: with pageSize 40, a reply of 25 records is the last page, so no
                        // more requests are sent for this range.
                        if (array.size() < pageSize) {
                            hasMoreData = false;
                        }
                        if (fillMaps == null) {
                            fillMaps = new ArrayList<>();
                        }
                        for (int i = 0; i < array.size(); i++) {
                            com.alibaba.fastjson.JSONObject objData = array.getJSONObject(i);
                            HashMap<String, String> fillMap = new HashMap<String, String>();
                            // Task type codes 0 to 6 map to labels; for any other code or a blank
                            // one no type key is put, and that column shows empty.
                            String type = objData.getString("taskType");
                            if (type != null && type.trim().length() != 0) {
                                if (type.trim().equals("0")) {
                                    fillMap.put("type", getString(R.string.phone));
                                } else if (type.trim().equals("1")) {
                                    fillMap.put("type", getString(R.string.task));
                                } else if (type.trim().equals("2")) {
                                    fillMap.put("type", getString(R.string.train));
                                } else if (type.trim().equals("3")) {
                                    fillMap.put("type", getString(R.string.visit));
                                } else if (type.trim().equals("4")) {
                                    fillMap.put("type", getString(R.string.checkin));
                                } else if (type.trim().equals("5")) {
                                    fillMap.put("type", getString(R.string.checkout));
                                } else if (type.trim().equals("6")) {
                                    fillMap.put("type", getString(R.string.empty));
                                }
                            }
                            fillMap.put("rowid", objData.getString("shopName"));
                            if (objData.getString("createTime") != null)
                                fillMap.put("col_1", objData.getString("createTime"));
                            // Each record gets one row, even when some keys are missing, so
                            // fillMaps keeps the same positions as arraydata.
                            fillMaps.add(fillMap);
                        }

                        // The adapter and click listener are created on the first successful page
                        // only; later pages just notify, since the adapter reads the same fillMaps
                        // list.
                        if (adapter == null) {
                            String[] from = {"type", "rowid", "col_1"};
                            adapter = new SimpleAdapter(context, fillMaps, R.layout.row_style_my_visit_list,
                                    from, new int[]{R.id.my_visit_list_style_col0,
                                    R.id.my_visit_list_style_col1, R.id.my_visit_list_style_col2});
                            my_visit_list_view.setAdapter(adapter);
                            my_visit_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Position indexes arraydata directly, which works because
                                    // rows are appended in the same order as the records.
                                    com.alibaba.fastjson.JSONObject objData = arraydata.getJSONObject(position);
                                    String type = objData.getString("taskType");
                                    if (type != null && type.trim().length() != 0) {
                                        // Codes 0 and 3 open the same visit detail screen; codes 1
                                        // and 2 open task and training screens, and other codes do
                                        // nothing on tap.
                                        if (type.trim().equals("0")) {
                                            Intent intent = new Intent(context, ShopVisitInfoActivity.class);
                                            intent.putExtra("visitId", objData.getString("id"));
                                            intent.putExtra("visitUser", AppContext.getInstance().getLoginUser().getUserCname());
                                            intent.putExtra("shopId", objData.getString("shopId"));
                                            startActivity(intent);
                                        } else if (type.trim().equals("1")) {  // task
                                            Intent intent = new Intent(context, ShopTaskInfoActivity.class);
                                            intent.putExtra("shopTaskId", objData.getString("surveyId"));
                                            intent.putExtra("shopTaskTitle", "");
                                            intent.putExtra("shopId", objData.getString("shopId"));
                                            startActivity(intent);
                                        } else if (type.trim().equals("2")) {  // train
                                            Intent intent = new Intent(context, ShopTrainInfoActivity.class);
                                            intent.putExtra("visitId", objData.getString("id"));
                                            intent.putExtra("shopId", objData.getString("shopId"));
                                            intent.putExtra("userId", objData.getString("userId"));
                                            startActivity(intent);
                                        } else if (type.trim().equals("3")) {  // visit
                                            Intent intent = new Intent(context, ShopVisitInfoActivity.class);
                                            intent.putExtra("visitId", objData.getString("id"));
                                            intent.putExtra("visitUser", AppContext.getInstance().getLoginUser().getUserCname());
                                            intent.putExtra("shopId", objData.getString("shopId"));
                                            startActivity(intent);
                                        }

                                    }
                                }
                            });
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        ServerInfo.showToastForMsgCode(obj.getString("content"));
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable error) {
                // The HTTP status code is appended to the network error text; the page is not
                // advanced, so the next scroll or search asks for the same page again.
                AppContext.showToast(getString(R.string.net_error) + statusCode);
            }

            @Override
            public void onFinish() {
                // Clears the pending marker only if no newer request replaced it, which lets the
                // scroll listener load the next page.
                if (pendingHandler == this) {
                    pendingHandler = null;
                }
            }
        };

        pendingHandler = handler;
        AsusApi.getMyVisitList(Long.valueOf(user.getId()), my_visit_date_from_input.getText().toString(),
                my_visit_date_to_input.getText().toString(), currentPage, pageSize, handler);
    }


    @OnClick(R.id.my_visit_date_from_input)
    public void setFromDate(View v) {
        // Opens the picker seeded from this field; the chosen date is accepted only if it keeps
        // the start on or before the end.
        showDatePicker(my_visit_date_from_input);
    }

    @OnClick(R.id.my_visit_date_to_input)
    public void setToDate(View v) {
        showDatePicker(my_visit_date_to_input);
    }

    private void showDatePicker(final TextView dateinput) {
        // Ignores a second open within 1000 ms, so a fast double tap does not stack two dialogs.
        if ((SystemClock.elapsedRealtime() - mLastClickTime) < 1000) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();
        // The field text is split on dashes into year, month and day; the month is lowered by one
        // because the dialog takes a zero-based month.
        String arg[] = dateinput.getText().toString().split("-");
        DatePickerDialog dialog = new DatePickerDialog(MyVisitActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                String input_from;
                String input_to;
                String inputvalue;
                // The new date replaces one end of the range and is compared with the other end as
                // it currently stands.
                if (IsChooseDeadline(dateinput)) {
                    input_from = my_visit_date_from_input.getText().toString();
                    input_to = (year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    inputvalue = input_to;
                } else {
                    input_from = (year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                    input_to = my_visit_date_to_input.getText().toString();
                    inputvalue = input_from;
                }
                try {
                    // Only a valid range is written back; otherwise the field keeps its old value
                    // and a toast explains the error.
                    if (CompareDate(input_from, input_to))
                        dateinput.setText(inputvalue);
                    else {
                        AppContext.showToast(R.string.activity_my_visit_date_pick_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, Integer.valueOf(arg[0]), Integer.valueOf(arg[1]) - 1, Integer.valueOf(arg[2]));

        dialog.show();
    }

    private boolean IsChooseDeadline(TextView deadlineDate) {
        // Compares by reference: true only when the dialog was opened from the end-date field.
        return deadlineDate == my_visit_date_to_input;
    }

    /**
     * Returns true when s1 falls on or before s2, using millisecond times; equal dates count as a
     * valid range.
     */
    public boolean CompareDate(String s1, String s2) throws Exception {
        Date dt1 = format.parse(s1);
        Date dt2 = format.parse(s2);
        if (dt1.getTime() - dt2.getTime() < 0 || (dt1.getTime() - dt2.getTime()) == 0) {
            return true;
        } else {
            return false;
        }
    }

    @OnClick(R.id.my_visit_search_btn)
    public void searchVisit() {
        hasMoreData = true;
        currentPage = 1;
        if (fillMaps != null) {
            fillMaps.clear();
        }
        arraydata = new JSONArray();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        this.finish();
    }

    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome() {
        // Closes every tracked activity first, so the main screen starts without this screen
        // behind it.
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
