/*
 * Shows the detail items of one chosen training topic and hands the chosen topic data on to the
 * add screen. All data comes from the starting intent: initData copies the topic's details into
 * the adapter without any network request and turns load-more off. trainNext forwards the chosen
 * ids, topic text and shop id to ShopTrainAddActivity. An OK result from that screen closes this
 * one with RESULT_OK.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.adapter.ShopTrainDetailAdapter;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalShopTrainTopic;
import com.teltario.shop.bean.LocalShopTrainTopicDetail;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场巡店-培训-细节
 */
public class ShopTrainDetailActivity extends BaseActivity {

    /**
     * Request code passed to startActivityForResult in trainNext and checked in onActivityResult.
     */
    public static final int ACTION_TYPE_ADD_SHOP_TRAIN = 199;
    @InjectView(R.id.shop_trains_pull_refresh_list)
    UltimateRecyclerView shop_trains_pull_refresh_list;
    private List<LocalShopTrainTopicDetail> mData = new ArrayList<>();
    ShopTrainDetailAdapter shopTrainDetailAdapter;
    LocalShopTrainTopic localShopTrainTopic;
    String chooseTopic;//选择的临时培训主题字符串
    String chooseIds;//选择的临时培训主题id
    String localShopId;
    String userId;
    @Override
    public void onClick(View view) {
    }

    @Override
    public void initView() {
        // The adapter is built on the empty list; mData is reassigned later, so rows reach the
        // adapter only through insert calls.
        this.shopTrainDetailAdapter = new ShopTrainDetailAdapter(this, this.mData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this);
        this.shop_trains_pull_refresh_list.setLayoutManager(layoutManager);
        this.shop_trains_pull_refresh_list
                .setAdapter(shopTrainDetailAdapter);
        this.shop_trains_pull_refresh_list.enableLoadmore();
        shopTrainDetailAdapter
                .setCustomLoadMoreView(LayoutInflater.from(this).inflate(
                        R.layout.custom_bottom_progressbar, null));
        this.shop_trains_pull_refresh_list
                .setItemAnimator(new DefaultItemAnimator());

        this.shop_trains_pull_refresh_list
                .setDefaultSwipeToRefreshColorScheme(
                        R.color.swiperefresh_color1,
                        R.color.swiperefresh_color2,
                        R.color.swiperefresh_color3,
                        R.color.swiperefresh_color4);
        this.shop_trains_pull_refresh_list
                .setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                    // Nothing to page here: the listener is empty and initData disables load-more.
                    @Override
                    public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                    	
                   }
                });
    }

    @Override
    public void initData() {
    	Intent intent=getIntent();
    	// "trainLocal" must hold a LocalShopTrainTopic, since its details are read a few lines
    	// down; the three string extras may be null and are only passed on.
    	localShopTrainTopic =(LocalShopTrainTopic) intent.getSerializableExtra("trainLocal");
    	chooseIds=(String) intent.getSerializableExtra("chooseTrainIds");
    	chooseTopic=(String) intent.getSerializableExtra("chooseTrainStr");
    	localShopId=(String) intent.getSerializableExtra("localShopId");
    	mData=localShopTrainTopic.getShopTrainTopicDetails();
    	 // Appends each detail at the current count, keeping the topic's order.
    	 for (int i = 0; i < mData.size(); i++) {
          	//show the datas received.
    		shopTrainDetailAdapter.insert((LocalShopTrainTopicDetail)(mData.get(i)), shopTrainDetailAdapter.getAdapterItemCount());
          }
    	 shop_trains_pull_refresh_list.scrollVerticallyToPosition(0);
         shopTrainDetailAdapter.notifyDataSetChanged();
         // Disabled after the fill because all details are already shown.
         shop_trains_pull_refresh_list.disableLoadmore();
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

	

    //添加其他培训主题
    @OnClick(R.id.id_btn_add_question)
    public void chooseOtherTopic(){
    	// Closes this screen so the previous list is shown again to pick another topic.
    	finish();
    }
    //开始填写培训信息
    @OnClick(R.id.id_shop_train_next)
    public void trainNext(){
    	Intent intent = new Intent(ShopTrainDetailActivity.this, ShopTrainAddActivity.class);
    	intent.putExtra("chooseIds", chooseIds);
    	intent.putExtra("chooseTopic", chooseTopic);
    	intent.putExtra("localShopId", localShopId);
    	// Started for a result so that an OK from the add screen can close this screen too; see
    	// onActivityResult.
    	startActivityForResult(intent, ACTION_TYPE_ADD_SHOP_TRAIN);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;

        // An OK result for request 199 is passed on as RESULT_OK and this screen closes.
        if (requestCode == ACTION_TYPE_ADD_SHOP_TRAIN) {
        	setResult(RESULT_OK);
        	finish();
            return;
        }
    }
    
    //返回主页
    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome(){
    	// Closes the tracked activities, then opens the main screen.
    	AppManager.getAppManager().finishAllActivity();
    	Intent intent = new Intent(ShopTrainDetailActivity.this, MainActivity.class);
		startActivity(intent);
    }
	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_train_detail;
	}
}
