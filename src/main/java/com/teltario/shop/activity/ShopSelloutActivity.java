/*
 * Lists one company's product sellout for a date range and lets the user change the range or open
 * a product's details. initView reads shopName and companyId, writes the default range into the
 * two date views, builds the list and loads it. The date views are the only store of the range,
 * read by showResult and by the row click. showDatePicker checks a new range before saving it, and
 * myHandler fills mData from the reply's t array while rows keeps the same entries as raw JSON for
 * productNo lookups.
 */
package com.teltario.shop.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.adapter.ProductAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalShopProduct;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.RecyclerItemClickListener;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;

/**
 * One shop's sellout per product for a date range. The range starts as this month up to today;
 * tapping either date picks a new one and reloads. A product row opens its sellout details.
 */
public class ShopSelloutActivity extends BaseActivity {

    TextView titleTextView;
    TextView startDateText;
    TextView endDateText;
    UltimateRecyclerView ultimateRecyclerView;

    private ProductAdapter productAdapter;
    /**
     * Passed to productAdapter and cleared in place by showResult; the field itself is never
     * reassigned.
     */
    private List<LocalShopProduct> mData = new ArrayList<LocalShopProduct>();
    /**
     * Raw rows of the last reply, in the same order as mData; a row click reads productNo here.
     */
    private JSONArray rows = new JSONArray();

    private String shopName;
    private String companyId;

    /**
     * Used both to write and to parse the date views, so they only ever hold this fixed-width
     * pattern.
     */
    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_sellout;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // Read here because showResult, called at the end of initView, already needs companyId.
        shopName = intent.getStringExtra("shopName");
        companyId = intent.getStringExtra("companyId");

        titleTextView = (TextView) findViewById(R.id.tv_title);
        startDateText = (TextView) findViewById(R.id.tv_start_date);
        endDateText = (TextView) findViewById(R.id.tv_end_date);
        ultimateRecyclerView = (UltimateRecyclerView) findViewById(R.id.recycler_view);
        titleTextView.setText(shopName);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_gohome).setOnClickListener(this);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);

        // From the first of this month to today
        Calendar cal = Calendar.getInstance();
        // The end is formatted before the day is moved to 1; if today is the 17th, the range runs
        // from the 1st to the 17th of this month.
        endDateText.setText(format.format(cal.getTime()));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        startDateText.setText(format.format(cal.getTime()));

        productAdapter = new ProductAdapter(this, mData);
        ultimateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ultimateRecyclerView.setAdapter(productAdapter);
        ultimateRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The click is caught on the inner mRecyclerView of the UltimateRecyclerView.
        ultimateRecyclerView.mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The adapter has no header, so the position is the list index.
                        if (position < 0 || position >= mData.size()) {
                            return;
                        }
                        Intent intent = new Intent(ShopSelloutActivity.this, ShopSelloutProductActivity.class);
                        intent.putExtra("companyId", companyId);
                        // productNo is read from the raw row, not from the LocalShopProduct bean.
                        intent.putExtra("productNo", rows.getJSONObject(position).getString("productNo"));
                        intent.putExtra("productName", mData.get(position).getMedleName());
                        // The current range goes along so the details cover the same dates.
                        intent.putExtra("startDate", startDateText.getText().toString());
                        intent.putExtra("endDate", endDateText.getText().toString());
                        startActivity(intent);
                    }
                }));
        // The first load happens here, once the adapter and the default dates exist.
        showResult();
    }

    @Override
    public void initData() {
    }

    /**
     * Replaces the rows with the sellout of the range in the two date views.
     */
    private void showResult() {
        // Emptying both lists first means a failed request leaves an empty list, not the previous
        // range's rows.
        mData.clear();
        rows = new JSONArray();
        productAdapter.notifyDataSetChanged();
        // The dialog is hidden by either of myHandler's callbacks.
        showDialog();
        AsusApi.getSelloutData(companyId, startDateText.getText().toString(),
                endDateText.getText().toString(), myHandler);
    }

    /**
     * Opens a date picker at the date the view holds. The pick is kept only if the start stays on
     * or before the end, and then the list reloads.
     */
    private void showDatePicker(final TextView dateView) {
        final Calendar cal = Calendar.getInstance();
        try {
            // If the text does not parse, cal keeps the current time and the picker opens on
            // today.
            cal.setTime(format.parse(dateView.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                cal.set(year, monthOfYear, dayOfMonth);
                String picked = format.format(cal.getTime());
                // Only the edited end takes the picked value and the other is read from its view,
                // so picking a start of the 20th while the end is the 10th is refused.
                String start = dateView == startDateText ? picked : startDateText.getText().toString();
                String end = dateView == endDateText ? picked : endDateText.getText().toString();
                // Same-width "yyyy-MM-dd" strings compare in date order.
                if (start.compareTo(end) > 0) {
                    // The picked date is dropped and the view keeps its old value.
                    AppContext.showToast(R.string.activity_my_visit_date_pick_error);
                    return;
                }
                dateView.setText(picked);
                showResult();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Rounds a numeric text to a whole number; null or unparsable text becomes "0".
     */
    private String round(String value) {
        double number = 0;
        if (value != null) {
            try {
                number = Double.parseDouble(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Formatter rounds half up, so "12.5" gives "13" and "12.4" gives "12".
        return String.format("%.0f", number);
    }

    private final TextHttpResponseHandler myHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            hideDialog();
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            // The status code follows the network error text.
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            hideDialog();
            String jsonString = jsonTokener("" + responseString);
            try {
                JSONObject jsonObject = JSONObject.parseObject(jsonString);
                // "t" lists one row per product; msg other than 1 shows the server's content code.
                if (jsonObject.getInteger("msg") == 1) {
                    // t is parsed twice: once as raw JSON rows kept for productNo, once into
                    // LocalShopProduct beans for the adapter.
                    rows = JSON.parseArray(jsonObject.getString("t"));
                    List<LocalShopProduct> productList = JSON.parseArray(jsonObject.getString("t"),
                            LocalShopProduct.class);
                    for (LocalShopProduct localShopProduct : productList) {
                        // The three numeric fields are shown rounded to whole numbers.
                        localShopProduct.setSelloutQty(round(localShopProduct.getSelloutQty()));
                        localShopProduct.setAsp(round(localShopProduct.getAsp()));
                        localShopProduct.setSelloutAmount(round(localShopProduct.getSelloutAmount()));
                        // Each product is inserted at the current end, keeping the server's order.
                        productAdapter.insert(localShopProduct, productAdapter.getAdapterItemCount());
                    }
                    productAdapter.notifyDataSetChanged();
                } else {
                    ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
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
                finish();
                break;
            case R.id.iv_gohome:
                // Home finishes every activity AppManager tracks, then opens MainActivity.
                AppManager.getAppManager().finishAllActivity();
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.tv_start_date:
                showDatePicker(startDateText);
                break;
            case R.id.tv_end_date:
                showDatePicker(endDateText);
                break;
            default:
                break;
        }
    }
}
