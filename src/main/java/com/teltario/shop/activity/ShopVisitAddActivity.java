/*
 * Lets a user write a shop visit note of up to 4000 characters, attach up to 50 pictures from the
 * camera or gallery, optionally hand a task to chosen colleagues, and send it as a visit or a
 * draft. Pictures appear in a grid backed by imageItem, whose last row is a camera or add
 * placeholder, while visitFilesList keeps the compressed file for each picture at the same index.
 * Sending first posts the text, then the Handler uploads the files one by one against the returned
 * visitId, moving the progress arc after each reply and closing with RESULT_OK when all are sent.
 * Camera and gallery replies pass their paths and URIs through static AppContext fields.
 */
package com.teltario.shop.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.ImageUriParser;
import com.teltario.shop.bean.LocalShopEntity;
import com.teltario.shop.bean.LocalShopVisitChoose;
import com.teltario.shop.bean.MyTextWatcher;
import com.teltario.shop.util.FileUtil;
import com.teltario.shop.util.GlideLoader;
import com.teltario.shop.util.ImageConfig;
import com.teltario.shop.util.ImageSelector;
import com.teltario.shop.util.ImageUtils;
import com.teltario.shop.util.Logger;
import com.teltario.shop.util.StringUtils;
import com.teltario.shop.view.ArcProgress;
import com.teltario.shop.view.OnTextCenter;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;

public class ShopVisitAddActivity extends BaseActivity {

    private static final String TAG = "ShopVisitAddActivity";
    /**
     * Codes 0 to 4 tag permission requests. 0 is also the crop request code, and 2 is the gallery
     * picker's activity request code, so onActivityResult's case for 2 handles picker results.
     */
    private static final int REQUEST_TAKE_PHOTO = 0;
    private static final int REQUEST_READ_STORAGE_PHOTO = 1;
    private static final int REQUEST_WRITE_STORAGE_PHOTO = 2;
    private static final int REQUEST_READ_STORAGE_PICS = 3;
    private static final int REQUEST_WRITE_STORAGE_PICS = 4;
    /**
     * Types passed to goToSelectPicture by the popup's gallery and camera rows.
     */
    public static final int ACTION_TYPE_ALBUM = 0;
    public static final int ACTION_TYPE_PHOTO = 1;
    private final int OTHER_REQ_CODE = 101;
    /**
     * Maximum note length; used both for the input filter and for the counters shown under the
     * field.
     */
    private final int TEXT_REMAIN_ALL=4000;
    /**
     * Grid capacity in pictures. Once 50 pictures are present the add placeholder is dropped, so
     * the grid holds 50 rows with no placeholder.
     */
    private final int ALL_ALLOWED_MODIFY_PIC_NUM = 50;
    /**
     * Folder on external storage where compressed copies of chosen pictures are written before
     * upload; the path is resolved once, when the class loads.
     */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Asus/ShopPics/";

    @InjectView(R.id.shop_visit_et_visit)
    EditText shop_visit_et_visit;
    @InjectView(R.id.id_cb_visit)
    CheckBox id_cb_visit;
    @InjectView(R.id.id_other)
    CheckBox id_other;
    @InjectView(R.id.id_tv_task_position)
    TextView id_tv_task_position;
    @InjectView(R.id.tv_text_now_sum)
    TextView tv_text_now_sum;
    @InjectView(R.id.tv_text_remain)
    TextView tv_text_remain;
    @InjectView(R.id.overlay)
    View overlay;
    @InjectView(R.id.myProgress)
    ArcProgress myProgress;
    @InjectView(R.id.rl_cancelSendPic)
    RelativeLayout rl_cancelSendPic;
    @InjectView(R.id.btnCancel)
    Button btnCancel;
    @InjectView(R.id.id_tv_shop_title)
    TextView titleTv;
    @InjectView(R.id.id_shopedit_scroll)
    ScrollView id_shopedit_scroll;

    private LocalShopEntity shopEntity;
    private String userId;
    private String visitId;
    /**
     * Task flag sent with the note: 0 for a visit and 2 for a draft, replaced by 1 whenever either
     * checkbox is ticked.
     */
    String daiBan;
    private GridView gridView;
    private SimpleAdapter simpleAdapter;
    /**
     * Grid rows, each a map with the single key itemImage. The value is either the placeholder
     * string camera or add, or the file URI string of a picture, and the placeholder is kept after
     * all pictures.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    /**
     * Files to upload, in the same order as the picture rows of imageItem, so a grid position also
     * indexes this list.
     */
    private ArrayList<File> visitFilesList = new ArrayList<>();
    /**
     * Number of picture uploads already started, which is also the index of the next file
     * handleMessage sends.
     */
    private int mModifyPicNum = 0;
    /**
     * Snapshot of visitFilesList.size() taken when a send starts.
     */
    private int mVisitFileNum = 0;
    /**
     * Share of files started, from 0.0 to 1.0, drawn on the progress arc as a percentage.
     */
    double mCoverRate;
    /**
     * Placeholder rows. remove and contains compare maps by content, so these two maps are found
     * even though each row is tested by equality.
     */
    HashMap<String,Object> addPicHashMap;
    HashMap<String,Object> cameraHashMap;
    /**
     * Both are rebuilt for every send: the first handles the reply to the text post, and the
     * second handles the reply to each picture upload.
     */
    AsyncHttpResponseHandler asyncHttpResponseHandler_first;
    AsyncHttpResponseHandler asyncHttpResponseHandler_second;


    /**
     * Path list handed to the multi-select picker's config in startImagePick and walked in
     * onActivityResult's 1002 branch.
     */
    private ArrayList<String> muti_path =  new ArrayList<>();
    /**
     * Colleagues picked on the chooser screen; null until a choice is made, and reset to null when
     * id_other is unticked.
     */
    LocalShopVisitChoose localShopVisitChoose;
    /**
     * Grid position the user last tapped. addImage replaces or appends relative to it, and the
     * popup's remove row deletes the row at it.
     */
    int mChoosePosition;

    /**
     * Note text read at send time.
     */
    String tempContent;

    /**
     * Runs the picture uploads one at a time on this activity's thread. A what=0 message is sent
     * after the text post succeeds and after each picture upload succeeds; each one moves the arc
     * forward and then either sends the next file or closes the screen.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                myProgress.setOnCenterDraw(new OnTextCenter());
                // With no pictures the arc jumps straight to 100, and the branch below finishes at
                // once because 0 == 0.
                if (mVisitFileNum == 0) {
                    mCoverRate = 1.0;
                } else {
                    // Example with 3 files: the four messages see 0/3, 1/3, 2/3 and 3/3, and the
                    // cast to int draws 0, 33, 66 and 100.
                    mCoverRate = (double) mModifyPicNum / (double) mVisitFileNum;
                }
                myProgress.setProgress((int) (mCoverRate * 100));
                // Sends file mModifyPicNum and then increments the count; the reply, through
                // asyncHttpResponseHandler_second, posts the next message. With 3 files the fourth
                // message finds 3 == 3 and finishes.
                if (mModifyPicNum < mVisitFileNum) {
                    AsusApi.modifyShopVisitPics(visitId, visitFilesList.get(mModifyPicNum), null, 0, asyncHttpResponseHandler_second);
                    mModifyPicNum++;
                } else if (mModifyPicNum == mVisitFileNum) {
                    overlay.setVisibility(View.GONE);
                    rl_cancelSendPic.setVisibility(View.GONE);
                    //上传全部图片成功后返回
                    AppContext.showToast(R.string.add_success);
                    // RESULT_OK tells the caller that a visit was added.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_visits_add;
    }

    @Override
    public void initView() {
        titleTv.setText(R.string.activity_shop_visits_add_title);
        // Clears any picture file left in AppContext by an earlier screen.
        AppContext.visitFile = null;
        // The watcher keeps the typed and remaining counts up to date. The two setText calls below
        // show 0 and 4000 before the first keystroke.
        MyTextWatcher myTextWatcher = new MyTextWatcher();
        myTextWatcher.SetCurrentTv(tv_text_now_sum);
        myTextWatcher.SetRemainTv(tv_text_remain);
        myTextWatcher.SetNumOfEditText(TEXT_REMAIN_ALL);
        shop_visit_et_visit.addTextChangedListener(myTextWatcher);
        tv_text_now_sum.setText("0");
        tv_text_remain.setText(String.valueOf(TEXT_REMAIN_ALL));
        // Caps input at TEXT_REMAIN_ALL characters, the same limit the watcher counts against.
        InputFilter[] shopEtFilters = {new InputFilter.LengthFilter(TEXT_REMAIN_ALL)};
        shop_visit_et_visit.setFilters(shopEtFilters);
        /**
         * 添加拍照和添加图片功能--Start
         */
        addPicHashMap = new HashMap<>();
        addPicHashMap.put("itemImage", "add");
        cameraHashMap = new HashMap<>();
        cameraHashMap.put("itemImage", "camera");
        gridView = findViewById(R.id.gridView);
        // The grid starts with only the camera placeholder; addImage swaps it for the add
        // placeholder when the first picture arrives.
        imageItem = new ArrayList<>();
        imageItem.add(cameraHashMap);
        simpleAdapter = new SimpleAdapter(this, imageItem, R.layout.gridview_addpic, new String[]{"itemImage"}, new int[]{R.id.imageView1});
        // The placeholder strings become the camera or add drawables, and any other string is a
        // picture URI that Glide loads. Returning false leaves non-image views or non-string
        // values to SimpleAdapter's own binding.
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if ((view instanceof ImageView) & (data instanceof String)) {
                    ImageView i = (ImageView) view;
                    i.setScaleType(ImageView.ScaleType.FIT_XY);
                    String url = (String) data;
                    if (url.equals("camera")) {
                        Glide.with(ShopVisitAddActivity.this).load(R.drawable.cameranew).into(i);
                        return true;
                    }
                    if (url.equals("add")) {
                        Glide.with(ShopVisitAddActivity.this).load(R.drawable.addpic).into(i);
                        return true;
                    }
                    Glide.with(ShopVisitAddActivity.this).load(url).into(i);
                    return true;
                }
                return false;
            }
        });
        gridView.setAdapter(simpleAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //参数1为当前单击项的adapterView
            //参数2为单击的组件
            //参数3 为单击的下标
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Stored first so the popup's remove row and the returned picture know which slot
                // was tapped. The last slot is a placeholder, so remove is hidden there, except
                // when the grid holds 50 pictures and no placeholder, because then the last slot
                // is itself a picture.
                mChoosePosition = position;

                //当点击添加图片时---position是最后一位
                if (position == imageItem.size() - 1){
                    //已添加满50张图片时，最后一项是图片，可选择移除
                    if (imageItem.size() == ALL_ALLOWED_MODIFY_PIC_NUM && !imageItem.contains(addPicHashMap)) {
                        //弹出框---选择拍照还是从相册添加
                        showHeadIconChoseWindow(view, R.layout.pop_head_icon, true);
                    } else {
                        showHeadIconChoseWindow(view, R.layout.pop_head_icon, false);
                    }
                } else {
                    // Any slot before the last is a picture, so remove is offered.
                    showHeadIconChoseWindow(view, R.layout.pop_head_icon, true);

                }
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        userId = AppContext.getInstance().getLoginUid();
        // shopLocal is expected to be present, since both send paths and chooseOther call
        // shopEntity.getId().
        shopEntity = (LocalShopEntity) intent.getSerializableExtra("shopLocal");
        // While a finger is on the grid, the enclosing ScrollView is told not to intercept the
        // gesture, so the grid can scroll itself. On ACTION_UP the ScrollView may intercept again.
        // Returning false leaves scrolling and item clicks to the grid.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //允许父类拦截
                    id_shopedit_scroll.requestDisallowInterceptTouchEvent(false);
                } else {
                    //不允许父类拦截
                    id_shopedit_scroll.requestDisallowInterceptTouchEvent(true);
                }
                return false;
                //返回值为false时，滑动与点击事件都不影响，返回true则只处理自己的滑动或者点击事件。
            }
        });
        // Stored in a static field that getImageUri reads, so pictures can only be added after
        // initData has run.
        contentResolver = getContentResolver();

    }
    /**
     * Sends the note as a draft. The checks below come first, and a failed check shows a hint and
     * returns before the overlay appears.
     */
    @OnClick(R.id.id_btn_draft_visit)
    public void saveDraft() {
        // Draft flag, replaced by 1 below if a task box is ticked.
        daiBan = "2";
        tempContent = shop_visit_et_visit.getText().toString();
        // A blank or whitespace-only note stops the send here.
        if (tempContent == null || tempContent.trim().length() == 0) {
            AppContext.showToast(getString(R.string.please_enter_visit_content));
            return;
        }
        if (id_cb_visit.isChecked()) {
            daiBan = "1";
        }
        // Handing a task to others requires a chooser result that carries a user id; without one
        // the send stops with a hint.
        if (id_other.isChecked()) {
            daiBan = "1";
            if (localShopVisitChoose == null) {
                AppContext.showToast(getString(R.string.please_enter_visit_other));
                return;
            } else if (localShopVisitChoose.getUserId() == null) {
                AppContext.showToast(getString(R.string.please_enter_visit_other_user));
                return;
            }
        }
        // 第一步 准备上传回调
        VisitAndDraft();
        // 第二步上传文字，成功后再逐张上传图片
        try {
            // VisitAndDraft must run before this call: it builds asyncHttpResponseHandler_first,
            // which is passed here, and it takes the file-count snapshot the Handler uses.
            AsusApi.addDraftShopVisit(shopEntity.getId(), null, tempContent, daiBan, userId, localShopVisitChoose, asyncHttpResponseHandler_first);
        } catch (Exception e) {
            // An exception while starting the request hides the overlay and closes the screen with
            // a failure message.
            overlay.setVisibility(View.GONE);
            rl_cancelSendPic.setVisibility(View.GONE);
            setResult(RESULT_OK);
            finish();
            AppContext.showToast(getString(R.string.add_shop_visit_failure));
            setResult(RESULT_OK);
            finish();
        }
    }
    /**
     * Prepares one send: it freezes the file count, resets the upload index, shows the blocking
     * overlay and progress, and builds the handler for the text post's reply. The picture handler
     * is built only once that post succeeds.
     */
    public void VisitAndDraft(){

        mVisitFileNum = visitFilesList.size();
        mModifyPicNum = 0;
        //应该是直到全部上传完才消失
        overlay.setVisibility(View.VISIBLE);
        // A clickable overlay swallows touches, so the form cannot be changed while uploading.
        overlay.setClickable(true);
        rl_cancelSendPic.setVisibility(View.VISIBLE);

        asyncHttpResponseHandler_first = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String str = jsonTokener("" + new String(responseBody, "utf-8"));
                    JSONObject jsonObject = JSONObject.parseObject(str);
                    // msg carries the result code: 1 means success with the new record under t,
                    // and 0 means a server error whose text is under content.
                    int retCode = jsonObject.getInteger("msg");
                    if (retCode == 1) {
                        JSONObject result = jsonObject.getJSONObject("t");
                        // visitId links every later picture upload to this record.
                        visitId = result.getString("visitId");
                        Message msg = new Message();
                        msg.what = 0;
                        // sendMessage only queues the message. handleMessage runs later from the
                        // queue and passes asyncHttpResponseHandler_second, which is assigned just
                        // below, to the first picture upload.
                        handler.sendMessage(msg);
                        asyncHttpResponseHandler_second = new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                try {
                                    String str = jsonTokener("" + new String(responseBody, "utf-8"));
                                    JSONObject jsonObject = JSONObject.parseObject(str);
                                    int retCode = jsonObject.getInteger("msg");
                                    if (retCode == 1) {
                                        Message msg = new Message();
                                        msg.what = 0;
                                        handler.sendMessage(msg);
                                    } else {
                                        overlay.setVisibility(View.GONE);
                                        rl_cancelSendPic.setVisibility(View.GONE);
                                        String errorMsg = jsonObject.getString("content");
                                        ServerInfo.showToastForMsgCode(errorMsg);
                                    }
                                } catch (JSONException | UnsupportedEncodingException e) {
                                    // An unreadable reply closes the screen with a data error.
                                    overlay.setVisibility(View.GONE);
                                    rl_cancelSendPic.setVisibility(View.GONE);
                                    AppContext.showToast(R.string.db_error);
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                overlay.setVisibility(View.GONE);
                                rl_cancelSendPic.setVisibility(View.GONE);
                                AppContext.showToast(getString(R.string.add_shop_visit_failure));
                                setResult(RESULT_OK);
                                finish();
                            }
                        };
                    } else if (retCode == 0) {
                        // The server refused the text, so the overlay is lifted and no picture is
                        // sent; the form stays open for another try.
                        overlay.setVisibility(View.GONE);
                        rl_cancelSendPic.setVisibility(View.GONE);
                        String errorMsg = jsonObject.getString("content");
                        ServerInfo.showToastForMsgCode(errorMsg);
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    overlay.setVisibility(View.GONE);
                    rl_cancelSendPic.setVisibility(View.GONE);
                    AppContext.showToast(R.string.db_error);
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                overlay.setVisibility(View.GONE);
                rl_cancelSendPic.setVisibility(View.GONE);
                AppContext.showToast(getString(R.string.add_shop_visit_failure));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFinish() {
            }

            // Strips a leading byte order mark so that parsing starts at the JSON itself.
            private String jsonTokener(String in) {
                // consume an optional byte order mark (BOM) if it exists
                if (in != null && in.startsWith("\ufeff")) {
                     in = in.substring(1);
                }
                return in;
            }
        };
    }

    @OnClick(R.id.ll_shop_visit_tv_save)
    public void saveVisit() {
        // Visit flag. The rest mirrors saveDraft, except that addShopVisitNew is called.
        daiBan = "0";
        tempContent = shop_visit_et_visit.getText().toString();
        if (tempContent == null || tempContent.trim().length()==0) {
            AppContext.showToast(getString(R.string.please_enter_visit_content));
            return;
        }
        if (id_cb_visit.isChecked()) {
            daiBan = "1";
        }
        if (id_other.isChecked()) {
            daiBan = "1";
            if (localShopVisitChoose == null) {
                AppContext.showToast(getString(R.string.please_enter_visit_other));
                return;
            } else if (localShopVisitChoose.getUserId() == null) {
                AppContext.showToast(getString(R.string.please_enter_visit_other_user));
                return;
            }
        }
        // 第一步 准备上传回调
        VisitAndDraft();
        // 第二步上传文字，成功后再逐张上传图片
        try {
            // Same handler chain as a draft; only the endpoint differs.
            AsusApi.addShopVisitNew(shopEntity.getId(), null, tempContent, daiBan, userId, localShopVisitChoose, asyncHttpResponseHandler_first);
        } catch (Exception e) {
            overlay.setVisibility(View.GONE);
            rl_cancelSendPic.setVisibility(View.GONE);
            AppContext.showToast(getString(R.string.add_shop_visit_failure));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The photo button opens the picture popup without a remove row.
        switch (v.getId()) {
            case R.id.iv_shop_iv_photo:
                showHeadIconChoseWindow(v, R.layout.pop_head_icon, false);
                break;
        }
    }

    /**
     * 弹出选择图片的窗口
     */
    private void showHeadIconChoseWindow(View parent, int resId, Boolean isShowRemove) {
        // Full-screen, focusable popup with rows for camera, gallery, remove and cancel. The
        // background drawable lets taps outside the content and the Back key dismiss it.
        View queryView = getLayoutInflater().inflate(resId, null);
        final PopupWindow photoPop = new PopupWindow(queryView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        photoPop.setBackgroundDrawable(new BitmapDrawable());
        photoPop.showAtLocation(parent, Gravity.CENTER, 0, 0);
        photoPop.setOutsideTouchable(true);
        // 拍照
        queryView.findViewById(R.id.tr_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice starts the permission check and then dismisses the popup.
                goToSelectPicture(ACTION_TYPE_PHOTO);
                photoPop.dismiss();
            }
        });

        queryView.findViewById(R.id.tr_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSelectPicture(ACTION_TYPE_ALBUM);
                photoPop.dismiss();
            }
        });

        // Remove is shown only when the caller passes true, that is, for picture slots.
        if (isShowRemove) {
            queryView.findViewById(R.id.tr_third).setVisibility(View.VISIBLE);
            queryView.findViewById(R.id.tr_third).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the row and its file at the same index, keeping both lists aligned.
                    imageItem.remove(mChoosePosition);
                    visitFilesList.remove(mChoosePosition);
                    // Only the add placeholder is left, so it turns back into the camera
                    // placeholder seen on first open. Removing one of 50 pictures leaves 49 rows
                    // with no placeholder, so add is appended again.
                    if (imageItem.size() == 1) {
                        imageItem.remove(addPicHashMap);
                        imageItem.add(cameraHashMap);
                    } else if (imageItem.size() == ALL_ALLOWED_MODIFY_PIC_NUM-1 && !imageItem.contains(addPicHashMap)) {
                        //从满额减少一张时，重新显示添加按钮
                        imageItem.add(addPicHashMap);

                    }
                    // Notifying is enough here because the adapter still wraps the same imageItem
                    // list.
                    simpleAdapter.notifyDataSetChanged();
                    photoPop.dismiss();

                }
            });

        } else {
            queryView.findViewById(R.id.tr_third).setVisibility(View.GONE);
        }

        queryView.findViewById(R.id.tr_fourth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPop.dismiss();
            }
        });

    }


    /**
     * For a photo, checks the camera, read-storage and write-storage permissions in that order;
     * for the gallery, checks read and then write. Only the first missing permission is requested,
     * and onRequestPermissionsResult carries on the chain after each grant.
     */
    private void goToSelectPicture(int type) {
        switch (type) {

            case ACTION_TYPE_PHOTO:// 拍照
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_TAKE_PHOTO);
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_READ_STORAGE_PHOTO);
                    } else {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_WRITE_STORAGE_PHOTO);
                        } else {
                            startTakePhoto();
                        }


                    }
                }
                break;

            case ACTION_TYPE_ALBUM:// 从相册中选择
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_READ_STORAGE_PICS);
                } else {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WRITE_STORAGE_PICS);
                    } else {
                        startImagePick();
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Each grant checks the remaining permissions in the same order and opens the camera or picker
     * once all are held. A denial or an empty result ends the chain with no message.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permissions granted.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_READ_STORAGE_PHOTO);
                    } else {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_WRITE_STORAGE_PHOTO);
                        } else {
                            startTakePhoto();
                        }

                    }
                }
                return;
            }

            case REQUEST_READ_STORAGE_PHOTO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WRITE_STORAGE_PHOTO);
                    } else {
                        startTakePhoto();
                    }

                }
                return;
            }

            case REQUEST_WRITE_STORAGE_PHOTO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startTakePhoto();
                }
                return;
            }

            case REQUEST_READ_STORAGE_PICS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WRITE_STORAGE_PICS);
                    } else {
                        startImagePick();
                    }

                }
                return;
            }

            case REQUEST_WRITE_STORAGE_PICS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startImagePick();
                }
                return;
            }
        }
    }

    /**
     * Tapping the last slot, except at position 49, opens the multi-select picker. Tapping a
     * picture, or position 49, opens a single system picker whose result replaces or fills that
     * slot.
     */
    private void startImagePick() {
        if(mChoosePosition>=imageItem.size()-1&&mChoosePosition!=49) {
            muti_path.clear();
            // canSelect counts free slots. Tapping add at position 3 leaves 47, capped to 9; at
            // position 45 it leaves 5, so at most 5 pictures can be picked.
            int canSelect = 50 - mChoosePosition;
            // 上限为9个，一次选择多个
            int selectLimit = 9;
            // 若当前还可选的图片数量小于9，则本次选择canSelect个
            if (selectLimit > canSelect)
                selectLimit = canSelect;
            ImageConfig imageConfig
                    = new ImageConfig.Builder(
                    this, new GlideLoader()
            )
                    // 状态栏颜色
                    .steepToolBarColor(getResources().getColor(R.color.blue))
                    // 标题栏颜色
                    .titleBgColor(getResources().getColor(R.color.blue))
                    // 提交按钮字体颜色
                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                    // 标题栏文字颜色
                    .titleTextColor(getResources().getColor(R.color.white))
                    // 多选
                    .mutiSelect()
                    .mutiSelectMaxSize(selectLimit)
                    .pathList(muti_path)
                    .build();
            ImageSelector.open(imageConfig);

        }else {
            // Below API 19 the generic content chooser is used, otherwise the MediaStore image
            // picker. Both reply under request code 2.
            if (Build.VERSION.SDK_INT < 19) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_pictures)), REQUEST_WRITE_STORAGE_PHOTO);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_pictures)), REQUEST_WRITE_STORAGE_PHOTO);
            }
        }
    }

    private void startTakePhoto() {

        String path = "";
        // Photos go to a Camera folder on external storage. If storage is not mounted, path stays
        // empty and the method stops with a toast.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/asus/Camera/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        if (StringUtils.isEmpty(path)) {
            AppContext.showToast(getString(R.string.unable_to_save_photos));
            return;
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // Named finding_ plus a timestamp to the second and .jpg.
        String fileName = "finding_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        File avatarFile = new File(path, fileName);
        Uri photoUri;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){

            photoUri = FileProvider.getUriForFile(this, "com.teltario.shop.fileprovider", avatarFile);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else{
            photoUri = Uri.fromFile(avatarFile);
        }

        // The path and URI are stored in AppContext because the camera reply carries no data;
        // onActivityResult's case 1 reads takePhotoPath from there.
        AppContext.takePhotoUri = photoUri;
        Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
        AppContext.takePhotoPath = path + fileName;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // 拍照结果在onActivityResult的请求码1中处理
        startActivityForResult(intent, 1);
    }

    /**
     * Asks a crop activity for a 4:3 frame scaled to 800 by 600, written to the file from
     * getUploadTempFile, with the reply under request code 0.
     */
    private void startActionCrop(Uri data) {
        Logger.e(TAG, "URI = " + data);
        Intent intent = new Intent("com.android.camera.action.CROP");
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(data, "image/*");
        // getUploadTempFile also appends the output file to visitFilesList and repoints
        // AppContext.takePhotoUri at it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(AppContext.takePhotoUri));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 400);// 裁剪框比例
        intent.putExtra("aspectY", 300);
        intent.putExtra("outputX", 800);// 输出图片大小
        intent.putExtra("outputY", 600);
        intent.putExtra("scale", true);// 去除黑边
        intent.putExtra("scaleUpIfNeeded", true);// 去除黑边
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }


    /**
     * 创建裁剪输出文件并返回其Uri
     *
     * @param uri
     * @return
     */
    private Uri getUploadTempFile(Uri uri) {
        // Returns a file URI for a new crop file in FILE_SAVEPATH, keeping the source's extension
        // or falling back to jpg. If storage is not mounted, it shows a toast and returns null.
        Logger.e(TAG, "URI = " + uri);
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            AppContext.showToast(
                    getString(R.string.could_not_save_the_uploaded_avatar));
            return null;
        }

        // 获取图片文件名
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String absolutePath = uri.getPath();
        String fileFormat = FileUtil.getFileFormat(absolutePath);
        fileFormat = StringUtils.isEmpty(fileFormat) ? "jpg" : fileFormat;

        fileName = "asus_crop_" + fileName + "." + fileFormat;

        AppContext.visitPath = FILE_SAVEPATH + fileName;
        AppContext.visitFile = new File(AppContext.visitPath);
        // Appended here, before any crop result arrives, so each call adds one entry to
        // visitFilesList.
        visitFilesList.add(new File(AppContext.visitPath));
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            AppContext.takePhotoUri = FileProvider.getUriForFile(this, "com.teltario.shop.fileprovider", AppContext.visitFile);

        }else{
            AppContext.takePhotoUri = Uri.fromFile(AppContext.visitFile);
        }

        return Uri.fromFile(AppContext.visitFile);
    }

    /**
     * Copies an image behind a content URI into the MediaStore and returns the new entry's URI. It
     * returns null for a URI with no authority or when the stream cannot be opened, and the stream
     * is closed on every path.
     */
    public static Uri getImageUrlWithAuthority(Context context, Uri uri) {
        InputStream is = null;
        if (uri.getAuthority() != null) {
            try {
                is = context.getContentResolver().openInputStream(uri);
                Bitmap bmp = BitmapFactory.decodeStream(is);
                return writeToTempImageAndGetPathUri(context, bmp);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    public static Uri writeToTempImageAndGetPathUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap in the system gallery under the title Title and returns
        // its content URI as a string.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed replies are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 拍照返回
                    // Camera reply: the full-size file sits at the path saved by startTakePhoto.
                    setImage(AppContext.takePhotoPath);
                    Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
                    break;

                case REQUEST_WRITE_STORAGE_PHOTO:
                    // Pictures that ImageUriParser judges unreadable at 800 by 600 are rejected
                    // before anything is stored.
                    if (ImageUriParser.isPictureCorrupted(getApplicationContext(), data.getData(), 800, 600)) {
                        AppContext.showToast(R.string.activity_userinfo_picture_error);
                    } else {
                        Uri alteredUri;
                        // Gallery URIs already in the external MediaStore can be queried directly.
                        // Other providers are first copied to a MediaStore entry, so the DATA
                        // column below gives a file path.
                        if(data.getData().toString().contains("content://media/external")){
                            alteredUri = data.getData();
                        }else {
                             alteredUri = ImageUriParser.getImageUrlWithAuthority(ShopVisitAddActivity.this, data.getData(), 800, 600);
                        }
                        String[] pics = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(alteredUri, pics, null, null, null);
                        cursor.moveToFirst();
                        int column_index = cursor.getColumnIndex(pics[0]);
                        // DATA holds the image's file path, which setImage decodes.
                        AppContext.takePhotoPath = cursor.getString(column_index);
                        cursor.close();
                        AppContext.takePhotoUri = alteredUri;
                        setImage(AppContext.takePhotoPath);
                    }
                    break;
                case OTHER_REQ_CODE:
                    // Coming back without a result, or without a user id, unticks both boxes, so
                    // no send can require a task handover with nobody chosen.
                    if (data == null) {
                        id_cb_visit.setChecked(false);
                        id_other.setChecked(false);
                    } else {
                        localShopVisitChoose = (LocalShopVisitChoose) data.getSerializableExtra("choose");
                        if (localShopVisitChoose == null || localShopVisitChoose.getUserId() == null) {
                            id_cb_visit.setChecked(false);
                            id_other.setChecked(false);
                        } else {
                            id_tv_task_position.setVisibility(View.VISIBLE);
                            String strOther = getString(R.string.activity_shop_visit_choose_other_choosed) + "\n" + localShopVisitChoose.getUserStr();
                            id_tv_task_position.setText(strOther);
                            // A valid choice ticks both boxes, which turns the send flag into 1,
                            // and lists the chosen names.
                            id_cb_visit.setChecked(true);
                            id_other.setChecked(true);
                        }
                    }
                    break;
                //====选择多张批量上传=====//
                case 1002:
                    // Each chosen path is added in turn, and mChoosePosition steps along so the
                    // next picture is appended rather than replacing the previous one. Example:
                    // with 3 pictures and add at 3, the first path lands at 3 and add moves to 4,
                    // so position 4 appends again.
                    for(String path : muti_path){
                        AppContext.takePhotoPath = path;
                        AppContext.takePhotoUri = Uri.fromFile(new File(path));
                        try {
                            setImage(path);
                            mChoosePosition++;
                        } catch (Exception e) {
                            // A path that fails to decode is reported and skipped; the remaining
                            // paths still load.
                            AppContext.showToast(getString(R.string.image_open_failed));
                            e.printStackTrace();
                        }
                    }

                    break;

            }
        }
    }

    static ContentResolver contentResolver;

    public void addImage(Bitmap bm) {
        HashMap<String, Object> temp = new HashMap<>();
        // An index below the last entry, or any index in a full grid, means an existing picture
        // was tapped, so it and its file are replaced in place. Otherwise the new picture is
        // appended.
        if(mChoosePosition<imageItem.size()-1||(imageItem.size()==ALL_ALLOWED_MODIFY_PIC_NUM&&!imageItem.contains(addPicHashMap))){
            // getImageUri also inserts the bitmap into the MediaStore; here that URI only supplies
            // the saved file's extension.
            File visitFile = getUploadTempFileByBitmap(getImageUri(bm),bm);
            // If storage is not mounted or the write failed, the grid is left unchanged.
            if (visitFile == null) {
                return;
            }
            //保存到本地才可以用到相应的路径--存到了FILE_SAVEPATH文件夹
            temp.put("itemImage", Uri.fromFile(visitFile).toString());
            //用新图片的Uri替换当前位置原有的项
            imageItem.set(mChoosePosition, temp);
            visitFilesList.set(mChoosePosition,visitFile);

        } else {
            File visitFile = getUploadTempFileByBitmap(getImageUri(bm),bm);
            if (visitFile == null) {
                return;
            }
            temp.put("itemImage", Uri.fromFile(visitFile).toString());
            imageItem.add(temp);
            visitFilesList.add(visitFile);
        }

        // Fixes the placeholder after the change. Two rows means the first picture sits next to
        // the camera placeholder, which then becomes add: [pic, camera] turns into [pic, add].
        if(imageItem.size()==2){
            imageItem.remove(addPicHashMap);
            imageItem.remove(cameraHashMap);
            imageItem.add(addPicHashMap);
        }else if(imageItem.size()==ALL_ALLOWED_MODIFY_PIC_NUM+1||(imageItem.size()==ALL_ALLOWED_MODIFY_PIC_NUM&&!imageItem.contains(addPicHashMap))){
            // 51 rows is 50 pictures plus add, and 50 rows without add is a full grid after a
            // replace, so add is dropped. For example, [49 pictures, add] plus one becomes 50
            // pictures.
            imageItem.remove(addPicHashMap);
        }else {
            // Otherwise add is moved to the end, past the picture just appended.
            imageItem.remove(addPicHashMap);
            imageItem.add(addPicHashMap);
        }

        // A new adapter with the same binder is set instead of notifying, and then the grid
        // scrolls to the slot just filled.
        simpleAdapter = new SimpleAdapter(this, imageItem, R.layout.gridview_addpic, new String[]{"itemImage"}, new int[]{R.id.imageView1});

        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if ((view instanceof ImageView) & (data instanceof String)) {
                    ImageView i = (ImageView) view;
                    i.setScaleType(ImageView.ScaleType.FIT_XY);
                    String url = (String) data;
                    if (url.equals("camera")) {
                        Glide.with(ShopVisitAddActivity.this).load(R.drawable.cameranew).into(i);
                        return true;
                    }
                    if (url.equals("add")) {
                        Glide.with(ShopVisitAddActivity.this).load(R.drawable.addpic).into(i);
                        return true;
                    }
                    Glide.with(ShopVisitAddActivity.this).load(url).into(i);
                    return true;
                }
                return false;
            }
        });

        // =======添加结束
        gridView.setAdapter(simpleAdapter);
        gridView.setSelection(mChoosePosition);
        simpleAdapter.notifyDataSetChanged();

    }

    /**
     * Decodes only the bounds first, picks a power-of-two sample size, decodes the image, runs it
     * through ImageUtils.sizeCompress and hands the result to addImage. Both bitmaps are recycled
     * afterwards, so addImage must be done with them when it returns.
     */
    public void setImage(String path){

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path,options);
        // 长边每达到3840一次，采样率翻倍
        int insampleSize = 1;
        // Example: a 4000-pixel long side gives 2 (4000, then 2000 stops the loop), 8000 gives 4,
        // and 3000 stays at 1.
        for (int max = Math.max(options.outWidth, options.outHeight); max >= 3840; max /= 2) {
            insampleSize *= 2;
        }
        options.inSampleSize = insampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap0 = BitmapFactory.decodeFile(path,options);
        // After the full decode, outWidth and outHeight hold the sampled size.
        Bitmap bitmap = ImageUtils.sizeCompress(bitmap0, options.outWidth, options.outHeight);
        addImage(bitmap);
        bitmap0.recycle();
        bitmap.recycle();
    }

    /**
     * Writes bm, compressed by ImageUtils.compressImage, into FILE_SAVEPATH and records it as
     * AppContext.visitFile. The name uses the extension of AppContext.takePhotoUri or jpg. It
     * returns without writing if storage is not mounted, and write errors are only logged.
     */
    public void saveImage(Bitmap bm) {
        String path = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = FILE_SAVEPATH;
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            return;
        }

        // 获取图片文件名
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // Some URIs yield no path this way, so the content resolver lookup is tried next.
        String absolutePath = ImageUtils.getAbsolutePathFromNoStandardUri(AppContext.takePhotoUri);
        String fileFormat;
        if (StringUtils.isEmpty(absolutePath)) {
            absolutePath = ImageUtils.getAbsoluteImagePath(this, AppContext.takePhotoUri);
            fileFormat = FileUtil.getFileFormat(absolutePath);
        } else {
            fileFormat = FileUtil.getFileFormat(absolutePath);
        }

        fileFormat = StringUtils.isEmpty(fileFormat) ? "jpg" : fileFormat;
        fileName = "asus_crop_" + fileName + "." + fileFormat;
        AppContext.visitPath = FILE_SAVEPATH + fileName;
        AppContext.visitFile = new File(AppContext.visitPath);

        ByteArrayOutputStream baos = ImageUtils.compressImage(bm);

        try {
            File tempFile = AppContext.visitFile;
            FileOutputStream fos = new FileOutputStream(tempFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.id_other)
    public void chooseOther(){
        // The CheckBox has already toggled when this runs. If it is ticked, the chooser opens with
        // the shop id and the current note, and its reply comes back under OTHER_REQ_CODE.
        if(id_other.isChecked()) {
            Intent intent = new Intent(ShopVisitAddActivity.this, ShopVisitOtherChooseActivity.class);
            intent.putExtra("shopId", shopEntity.getId());
            intent.putExtra("content", shop_visit_et_visit.getText().toString());
            startActivityForResult(intent, OTHER_REQ_CODE);
        } else {
            // Unticking drops the chosen colleagues and hides their line.
            localShopVisitChoose = null;
            id_tv_task_position.setVisibility(View.GONE);
        }
    }

    /**
     * 返回首页
     */
    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome() {
        // Closes every activity tracked by AppManager, this one included, before opening the main
        // screen.
        AppManager.getAppManager().finishAllActivity();//finish ALL
        startActivity(new Intent(this, MainActivity.class));
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * 点击弹出提示窗口
     */
    protected void dialog(final int position) {
        // Asks for confirmation, then removes the picture at position from both lists. It restores
        // the camera placeholder when only add is left, or appends add when 49 rows remain.
        AlertDialog.Builder builder = new AlertDialog.Builder(ShopVisitAddActivity.this);
        builder.setTitle("提示").setMessage("确认移除已添加图片吗？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                imageItem.remove(position);
                visitFilesList.remove(position);
                if (imageItem.size() == 1) {
                    imageItem.remove(addPicHashMap);
                    imageItem.add(cameraHashMap);
                } else if (imageItem.size() == ALL_ALLOWED_MODIFY_PIC_NUM - 1) {
                    //从满额减少一张时，重新显示添加按钮
                    imageItem.add(addPicHashMap);

                }
                simpleAdapter.notifyDataSetChanged();

            }
        }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Saves srcBitmap, compressed by ImageUtils.compressImage, as a new file in FILE_SAVEPATH and
     * returns it. It returns null if storage is not mounted or the write fails, and it also points
     * AppContext.visitPath and visitFile at the new file.
     */
    private File getUploadTempFileByBitmap(Uri uri, Bitmap srcBitmap) {
        Logger.e(TAG, "URI = " + uri);
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            AppContext.showToast(
                    getString(R.string.could_not_save_the_uploaded_avatar));
            return null;
        }

        // 获取图片文件名
        String fileName = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        // The name carries milliseconds, so files saved from one multi-pick batch within the same
        // second stay distinct. The extension comes from the source URI's path: a path ending .png
        // keeps png, and no readable extension falls back to jpg.
        String absolutePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
        String fileFormat;
        if (StringUtils.isEmpty(absolutePath)) {
            absolutePath = ImageUtils.getAbsoluteImagePath(this, uri);
            fileFormat = FileUtil.getFileFormat(absolutePath);
        } else {
            fileFormat = FileUtil.getFileFormat(absolutePath);
        }

        fileFormat = StringUtils.isEmpty(fileFormat) ? "jpg" : fileFormat;
        fileName = "asus_crop_" + fileName + "." + fileFormat;
        AppContext.visitPath = FILE_SAVEPATH + fileName;
        AppContext.visitFile = new File(AppContext.visitPath);

        ByteArrayOutputStream baos = ImageUtils.compressImage(srcBitmap);

        FileOutputStream fos = null;
        try {
            File tempFile = AppContext.visitFile;
            tempFile.createNewFile();
            fos = new FileOutputStream(tempFile);
            fos.write(baos.toByteArray());
            fos.flush();
            return tempFile;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    // fos is closed on both success and failure.
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Inserts srcBitmap into the MediaStore through the static contentResolver set in initData and
     * returns the new entry's URI.
     */
    public Uri getImageUri(Bitmap srcBitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //进行一个图片的压缩，压缩成字节流
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String path = MediaStore.Images.Media.insertImage(contentResolver, srcBitmap, "Title", null);
        return Uri.parse(path);
    }

}
