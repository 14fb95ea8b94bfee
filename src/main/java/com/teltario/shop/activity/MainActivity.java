/*
 * Drives the signed-in user's profile screen. initView creates two count badges, shows the app
 * version and a default round avatar, and, until the user has answered it once, shows a privacy
 * dialog. That dialog's push checkbox decides whether permissions are requested before the push
 * SDK's privacy strategy is enabled. initData fills avatar, name, phone and email from the login
 * user and routes three rows to onClick, while @OnClick methods open other screens or log out.
 * onResume requests to-do and notice counts, which countHandler writes onto the badges that
 * initView created, then runs initData again.
 */
package com.teltario.shop.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppConfig;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.UserLocal;
import com.teltario.shop.util.DoubleClickExitHelper;
import com.teltario.shop.util.Logger;
import com.teltario.shop.view.GlideCircleTransform;
import com.teltario.shop.widget.BadgeView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 我的
 */

public class MainActivity extends BaseActivity {
    public static final String TAG = "MainActivity";

    @InjectView(R.id.iv_me_avatar)
    ImageView main_iv_avatar;// 头像
    @InjectView(R.id.id_me_nickName)
    TextView id_me_nickName;// 昵称

    @InjectView(R.id.tab_me_re_myactivity)
    RelativeLayout tab_me_re_myactivity;// 我的访问
    @InjectView(R.id.tv_mobile)
    TextView tv_mobile;// 电话
    @InjectView(R.id.tv_mail)
    TextView tv_mail;// 邮箱
    @InjectView(R.id.app_version)
    TextView app_version;// 软体版本号
    @InjectView(R.id.tab_me_re_homepage)
    RelativeLayout tab_me_re_homepage;
    @InjectView(R.id.tab_me_iv_notice)
    ImageView tab_me_iv_notice;
    @InjectView(R.id.tab_me_re_notice)
    RelativeLayout tab_me_re_notice;

    @InjectView(R.id.tab_me_iv_myfeedback)
    ImageView tab_me_iv_myfeedback;
    @InjectView(R.id.tab_me_re_myfeedback)
    RelativeLayout tab_me_re_myfeedback;

    @InjectView(R.id.tab_me_re_manager)
    RelativeLayout tab_me_re_manager;
    @InjectView(R.id.tab_me_iv_manager)
    ImageView tab_me_iv_manager;
    /** 老板中心 */
    @InjectView(R.id.tab_me_tv_manager)
    TextView tab_me_tv_manager;
    @InjectView(R.id.tab_me_re_etrip)
    RelativeLayout tab_me_re_etrip;

    /**
     * Rebuilt on every initData run. onKeyDown hands back presses to it when double-click exit is
     * enabled.
     */
    private DoubleClickExitHelper mDoubleClickExit;

    /**
     * fbv shows the to-do count on the feedback icon and nbv the notice count on the notice icon.
     * Both start at 0 in initView, and only countHandler changes them.
     */
    BadgeView fbv;// 红点的代表数量
    BadgeView nbv;
    /**
     * Assigned from the dialog layout in initDialogView. Only pushCB is read, by the agree button.
     */
    private CheckBox pushCB;
    private CheckBox appCB;
    private Button mButton;

    /**
     * Reports problems only. A reply whose msg is not 1 has its content passed to ServerInfo's
     * message-code toast. A failed request or an unparsable body shows the network error text with
     * the status code appended, e.g. the error string followed by 500.
     */
    private final TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2,
                              Throwable arg3) {
            AppContext.showToast(getString(R.string.net_error) + arg0);
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            // The "" + turns a null body into the text "null" instead of handing null to
            // jsonTokener.
            arg2 = MainActivity.this.jsonTokener("" + arg2);
            JSONObject ReJson = new JSONObject();
            try {
                ReJson = JSONObject.parseObject(arg2);
                Integer msg = ReJson.getInteger("msg");
                String t = ReJson.getString("t");
                if (msg != 1) {
                    String content = ReJson.getString("content");
                    ServerInfo.showToastForMsgCode(content);
                }
            } catch (JSONException e) {
                Logger.e("LoginActivity:", e.toString());
                AppContext.showToast(getString(R.string.net_error) + arg0);
            }

        }
    };

    private final TextHttpResponseHandler countHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2,
                              Throwable arg3) {
            Logger.i("Login.Fail:", "statusCode==" + arg0);
            AppContext.showToast(getString(R.string.net_error) + arg0);
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            arg2 = MainActivity.this.jsonTokener("" + arg2);
            Log.e(TAG, arg2);
            JSONObject ReJson = new JSONObject();
            try {
                ReJson = JSONObject.parseObject(arg2);
                // getInteger is unboxed to int here, so a reply without msg throws. That exception
                // lands in the catch below.
                int msg = ReJson.getInteger("msg");
                if (msg == 1) {
                    JSONObject t = ReJson.getJSONObject("t");
                    int todoCount = t.getIntValue("todoCount");
                    int noticeCount = t.getIntValue("noticeCount");
                    fbv.setBadgeCount(todoCount);// 设置红点上的数量
                    nbv.setBadgeCount(noticeCount);
                } else {
                    String content = ReJson.getString("content");
                    ServerInfo.showToastForMsgCode(content);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }
        }
    };

    /**
     * Property name that records whether the privacy dialog has been answered. Both of its buttons
     * store "true".
     */
    private static final String KEY_ALERTED = "alerted";

    @Override
    public void initView() {
        fbv = new BadgeView(this);
        fbv.setTargetView(tab_me_iv_myfeedback);
        fbv.setBadgeCount(0);

        nbv = new BadgeView(this);
        nbv.setTargetView(tab_me_iv_notice);
        nbv.setBadgeCount(0);

        app_version.setText(AppContext.getInstance().getVersion());
        Glide.with(this)
                .load(R.drawable.head_big_default)
                .centerCrop()
                .transform(new GlideCircleTransform(this))
                .into(main_iv_avatar);

        // The dialog appears only while the property is absent or empty. It is not cancelable, so
        // it comes back on each initView until one of its buttons is pressed.
        String alerted = AppContext.getInstance().getProperty(KEY_ALERTED);
        if (alerted == null || alerted.isEmpty()) {
            showPriDialog();
        }
    }

    private static final String PATH = Environment.getExternalStorageDirectory().getPath() + "/CrashTest/log/";

    /**
     * Agreeing with the push box checked goes through showPermission, which ends by enabling the
     * push privacy strategy. Agreeing with the box unchecked, or rejecting, disables it. Every
     * path marks KEY_ALERTED, so the choice is asked only once.
     */
    private void showPriDialog() {
        View dialogView = initDialogView();

        final AlertDialog dlg = new AlertDialog.Builder(this).setCancelable(false)
                .setTitle(getString(R.string.pri_dlg_title))
                .setView(dialogView)
                .setPositiveButton(getString(R.string.pri_dlg_agree), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (pushCB.isChecked()) {
                            showPermission();
                        } else {
                            PushManager.getInstance().setPrivacyPolicyStrategy(MainActivity.this, false);
                        }
                        AppContext.getInstance().setProperty(KEY_ALERTED, "true");
                    }
                })
                .setNegativeButton(getString(R.string.pri_dlg_reject), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PushManager.getInstance().setPrivacyPolicyStrategy(MainActivity.this, false);
                        AppContext.getInstance().setProperty(KEY_ALERTED, "true");
                    }
                }).create();
        // An AlertDialog's buttons exist only once it is shown, so the reject button is greyed
        // from the show listener.
        dlg.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);
            }
        });
        Log.d(TAG, "start show privacy alert");
        dlg.show();
    }

    /**
     * Sizes the scroll area to half the screen height, e.g. a 1920 px tall display gives 960 px.
     * It also stores the two checkboxes in fields and builds the agree text with a tappable policy
     * link.
     */
    private View initDialogView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int height = dm.heightPixels;
        ViewGroup dialog = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.pri_dialog, null);
        View scrollView = dialog.findViewById(R.id.scrollView);
        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        params.height = (int) (height * 0.5f);
        scrollView.requestLayout();

        View appLayout = dialog.findViewById(R.id.appLayout);
        appCB = (CheckBox) dialog.findViewById(R.id.appCB);
        View pushLayout = dialog.findViewById(R.id.pushLayout);
        pushCB = (CheckBox) dialog.findViewById(R.id.pushCB);

        String user = getString(R.string.pri_dlg_privacy_user);
        String name = getString(R.string.pri_dlg_privacy_name);
        SpannableString clickString = new SpannableString(user + name);
        // The URL passed in is empty, but onClick is overridden to open WebActivity with the
        // policy page in the "url" extra. The span's own URL is therefore never opened.
        URLSpan span = new URLSpan("") {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("url", "http://www.teltario.com/Terms_of_Use_Notice_Privacy_Policy/Privacy_Policy");
                startActivity(intent);
            }
        };
        // The span starts at user.length() and ends at the combined length, so only the name part
        // is tappable. With a 10-character user string and a 14-character name, the span covers 10
        // to 24.
        clickString.setSpan(span, user.length(), (user + name).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView tv = (TextView) dialog.findViewById(R.id.agreeTv);
        tv.setText(clickString);
        tv.setPadding(25, 15, 25, 10);
        // Without LinkMovementMethod the TextView would not pass taps to the span.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

        return dialog;
    }

    /**
     * On API 23 and up, if write storage, phone state or coarse location is missing, all three are
     * requested with code 0. Otherwise push privacy is enabled at once. The variable fineLocation
     * holds the coarse-location check.
     */
    private void showPermission() {
        boolean writePermissionEnable = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED ? true : false;
        boolean phonePermissionEnable = ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED ? true : false;

        boolean fineLocation = ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED ? true : false;

        if (Build.VERSION.SDK_INT >= 23 && (!writePermissionEnable ||
                !phonePermissionEnable || !fineLocation)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION},
                    0);
        } else {
            PushManager.getInstance().setPrivacyPolicyStrategy(this, true);
        }
    }

    /**
     * Request code 0 enables the push strategy whatever grantResults contains. Any other code does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                PushManager.getInstance().setPrivacyPolicyStrategy(this, true);
                return;
        }
    }

    /**
     * Runs again from each onResume, so edits made elsewhere show on return. The avatar is loaded
     * only when its URL is non-null and non-empty; otherwise the default set in initView stays.
     */
    @Override
    public void initData() {
        mDoubleClickExit = new DoubleClickExitHelper(this);
        String avatar = AppContext.getInstance().getLoginUser().getAvatar();//头像地址
        String userCname = AppContext.getInstance().getLoginUser().getUserCname();//账号
        String tel = AppContext.getInstance().getLoginUser().getTel();//联系电话
        String email = AppContext.getInstance().getLoginUser().getEmail();//绑定邮箱
        // Glide 加载图片简单用法
        if (avatar != null && !"".equals(avatar)) {
            Uri tempAvatar = Uri.parse(avatar);
            Logger.d("wfl", "uri="+tempAvatar);
            Glide.with(this)
                    .load(tempAvatar)
                    .centerCrop()
                    .transform(new GlideCircleTransform(this))
                    .into(main_iv_avatar);
        }
        id_me_nickName.setText(userCname);
        tv_mobile.setText(tel);
        tv_mail.setText(email);

        // These three rows use this activity as listener and go through onClick below. The other
        // clickable views are wired by the @OnClick bindings.
        tab_me_re_homepage.setOnClickListener(this);
        tab_me_re_notice.setOnClickListener(this);

        tab_me_re_myfeedback.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The helper gets the back key only when tabs are shown and the KEY_DOUBLE_CLICK_EXIT
        // setting, which defaults to true, is on. Any other key, or back with that condition
        // false, falls through to normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !AppConfig.IF_TABS_HIDDEN && AppContext.get("KEY_DOUBLE_CLICK_EXIT", true)) {
            return mDoubleClickExit.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_me_re_homepage:            // 商店首页
                startActivity(new Intent(this, ShopActivity.class));
                break;
            case R.id.tab_me_re_notice:
                startActivity(new Intent(this, NoticeActivity.class));
                break;
            case R.id.tab_me_re_myfeedback:            // 我的反馈
                startActivity(new Intent(this, MyFeedBackActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * Logs out, opens the login screen and finishes this activity, so back does not return to the
     * profile.
     */
    @OnClick(R.id.id_iv_main_exit)
    public void exit() {
        AppContext.getInstance().Logout();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @OnClick(R.id.iv_me_edit)
    public void editUserInfo() {
        startActivity(new Intent(this, UserInfoActivity.class));
    }

    @OnClick(R.id.iv_me_qa)
    public void questionAndAnswer() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // resolveActivity returns null when no app can handle the intent. In that case nothing is
        // started, rather than startActivity throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * 我的访问
     */
    @OnClick(R.id.tab_me_re_myactivity)
    public void gotoMyActivity() {
        startActivity(new Intent(this, MyVisitActivity.class));
    }

    @OnClick(R.id.tab_me_re_manager)
    public void gotoManager() {
        // Only BDM, MANAGER, CPM_OR_BACK_OFFICE and DISTI_MGR open the boss panel. Every other
        // role gets the not-authorized toast, and so does a null role, because the constant sits
        // on the left of ==.
        UserLocal.UserRole userRole = AppContext.getInstance().getLoginUser().getUserRole();
        if (UserLocal.UserRole.BDM == userRole || UserLocal.UserRole.MANAGER == userRole || UserLocal.UserRole.CPM_OR_BACK_OFFICE == userRole || UserLocal.UserRole.DISTI_MGR == userRole) {
            startActivity(new Intent(this, BossPanelActivity.class));
        } else {
            AppContext.showToast(R.string.activity_main_no_authorized);
        }
    }

    @OnClick(R.id.tab_me_re_etrip)
    public void gotoEtrip() {
        startActivity(new Intent(this, EtripLoginActivity.class));
    }

    @Override
    protected void onResume() {
        // The count request is asynchronous. initData fills the text fields right away, and
        // countHandler updates the badges whenever the reply arrives.
        AsusApi.getNoticeFeedCount(AppContext.getInstance().getLoginUser().getId(), countHandler);
        initData();
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }
}
