/*
 * Lists the logged-in user's shops page by page, filtered by a keyword from the search field and
 * by conditions picked in SearchConditionActivity, all held in localSearchBean. Every reload path
 * (the search key, clearing conditions, or an OK result for any of the four request codes) resets
 * currentPage to 1, empties mData and the adapter, and calls showResult, which sends the request.
 * shopsHandler appends the returned shops, shows the total from pageSum, and turns load-more on
 * after a full page of 15 or off after a short one. The load-more listener raises currentPage and
 * calls showResult again, and onFailure lowers it.
 */
package com.teltario.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.adapter.MyShopAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.LocalSearchBean;
import com.teltario.shop.bean.LocalShopEntity;
import com.teltario.shop.util.Logger;
import com.teltario.shop.view.ClearEditText;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ShopActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult reloads page 1 for any of them on
     * an OK result, and SEARCH_CONDITION also takes the returned filters.
     */
    public static final int ADD_SHOP = 251;
    public static final int EDIT_SHOP = 252;
    public static final int MAP_SHOP=253;
    public static final int SEARCH_CONDITION=250;

    @InjectView(R.id.shops_pull_refresh_list)
    UltimateRecyclerView ultimateRecyclerView;

    @InjectView(R.id.de_ui_search)
    ClearEditText mEtSearch;

    @InjectView(R.id.id_iv_shop_map)
    ImageView id_iv_shop_map;

    @InjectView(R.id.id_clear_condition)
    LinearLayout id_clear_condition;

    @InjectView(R.id.id_shop_sum)
    TextView id_shop_sum;

    /**
     * Handed to MyShopAdapter at construction and cleared together with the adapter before every
     * reload.
     */
    private List<LocalShopEntity> mData = new ArrayList<>();

    private MyShopAdapter myShopAdapter = null;



    /**
     * 当前页
     */
    private Integer currentPage = 1;
    /**
     * 是否有下一页
     */
    private boolean loadmore = true;

    /**
     * Page size as text; shopsHandler parses it to 15, so a page of 15 shops turns load-more on
     * and a page of 9 ends paging.
     */
    private static String SHOPS_PAGE_SIZE = "15";

    private String minIdOnPage = "0";

    String userId;
    /**
     * Shop total from the last successful reply, shown in id_shop_sum when it is not blank.
     */
    String pageSum;

    @Override
    public void initView() {
        // The login uid is read once here and sent with every request.
        userId = AppContext.getInstance().getLoginUid();
        myShopAdapter = new MyShopAdapter(this, mData,userId);
        // The filter bean must exist before the showResult call below, which reads it in
        // judgeCondition and writes the keyword into it.
        localSearchBean=new LocalSearchBean();
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(this);
        ultimateRecyclerView.setLayoutManager(myLayoutManager);
        ultimateRecyclerView.setAdapter(myShopAdapter);
        // Turned on here, but the showResult call below runs with currentPage 1 and turns it off
        // until the first page returns.
        ultimateRecyclerView.enableLoadmore();

        myShopAdapter.setCustomLoadMoreView(LayoutInflater.from(this)
                .inflate(R.layout.custom_bottom_progressbar, null));
        ultimateRecyclerView.setItemAnimator(new DefaultItemAnimator());
        ultimateRecyclerView.setDefaultSwipeToRefreshColorScheme(R.color.swiperefresh_color1,R.color.swiperefresh_color2,
                R.color.swiperefresh_color3,R.color.swiperefresh_color4);
        showResult();
        ultimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int firstVisibleItem,int visibleItemCount) {
                if (loadmore) {
                    // Asks for the next page with the same filters and whatever text is in the
                    // search field at that moment.
                    currentPage++;
                    showResult();
                } else {
                    ultimateRecyclerView.disableLoadmore();
                }

            }
        });
        id_iv_shop_map.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                 String keyWord = mEtSearch.getText().toString().trim();
                // Handles both the IME search action and a hardware Enter key. event is null for
                // IME actions, hence the null check; a key event searches on key-down only.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // Search or Enter starts a fresh search from page 1 and hides the keyboard; other
                // actions return false so the field handles them itself.
                if (actionId == EditorInfo.IME_ACTION_SEARCH||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    currentPage=1;
                    mData.clear();
                    myShopAdapter.clear();
                    showResult();
                    InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                    return true;
                } else {
                    return false;
                }
            }});
        ultimateRecyclerView.setScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Any list scroll hides the soft keyboard from whichever view has focus; with
                // nothing focused there is no window token, so nothing is done.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                View v = ShopActivity.this.getCurrentFocus();
                if (v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            @Override
            public void onDownMotionEvent() {

            }
            @Override
            public void onUpOrCancelMotionEvent(ObservableScrollState scrollState) {

            }
        });
        // Limits the search text to 30 characters.
        mEtSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});


    }

    @Override
    public void initData() {

    }
    /**
     * Current filters plus keyword; created in initView and replaced by clearCondition and by the
     * condition screen's result.
     */
    LocalSearchBean localSearchBean;
    /**
     * Opens the condition screen with the current filters; its OK result comes back under the same
     * searchCondition extra and replaces localSearchBean in onActivityResult.
     */
    @OnClick(R.id.tv_choose)
    public void addSearchCondition(){
        Intent intent2 = new Intent(ShopActivity.this,
                SearchConditionActivity.class);
        intent2.putExtra("searchCondition",localSearchBean);
        startActivityForResult(intent2,SEARCH_CONDITION);
    }

    private void showResult(){
        judgeCondition();
        // Page 1 starts from an empty list, whose lone load-more row would ask for page 2 at its
        // first layout; shopsHandler turns load-more back on after a full page.
        if (currentPage == 1) {
            ultimateRecyclerView.disableLoadmore();
        }
        // The keyword is taken from the field text as typed at request time, so a load-more page
        // also uses whatever the field holds then.
        localSearchBean.setKeyWord(mEtSearch.getText().toString());
        AsusApi.getShopsList(userId, localSearchBean, currentPage + "", SHOPS_PAGE_SIZE, shopsHandler);
    }


    /**
     * Shows the clear-condition bar when any filter is set: a non-blank id, time or follow field.
     * The keyword does not count as a filter.
     */
    private void  judgeCondition(){
        if(localSearchBean==null){
            id_clear_condition.setVisibility(View.GONE);
        }
        // One non-blank field is enough: a province id of " 12 " trims to "12" and shows the bar,
        // while "  " trims to empty and does not.
        boolean isDis=false;

        if(localSearchBean.getMarketId()!=null&&localSearchBean.getMarketId().trim().length()>0){
            isDis=true;
        }
        if(localSearchBean.getCityId()!=null&&localSearchBean.getCityId().trim().length()>0){
            isDis=true;
        }
        if(localSearchBean.getCountryId()!=null&&localSearchBean.getCountryId().trim().length()>0){
            isDis=true;
        }
        if(localSearchBean.getShopCategoryId()!=null&&localSearchBean.getShopCategoryId().trim().length()>0){
            isDis=true;
        }
        if(localSearchBean.getShopBrandId()!=null&&localSearchBean.getShopBrandId().trim().length()>0){
            isDis=true;
        }
        if(localSearchBean.getShopAttrIds()!=null&&localSearchBean.getShopAttrIds().trim().length()>0){
            isDis=true;
        }
        if(localSearchBean.getProvinceId()!=null&&localSearchBean.getProvinceId().trim().length()>0){
            isDis=true;
        }

        if(localSearchBean.getNeddFollow()!=null&&localSearchBean.getNeddFollow().trim().length()>0){
            isDis=true;
        }

        if(localSearchBean.getLatestVisitStringTime()!=null&&localSearchBean.getLatestVisitStringTime().trim().length()>0){
            isDis=true;
        }
        if(localSearchBean.getCreateTimeInDay()!=null&&localSearchBean.getCreateTimeInDay().trim().length()>0){
            isDis=true;
        }


        if(isDis){
            id_clear_condition.setVisibility(View.VISIBLE);
        }else{
            id_clear_condition.setVisibility(View.GONE);
        }

    }
    String keWord;
    /**
     * Swaps in a new LocalSearchBean, dropping every filter, and reloads from page 1; the keyword
     * sent is whatever showResult reads from the search field.
     */
    @OnClick(R.id.id_clear_condition)
    public void clearCondition(){
        String keyWord = mEtSearch.getText().toString().trim();
        if(keyWord!=null&&keyWord.trim().length()>0){
            keWord=keyWord;
        }
        localSearchBean=new LocalSearchBean();
        localSearchBean.setKeyWord(keWord);
        judgeCondition();
        currentPage=1;
        mData.clear();
        myShopAdapter.clear();
        showResult();
    }


    /**
     * An OK result from ShopBaseAddActivity comes back under ADD_SHOP and reloads the list from
     * page 1.
     */
    @OnClick(R.id.id_iv_main_add_shop)
    public void addShop() {
        Intent intent = new Intent(ShopActivity.this, ShopBaseAddActivity.class);
        startActivityForResult(intent, ADD_SHOP);
    }


    @OnClick(R.id.iv_back)
    public void back(){
        finish();
    }


    /**
     * Handles only the map icon, which initView points at this listener; the current province,
     * city and country names and ids go along as extras when a filter bean exists.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_iv_shop_map) {
            Intent intent = new Intent(this, ShopLocationGoogleActivity.class);
            if(localSearchBean!=null){
                String local_porvince = localSearchBean.getProvince();
                String local_city = localSearchBean.getCity();
                String local_country = localSearchBean.getCountry();
                String provinceId = localSearchBean.getProvinceId();
                String cityId =localSearchBean.getCityId();
                String countryId = localSearchBean.getCountryId();
                intent.putExtra("localProvince", local_porvince);
                intent.putExtra("localCity", local_city);
                intent.putExtra("localCountry", local_country);
                intent.putExtra("localProvinceId", provinceId);
                intent.putExtra("localCityId", cityId);
                intent.putExtra("localCountryId", countryId);
            }
            startActivityForResult(intent, MAP_SHOP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results change nothing; each OK case resets paging and empties both lists before
        // showResult.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADD_SHOP:
                    currentPage = 1;
                    mData.clear();
                    myShopAdapter.clear();
                    showResult();
                    break;

                case EDIT_SHOP:
                    currentPage = 1;
                    mData.clear();
                    myShopAdapter.clear();
                    showResult();
                    break;
                case MAP_SHOP:
                    currentPage = 1;
                    mData.clear();
                    myShopAdapter.clear();
                    showResult();
                     break;
                case SEARCH_CONDITION:
                    // The condition screen returns the whole filter bean; judgeCondition, run
                    // inside showResult, then updates the clear bar from it.
                    localSearchBean = (LocalSearchBean) data.getSerializableExtra("searchCondition");
                    currentPage = 1;
                    mData.clear();
                    myShopAdapter.clear();
                    showResult();
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    private final TextHttpResponseHandler shopsHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int paramInt, Header[] paramArrayOfHeader,
                              String paramString, Throwable paramThrowable) {
            Logger.i("Login.Fail:", "statusCode==" + paramInt);
            // A failed load-more page is requested again on the next scroll to the bottom.
            if (currentPage > 1) {
                currentPage--;
            }
            AppContext.showToast(getString(R.string.net_error)
                    + paramInt);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            String pageJson = jsonTokener("" + responseString);
            JSONObject serverResponseTojsonResult = new JSONObject();
            try {
                serverResponseTojsonResult = (JSONObject) JSONObject
                        .parseObject(pageJson);
                // msg 1 means success, with the shops under t and the total under pageSum.
                int msg = serverResponseTojsonResult.getInteger("msg");
                if (msg == 1) {
                    String _json = serverResponseTojsonResult.getString("t");
                    pageSum=serverResponseTojsonResult.getString("pageSum");
                    List<LocalShopEntity> datas = JSON.parseArray(_json,
                            LocalShopEntity.class);
                    // The total is set before the empty check, so it updates even for a page with
                    // no shops; with pageSum "42" the text reads the store-sum label, " - 42 ",
                    // then the home string.
                    if(pageSum!=null&&pageSum.trim().length()>0){
                        id_shop_sum.setText(getString(R.string.activity_shop_store_sum)+" - "+
                                pageSum+" "+getString(R.string.home));
                    }
                    if (datas.size() > 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            // Appending at the current item count keeps server order across pages.
                            myShopAdapter.insert(datas.get(i), myShopAdapter.getAdapterItemCount());
                            String idOnPage = datas.get(i).getId();
                            if (minIdOnPage != null && (minIdOnPage.length() > 0)) {
                                if (Integer.parseInt(idOnPage) < Integer.parseInt(minIdOnPage)) {
                                    minIdOnPage = idOnPage;
                                }
                            } else {
                                minIdOnPage = idOnPage;
                            }
                        }
                        // Page 1 scrolls back to the top and refreshes the whole list after a
                        // reload.
                        if (currentPage == 1) {
                            ultimateRecyclerView.scrollVerticallyToPosition(0);
                            myShopAdapter.notifyDataSetChanged();
                        }
                        // A short page ends paging; a full page sets loadmore true again, which a
                        // new search or reload needs after an earlier short result.
                        if (datas.size() < Integer.parseInt(SHOPS_PAGE_SIZE)) {
                            loadmore = false;
                            ultimateRecyclerView.disableLoadmore();
                        } else {
                            loadmore = true;
                            ultimateRecyclerView.enableLoadmore();
                        }
                    } else {
                        // An empty reply still refreshes the adapter and stops paging, and no
                        // message is shown, unlike a reply whose msg is not 1.
                        myShopAdapter.notifyDataSetChanged();
                        ultimateRecyclerView.disableLoadmore();
                    }
                } else {
                    ultimateRecyclerView.disableLoadmore();
                    String msgValue = serverResponseTojsonResult.getString("content");
                    ServerInfo.showToastForMsgCode(msgValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Bad JSON, a missing msg or a non-numeric shop id all land here and show
                // db_error.
                AppContext.showToast(R.string.db_error);
            }
        }
    };



}
