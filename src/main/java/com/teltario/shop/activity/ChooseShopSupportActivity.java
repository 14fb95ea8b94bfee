/*
 * Lets the user pick one or more support categories for a province and return them to the caller.
 * initData reads the caller's earlier choices and the "provinceId" extra, then asynchronously
 * requests that province's categories. shopsHandler parses the reply and builds a
 * ShopSupportAdapter from the fetched items and the earlier choices. On save, chooseShopAttr reads
 * the adapter's position-to-checked map and returns the checked category names and ids joined into
 * two strings.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.adapter.ShopSupportAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalShopSupports;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class ChooseShopSupportActivity extends BaseActivity {
    @InjectView(R.id.shops_attr_list)ListView shops_attr_list;
    List<LocalShopSupports> mData = new ArrayList<>();
    List<LocalShopSupports> choose = new ArrayList<>();
    ShopSupportAdapter shopSupportAdapter;
    String userId;
    private Integer currentPage = 1;
    String provinceId;

    @Override
    public void initData() {
        Intent intent=getIntent();
        userId = AppContext.getInstance().getLoginUid();
        choose = (List<LocalShopSupports>) intent.getSerializableExtra("chooseList");
        // A null province id is passed on as it is if the caller sent no such extra.
        provinceId = intent.getStringExtra("provinceId");
        // The reply arrives later, so mData stays empty until onSuccess replaces it.
        AsusApi.getShopSupportCategoryList(provinceId, shopsHandler);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome(){
        // Closes every activity AppManager tracks, this one included, before starting
        // MainActivity.
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_shop_attr_tv_save)
    public void chooseShopAttr(){
        // The map is read statically from the adapter class, keyed by row position. Positions at
        // or past mData.size() are ignored so the list lookups stay in range.
        HashMap<Integer,Boolean> isCheckArray = ShopSupportAdapter.getIsSelected();
        int count = 0;
        String attr = "";
        String attrId = "";
        for (Integer key : isCheckArray.keySet()) {
            boolean flag = isCheckArray.get(key);
            if (flag == true && key < mData.size()) {
                count++;
                // For example, checked rows 1 and 3 named "X" and "Y" with ids 4 and 7 give "X Y "
                // and "4,7,", with trailing separators kept. Items follow the map's iteration
                // order.
                attr = attr + mData.get(key).getCategoryName()+" ";
                attrId = attrId + mData.get(key).getId()+",";
            }
        }
        if (count == 0 ){
            AppContext.showToast(R.string.no_choose_support);
        }else {
            Intent intent =new Intent();
            // The result keys differ from the attribute screen's: "categoryName" and "categoryId"
            // rather than "attrName" and "attrId".
            intent.putExtra("categoryName",attr);
            intent.putExtra("categoryId",attrId);
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }


    private final TextHttpResponseHandler shopsHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            // The toast appends the HTTP status code to the network-error text.
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            String json = jsonTokener("" + responseString);
            JSONObject resultJSON = new JSONObject();
            try {
                resultJSON = JSONObject.parseObject(json);
                Integer msgCode = resultJSON.getInteger("msg");
                // A "msg" of 1 marks success and the categories are read from "t". Other values
                // pass "content" to ServerInfo. Any parse error or missing field lands in the
                // catch block and shows the database-error toast.
                if (msgCode == 1) {
                    List<LocalShopSupports> list = JSON.parseArray(resultJSON.getString("t"), LocalShopSupports.class);
                    mData=list;
                    // The adapter receives both the fetched categories and the caller's earlier
                    // choices, so those start checked.
                    shopSupportAdapter = new ShopSupportAdapter(ChooseShopSupportActivity.this,mData,choose);
                    shops_attr_list.setAdapter(shopSupportAdapter);
                    shops_attr_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                }else {
                    ServerInfo.showToastForMsgCode(resultJSON.getString("content"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_support;
    }

}
