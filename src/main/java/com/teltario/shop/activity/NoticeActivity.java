/*
 * Shows the logged-in user's notices in a scrolling list that fills page by page from the server.
 * initView builds the adapter and asks for page 1, the load-more listener asks for later pages,
 * and noticeHandler appends each page's notices and turns load-more on or off by page size.
 * currentPage, loadmore and minIdOnPage are shared by the listener, the handler and
 * onActivityResult. When the screen is opened with a positive NOTICE_ID extra, initData opens
 * EditNoticeActivity, and an OK result from it reloads the list from page 1.
 */
package com.teltario.shop.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.adapter.NoticeAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.NoticeInfo;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NoticeActivity extends BaseActivity {


    @InjectView(R.id.notice_pull_refresh_list)
    UltimateRecyclerView notice_pull_refresh_list;


    private List<NoticeInfo> mData = new ArrayList<>();
    private NoticeAdapter noticeAdapter = null;
    /**
     * 当前页
     */
    private Integer currentPage = 1;
    /**
     * 是否有下一页
     */
    private boolean loadmore = true;

    /**
     * Page size kept as text for the request and parsed back to an int in noticeHandler; with
     * 1000, a reply of 40 notices counts as short and ends paging.
     */
    private static String SHOPS_PAGE_SIZE = "1000";

    /**
     * Smallest notice id seen, compared as integers and sent with every request; it starts at "0"
     * and onActivityResult puts it back to "0" before a reload.
     */
    private String minIdOnPage = "0";

    String userId;
    @InjectView(R.id.iv_back)
    public ImageView iv_back;

    @Override
    public void initView() {
        userId = AppContext.getInstance().getLoginUid();
        noticeAdapter = new NoticeAdapter(this, mData,userId);
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(this);
        notice_pull_refresh_list.setLayoutManager(myLayoutManager);
        notice_pull_refresh_list.setAdapter(noticeAdapter);

        noticeAdapter.setCustomLoadMoreView(LayoutInflater.from(this)
                .inflate(R.layout.custom_bottom_progressbar, null));
        notice_pull_refresh_list.setItemAnimator(new DefaultItemAnimator());
        notice_pull_refresh_list.setDefaultSwipeToRefreshColorScheme(R.color.swiperefresh_color1,R.color.swiperefresh_color2,
                R.color.swiperefresh_color3,R.color.swiperefresh_color4);



        // Page 1 request; noticeHandler inserts into noticeAdapter, so the adapter has to be
        // created before this call.
        AsusApi.getNoticesList(userId, minIdOnPage, currentPage + "", SHOPS_PAGE_SIZE, noticeHandler);

        notice_pull_refresh_list.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // loadmore goes false once noticeHandler gets a page shorter than SHOPS_PAGE_SIZE;
                // after that this listener only disables load-more.
                if (loadmore) {
                    // The page counter moves before the request; onFailure moves it back if the
                    // request fails.
                    currentPage++;
                    AsusApi.getNoticesList(userId, minIdOnPage, currentPage + "", SHOPS_PAGE_SIZE, noticeHandler);

                } else {
                    notice_pull_refresh_list.disableLoadmore();
                }

            }
        });
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // A missing extra gives -2, so the editor opens only for ids above 0; request code 100 is
        // matched in onActivityResult.
        int noticeId = getIntent().getIntExtra("NOTICE_ID", -2);
        if (noticeId > 0) {
            Intent intent = new Intent(this, EditNoticeActivity.class);
            intent.putExtra("NOTICE_ID", noticeId);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the editor started in initData reloads: the adapter is emptied
        // and paging restarts at page 1 with the id reset.
        if (resultCode == RESULT_OK && requestCode == 100) {
            noticeAdapter.clearList();
            currentPage = 1;
            minIdOnPage = "0";
            AsusApi.getNoticesList(userId, minIdOnPage, currentPage + "", SHOPS_PAGE_SIZE, noticeHandler);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    private final TextHttpResponseHandler noticeHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int paramInt, Header[] paramArrayOfHeader,
                              String paramString, Throwable paramThrowable) {
            Logger.i("Login.Fail:", "statusCode==" + paramInt);
            // Page 1 stays at 1; a failed later page steps back, so the next load-more asks for
            // that page again.
            if (currentPage > 1) {
                currentPage--;
            }
            AppContext.showToast(getString(R.string.net_error)
                    + paramInt);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                              String responseString) {
            // Prepending "" turns a null body into the text "null", so jsonTokener never gets a
            // null argument.
            String pageJson = jsonTokener("" + responseString);
            JSONObject serverResponseTojsonResult = new JSONObject();
            try {
                serverResponseTojsonResult = (JSONObject) JSONObject
                        .parseObject(pageJson);
                // msg 1 means the notice array is under t; any other value shows the code from
                // content. Bad JSON, a missing msg or a non-numeric id throws into the catch
                // below, which shows db_error.
                int msg = serverResponseTojsonResult.getInteger("msg");
                if (msg == 1) {
                    String _json = serverResponseTojsonResult.getString("t");
                    List<NoticeInfo> datas = JSON.parseArray(_json,
                            NoticeInfo.class);
                    if (datas.size() > 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            // Inserting at the current item count appends each notice, keeping
                            // server order across pages.
                            noticeAdapter.insert(datas.get(i), noticeAdapter.getAdapterItemCount());
                            String idOnPage = datas.get(i).getId();
                            if (minIdOnPage != null && (minIdOnPage.length() > 0)) {
                                if (Integer.parseInt(idOnPage) < Integer.parseInt(minIdOnPage)) {
                                    minIdOnPage = idOnPage;
                                }
                            } else {
                                minIdOnPage = idOnPage;
                            }
                        }
                        // Page 1 scrolls to the top so a reload starts at the first notice.
                        if (currentPage == 1) {
                            notice_pull_refresh_list.scrollVerticallyToPosition(0);
                        }
                        if (datas.size() < Integer.parseInt(SHOPS_PAGE_SIZE)) {
                            loadmore = false;
                            notice_pull_refresh_list.disableLoadmore();

                        } else {
                            // Load-more starts only after a full page: an empty list's load-more
                            // row would ask for page 2 before page 1 has come back.
                            notice_pull_refresh_list.enableLoadmore();
                        }
                    } else {
                        notice_pull_refresh_list.disableLoadmore();
                        // An empty first page means the user has no notices, so the server's
                        // content code is shown; an empty later page just stops paging.
                        if (currentPage == 1) {
                            String msgValue = serverResponseTojsonResult
                                    .getString("content");
                            ServerInfo.showToastForMsgCode(msgValue);
                        }
                    }
                } else {
                    String msgValue = serverResponseTojsonResult.getString("content");
                    ServerInfo.showToastForMsgCode(msgValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }
        }
    };

}
