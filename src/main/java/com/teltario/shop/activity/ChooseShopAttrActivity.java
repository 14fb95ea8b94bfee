/*
 * Lets the user pick one or more shop attributes from a list fetched from the server. initData
 * reads the caller's earlier choices and starts an asynchronous request for page 1. shopsHandler
 * parses the reply and builds a ShopAttrAdapter from the fetched items and the earlier choices. On
 * save, chooseShopAttr reads the adapter's position-to-checked map, joins the checked names and
 * ids, and returns them to the caller.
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
import com.teltario.shop.adapter.ShopAttrAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalShopAttrs;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class ChooseShopAttrActivity extends BaseActivity {
    @InjectView(R.id.shops_attr_list)ListView shops_attr_list;
    List<LocalShopAttrs> mData = new ArrayList<>();
    List<LocalShopAttrs> choose = new ArrayList<>();
    ShopAttrAdapter shopAttrAdapter;
    String userId;
    /**
     * Never changes, so only the first page is ever requested.
     */
    private Integer currentPage = 1;

    @Override
    public void initData() {
        Intent intent=getIntent();
        userId = AppContext.getInstance().getLoginUid();
        choose = (List<LocalShopAttrs>) intent.getSerializableExtra("chooseList");
        // The request is asynchronous, so mData stays empty until onSuccess replaces it.
        AsusApi.getShopAttrList(userId, currentPage + "", shopsHandler);
    }

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome(){
        // Closes every activity tracked by AppManager, including this one, then starts
        // MainActivity as a fresh screen.
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.ll_shop_attr_tv_save)
    public void chooseShopAttr(){
        // The map is read statically from the adapter class, keyed by row position. Keys at or
        // past mData.size() are skipped so an index can never go out of range.
        HashMap<Integer,Boolean> isCheckArray = ShopAttrAdapter.getIsSelected();
        int count = 0;
        String attr = "";
        String attrId = "";
        for (Integer key : isCheckArray.keySet()) {
            boolean flag = isCheckArray.get(key);
            if (flag == true && key < mData.size()) {
                count++;
                // For example, checked rows 0 and 2 holding names "A" and "B" with ids 5 and 9
                // give "A B " and "5,9,", each with a trailing separator. Items follow the map's
                // iteration order, not screen order.
                attr = attr + mData.get(key).getShopAttr()+" ";
                attrId = attrId + mData.get(key).getId()+",";
            }
        }
        if (count == 0 ){
            AppContext.showToast(R.string.no_choose_attr);
        }else {
            Intent intent =new Intent();
            intent.putExtra("attrName",attr);
            intent.putExtra("attrId",attrId);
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
            // Shows the network-error text followed by the status code, such as the text plus
            // "500".
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }
        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            String json = jsonTokener("" + responseString);
            JSONObject resultJSON = new JSONObject();
            try {
                resultJSON = JSONObject.parseObject(json);
                Integer msgCode = resultJSON.getInteger("msg");
                // A "msg" of 1 marks success and the items are read from "t". Any other value has
                // its "content" passed to ServerInfo. A parse failure or missing field drops into
                // the catch block and shows the database-error toast.
                if (msgCode == 1) {
                    List<LocalShopAttrs> list = JSON.parseArray(resultJSON.getString("t"), LocalShopAttrs.class);
                    mData=list;
                    // The adapter receives both the fetched items and the caller's earlier
                    // choices, and it is rebuilt each time a reply succeeds.
                    shopAttrAdapter = new ShopAttrAdapter(ChooseShopAttrActivity.this,mData,choose);
                    shops_attr_list.setAdapter(shopAttrAdapter);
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
        return R.layout.activity_shop_attr;
    }

}
