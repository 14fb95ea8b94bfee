/*
 * Lets the user build a four-level area selection (province, city, country, market) and return it
 * to the caller. Each level is picked in ChooseProvinceActivity through startActivityForResult. A
 * level's picker only opens once the level above it has a non-blank id. onActivityResult stores
 * the returned name and id and clears every level below the one that changed, so the chain never
 * mixes old and new parents. choseArea checks that all four names are set, then returns them
 * joined together and finishes.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalShopCountries;

import java.util.ArrayList;
import java.util.List;

public class ChooseShopAreaActivity extends BaseActivity {

    /**
     * Request codes tell onActivityResult which level's picker answered. Only their distinctness
     * matters.
     */
    public static final int CHOOSE_PROVINCE = 997;
    public static final int CHOOSE_COUNTRY = 999;
    public static final int CHOOSE_CITY = 998;
    public static final int CHOOSE_MARKET = 996;
    @InjectView(R.id.id_shop_tv_province_edit)TextView id_shop_tv_province_edit;
    @InjectView(R.id.id_shop_tv_city_edit)TextView id_shop_tv_city_edit;
    @InjectView(R.id.id_shop_tv_country_edit)TextView id_shop_tv_country_edit;
    @InjectView(R.id.id_shop_tv_market_edit)TextView id_shop_tv_market_edit;

    String userId;

    /**
     * Holds the prior selection passed in by the caller. initData replaces it with the intent
     * extra, which is null if the caller sent none.
     */
    List<LocalShopCountries> choose = new ArrayList<>();

    /**
     * These objects hold the items loaded from the prior selection and are sent back to the picker
     * as its preselection. onActivityResult never updates them, so they stay as loaded or null.
     */
    LocalShopCountries province;
    LocalShopCountries city;
    LocalShopCountries country;
    LocalShopCountries market;

    /**
     * Each level is a name/id pair that starts empty. An empty id stops the next level's picker
     * from opening, and an empty name blocks saving.
     */
    String provinceAreaName = "";
    String provinceAreaId = "";
    String cityAreaName  = "";
    String cityAreaId  = "";
    String countryAreaName = "";
    String countryAreaId = "";
    String marketAreaName = "";
    String marketAreaId = "";

    @Override
    public void initData() {
        Intent intent = getIntent();
        userId = AppContext.getInstance().getLoginUid();
        // The index code of each item in the prior selection decides which level it fills: "P",
        // "C", "D" or "M". Items with any other code are ignored. If a code repeats, the last item
        // with that code wins.
        choose = (List<LocalShopCountries>) intent.getSerializableExtra("chooseList");
        // A missing or empty list leaves every level blank, so the user must start from the
        // province.
        if (choose != null && choose.size()>0){
            for (LocalShopCountries item : choose){
                if (item.getIndexNo().equals("P")) {
                    id_shop_tv_province_edit.setText(item.getAreaName());
                    province = item;
                    provinceAreaName = province.getAreaName();
                    provinceAreaId = province.getAreaId();
                    id_shop_tv_province_edit.setText(provinceAreaName);
                } else if (item.getIndexNo().equals("C")) {
                    id_shop_tv_city_edit.setText(item.getAreaName());
                    city = item;
                    cityAreaName = city.getAreaName();
                    cityAreaId = city.getAreaId();
                }else if (item.getIndexNo().equals("D")) {
                    id_shop_tv_country_edit.setText(item.getAreaName());
                    country = item;
                    countryAreaName = country.getAreaName();
                    countryAreaId = country.getAreaId();
                }else if (item.getIndexNo().equals("M")) {
                    id_shop_tv_market_edit.setText(item.getAreaName());
                    market = item;
                    marketAreaName = market.getAreaName();
                    marketAreaId = market.getAreaId();
                }
            }
        }

    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.id_rl_shop_area_province)
    public void choseProvince(){
        // The province picker gets empty parent ids because the top level has no parent.
        Intent intent =new Intent(this, ChooseProvinceActivity.class);
        intent.putExtra("chooseProvince", province);
        intent.putExtra("indexNo", "P");
        intent.putExtra("provinceId", "");
        intent.putExtra("cityId", "");
        startActivityForResult(intent, CHOOSE_PROVINCE);
    }

    @OnClick(R.id.id_rl_shop_area_city)
    public void choseCity(){
        // For example, a province id of "  " is blank after trim, so a toast is shown instead of
        // opening the city picker.
        if(provinceAreaId!=null && provinceAreaId.trim().length()>0) {
            Intent intent = new Intent(this, ChooseProvinceActivity.class);
            intent.putExtra("chooseProvince", city);
            intent.putExtra("indexNo", "C");
            intent.putExtra("provinceId", provinceAreaId);
            intent.putExtra("cityId", "");
            startActivityForResult(intent, CHOOSE_CITY);
        } else {
            AppContext.showToast(R.string.no_choose_province);
        }
    }

    @OnClick(R.id.id_rl_shop_area_country)
    public void choseCountry(){
        // The country picker is limited by the chosen city id and receives no province id.
        if(cityAreaId!=null && cityAreaId.trim().length()>0) {
            Intent intent2 = new Intent(this, ChooseProvinceActivity.class);
            intent2.putExtra("chooseProvince", country);
            intent2.putExtra("indexNo", "D");
            intent2.putExtra("provinceId", "");
            intent2.putExtra("cityId", cityAreaId != null ? cityAreaId : "");
            startActivityForResult(intent2, CHOOSE_COUNTRY);
        } else {
            AppContext.showToast(R.string.no_choose_city);
        }
    }

    @OnClick(R.id.id_rl_shop_area_market)
    public void choseMarket(){
        // The market picker is the only one sent a "countryId" extra. The other two parent ids are
        // empty.
        if(countryAreaId!=null && countryAreaId.trim().length()>0) {
            Intent intent3 = new Intent(this, ChooseProvinceActivity.class);
            intent3.putExtra("chooseProvince", market);
            intent3.putExtra("indexNo", "M");
            intent3.putExtra("provinceId", "");
            intent3.putExtra("cityId", "");
            intent3.putExtra("countryId", countryAreaId != null ? countryAreaId : "");
            startActivityForResult(intent3, CHOOSE_MARKET);
        } else {
            AppContext.showToast(R.string.no_choose_country);
        }
    }

    @OnClick(R.id.ll_shop_attr_tv_save)
    public void choseArea(){
        // Levels are checked top-down, so the toast names the highest missing level. Only the
        // names are tested, not the ids.
        if (provinceAreaName == null || provinceAreaName.equals("")) {
            AppContext.showToast(R.string.no_choose_province);
        }else if (cityAreaName == null || cityAreaName.equals("")) {
            AppContext.showToast(R.string.no_choose_city);
        }else if (countryAreaName == null || countryAreaName.equals("")) {
            AppContext.showToast(R.string.no_choose_country);
        }else if (marketAreaName == null || marketAreaName.equals("")) {
            AppContext.showToast(R.string.no_choose_market);
        }else {
            Intent intent =new Intent();
            // For example, names "A", "B", "C", "D" with ids 1, 2, 3, 4 give areaName "A B C D"
            // and areaId "P-1,C-2,D-3,M-4". The province id is also returned separately.
            intent.putExtra("areaName",provinceAreaName +" "+cityAreaName+" "+countryAreaName+" "+marketAreaName);
            intent.putExtra("areaId","P-"+provinceAreaId+",C-"+cityAreaId+",D-"+countryAreaId+",M-"+marketAreaId);
            intent.putExtra("provinceId",provinceAreaId);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, such as one closed with the back key, leaves the current selection
        // unchanged.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CHOOSE_PROVINCE:
                // getStringExtra returns null for a missing key. A null name then counts as unset
                // in choseArea, and a null id counts as unset in the pickers' checks.
                provinceAreaName = data.getStringExtra("areaName");
                provinceAreaId = data.getStringExtra("areaId");
                id_shop_tv_province_edit.setText(provinceAreaName);
                // A new province makes the old city, district and market invalid, so all are
                // cleared in the fields and on screen.
                id_shop_tv_city_edit.setText("");
                id_shop_tv_country_edit.setText("");
                cityAreaId = "";
                cityAreaName = "";
                countryAreaId = "";
                countryAreaName = "";
                id_shop_tv_market_edit.setText("");
                marketAreaId = "";
                marketAreaName = "";
                break;
            case CHOOSE_COUNTRY:
                countryAreaName = data.getStringExtra("areaName");
                countryAreaId = data.getStringExtra("areaId");
                id_shop_tv_country_edit.setText(countryAreaName);
                // A new district makes the old market invalid, so it is cleared.
                id_shop_tv_market_edit.setText("");
                marketAreaId = "";
                marketAreaName = "";
                break;
            case CHOOSE_CITY:
                cityAreaName = data.getStringExtra("areaName");
                cityAreaId = data.getStringExtra("areaId");
                id_shop_tv_city_edit.setText(cityAreaName);
                // A new city makes the old district and market invalid, so both are cleared.
                id_shop_tv_country_edit.setText("");
                countryAreaId = "";
                countryAreaName = "";
                id_shop_tv_market_edit.setText("");
                marketAreaId = "";
                marketAreaName = "";
                break;
            // Market is the lowest level, so nothing below it needs clearing.
            case CHOOSE_MARKET:
                marketAreaName = data.getStringExtra("areaName");
                marketAreaId = data.getStringExtra("areaId");
                id_shop_tv_market_edit.setText(marketAreaName);
                break;
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // Finishing without setResult sends the caller the default RESULT_CANCELED.
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_area;
    }
}
