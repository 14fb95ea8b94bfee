/*
 * Lets the user edit a shop search filter that arrives as a LocalSearchBean in the
 * "searchCondition" extra and hand the edited filter back to the caller. initData copies the bean
 * into name/id fields and on-screen labels and starts an asynchronous category load. Area choices
 * cascade province → city → county → market through ChooseProvinceActivity; onActivityResult
 * stores each pick and clears the levels below it. Category and brand lists come from AsusApi
 * through response handlers that fill shared lists or open a picker dialog. commitCondition maps
 * the labels back to codes, writes every field into the same bean and returns it with RESULT_OK.
 */
package com.teltario.shop.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalCountries;
import com.teltario.shop.bean.LocalSalesBrand;
import com.teltario.shop.bean.LocalSalesCategory;
import com.teltario.shop.bean.LocalSearchBean;
import com.teltario.shop.bean.LocalShopCountries;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.Header;

public class SearchConditionActivity extends BaseActivity {
    /**
     * Request codes for startActivityForResult. onActivityResult switches on them, so the five
     * values must stay distinct.
     */
    public static final int CHOOSE_PROVINCE = 997;
    public static final int CHOOSE_CITY = 998;
    public static final int CHOOSE_COUNTRY = 999;
    public static final int CHOOSE_MARKET = 995;
    public static final int CHOOSE_SHOP_ATTR = 996;

    // 控件
    @InjectView(R.id.id_shop_tv_province_edit) TextView id_shop_tv_province_edit;
    @InjectView(R.id.id_shop_tv_city_edit) TextView id_shop_tv_city_edit;
    @InjectView(R.id.id_shop_tv_country_edit) TextView id_shop_tv_country_edit;
    @InjectView(R.id.id_shop_tv_market_edit) TextView id_shop_tv_market_edit;
    @InjectView(R.id.id_rl_shop_search_provice) RelativeLayout id_rl_shop_search_provice;
    @InjectView(R.id.id_shop_tv_shopattr_edit) TextView id_shop_tv_shopattr_edit;
    @InjectView(R.id.id_shop_tv_brand_edit) TextView id_shop_tv_brand_edit;
    @InjectView(R.id.id_shop_tv_category_edit) TextView id_shop_tv_category_edit;
    @InjectView(R.id.id_shop_tv_needfollow_edit) TextView id_shop_tv_needfollow_edit;
    @InjectView(R.id.id_shop_tv_newShop_edit) TextView id_shop_tv_newShop_edit;
    @InjectView(R.id.id_shop_tv_visit_edit) TextView id_shop_tv_visit_edit;



    // 跟service交互的参数
    String userId;
    /**
     * The bean received from the caller, which commitCondition later updates and returns. initData
     * dereferences it without a null check, so the launching screen must always supply the
     * "searchCondition" extra.
     */
    LocalSearchBean localSearchBean;
    LocalShopCountries province;
    LocalShopCountries city;
    LocalShopCountries country;
    LocalShopCountries market;
    /**
     * Pending non-area selections. attrName, brandName and categoryName hold display text, while
     * the *Id fields hold the matching server ids. After initData an empty string means nothing is
     * selected.
     */
    String attrName;
    String brandName;
    String categoryName;
    String needFollowName;
    String newShopName;
    String visitTime;
    String attrId;
    String brandId;
    String categoryId;
    String provinceId;
    /**
     * Read from the logged-in user in initView. The value "0" hides the province row and makes
     * initData look up the province itself.
     */
    String showProvince; // 是否显示省份


    //记住数据
    String provinceAreaName = "";
    String provinceAreaId = "";
    String cityAreaName = "";
    String cityAreaId = "";
    String countryAreaName = "";
    String countryAreaId = "";
    String marketAreaName = "";
    String marketAreaId = "";
    /**
     * Stays "1" unless initView finds showProvince equal to "0". choseCity reads this flag to
     * allow choosing a city without a province.
     */
    String isCommonCity = "1"; // 是否普通城市

    final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    public void initView() {
        showProvince = AppContext.getInstance().getLoginUser().getShowProvince();
        if(showProvince!= null && showProvince.equals("0")){
            id_rl_shop_search_provice.setVisibility(View.GONE);
            isCommonCity = "0";
        }

    }

    @Override
    public void initData(){
        userId = AppContext.getInstance().getLoginUid();
        localSearchBean = (LocalSearchBean) getIntent().getSerializableExtra("searchCondition");
        provinceAreaName = localSearchBean.getProvince() == null ? "" : localSearchBean.getProvince();
        provinceAreaId = localSearchBean.getProvinceId() == null ? "" : localSearchBean.getProvinceId();
        id_shop_tv_province_edit.setText(provinceAreaName);
        cityAreaName = localSearchBean.getCity() == null ? "" : localSearchBean.getCity();
        cityAreaId = localSearchBean.getCityId() == null ? "" : localSearchBean.getCityId();
        id_shop_tv_city_edit.setText(cityAreaName);
        countryAreaName = localSearchBean.getCountry()== null ? "" : localSearchBean.getCountry();
        countryAreaId = localSearchBean.getCountryId() == null ? "" : localSearchBean.getCountryId();
        id_shop_tv_country_edit.setText(countryAreaName);
        marketAreaName = localSearchBean.getMarket() == null ? "" : localSearchBean.getMarket();
        marketAreaId = localSearchBean.getMarketId() == null ? "" : localSearchBean.getMarketId();
        id_shop_tv_market_edit.setText(marketAreaName);
        categoryId = localSearchBean.getShopCategoryId()== null ? "" : localSearchBean.getShopCategoryId();
        categoryName = localSearchBean.getShopCategory() == null ? "" : localSearchBean.getShopCategory();
        id_shop_tv_category_edit.setText(categoryName);
        brandId = localSearchBean.getShopBrandId() == null ? "" : localSearchBean.getShopBrandId();
        brandName = localSearchBean.getShopBrand() == null ? "" : localSearchBean.getShopBrand();
        id_shop_tv_brand_edit.setText(brandName);
        attrName = localSearchBean.getShopAttrs() == null ? "" : localSearchBean.getShopAttrs();
        attrId = localSearchBean.getShopAttrIds() == null ? "" : localSearchBean.getShopAttrIds();
        id_shop_tv_shopattr_edit.setText(attrName);

        // 是否跟踪
        if(localSearchBean.getNeddFollow() == null || localSearchBean.getNeddFollow().trim().length() == 0){
            needFollowName = "";
        } else {
            if(localSearchBean.getNeddFollow().trim().equals("0"))
                needFollowName = getString(R.string.no_need);
            else
                needFollowName = getString(R.string.need);
        }
        id_shop_tv_needfollow_edit.setText(needFollowName);


        // 创建新店时间
        if(localSearchBean.getCreateTimeInDay() == null || localSearchBean.getCreateTimeInDay().trim().length() == 0){
            newShopName = "";
        } else {
            if(localSearchBean.getCreateTimeInDay().trim().equals("30"))
                newShopName = getString(R.string.thirty_days);
            else if (localSearchBean.getCreateTimeInDay().trim().equals("90"))
                newShopName = getString(R.string.ninety_days);
        }
        id_shop_tv_newShop_edit.setText(newShopName);

        //最近一次拜访时间
        if(localSearchBean.getLatestVisitStringTime() == null || localSearchBean.getLatestVisitStringTime().trim().length() <= 0 ){
            id_shop_tv_visit_edit.setText("");
        }else{
            id_shop_tv_visit_edit.setText(localSearchBean.getLatestVisitStringTime().toString());
        }

        // visitTime starts out as the displayed date. A date the user never touches is therefore
        // returned unchanged.
        visitTime = id_shop_tv_visit_edit.getText().toString();
        // With the province row hidden, the province list (level "P") is fetched first.
        // areaHandler takes its first entry as provinceAreaId and only then loads the categories.
        // Otherwise categories are loaded at once for the remembered province id, which may be "".
        if("0".equals(showProvince))
            AsusApi.getCountryList("P",null,null,null,null,userId,areaHandler);
        else
            AsusApi.getAllCateList(provinceAreaId, categoryHandler);

    }



    // 点击事件
    @OnClick(R.id.id_rl_shop_search_provice)
    public void choseProvince(){
        Intent intent = new Intent(this, ChooseProvinceActivity.class);
        intent.putExtra("chooseProvince", province);
        intent.putExtra("indexNo", "P");
        intent.putExtra("provinceId","");
        intent.putExtra("cityId","");
        startActivityForResult(intent, CHOOSE_PROVINCE);
    }

    @OnClick(R.id.id_rl_shop_search_city)
    public void choseCity(){
        if(provinceAreaId != null && provinceAreaId.trim().length() > 0) {
            Intent intent = new Intent(this, ChooseProvinceActivity.class);
            intent.putExtra("chooseProvince", city);
            intent.putExtra("indexNo", "C");
            intent.putExtra("provinceId", provinceAreaId);
            intent.putExtra("cityId", "");
            intent.putExtra("isCommonCity", isCommonCity);
            startActivityForResult(intent, CHOOSE_CITY);
        } else{
            if(!isCommonCity.equals("0")) {
                AppContext.showToast(R.string.no_choose_province);
            }else{
                Intent intent = new Intent(this, ChooseProvinceActivity.class);
                intent.putExtra("chooseProvince", city);
                intent.putExtra("indexNo", "C");
                intent.putExtra("provinceId", "");
                intent.putExtra("cityId", "");
                intent.putExtra("isCommonCity", isCommonCity);
                startActivityForResult(intent, CHOOSE_CITY);
            }
        }
    }

    @OnClick(R.id.id_rl_shop_search_country)
    public void choseCountry() {
        if (cityAreaId != null && cityAreaId.trim().length() > 0) {
                Intent intent = new Intent(this, ChooseProvinceActivity.class);
                intent.putExtra("chooseProvince", country);
                intent.putExtra("indexNo", "D");
                intent.putExtra("provinceId","");
                intent.putExtra("cityId", cityAreaId == null ? "" : cityAreaId);
                startActivityForResult(intent, CHOOSE_COUNTRY);

        } else
            AppContext.showToast(R.string.no_choose_city);
    }

    @OnClick(R.id.id_rl_shop_area_market)
    public void choseMarket(){
        if(countryAreaId != null && countryAreaId.trim().length() > 0){
            Intent intent = new Intent(this, ChooseProvinceActivity.class);
            intent.putExtra("chooseProvince", country);
            intent.putExtra("indexNo", "M");
            intent.putExtra("provinceId", "");
            intent.putExtra("cityId", "");
            intent.putExtra("countryId", countryAreaId == null ? "" : countryAreaId);
            startActivityForResult(intent, CHOOSE_MARKET);
        } else
            AppContext.showToast(R.string.no_choose_country);
    }

    @OnClick(R.id.id_rl_shop_search_shopattr)
    public void choseShopAttrs() {
        Intent intent = new Intent(this, ChooseShopAttrActivity.class);
        startActivityForResult(intent, CHOOSE_SHOP_ATTR);
    }

    @OnClick(R.id.id_rl_shop_search_brand)
    public void choseBrand(){

        if(id_shop_tv_category_edit.getText().toString().equals("")) {
            AppContext.showToast(R.string.activity_search_condition_brand);
            return;
        }
        AsusApi.getAllBrandList(provinceAreaId, categoryId, brandHandler);
    }



    @OnClick(R.id.id_rl_shop_search_category)
    public void choseCategory(){
        if(provinceAreaId == null || provinceAreaId.trim().equals("")){
            AppContext.showToast(R.string.please_select_nation_first);
        } else if(categoryNameList == null || categoryNameList.size() == 0){
            AppContext.showToast(R.string.no_count);
        } else {
            // chose records the tapped row. Its id stays null until the user taps, because the
            // pre-checked row 0 does not fire the item listener.
            final LocalSalesCategory chose = new LocalSalesCategory();
            new AlertDialog.Builder(this ).setTitle(getString(R.string.activity_search_condition_category))
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setSingleChoiceItems(
                            new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, categoryNameList),0,new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Tapping a row writes categoryId and categoryName
                                    // immediately. The label changes only when the confirm button
                                    // is pressed. Row indexes match categoryList because
                                    // categoryNameList was built from it in the same order.
                                    chose.setId(categoryList.get(which).getId());
                                    chose.setCategoryName(categoryList.get(which).getCategoryName());
                                    categoryId = chose.getId();
                                    categoryName = chose.getCategoryName();
                                }
                            }
                    )
                    .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming without a tap takes row 0, the row the dialog shows as
                            // checked. For example, with categories [A, B], confirming straight
                            // away selects A.
                            if(chose.getId() == null) {
                                chose.setId(categoryList.get(0).getId());
                                chose.setCategoryName(categoryList.get(0).getCategoryName());
                                categoryId = chose.getId();
                                categoryName = chose.getCategoryName();
                            }
                            id_shop_tv_category_edit.setText(chose.getCategoryName());

                            dialog.dismiss();
                        }
                    }).show();
        }

    }

    @OnClick(R.id.id_rl_shop_search_needfollow)
    public void choseNeedFollow(){
        // Cleared to null so that confirming without a tap falls back to row 0 (need). The dialog
        // always pre-checks row 0, whatever the current value is.
        needFollowName = null;
        final String[] needArray = {getString(R.string.need),getString(R.string.no_need)};
        new AlertDialog.Builder(this ).setTitle(getString(R.string.whether_to_follow_up))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(
                        new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, needArray),0,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                needFollowName = needArray[which];
                            }
                        }

                )
                .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(needFollowName == null)
                            needFollowName = needArray[0];
                        id_shop_tv_needfollow_edit.setText(needFollowName);

                        dialog.dismiss();
                    }
                }).show();

    }

    @OnClick(R.id.id_rl_shop_search_newShop)
    public void choseNewShop(){
        // Uses the same null-then-default pattern. Row 0 is "all", which commitCondition turns
        // into an empty day count.
        newShopName = null;
        final String[] needArray = {getString(R.string.all), getString(R.string.thirty_days), getString(R.string.ninety_days)};
        new AlertDialog.Builder(this ).setTitle(getString(R.string.activity_search_condition_newstore))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(
                        new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, needArray),0,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                newShopName = needArray[which];
                            }
                        }
                )
                .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(newShopName == null) {
                            newShopName = needArray[0];
                        }
                        id_shop_tv_newShop_edit.setText(newShopName);
                        dialog.dismiss();
                    }
                }).show();
    }

    @OnClick(R.id.id_rl_shop_search_last_visit)
    public void choseVisitDate(){

        // An empty label is first filled with today's date in y-M-d form. The month is shifted by
        // one because Calendar months start at 0, so Calendar.MONTH 2 shows as 3. This gives
        // showDatePicker three fields to parse.
        if(id_shop_tv_visit_edit.getText().toString() == null || id_shop_tv_visit_edit.getText().toString().trim().length() == 0) {
            Calendar c = Calendar.getInstance();
            id_shop_tv_visit_edit.setText(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE));
            visitTime = id_shop_tv_visit_edit.getText().toString();
        }

        showDatePicker(id_shop_tv_visit_edit);
    }

    /**
     * Calls that come within 1000 ms of the previous accepted one are ignored. The timing uses
     * elapsedRealtime, which keeps counting regardless of wall-clock changes. The label must hold
     * three dash-separated integers. The month is lowered by one because DatePickerDialog also
     * counts months from 0.
     */
    private void showDatePicker(final TextView dateinput) {
        long thisTime = SystemClock.elapsedRealtime();
        if((thisTime - mLastClickTime) < 1000 ){
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        String[] dateStr = dateinput.getText().toString().split("-");
        DatePickerDialog dateDialog = new DatePickerDialog( SearchConditionActivity.this, new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The label and visitTime are both updated, so commitCondition returns the
                        // picked date without re-reading the label.
                        dateinput.setText(year + "-" + (monthOfYear + 1) + "-" +dayOfMonth);
                        visitTime = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    }
                }
                , Integer.valueOf(dateStr[0]), Integer.valueOf(dateStr[1])-1, Integer.valueOf(dateStr[2]));
        dateDialog.show();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A new province makes the chosen city, country and market invalid, so their ids,
                // names and labels are cleared. Categories are then reloaded for the new province.
                case CHOOSE_PROVINCE: {
                    provinceAreaName = data.getStringExtra("areaName");
                    provinceAreaId = data.getStringExtra("areaId");
                    id_shop_tv_province_edit.setText(provinceAreaName);
                    id_shop_tv_city_edit.setText("");
                    id_shop_tv_country_edit.setText("");
                    cityAreaId="";
                    cityAreaName="";
                    countryAreaId="";
                    countryAreaName="";
                    id_shop_tv_market_edit.setText("");
                    marketAreaId = "";
                    marketAreaName = "";
                    // 级联加载分类
                    AsusApi.getAllCateList(provinceAreaId, categoryHandler);
                }
                    break;
                // A new city clears the chosen country and market, both the values and the labels.
                case CHOOSE_CITY: {
                    cityAreaName = data.getStringExtra("areaName");
                    cityAreaId = data.getStringExtra("areaId");
                    id_shop_tv_city_edit.setText(cityAreaName);
                    id_shop_tv_country_edit.setText("");
                    countryAreaId = "";
                    countryAreaName = "";
                    id_shop_tv_market_edit.setText("");
                    marketAreaId = "";
                    marketAreaName = "";

                }
                    break;
                case CHOOSE_COUNTRY: {
                    countryAreaName = data.getStringExtra("areaName");
                    countryAreaId = data.getStringExtra("areaId");
                    id_shop_tv_country_edit.setText(countryAreaName);
                    // A new country clears the chosen market.
                    id_shop_tv_market_edit.setText("");
                    marketAreaId = "";
                    marketAreaName = "";
                }
                    break;
                // Market is the lowest area level, so nothing below it needs clearing.
                case CHOOSE_MARKET: {
                    marketAreaName = data.getStringExtra("areaName");
                    marketAreaId = data.getStringExtra("areaId");
                    id_shop_tv_market_edit.setText(marketAreaName);
                }
                    break;
                // The attribute result replaces both the ids and the display names together.
                case CHOOSE_SHOP_ATTR: {
                    attrName = data.getStringExtra("attrName");
                    attrId = data.getStringExtra("attrId");
                    id_shop_tv_shopattr_edit.setText(attrName);
                }

                    break;
            }
        }
    }

    @OnClick(R.id.ll_shop_search_tv_save)
    public void commitCondition(){
        // 将bean传回调用方
        localSearchBean.setCity(cityAreaName);
        localSearchBean.setCityId(cityAreaId);
        localSearchBean.setCountry(countryAreaName);
        localSearchBean.setCountryId(countryAreaId);
        localSearchBean.setMarket(marketAreaName);
        localSearchBean.setMarketId(marketAreaId);

        // 是否跟踪
        if(needFollowName == null || needFollowName.trim().length() == 0){
            localSearchBean.setNeddFollow("");
        } else {
            // The test compares the label text, so it depends on the need string resource matching
            // the one shown in the dialog.
            if(needFollowName.trim().equals(getString(R.string.need)))
                localSearchBean.setNeddFollow("1");
            else
                localSearchBean.setNeddFollow("0");
        }


        // 创建新店时间
        if(newShopName == null || newShopName.trim().length() == 0 || newShopName.trim().equals(getString(R.string.all))){
            localSearchBean.setCreateTimeInDay("");
        } else {
            if(newShopName.trim().equals(getString(R.string.thirty_days)))
                localSearchBean.setCreateTimeInDay("30");
            else if (newShopName.trim().equals(getString(R.string.ninety_days)))
                localSearchBean.setCreateTimeInDay("90");
        }

        localSearchBean.setLatestVisitStringTime(visitTime);
        localSearchBean.setProvince(provinceAreaName);
        localSearchBean.setProvinceId(provinceAreaId);
        localSearchBean.setShopAttrIds(attrId);
        localSearchBean.setShopAttrs(attrName);
        localSearchBean.setShopBrand(brandName);
        localSearchBean.setShopBrandId(brandId);
        localSearchBean.setShopCategory(categoryName);
        localSearchBean.setShopCategoryId(categoryId);

        Intent i = new Intent();
        i.putExtra("searchCondition", localSearchBean);

        setResult(RESULT_OK, i);
        finish();
    }

    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome(){
        AppManager.getAppManager().finishAllActivity();
        Intent i = new Intent(this, MainActivity.class);
        startActivity( i);
    }

    @OnClick(R.id.iv_back)
    public void back(){
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_condition;
    }



    /**
     * categoryList and categoryNameList are parallel lists, and the same holds for brandList and
     * brandNameList. A dialog row index picks the matching object from the first list of each
     * pair. Both pairs are replaced as a whole on every successful response.
     */
    List<LocalSalesCategory> categoryList;
    List<String> categoryNameList;
    List<LocalSalesBrand> brandList;
    List<String> brandNameList;
    /**
     * A "msg" of 1 means success, and "t" then holds a JSON array of areas. Any other code passes
     * "content" to ServerInfo for display. Parse errors, a missing "msg" (unboxing null) and an
     * empty list at get(0) all end in the db_error toast.
     */
    private final TextHttpResponseHandler areaHandler = new TextHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            String result = jsonTokener(""+responseString);
            JSONObject jo = new JSONObject();
            try {
                jo = JSONObject.parseObject(result);
                Integer code = jo.getInteger("msg");
                switch (code){
                    case 1:
                        String t = jo.getString("t");
                        List<LocalCountries> list = JSON.parseArray(t, LocalCountries.class);
                        provinceAreaId = list.get(0).getId();

                        // The category request is chained here so that it uses the province id
                        // just obtained, not the empty remembered one.
                        AsusApi.getAllCateList(provinceAreaId, categoryHandler);
                        break;
                    default:
                        ServerInfo.showToastForMsgCode(jo.getString("content"));
                        break;
                }
            }catch(Exception e){
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }



        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode=="+statusCode);
            AppContext.showToast(getString(R.string.net_error)+statusCode);
        }

    };
    /**
     * Replaces categoryList and builds categoryNameList in the same order. This keeps dialog
     * indexes aligned with the objects they select.
     */
    private final TextHttpResponseHandler categoryHandler = new TextHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            String result = jsonTokener(""+responseString);
            JSONObject jo = new JSONObject();
            try {
                jo = JSONObject.parseObject(result);
                Integer code = jo.getInteger("msg");
                switch (code){
                    case 1:
                        String t = jo.getString("t");
                        categoryList = JSON.parseArray(t, LocalSalesCategory.class);
                        categoryNameList = new ArrayList<>();
                        for(LocalSalesCategory item:categoryList){
                            categoryNameList.add(item.getCategoryName());
                        }
                        break;
                    default:
                        ServerInfo.showToastForMsgCode(jo.getString("content"));
                        break;
                }
            }catch(Exception e){
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode=="+statusCode);
            AppContext.showToast(getString(R.string.net_error)+statusCode);

        }
    };

    /**
     * Time of the last date-picker call that showDatePicker let through, in elapsedRealtime
     * milliseconds.
     */
    private long mLastClickTime;
    /**
     * Parses the brand response the same way as the other handlers, but also opens the brand
     * picker itself. An empty list gives a toast instead of an empty dialog, and any non-success
     * code returns before the dialog is built.
     */
    private final TextHttpResponseHandler brandHandler = new TextHttpResponseHandler(){
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            String result = jsonTokener("" + responseString);
            JSONObject jo = new JSONObject();
            try {
                jo = JSONObject.parseObject(result);
                Integer code = jo.getInteger("msg");
                switch (code) {
                    case 1:
                        String t = jo.getString("t");
                        brandList = JSON.parseArray(t, LocalSalesBrand.class);
                        brandNameList = new ArrayList<>();
                        for (LocalSalesBrand item : brandList) {
                            brandNameList.add(item.getBrandName());
                        }
                        if (brandList.size() == 0) {
                            AppContext.showToast(R.string.no_count);
                            return;
                        }
                        break;
                    default:
                        ServerInfo.showToastForMsgCode(jo.getString("content"));
                        return;
                }
                // Same pattern as the category picker. A tap immediately sets brandId and
                // brandName, and confirming without a tap takes row 0.
                final LocalSalesBrand chose = new LocalSalesBrand();
                new AlertDialog.Builder(SearchConditionActivity.this).setTitle(getString(R.string.activity_search_condition_category))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(
                                new ArrayAdapter(SearchConditionActivity.this, android.R.layout.simple_list_item_single_choice, brandNameList), 0, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        chose.setId(brandList.get(which).getId());
                                        chose.setBrandName(brandList.get(which).getBrandName());
                                        brandId = chose.getId();
                                        brandName = chose.getBrandName();
                                    }
                                }
                        )
                        .setNegativeButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (chose.getId() == null) {
                                    chose.setId(brandList.get(0).getId());
                                    chose.setBrandName(brandList.get(0).getBrandName());
                                    brandId = chose.getId();
                                    brandName = chose.getBrandName();
                                }
                                // Only the brand label is updated here. The category and area
                                // fields are left as they are.
                                id_shop_tv_brand_edit.setText(chose.getBrandName());

                                dialog.dismiss();
                            }
                        }).show();
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode=="+statusCode);
            AppContext.showToast(getString(R.string.net_error)+statusCode);

        }
    };
}
