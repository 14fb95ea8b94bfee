/*
 * Shows one recorded shop training, read-only. initData takes visitId, shopId and userId from the
 * intent and asks the server for that record, while initView puts a default picture in place.
 * trainHandler then fills the five text fields and loads the record's picture over the default.
 * When the request, the msg code or parsing fails, it shows a toast instead.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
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
import com.teltario.shop.util.Logger;
import com.bumptech.glide.Glide;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 市场巡店-培训详情
 */
public class ShopTrainInfoActivity extends BaseActivity {

    @InjectView(R.id.id_shop_train_tv_address_edit)
	TextView id_shop_train_tv_address_edit;
	
    @InjectView(R.id.id_shop_train_tv_personNum_edit)
    TextView id_shop_train_tv_personNum_edit;
   
    @InjectView(R.id.id_shop_train_tv_content_edit)
    TextView id_shop_train_tv_content_edit;
	
    @InjectView(R.id.id_shop_train_tv_passNum_edit)
    TextView id_shop_train_tv_passNum_edit;
	
    @InjectView(R.id.shop_train_et_train)
    TextView shop_train_et_train;
   
    @InjectView(R.id.shop_visit_content_pic)
    ImageView shop_visit_content_pic;
    /**
     * Read from the intent extras in initData and used only for the single lookup.
     */
    String visitId,shopId,userId;
    @Override
    public void onClick(View view) {
    }

    @Override
    public void initView() {
    	// The default logo stays in the picture view until a successful response loads the
    	// record's picture.
    	Glide.with(this).load(R.drawable.default_logo).into(shop_visit_content_pic);
    }

    @Override
    public void initData() {
    	Intent intent=getIntent();
    	visitId=intent.getStringExtra("visitId");
    	shopId=intent.getStringExtra("shopId");
    	userId=intent.getStringExtra("userId");
    	
    	 //根据vsitId查询该巡店信息
    	AsusApi.getShopTrainById(visitId,shopId,userId, trainHandler);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

  //返回主页
    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome(){
    	AppManager.getAppManager().finishAllActivity();
    	Intent intent = new Intent(ShopTrainInfoActivity.this, MainActivity.class);
		startActivity(intent);
    }
    
    
    /***
     * 加载数据结果监听器
     */
    private final TextHttpResponseHandler trainHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers,
                              String responseString, Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode==" + statusCode);
            // Shows the network error text with the HTTP status appended.
            AppContext.showToast(getString(R.string.net_error) + statusCode);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
        	// Concatenating with "" turns a null body into the text "null".
        	String json = jsonTokener("" + responseString);
            JSONObject obj = new JSONObject();
           
            try {
            	obj = JSONObject.parseObject(json);
                // A msg of 1 means the record is a JSON object under "t"; other codes show the
                // server's "content" code instead.
                if (obj.getInteger("msg") == 1) {
                    String visit = obj.getString("t");
                    JSONObject job = JSON.parseObject(visit);
                    
                    String trainAddress=job.getString("trainAddress");
                	id_shop_train_tv_address_edit.setText(trainAddress);
                	
                	String trainPersonNum=job.getString("trainPersonNum");
                	id_shop_train_tv_personNum_edit.setText(trainPersonNum);

                	String passNum=job.getString("trainPass");
                	// The pass value is shown with a percent sign, e.g. "80" becomes "80 %".
                	id_shop_train_tv_passNum_edit.setText(passNum+" %");
                	
                	String trainFeedback=job.getString("trainFeedback");
                	shop_train_et_train.setText(trainFeedback);
                	
                	String trainTopic=job.getString("trainTopic");
                	id_shop_train_tv_content_edit.setText(trainTopic);
                	
                	String url=job.getString("picPath");
                	 // The record's picture path, parsed as a Uri, replaces the default logo.
                	 Uri uri = Uri.parse(url);
                     Glide.with(ShopTrainInfoActivity.this).load(uri).into(shop_visit_content_pic);
                    
                } else {
                   
                    ServerInfo.showToastForMsgCode(obj.getString("content"));

                }
            } catch (Exception e) {
                // Any exception while parsing or filling lands here; fields set before it keep
                // their new text.
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }
        }
    };

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_train_info;
	}
}
