/*
 * Shows the detail entries of one task in a recycler list. initView builds the adapter over mData
 * and configures the list, and initData requests the details for the taskId given in the intent.
 * taskDetalHandler appends each returned entry through the adapter, keeps the smallest entry id in
 * minIdOnPage, and then disables load-more. The handler uses bossTaskDetailAdapter, so it depends
 * on initView having created it before the response arrives.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.adapter.BossTaskDetailAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.TaskDetailEntity;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * boss任务查看
 */
public class BossTaskSendDetailActivity extends BaseActivity {
	@InjectView(R.id.boss_task_detail_pull_refresh_list) UltimateRecyclerView  boss_task_detail_pull_refresh_list;
	
	/**
	 * 用户编号
	 */
	String userId;
	/**
	 * 任务单id
	 */
	String taskId; 
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_boss_task_detail;
	}
	@Override
	public void initView() {
		// mData is initialized at its declaration, so it is non-null here; entries later reach it
		// through this adapter.
		bossTaskDetailAdapter = new BossTaskDetailAdapter(
				BossTaskSendDetailActivity.this,mData);
		LinearLayoutManager   linearLayoutManager = new LinearLayoutManager(BossTaskSendDetailActivity.this);
		boss_task_detail_pull_refresh_list.setLayoutManager(linearLayoutManager);
		boss_task_detail_pull_refresh_list.setAdapter(bossTaskDetailAdapter);
		// Load-more is switched on here with a custom footer, and every success response switches
		// it off again.
		boss_task_detail_pull_refresh_list.enableLoadmore();
		bossTaskDetailAdapter
				.setCustomLoadMoreView(LayoutInflater
						.from(BossTaskSendDetailActivity.this)
						.inflate(R.layout.custom_bottom_progressbar, null));
		boss_task_detail_pull_refresh_list.setItemAnimator(new  DefaultItemAnimator());
		boss_task_detail_pull_refresh_list
				.setDefaultSwipeToRefreshColorScheme(R.color.swiperefresh_color1,
						R.color.swiperefresh_color2,
						R.color.swiperefresh_color3,
						R.color.swiperefresh_color4);

		boss_task_detail_pull_refresh_list
				.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
					@Override
					public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
					}
				});
	}

	
	/**
	 * 获取任务单详情
	 */
	@Override
	public void initData() {
		taskId = getIntent().getStringExtra("taskId");
		// taskId is null if the extra is absent, and it is passed to the request unchanged.
		AsusApi.getTasksDetailList(taskId, taskDetalHandler);

	}
	@Override
	public void onClick(View arg0) {

	}
	@OnClick(R.id.iv_back)
	public void back(){
		this.finish();
	};
	

	@OnClick(R.id.id_iv_main_shop_gohome)
	public void goHome(){
		AppManager.getAppManager().finishAllActivity();
		Intent intent = new Intent(BossTaskSendDetailActivity.this, MainActivity.class);
		startActivity(intent);
	}
	
	 

	/**
	 * 默认显示条数
	 */
	private static String SHOPS_PAGE_SIZE="10";
	/**
	 * 当前页面加载数据是否还有更多标识
	 */
	private boolean loadmore = true;
	/**
	 * 当前加载页面的任务详情数据集合
	 */
	private List<TaskDetailEntity> mData = new ArrayList<TaskDetailEntity>();;
	/**
	 * 当前页面最小任务详情ID
	 */
	private String minIdOnPage="0";
	/**
	 * 当前页码
	 */
	private Integer currentPage=1;
	/**
	 * boss任务详情适配器
	 */
	BossTaskDetailAdapter bossTaskDetailAdapter;
	

	/**
	 * 获得boss任务详情回调
	 */
	private final TextHttpResponseHandler taskDetalHandler = new TextHttpResponseHandler() {
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			AppContext.showToast(getString(R.string.net_error) + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// Appending an empty string turns a null body into the text "null"; parse errors fall
			// into the catch and show db_error.
			responseString = jsonTokener(responseString + "");
			JSONObject dt = new JSONObject();
			try {
				dt = JSONObject.parseObject(responseString);
				Integer o = dt.getInteger("msg");
				String content = dt.getString("content");
				if (o==1) {
					content = dt.getString("t");
					List<TaskDetailEntity> list = JSON.parseArray(content,
							TaskDetailEntity.class);
					if (list.size() > 0) {
						for (int i = 0; i < list.size(); i++) {
							// Each entry is inserted at the adapter's current item count, so
							// entries are appended in response order.
							bossTaskDetailAdapter.insert(list.get(i),
									bossTaskDetailAdapter
											.getAdapterItemCount());
							String idOnListItem = list.get(i).getId();
							if (minIdOnPage == null|| minIdOnPage.length() <= 0) {
								minIdOnPage = idOnListItem;
							} else {
								// Ids are compared as integers: with minIdOnPage "12" and an entry
								// id "9", 9 < 12 makes "9" the new minimum, and a non-numeric id
								// throws into the catch.
								if (Integer.parseInt(idOnListItem) < Integer
										.parseInt(minIdOnPage)) {
									minIdOnPage = idOnListItem;
								}
							}
						}
						// currentPage is never changed in this class, so every non-empty load
						// scrolls to the top and redraws the whole list.
						if (currentPage == 1) {
							boss_task_detail_pull_refresh_list.scrollVerticallyToPosition(0);
							bossTaskDetailAdapter.notifyDataSetChanged();
						}
						loadmore = false;
						boss_task_detail_pull_refresh_list.disableLoadmore();
					} else {
						bossTaskDetailAdapter.notifyDataSetChanged();
						boss_task_detail_pull_refresh_list.disableLoadmore();
					}
				} else {
					// When msg is not 1, load-more is also switched off and content goes to
					// ServerInfo as a message code.
					boss_task_detail_pull_refresh_list.disableLoadmore();
					ServerInfo.showToastForMsgCode(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			} 
		}
		
	};
}
