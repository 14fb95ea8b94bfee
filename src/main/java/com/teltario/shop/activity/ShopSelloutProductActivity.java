/*
 * Shows one product's sellout records as a list that the server sends in pages. initView reads the
 * query (company, product number and name, date range) from the starting Intent, titles the
 * screen, sets up the recycler view and asks for page 1 through showResult. The load-more listener
 * raises currentPage and calls showResult again. myHandler appends each page through
 * productAdapter and judges from the page's length whether more pages exist, while a failure winds
 * currentPage back. currentPage and loadmore are shared between the listener and the handler.
 */
package com.teltario.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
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
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ShopSelloutProductActivity extends BaseActivity {
	/**
	 * Serves both as the row count asked for per request and as the threshold onSuccess uses: a
	 * page shorter than this is taken as the last.
	 */
	private static int PAGE_SIZE = 20;
	/**
	 * 1-based page last requested; the load-more listener raises it before each request and
	 * onFailure lowers it, never below 1.
	 */
	private int currentPage;
	@InjectView(R.id.tv_title) TextView titleTextView;
	@InjectView(R.id.recycler_view) UltimateRecyclerView ultimateRecyclerView;
	private ProductAdapter productAdapter;
	private List<LocalShopProduct> mData = new ArrayList<LocalShopProduct>();
	private String companyId;
	private String productNo;
	private String productName;
	private String startDate;
	private String endDate;
	/**
	 * Starts false and only onSuccess changes it; while it is false, reaching the end of the list
	 * disables load-more instead of asking for the next page.
	 */
	private boolean loadmore;
	
	@Override
	public void initView() {
    	Intent intent = getIntent();
    	companyId = intent.getStringExtra("companyId");
    	productNo = intent.getStringExtra("productNo");
    	productName = intent.getStringExtra("productName");
    	startDate = intent.getStringExtra("startDate");
    	endDate = intent.getStringExtra("endDate");
    	currentPage = 1;
    	String title;
    	// Names over 20 characters are cut: a 25-character name shows its first 20 followed by
    	// "...", 23 characters in all. A null name leaves the title null.
    	if(productName != null && productName.length() > 20) {
    		title =  productName.substring(0, 20) + "...";
    	} else {
    		title = productName;
    	}
    	titleTextView.setText(title);
    	
    	productAdapter = new ProductAdapter(this, mData);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		ultimateRecyclerView.setLayoutManager(linearLayoutManager);
		ultimateRecyclerView.setAdapter(productAdapter);
		ultimateRecyclerView.enableLoadmore();
		View customLoadMoreView = LayoutInflater.from(this).inflate(R.layout.custom_bottom_progressbar, null);
		((ProductAdapter) productAdapter).setCustomLoadMoreView(customLoadMoreView);
		ultimateRecyclerView.setItemAnimator(new DefaultItemAnimator());
		ultimateRecyclerView.setDefaultSwipeToRefreshColorScheme(R.color.swiperefresh_color1,R.color.swiperefresh_color2,
				R.color.swiperefresh_color3,R.color.swiperefresh_color4);
		
		// Page 1 is requested here, before the load-more listener is attached.
		showResult();

		ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore(int itemsCount, int maxLastVisiblePosition) {
				if(loadmore) {	
					currentPage++;
					showResult();
				} else {
					ultimateRecyclerView.disableLoadmore();
				}
			}
		});
		ultimateRecyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
			
			@Override
			public void onScrollChanged(int scrollY, boolean firstScroll,
					boolean dragging) {
				try {
					// Any scroll hides the soft keyboard; the catch absorbs errors such as no view
					// holding focus, when getCurrentFocus gives null.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);	
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onUpOrCancelMotionEvent(ObservableScrollState scrollState) {}
			
			@Override
			public void onDownMotionEvent() {}
			
		});
    }
    
	private void showResult() {
		// 1-based index of the first record of the current page
		int offset = (currentPage - 1) * PAGE_SIZE + 1;
		String start = Integer.toString(offset);
		String size = Integer.toString(PAGE_SIZE);
		// start and size go out as strings; for page 3 the offset is (3 - 1) * 20 + 1 = 41, so
		// rows 41 to 60 are asked for. The reply arrives in myHandler.
		AsusApi.getSelloutDataByPage(companyId, productNo, startDate, endDate, start, size, myHandler);
	}
    /**
     * 返回
     */
	@OnClick(R.id.iv_back) public void back() {
		finish();
	}
	
	@OnClick(R.id.iv_gohome) public void goHome() {
		AppManager.getAppManager().finishAllActivity();
		startActivity(new Intent(this,MainActivity.class));
	}
	
	private final TextHttpResponseHandler myHandler= new TextHttpResponseHandler() {
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// The status code is appended to the net_error text in the toast; rows already shown
			// stay in the list.
			Logger.i("Login.Fail:", "statusCode=="+ statusCode);
			String msg = ShopSelloutProductActivity.this.getString(R.string.net_error);
			AppContext.showToast(msg+statusCode);
			// The page that failed is asked for again on the next scroll to the end.
			if (currentPage > 1) {
				currentPage--;
			}
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// Concatenating with "" turns a null body into the text "null" rather than passing
			// null to jsonTokener.
			String jsonString = "" + responseString;
			jsonString = jsonTokener(jsonString);
			JSONObject jsonObject = new JSONObject();
			List<LocalShopProduct> productList = null;

			// Any exception while parsing or handling the reply, including a reply without "msg",
			// ends in the catch below with the db_error toast.
			try {
				jsonObject = JSONObject.parseObject(jsonString);
				// msg equal to 1 marks success, with the rows as a JSON array under "t"; other
				// values carry a code in "content".
				if (jsonObject.getInteger("msg") == 1) {
					productList = JSON.parseArray(jsonObject.getString("t"),
							LocalShopProduct.class);
					// The three numeric strings are normalized before display: missing values
					// become "0", and unparseable ones fall back to 0 after the stack trace is
					// printed.
					for(LocalShopProduct localShopProduct : productList) {
						String selloutQty = localShopProduct.getSelloutQty();
						String asp = localShopProduct.getAsp();
						String selloutAmount = localShopProduct.getSelloutAmount();
						int qty = 0;
						double price = 0;
						double amount = 0;
						if(selloutQty != null) {
							try {
								// Quantity must be a plain integer: "7.5" fails parseInt and is
								// stored as "0".
								qty = Integer.parseInt(selloutQty);
							}catch(Exception e) {
								e.printStackTrace();
							}
							selloutQty = Integer.toString(qty);
						} else {
							selloutQty = "0";
						}
						localShopProduct.setSelloutQty(selloutQty);
						if(asp != null) {
							try {
								price = Double.parseDouble(asp);
							}catch(Exception e) {
								e.printStackTrace();
							}
							// %.0f rounds half up to a whole number, so "12.5" becomes "13" and
							// "abc" becomes "0".
							asp = String.format("%.0f", price);
						} else {
							asp = "0";
						}
						localShopProduct.setAsp(asp);
						if(selloutAmount != null) {
							try {
								amount = Double.parseDouble(selloutAmount);
							}catch(Exception e) {
								e.printStackTrace();
							}
							selloutAmount = String.format("%.0f", amount);
						} else {
							selloutAmount = "0";
						}
						localShopProduct.setSelloutAmount(selloutAmount);
					}
					if (productList.size() > 0) {
						
						for (int i = 0; i < productList.size(); i++) {
							// Each row goes in at the adapter's current item count, keeping the
							// server's order after the earlier pages.
							productAdapter.insert(productList.get(i),productAdapter.getAdapterItemCount());
						}
						// Only the first page jumps back to the top and redraws the whole list.
						if (currentPage == 1) {
							ultimateRecyclerView.scrollVerticallyToPosition(0);
							productAdapter.notifyDataSetChanged();
						}
						// With PAGE_SIZE 20, a page of 20 rows keeps the next fetch enabled, while
						// 13 rows marks the end.
						if(productList.size() < PAGE_SIZE) {
							loadmore = false;
							ultimateRecyclerView.disableLoadmore();
						} else {
							loadmore = true;
							ultimateRecyclerView.enableLoadmore();
						}
					} else {
						// An empty page ends paging without changing loadmore.
						productAdapter.notifyDataSetChanged();
						ultimateRecyclerView.disableLoadmore();
					}
				}else {
					ultimateRecyclerView.disableLoadmore();
					ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_sellout_product;
	}

	@Override
	public void initData() {
	}
	
	@Override
	public void onClick(View v) {
	}
}
