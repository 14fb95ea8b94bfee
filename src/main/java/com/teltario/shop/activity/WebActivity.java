/*
 * Shows a web page in an in-app WebView, with a percentage overlay that stays up until loading
 * finishes. initView reads the "url" intent extra and loads it. It also installs a client that
 * keeps http and https links inside the view and a chrome client that updates the overlay, then
 * enables JavaScript, DOM storage and pinch zoom. onDestroy blanks, detaches and destroys the view
 * before the activity finishes tearing down.
 */
package com.teltario.shop.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.teltario.shop.R;
import com.teltario.shop.base.BaseActivity;

public class WebActivity extends BaseActivity {


    // check whether Android API level 11 or above.
    final boolean meetApiLevel11 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? true :false;

    @InjectView(R.id.activity_web_view)
    WebView mWebView;
    @InjectView(R.id.activity_web_rl_progress_bar)
    RelativeLayout rl_progress_bar;
    @InjectView(R.id.activity_web_tv_progress_bar_value)
    TextView tv_progress_bar_value;

    @OnClick(R.id.iv_back)
    public void back(){
        finish();
    }

    @Override
    public void initView() {


        // A missing or empty extra only resets the margins; loadUrl is called only in the else
        // branch.
        String theUrl = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(theUrl)) {
            getUrl();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);//for Pxs
            mWebView.setLayoutParams(lp);
        } else {


            /**
             * 预留的特殊行为，url的链接跳转需要进行一些布局的调整时
             */

            if (theUrl.equals("https://files.example/boards/hero/")) {
                // This one address gets a fixed 144% initial scale and keeps its layout margins;
                // every other address has its margins zeroed instead.
                mWebView.setInitialScale(144);
            } else {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
                lp.setMargins(0, 0, 0, 0);//for Pxs
                mWebView.setLayoutParams(lp);
            }

            mWebView.loadUrl(theUrl);

        }
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL keeps the system from handling navigation. http and
                // https links are reloaded in this view, and any other scheme, such as tel: or
                // mailto:, is dropped without notice.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    //(重载此方法的目的是使页面在当前的webview中跳转，而非打开系统浏览器)

                    view.loadUrl(url);
                }

                return true;
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the label shows, for example, "42%". Reaching 100 hides the whole
                // overlay, and nothing here makes it visible again.
                if (newProgress < 100) {

                    String progress = newProgress + "%";

                    tv_progress_bar_value.setText(progress);

                } else {
                    rl_progress_bar.setVisibility(View.GONE);
                }

            }
        });

        // We need to disable hw acceleration only for some devices and only for some APIs in this device group
        if (shouldDisableHardwareRenderInLayer() && meetApiLevel11) {
            try {
                mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        WebSettings mWebSettings = mWebView.getSettings();

        // A wide viewport with overview mode fits the page's declared width to the screen. Pinch
        // zoom is enabled while the on-screen zoom buttons stay hidden.
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);      //设置WebView是否使用预览模式加载页面。 
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setBuiltInZoomControls( true );
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings .setSupportZoom( true );

    }

    private void getUrl() {
    }

    @Override
    protected int getLayoutId() {

        return R.layout.activity_web;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }


    @Override
    protected void onDestroy() {
        //加载null内容
        if (mWebView != null) {
            // The page is blanked and its history cleared before the view is detached and
            // destroyed. The field is then nulled so later code can see the view is gone.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            //清除历史记录
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * All three checks are exact and case-sensitive: MODEL must contain "GT-I95", MANUFACTURER
     * must equal "samsung", and the SDK must be 18. For example, a GT-I9505 on API 19 returns
     * false.
     */
    public static boolean shouldDisableHardwareRenderInLayer() {
        boolean manufacturerAllowed =
                Build.MODEL != null && Build.MODEL.contains("GT-I95")
                        && Build.MANUFACTURER != null
                        && Build.MANUFACTURER.equals("samsung");

        boolean buildVersionAllowed = android.os.Build.VERSION.SDK_INT == 18;

        return manufacturerAllowed && buildVersionAllowed;
    }
}
