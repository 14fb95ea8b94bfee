/*
 * Loads the logged-in user's MyFeedBack items into two tabbed lists. initView sends one
 * getMyFeedsList request with status "0" and one with status "1", and undoHandler and doHandler
 * append each returned page to the matching adapter. The title views switch which list, underline
 * and selected title show through changeTab, and currentTabIndex records the choice. The add
 * button opens EditFeedActivity with request code 101, and a RESULT_OK return clears both lists
 * and requests page 1 of each again. Only the status-0 list gets the date-group spacing from
 * SpacesItemDecoration.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.adapter.MyFeedAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.MyFeedBack;
import com.teltario.shop.util.Logger;
import com.teltario.shop.util.StringUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class MyFeedBackActivity extends BaseActivity {

    /**
     * Sent as the page size with every request, and parsed back to an int in doHandler to spot a
     * short, final page.
     */
    private static String PAGE_SIZE = "10";
    @InjectView(R.id.feed_undo_list)
    UltimateRecyclerView feed_undo_list;
    @InjectView(R.id.feed_hasdo_list)
    UltimateRecyclerView feed_hasdo_list;
    @InjectView(R.id.feed_undo_title)
    TextView feed_undo_title;
    @InjectView(R.id.feed_hasdo_title)
    TextView feed_hasdo_title;
    @InjectView(R.id.feed_undo_line)
    ImageView feed_undo_line;
    @InjectView(R.id.feed_hasdo_line)
    ImageView feed_hasdo_line;
    @InjectView(R.id.iv_back)
    ImageView iv_back;
    @InjectView(R.id.id_iv_add)
    ImageView id_iv_add;

    private List<MyFeedBack> mData = new ArrayList<MyFeedBack>();

    private List<MyFeedBack> undoData = new ArrayList<MyFeedBack>();
    private List<MyFeedBack> doData = new ArrayList<MyFeedBack>();
    private MyFeedAdapter doAdapter = null;
    private MyFeedAdapter undoAdapter = null;

    private int currentTabIndex = 0;   //当前界面

    String userId;

    /**
     * Both page numbers start at 1. The handlers compare them with 1 to decide whether to scroll
     * to the top and set the adapter again.
     */
    private Integer undoPage = 1;
    private Integer doPage = undoPage;
    private boolean unloadmore = true;
    /**
     * Cleared by doHandler once a page returns fewer than PAGE_SIZE items.
     */
    private boolean doloadmore = true;
    private int mPosition;


    @Override
    public void initView() {
        // Read first because both adapters and both requests take the user id.
        userId = AppContext.getInstance().getLoginUid();

        undoAdapter = new MyFeedAdapter(this, undoData, userId);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        feed_undo_list.setLayoutManager(manager);
        feed_undo_list.setAdapter(undoAdapter);

        // Only the status-0 list is spaced, and 30 becomes the top gap in pixels that is written
        // to outRect.
        feed_undo_list.addItemDecoration(new SpacesItemDecoration(30));


        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        doAdapter = new MyFeedAdapter(this, doData, userId);
        feed_hasdo_list.setLayoutManager(manager1);
        feed_hasdo_list.setAdapter(doAdapter);

        // Both requests are asynchronous, so they may complete in either order. Each handler
        // touches only its own adapter and list view.
        AsusApi.getMyFeedsList(userId, "0", undoPage + "", PAGE_SIZE, undoHandler);
        AsusApi.getMyFeedsList(userId, "1", doPage + "", PAGE_SIZE, doHandler);
        iv_back.setOnClickListener(this);
        id_iv_add.setOnClickListener(this);
        feed_hasdo_title.setOnClickListener(this);
        feed_undo_title.setOnClickListener(this);
        // Starts on tab 0, so only the status-0 list, its title and its underline show at first.
        changeTab(currentTabIndex);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myfeed;
    }

    @Override
    public void initData() {
    }
    @Override
    public void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Adds a top gap of `space` pixels where an item starts a new date group. Groups are: no plan
     * time, within 7 days, and 7 days or more.
     */
    private class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        private SpacesItemDecoration(int space) {
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // NO_POSITION (-1) and position 0 get no gap, since there is no item before them. The
            // size check skips positions past the list.
            int mPosition = parent.getChildAdapterPosition(view);
            MyFeedAdapter adapter = (MyFeedAdapter) parent.getAdapter();
            // Points the activity's undoData field at the adapter's list, so the comparison below
            // reads the items the adapter shows.
            undoData = adapter.getList();
            if(mPosition > 0 && mPosition < undoData.size()){
                    String feedDate = undoData.get(mPosition).getPlantTime();
                    String previousFeedDate = undoData.get(mPosition - 1).getPlantTime();
                    int feedLimited = 0;
                    int previousFeedLimited = 0;
                    // Both day counts stay 0 unless both plan times are non-null.
                    if(feedDate != null && previousFeedDate != null){
                        feedLimited = StringUtils.dayCompare(new Date(), StringUtils.toDate(feedDate, StringUtils.yyyyMMdd));
                        previousFeedLimited = StringUtils.dayCompare(new Date(), StringUtils.toDate(previousFeedDate, StringUtils.yyyyMMdd));
                    }
                    // A gap goes where exactly one of two neighbours has an empty plan time, which
                    // marks the border between dated and undated items.
                    if(StringUtils.isEmpty(feedDate) && !StringUtils.isEmpty(previousFeedDate) || !StringUtils.isEmpty(feedDate) && StringUtils.isEmpty(previousFeedDate)){
                        outRect.top = space;
                    }else if(!StringUtils.isEmpty(feedDate) && feedLimited < 7 && previousFeedLimited >= 7){
                        outRect.top = space;
                    }else if(!StringUtils.isEmpty(feedDate) && feedLimited >= 7 && previousFeedLimited < 7){
                        outRect.top = space;
                    }
            }
        }
    }


    //未清理的数据
    private final TextHttpResponseHandler undoHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            Logger.i("Login.Fail:" , "statusCode==" + i);
            AppContext.showToast(getString(R.string.net_error) + i);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            // Appending "" turns a null body into the text "null" before parsing.
            String json = jsonTokener(s + "");
            JSONObject response = new JSONObject();
            try {
                response = JSONObject.parseObject(json);
                // msg must be 1 for success. A missing msg fails on unboxing and lands in the
                // catch, which shows the db_error toast.
                if (response.getInteger("msg") == 1) {
                    List<MyFeedBack> list = JSON.parseArray(response.getString("t"), MyFeedBack.class);
                    if (list.size() > 0) {
                        int count = list.size();
                        for (int item = 0; item < count; item++) {
                            // Inserting at getAdapterItemCount appends, so new items follow those
                            // already shown, in the server's order.
                            undoAdapter.insert(list.get(item), undoAdapter.getAdapterItemCount());
                        }
                        // On page 1 the list scrolls to the top and the current adapter is set
                        // again. This is also where an adapter rebuilt in onActivityResult gets
                        // attached.
                        if (undoPage == 1) {
                            feed_undo_list.scrollVerticallyToPosition(0);
                            feed_undo_list.setAdapter(undoAdapter);
                        }
                    } else {
                        // An empty page stops further load-more on this list.
                        feed_undo_list.disableLoadmore();
                    }
                } else {
                    ServerInfo.showToastForMsgCode(response.getString("content"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }
        }
    };

    //已处理的数据
    private final TextHttpResponseHandler doHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            Logger.i("Login.Fail:" , "statusCode==" + i);
            AppContext.showToast(getString(R.string.net_error) + i);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            String json = jsonTokener(s + "");
            JSONObject response = new JSONObject();
            try {
                response = JSONObject.parseObject(json);
                if (response.getInteger("msg") == 1) {
                    List<MyFeedBack> list = JSON.parseArray(response.getString("t"), MyFeedBack.class);
                    if (list.size() > 0) {
                        int count = list.size();
                        for (int item = 0; item < count; item++) {
                            doAdapter.insert(list.get(item), doAdapter.getAdapterItemCount());
                        }
                        if (doPage == 1) {
                            feed_hasdo_list.scrollVerticallyToPosition(0);
                            feed_hasdo_list.setAdapter(doAdapter);
                        }
                        // A page shorter than PAGE_SIZE counts as the last one. For example, 7
                        // items is less than 10, so load-more is disabled and doloadmore is
                        // cleared.
                        if (list.size() < Integer.parseInt(PAGE_SIZE)) {
                            doloadmore = false;
                            feed_hasdo_list.disableLoadmore();
                        }
                    } else {
                        feed_hasdo_list.disableLoadmore();
                    }
                } else {
                    ServerInfo.showToastForMsgCode(response.getString("content"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }
        }
    };

    /**
     * Expects 0 or 1. Any other value only updates currentTabIndex and leaves the views unchanged.
     */
    private void changeTab(int page) {
        currentTabIndex = page;
        switch (page) {
            case 0:
                feed_undo_title.setSelected(true);
                feed_undo_line.setVisibility(View.VISIBLE);
                feed_undo_list.setVisibility(View.VISIBLE);
                feed_hasdo_title.setSelected(false);
                feed_hasdo_line.setVisibility(View.GONE);
                feed_hasdo_list.setVisibility(View.GONE);
                break;
            case 1:
                feed_hasdo_title.setSelected(true);
                feed_hasdo_line.setVisibility(View.VISIBLE);
                feed_hasdo_list.setVisibility(View.VISIBLE);
                feed_undo_title.setSelected(false);
                feed_undo_line.setVisibility(View.GONE);
                feed_undo_list.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_undo_title:
                changeTab(0);
                break;
            case R.id.feed_hasdo_title:
                changeTab(1);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.id_iv_add:
                Intent intent = new Intent(this, EditFeedActivity.class);
                // Passes an empty MyFeedBack under MYFEED_INFO. Request code 101 is the one
                // onActivityResult reacts to.
                intent.putExtra("MYFEED_INFO", new MyFeedBack());
                startActivityForResult(intent, 101);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result other than RESULT_OK, leave both lists untouched.
        if (resultCode == RESULT_OK && requestCode == 101) {
            doAdapter.clearList();
            undoAdapter.clearList();
            // The new adapters wrap the undoData and doData lists. The handlers read the adapter
            // fields only when a response arrives, so the reloaded pages go into these new
            // adapters and are set on the list views when page 1 is non-empty.
            undoAdapter = new MyFeedAdapter(this, undoData, userId);
            doAdapter = new MyFeedAdapter(this, doData, userId);
            AsusApi.getMyFeedsList(userId, "0", "1", PAGE_SIZE, undoHandler);
            AsusApi.getMyFeedsList(userId, "1", "1", PAGE_SIZE, doHandler);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
