/*
 * Edits a saved shop visit draft: it downloads the draft's pictures, lets the user add, replace or
 * delete pictures in a grid and tick who should follow up, then saves either as a draft or as a
 * visit. initData restores the text and ticks from the intent's LocalShopVisit and requests the
 * draft, after which visitHandler and the main-thread handler fetch the pictures one at a time.
 * Lists kept parallel by index (draft entries and files, new entries and files) plus a list of
 * server picture ids back the grid, which is rebuilt from them after each change. Saving posts
 * message 3 to create the visit, then each message 0 sends one picture request until none remain.
 */
package com.teltario.shop.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputFilter;
import android.view.Gravity;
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
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.ImageUriParser;
import com.teltario.shop.bean.LocalShopVisit;
import com.teltario.shop.bean.LocalShopVisitChoose;
import com.teltario.shop.bean.LocalShopVisitDraft;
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
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;

public class ShopVisitEditActivity extends BaseActivity {

    private final static String TAG = "ShopVisitEditActivity";

    // action type
    public final static int ACTION_TYPE_ALBUM = 0;
    /**
     * Choices passed to goToSelectPicture; ACTION_TYPE_PHOTO is also the camera's activity request
     * code, and ACTION_TYPE_ALBUM (0) is the crop request code handled as case 0 in
     * onActivityResult.
     */
    public final static int ACTION_TYPE_PHOTO = 1;
    // 申请权限的请求码
    private static final int REQUEST_TAKE_PHOTO = 0;
    /**
     * The PHOTO codes walk the camera, read and write permissions in turn before the camera opens;
     * the PICS codes walk read and write before the picker opens. onRequestPermissionsResult
     * continues whichever chain a code belongs to.
     */
    private static final int REQUEST_READ_STORAGE_PHOTO = 1;
    private static final int REQUEST_WRITE_STORAGE_PHOTO = 2;
    private static final int REQUEST_READ_STORAGE_PICS = 3;
    private static final int REQUEST_WRITE_STORAGE_PICS = 4;


    // 保存路径
    private static final String FILE_SAVEPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/Asus/ShopPics/";

    @InjectView(R.id.shop_visit_et_visit)
    EditText shop_visit_et_visit;

    @InjectView(R.id.id_cb_visit)
    CheckBox id_cb_visit;

    @InjectView(R.id.id_other)
    CheckBox id_other;

    /**
     * Request code for the colleague chooser; its result sets localShopVisitChoose and both
     * checkboxes in onActivityResult.
     */
    final int OTHER_REQ_CODE = 101;

    @InjectView(R.id.id_tv_task_position)
    TextView id_tv_task_position;

    @InjectView(R.id.id_tv_shop_title)
    TextView titleTv;

    /**
     * Login id read in initData and sent with the create request in handler message 3.
     */
    String userId;
    /**
     * Colleague selection sent with the create request. initData fills it from the draft, the
     * chooser result replaces it, and unticking id_other sets it to null; saveDraft and saveVisit
     * refuse to continue while id_other is ticked and this is null or has no user id.
     */
    LocalShopVisitChoose localShopVisitChoose = new LocalShopVisitChoose();

    @InjectView(R.id.tv_text_now_sum)
    TextView tv_text_now_sum;

    /**
     * Maximum number of characters in the visit text; initView gives the same value to the
     * LengthFilter and to MyTextWatcher.
     */
    private static final int CONTENT_LIMIT_NUM = 4000;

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

    /**
     * Local copies of the draft's pictures, parallel by index to mDraftImageItem: download,
     * replace and delete change both lists at the same index, and the last upload phase reads
     * replaced draft files from here.
     */
    private ArrayList<File> mDraftvisitFilesList = new ArrayList<File>();
    /**
     * Files for pictures added in this session, parallel by index to mAddImageItem; the upload
     * chain sends these first.
     */
    private ArrayList<File> mAddvisitFilesList = new ArrayList<File>();
    /**
     * Grid entries for the draft pictures as currently shown, each a map from itemImage to a file
     * URI string.
     */
    private ArrayList<HashMap<String, Object>> mDraftImageItem = new ArrayList<HashMap<String, Object>>();
    /**
     * Snapshot of mDraftImageItem taken once every draft picture has been handled. Saving compares
     * the two lists by map equality, so an entry whose URI string changed counts as removed from
     * the snapshot and as new in the current list.
     */
    private ArrayList<HashMap<String, Object>> mOrinalDraftImageItem = new ArrayList<HashMap<String, Object>>();
    /**
     * The new pictures only; the "add" or "camera" placeholder lives in mAllImageItem alone.
     */
    private ArrayList<HashMap<String, Object>> mAddImageItem = new ArrayList<HashMap<String, Object>>();
    /**
     * Adapter data: draft entries, then new entries, then at most one placeholder cell.
     */
    private ArrayList<HashMap<String, Object>> mAllImageItem = new ArrayList<HashMap<String, Object>>();
    /**
     * Server picture ids in download order. Failed downloads add nothing here, so indexes match
     * mOrinalDraftImageItem; deleting from the grid leaves this list alone, which keeps those
     * indexes valid for the delete requests.
     */
    private ArrayList<HashMap<String, Object>> mDraftPicId = new ArrayList<HashMap<String, Object>>();
    /**
     * Indexes into mOrinalDraftImageItem of pictures no longer in mDraftImageItem; their server
     * ids are deleted during upload.
     */
    private ArrayList<Integer> mChangeDraftPicIdIndex = new ArrayList<Integer>();
    /**
     * Indexes into mDraftImageItem of entries missing from the snapshot, that is, replaced draft
     * pictures; their files are uploaded in the last phase.
     */
    private ArrayList<Integer> mNeedUpLoadDraftPicIdIndex = new ArrayList<Integer>();

    /**
     * Paths given to ImageSelector as its pathList and walked under request code 1002.
     */
    private ArrayList<String> muti_path = new ArrayList<>();
    /**
     * Grid cap; with 50 pictures the placeholder is dropped, so at most 50 pictures show.
     */
    private final int ALL_ALLOWED_MODIFY_PIC_NUM = 50;
    /**
     * Fraction of upload steps done, shown on myProgress as a whole percentage.
     */
    double mCoverRate;

    @InjectView(R.id.gridView)
    GridView gridView;
    /**
     * Placeholder cells; the view binder recognises them by the strings add and camera and shows a
     * drawable instead. Removing them by value works because a picture entry holds a URI string
     * and never equals either map.
     */
    HashMap<String, Object> mAddPicHashMap = new HashMap<String, Object>();
    HashMap<String, Object> mCameraHashMap = new HashMap<String, Object>();
    SimpleAdapter simpleAdapter;
    Thread mGetPicFromServer;
    // 下载草稿图片的任务,每张图片都用新的线程执行
    Runnable mGetPicTask;
    String mPicUrlStr;
    /**
     * The draft's picture list from visitHandler; each element holds picUrl and picId and is read
     * at index mNumOfAddedDraftPic.
     */
    JSONArray picUrlsJson;


    /**
     * The visit passed in the intent under visitLocal; its draft field is JSON that initData
     * parses into localShopVisitDraft.
     */
    LocalShopVisit localShopVisit;
    LocalShopVisitDraft localShopVisitDraft;

    /**
     * Number of draft pictures handled so far, successful or skipped. It is also the index of the
     * next download, and reaching mDraftPicNum means the grid is complete.
     */
    int mNumOfAddedDraftPic = 0;
    /**
     * Size of picUrlsJson; stays zero when the draft has no pictures.
     */
    int mDraftPicNum = 0;
    /**
     * Cursors for the three upload phases, all reset by saveDraft and saveVisit: new files sent,
     * replaced draft files sent, and old ids deleted.
     */
    int mModifyAddPicNum = 0;
    int mModifyDraftPicNum = 0;
    int mDeleteDraftPicNum = 0;
    /**
     * New files plus deleted ids: the denominator of mCoverRate.
     */
    int mAllUpLoadPicNum;
    /**
     * Hands the URI of the file just saved by the download thread to handler message 1, which
     * turns it into a grid entry.
     */
    String addUriString;
    /**
     * Grid position of the last tapped cell. Add, replace and delete act on it, and the
     * multi-select loop under 1002 advances it once per picture.
     */
    int mChoosePosition;

    /**
     * Sets the title and wires the character counter. It also puts the camera cell into the grid
     * list, so a draft without pictures still shows one cell to tap.
     */
    @Override
    public void initView() {
        titleTv.setText(R.string.activity_shop_visits_edit_title);
        AppContext.visitFile = null;
        MyTextWatcher mMyTextWatcher = new MyTextWatcher();
        mMyTextWatcher.SetCurrentTv(tv_text_now_sum);
        mMyTextWatcher.SetRemainTv(tv_text_remain);
        mMyTextWatcher.SetNumOfEditText(CONTENT_LIMIT_NUM);
        shop_visit_et_visit.addTextChangedListener(mMyTextWatcher);
        tv_text_now_sum.setText("0");
        tv_text_remain.setText(String.valueOf(CONTENT_LIMIT_NUM));//initial setting first:should send as the same as setFilter num.
        shop_visit_et_visit.setFilters(
                new InputFilter[]{new InputFilter.LengthFilter(CONTENT_LIMIT_NUM)});
        mAddPicHashMap.put("itemImage", "add");
        mCameraHashMap.put("itemImage", "camera");
        mAllImageItem.add(mCameraHashMap);
    }

    /**
     * Answers the draft request. On msg 1 it reads t.picUrlsJson and either starts downloading the
     * first picture or, when there are none, shows the grid at once. Any other msg shows the
     * server's content text, and a parse error shows db_error. A network failure only toasts the
     * status code and leaves the grid unset.
     */
    private final TextHttpResponseHandler visitHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            Logger.i("Login.Fail:", "statusCode==" + i);
            AppContext.showToast(getString(R.string.net_error) + i);
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {

            s = jsonTokener("" + s);
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject = JSONObject.parseObject(s);
                Integer intmsg = jsonObject.getInteger("msg");

                // A missing msg unboxes to a NullPointerException, which the catch below turns
                // into the db_error toast.
                if (intmsg == 1) {

                    String data = jsonObject.getString("t");
                    JSONObject dataJson = JSON.parseObject(data);

                    picUrlsJson = dataJson.getJSONArray("picUrlsJson");
                    if (picUrlsJson != null && !picUrlsJson.isEmpty()) {
                        mDraftPicNum = picUrlsJson.size();
                        // Runs off the main thread and downloads one picture, the one at
                        // mNumOfAddedDraftPic. Only the handler changes that index, and only after
                        // this run has posted its message, so two runs never overlap. The picture
                        // is decoded at half width and height (inSampleSize 2) and saved through
                        // getUploadTempFileByBitmap. Its file and id are appended here; the grid
                        // entry is added by the handler.
                        mGetPicTask = new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject PicUrlJson = (JSONObject) picUrlsJson.get(mNumOfAddedDraftPic);
                                    mPicUrlStr = PicUrlJson.getString("picUrl");
                                    String picIdStr = PicUrlJson.getString("picId");
                                    URL putPicUrl = new URL(mPicUrlStr);
                                    HttpURLConnection conPicUrl = (HttpURLConnection) putPicUrl.openConnection();
                                    conPicUrl.setConnectTimeout(5000);
                                    conPicUrl.setDoInput(true);
                                    conPicUrl.setUseCaches(false);
                                    InputStream inPicUrl = conPicUrl.getInputStream();
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = 2;
                                    Bitmap bitmap = BitmapFactory.decodeStream(inPicUrl, null, options);
                                    inPicUrl.close();
                                    conPicUrl.disconnect();
                                    // A null file means storage was not mounted or the write
                                    // failed; throwing sends the skip message below, so this
                                    // picture is left out of all three lists.
                                    File visitFile = getUploadTempFileByBitmap(getImageUri(bitmap), bitmap);
                                    if (visitFile == null) {
                                        throw new IOException("not saved");
                                    }
                                    mDraftvisitFilesList.add(visitFile);
                                    addUriString = Uri.fromFile(visitFile).toString();
                                    HashMap<String, Object> draftPic_picId = new HashMap<String, Object>();
                                    draftPic_picId.put("picId", picIdStr);
                                    mDraftPicId.add(draftPic_picId);


                                    // arg1 stays 0, which tells the handler to add a grid entry
                                    // built from addUriString.
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);


                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Skip this picture so the remaining downloads still run.
                                    Message message = new Message();
                                    message.what = 1;
                                    message.arg1 = 1;
                                    handler.sendMessage(message);
                                }
                            }
                        };
                        mGetPicFromServer = new Thread(mGetPicTask);
                        mGetPicFromServer.start();
                    } else {
                        simpleAdapter = new SimpleAdapter(getApplicationContext(),
                                mAllImageItem,//数据来源
                                R.layout.gridview_addpic,
                                new String[]{"itemImage"},
                                new int[]{R.id.imageView1});
                        //添加并且显示
                        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                            @Override
                            public boolean setViewValue(View view, Object data,
                                                        String textRepresentation) {
                                //判断是否为我们要处理的对象
                                if (view instanceof ImageView && data instanceof String) {
                                    ImageView iv = (ImageView) view;
                                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                    String imagePath = (String) data;
                                    if (imagePath.equals("camera")) {
                                        Glide.with(ShopVisitEditActivity.this).load(R.drawable.cameranew).into(iv);
                                        return true;
                                    } else if (imagePath.equals("add")) {
                                        Glide.with(ShopVisitEditActivity.this).load(R.drawable.addpic).into(iv);
                                        return true;
                                    } else {
                                        Glide.with(ShopVisitEditActivity.this).load(((String) data)).into(iv);
                                        return true;
                                    }
                                } else {
                                    return false;
                                }
                            }
                        });
                        gridView.setAdapter(simpleAdapter);
                        simpleAdapter.notifyDataSetChanged();
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                                    long id) {
                                mChoosePosition = position;
                                // The last cell is normally the placeholder, so it gets no delete
                                // option. At 50 pictures the placeholder is gone and the last cell
                                // is a picture, so delete is offered.
                                if (position == mAllImageItem.size() - 1) {
                                    if (mAllImageItem.size() == ALL_ALLOWED_MODIFY_PIC_NUM && !mAllImageItem.contains(mAddPicHashMap)) {
                                        showHeadIconChoseWindow(itemView, R.layout.pop_head_icon, true);
                                    } else
                                        showHeadIconChoseWindow(itemView, R.layout.pop_head_icon, false);
                                } else {
                                    showHeadIconChoseWindow(itemView, R.layout.pop_head_icon, true);
                                }
                            }
                        });
                    }
                } else {

                    ServerInfo.showToastForMsgCode(
                            jsonObject.getString("content"));
                }


            } catch (Exception e) {
                e.printStackTrace();
                AppContext.showToast(R.string.db_error);
            }

        }
    };

    /**
     * Reads the visit from the intent and restores the colleague choice, text and ticks. It then
     * creates the two save handlers and requests the draft, whose answer goes to visitHandler.
     */
    @Override
    public void initData() {

        Intent intent = this.getIntent();
        userId = AppContext.getInstance().getLoginUid();
        localShopVisit = (LocalShopVisit) intent.getSerializableExtra("visitLocal");
        localShopVisitDraft = JSON.parseObject(localShopVisit.getDraft(), LocalShopVisitDraft.class);
        localShopVisitChoose.setContent(localShopVisitDraft.getContent());
        localShopVisitChoose.setUserStr(localShopVisitDraft.getAtUserNames());
        localShopVisitChoose.setUserId(localShopVisitDraft.getUserIds());

        // With colleague ids, the text and both ticks are restored only when daiBan is "1".
        // Without ids, the text is always restored and id_cb_visit follows daiBan.
        String ids = localShopVisitDraft.getUserIds();
        if (ids != null && ids.trim().length() > 0) {
            if (localShopVisitDraft.getDaiBan().trim().equals("1")) {
                shop_visit_et_visit.setText(localShopVisit.getContent());
                id_other.setChecked(true);
                id_cb_visit.setChecked(true);
                id_tv_task_position.setVisibility(View.VISIBLE);
                id_tv_task_position.setText(getString(R.string.activity_shop_visit_choose_other_choosed) +
                        "\n" + localShopVisitDraft.getAtUserNames());
            }
        } else {
            shop_visit_et_visit.setText(localShopVisit.getContent());
            if (localShopVisitDraft.getDaiBan().trim().equals("1")) {
                id_cb_visit.setChecked(true);
            }
        }
        // Answers the create request sent from handler message 3. On msg 1 it keeps the new
        // visitId and posts message 0 to start the picture chain. On msg 0 it hides the overlays
        // and shows the server text, leaving the screen open for another try. A decode error or a
        // network failure shows a toast and closes the screen.
        asyncHttpResponseHandler_first = new AsyncHttpResponseHandler() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                hideDialog();
                try {


                    String ret = new String(responseBody, "utf-8");
                    ret = jsonTokener("" + ret);
                    JSONObject jsonObject = JSONObject.parseObject(ret);
                    int msg = jsonObject.getInteger("msg");
                    if (msg == 1) {
                        JSONObject t = jsonObject.getJSONObject("t");
                        visitId = t.getString("visitId");
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);

                    } else if (msg == 0) {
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

            // 去掉可能存在的BOM
            private String jsonTokener(String in) {
                if (in != null && in.startsWith("\ufeff")) {
                    return in.substring(1);
                } else
                    return in;
            }
        };
        // Answers each picture request. msg 1 posts message 0 for the next step; any other msg
        // stops the chain with the overlays hidden and the screen left open.
        asyncHttpResponseHandler_second = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {


                    String ret = new String(responseBody, "utf-8");
                    ret = jsonTokener("" + ret);
                    JSONObject jsonObject = JSONObject.parseObject(ret);
                    int msg = jsonObject.getInteger("msg");
                    if (msg == 1) {
                        Message message = new Message();
                        message.what = 0;
                        handler.sendMessage(message);
                    } else {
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
        };
        // 访问接口
        AsusApi.getDraftShopVisitById(localShopVisit.getId(), visitHandler);

        // Kept in a static field because the static getImageUrlWithAuthority and
        // writeToTempImageAndGetPathUri read it, so they depend on initData having run first.
        contentResolver = getContentResolver();

    }

    /**
     * Inserts the bitmap into the system media store under the title Title and returns the
     * resulting URI. Each call therefore adds an image to the device's media store.
     * getUploadTempFileByBitmap uses the URI only to look up a file extension.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(contentResolver, inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Follow-up flag sent with the create request: "1" when either checkbox is ticked, otherwise
     * "0".
     */
    String daiBan;
    //save/update to draft

    @OnClick(R.id.id_btn_draft_visit)
    public void saveDraft() {

        // Validates the form, works out which pictures changed against the snapshot, then posts
        // message 3 with state 0, so the handler creates a draft and starts the uploads.
        tempContent = shop_visit_et_visit.getText().toString();
        if (tempContent == null || tempContent.trim().length() == 0) {
            AppContext.showToast(getString(R.string.please_enter_visit_content));
            return;
        }
        daiBan = "0";
        if (id_cb_visit.isChecked()) {
            daiBan = "1";

        }
        // With id_other ticked, a colleague with a user id must have been chosen; otherwise the
        // save stops with a toast.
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
        overlay.setVisibility(View.VISIBLE);
        overlay.setClickable(true);
        mChangeDraftPicIdIndex.clear();
        mNeedUpLoadDraftPicIdIndex.clear();
        mModifyAddPicNum = 0;
        mModifyDraftPicNum = 0;
        mDeleteDraftPicNum = 0;
        int orinalIndex;
        int newIndex;

        // Example: the snapshot is [A, B, C] and the current list is [A, B2] after replacing B and
        // deleting C. B and C have no equal entry in the current list, so indexes 1 and 2 are
        // recorded and their picIds are deleted later.
        for (orinalIndex = 0; orinalIndex < mOrinalDraftImageItem.size(); orinalIndex++) {
            newIndex = -1;
            for (int i = 0; i < mDraftImageItem.size(); i++) {
                if (mOrinalDraftImageItem.get(orinalIndex).equals(mDraftImageItem.get(i))) {
                    newIndex = orinalIndex;
                }
            }
            if (newIndex == -1) {
                mChangeDraftPicIdIndex.add(orinalIndex);
            }
        }
        // New pictures plus deletions; with nothing to send, the cancel panel stays hidden.
        mAllUpLoadPicNum = mAddImageItem.size() + mChangeDraftPicIdIndex.size();
        if(mAllUpLoadPicNum!=0)
            rl_cancelSendPic.setVisibility(View.VISIBLE);
        // Reverse check: in the example, B2 at index 1 is not in the snapshot, so index 1 is
        // queued and mDraftvisitFilesList[1] is uploaded.
        for (newIndex = 0; newIndex < mDraftImageItem.size(); newIndex++) {
            orinalIndex = -1;
            for (int i = 0; i < mOrinalDraftImageItem.size(); i++) {
                if (mDraftImageItem.get(newIndex).equals(mOrinalDraftImageItem.get(i))) {
                    orinalIndex = newIndex;
                }
            }
            if (orinalIndex == -1) {
                mNeedUpLoadDraftPicIdIndex.add(newIndex);
            }
        }
        // The create request itself is sent from handler message 3, where state 0 selects
        // addDraftShopVisit.
        Message message3 = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("state", 0);
        message3.what = 3;
        message3.setData(bundle);
        handler.sendMessage(message3);
    }

    /**
     * Id of the visit created by the save request; every picture request is sent against it.
     */
    String visitId;
    /**
     * Visit text captured at save time and sent by handler message 3.
     */
    String tempContent;

    @OnClick(R.id.ll_shop_visit_tv_save)
    public void saveVisit() {

        // 保存签到


        tempContent = shop_visit_et_visit.getText().toString();
        // Repeats saveDraft's validation and picture diff. Only the state in message 3 differs (2
        // here), which makes the handler call addShopVisitNew.
        if (tempContent.trim().length() == 0) {
            AppContext.showToast(getString(R.string.please_enter_visit_content));
            return;
        }

        daiBan = "0";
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

        mChangeDraftPicIdIndex.clear();
        mNeedUpLoadDraftPicIdIndex.clear();
        mModifyAddPicNum = 0;
        mModifyDraftPicNum = 0;
        mDeleteDraftPicNum = 0;
        int orinalIndex;
        int newIndex;

        for (orinalIndex = 0; orinalIndex < mOrinalDraftImageItem.size(); orinalIndex++) {
            newIndex = -1;
            for (int i = 0; i < mDraftImageItem.size(); i++) {
                if (mOrinalDraftImageItem.get(orinalIndex).equals(mDraftImageItem.get(i))) {
                    newIndex = orinalIndex;
                }
            }
            if (newIndex == -1) {
                mChangeDraftPicIdIndex.add(orinalIndex);
            }
        }
        overlay.setVisibility(View.VISIBLE);
        overlay.setClickable(true);
        mAllUpLoadPicNum = mAddImageItem.size() + mChangeDraftPicIdIndex.size();
        if(mAllUpLoadPicNum!=0)
            rl_cancelSendPic.setVisibility(View.VISIBLE);
        for (newIndex = 0; newIndex < mDraftImageItem.size(); newIndex++) {
            orinalIndex = -1;
            for (int i = 0; i < mOrinalDraftImageItem.size(); i++) {
                if (mDraftImageItem.get(newIndex).equals(mOrinalDraftImageItem.get(i))) {
                    orinalIndex = newIndex;
                }
            }
            if (orinalIndex == -1) {
                mNeedUpLoadDraftPicIdIndex.add(newIndex);
            }
        }
        Message message3 = new Message();
        Bundle bundle = new Bundle();
        // State 2 selects addShopVisitNew in handler message 3.
        bundle.putInt("state", 2);
        message3.what = 3;
        message3.setData(bundle);
        handler.sendMessage(message3);
    }

    /**
     * Created in initData: the first answers the create request, and the second answers every
     * picture request.
     */
    AsyncHttpResponseHandler asyncHttpResponseHandler_first;
    AsyncHttpResponseHandler asyncHttpResponseHandler_second;


    /**
     * Shows a full-screen popup offering camera, album, delete (only when isDelete) and cancel;
     * each choice dismisses it. Camera and album go through goToSelectPicture, and every choice
     * acts on mChoosePosition as set by the grid tap.
     */
    private void showHeadIconChoseWindow(View view, int layoutId, Boolean isDelete) {
        // 一个自定义的布局，作为显示的内容
        View contentView = getLayoutInflater().inflate(layoutId,
                null);
        final PopupWindow photoPop = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        photoPop.setBackgroundDrawable(new BitmapDrawable());
        photoPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        photoPop.setOutsideTouchable(true);

        contentView.findViewById(R.id.tr_first).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToSelectPicture(ACTION_TYPE_PHOTO);
                        photoPop.dismiss();
                    }
                });
        contentView.findViewById(R.id.tr_second).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToSelectPicture(ACTION_TYPE_ALBUM);
                        photoPop.dismiss();
                    }
                });
        if (isDelete) {
            contentView.findViewById(R.id.tr_third).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tr_third).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Positions below the draft count address the draft lists; higher ones
                            // address the new lists shifted by that count. For example, with 3
                            // draft pictures, position 4 removes mAddImageItem[1]. mDraftPicId is
                            // not touched, so its indexes still match the snapshot used for
                            // deletes.
                            if (mChoosePosition < mDraftImageItem.size()) {
                                mDraftImageItem.remove(mChoosePosition);
                                mDraftvisitFilesList.remove(mChoosePosition);
                            } else {
                                mAddImageItem.remove(mChoosePosition - mDraftImageItem.size());
                                mAddvisitFilesList.remove(mChoosePosition - mDraftImageItem.size());
                            }
                            // The adapter is rebuilt from the two lists rather than edited, so
                            // those lists decide what the grid shows. The add cell goes last;
                            // once the last picture is gone, the camera cell takes its place.
                            mAllImageItem.clear();
                            mAllImageItem.addAll(mDraftImageItem);
                            mAllImageItem.addAll(mAddImageItem);
                            mAllImageItem.add(mAllImageItem.isEmpty() ? mCameraHashMap : mAddPicHashMap);
                            simpleAdapter = new SimpleAdapter(getApplicationContext(),
                                    mAllImageItem,//数据来源
                                    R.layout.gridview_addpic,
                                    new String[]{"itemImage"},
                                    new int[]{R.id.imageView1});
                            //添加并且显示
                            simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                                @Override
                                public boolean setViewValue(View view, Object data,
                                                            String textRepresentation) {
                                    //判断是否为我们要处理的对象
                                    if (view instanceof ImageView && data instanceof String) {
                                        ImageView iv = (ImageView) view;
                                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                        String imagePath = (String) data;
                                        if (imagePath.equals("camera")) {
                                            Glide.with(ShopVisitEditActivity.this).load(R.drawable.cameranew).into(iv);
                                            return true;
                                        } else if (imagePath.equals("add")) {
                                            Glide.with(ShopVisitEditActivity.this).load(R.drawable.addpic).into(iv);
                                            return true;
                                        } else {
                                            Glide.with(ShopVisitEditActivity.this).load(((String) data)).into(iv);
                                            return true;
                                        }

                                    } else {
                                        return false;
                                    }
                                }
                            });
                            gridView.setAdapter(simpleAdapter);
                            simpleAdapter.notifyDataSetChanged();
                            photoPop.dismiss();
                        }
                    });
        } else {
            contentView.findViewById(R.id.tr_third).setVisibility(View.GONE);
        }


        contentView.findViewById(R.id.tr_fourth).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        photoPop.dismiss();
                    }
                });
    }

    /**
     * Asks for one missing permission at a time and opens the camera or picker only when all are
     * held; each grant continues in onRequestPermissionsResult. The camera needs camera, read and
     * write storage, and the album needs read and write.
     */
    private void goToSelectPicture(int type) {
        switch (type) {
            case ACTION_TYPE_PHOTO:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_TAKE_PHOTO);
                } else if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_READ_STORAGE_PHOTO);
                } else if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE_PHOTO);
                } else
                    startTakePhoto();
                break;

            case ACTION_TYPE_ALBUM:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_READ_STORAGE_PICS);
                } else if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE_PICS);
                } else
                    startImagePick();
                break;

            default:
                break;
        }
    }

    /**
     * Each granted code checks the remaining permissions in the same order and asks for the next
     * missing one, so each dialog covers a single permission. A refused or empty result ends the
     * chain without opening anything.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // TODO 需要添加对用户拒绝授权的处理
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_READ_STORAGE_PHOTO);
                    } else if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WRITE_STORAGE_PHOTO);
                    } else
                        startTakePhoto();
                }
                break;

            case REQUEST_READ_STORAGE_PHOTO:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WRITE_STORAGE_PHOTO);
                    } else
                        startTakePhoto();
                }
                break;
            case REQUEST_WRITE_STORAGE_PHOTO:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startTakePhoto();
                }
                break;

            case REQUEST_READ_STORAGE_PICS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WRITE_STORAGE_PICS);
                    } else
                        startImagePick();
                }
                break;
            case REQUEST_WRITE_STORAGE_PICS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startImagePick();
                }
                break;

            default:
                break;
        }
    }

    /**
     * On the placeholder cell, this opens the multi-select picker for up to min(9, 50 - position)
     * pictures; with 45 pictures the placeholder sits at 45, allowing 5. On a picture, or on
     * position 49 where one more picture reaches the cap, it opens a single system picker with
     * request code 2, and the result replaces or appends at that position.
     */
    private void startImagePick() {
        if (mChoosePosition >= mAllImageItem.size() - 1 && mChoosePosition != ALL_ALLOWED_MODIFY_PIC_NUM - 1) {
            // Cleared so no earlier paths are passed in again or walked a second time under 1002.
            muti_path.clear();
            int maxSize = Math.min(9, ALL_ALLOWED_MODIFY_PIC_NUM - mChoosePosition);
            // 打开图片选择器
            ImageConfig imageConfig
                    = new ImageConfig.Builder(
                    this,
                    new GlideLoader())
                    .steepToolBarColor(getResources().getColor(R.color.blue))
                    .titleBgColor(getResources().getColor(R.color.blue))
                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                    .titleTextColor(getResources().getColor(R.color.white))
                    .mutiSelect()// 多选时的最大数量
                    .mutiSelectMaxSize(maxSize)
                    .pathList(muti_path)// 已选择的图片
                    .build();

            ImageSelector.open(imageConfig);   // 开启图片选择器

        } else {
            // Before API 19 the generic content chooser is used; later versions pick from the
            // media store's external images.
            if (Build.VERSION.SDK_INT < 19) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getString(R.string.select_pictures)), 2);
            } else {
                Intent intentFromGallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intentFromGallery.setType("image/*");
                startActivityForResult(Intent.createChooser(intentFromGallery, getString(R.string.select_pictures)), 2);
            }
        }

    }

    /**
     * Creates the asus/Camera folder under external storage and names the photo finding_ plus a
     * timestamp. It records the URI and path in AppContext, then starts the camera with
     * EXTRA_OUTPUT so the photo is written there; onActivityResult later loads
     * AppContext.takePhotoPath.
     */
    private void startTakePhoto() {
        String filePath = "";
        // 把文件地址转换成Uri格式
        File Vfile;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/asus/Camera/";
            File vDirPath = new File(filePath);
            if (!vDirPath.exists()) {
                vDirPath.mkdirs();
            }
        }

        // filePath stays empty when storage is not mounted, so nothing is launched.
        if (StringUtils.isEmpty(filePath)) {
            AppContext.showToast(getString(R.string.unable_to_save_photos));
            return;
        }
        // 图片命名
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String fileName = "finding_" + dateFormat.format(new Date()) + ".jpg";

        Vfile = new File(filePath, fileName);
        // 调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri vCameraUri;
        // From API 24 a file URI cannot be handed to another app, so a FileProvider content URI is
        // used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 设置拍照后图片保存到文件中
            vCameraUri = FileProvider.getUriForFile(this, "com.teltario.shop.fileprovider",
                    Vfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            vCameraUri = Uri.fromFile(Vfile);
        }
        AppContext.takePhotoUri = vCameraUri;
        Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
        AppContext.takePhotoPath = filePath + fileName;

        Uri AlbumUri = vCameraUri;
        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent1.putExtra(MediaStore.EXTRA_OUTPUT, AlbumUri);
        startActivityForResult(intent1, ACTION_TYPE_PHOTO);
    }

    /**
     * Opens the system crop activity on data at a 4:3 aspect, scaled to 800 by 600, writing to a
     * new file from getUploadTempFile. The result comes back with request code ACTION_TYPE_ALBUM
     * (0) and is read from AppContext.visitPath.
     */
    private void startActionCrop(Uri data) {
        Logger.e(TAG, "URI = " + data);
        Intent intent = new Intent("com.android.camera.action.CROP");// 调用Android系统自带的一个图片剪裁页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(data, "image/*");// 进行格式转换
        intent.putExtra("output", getUploadTempFile(AppContext.takePhotoUri));// 调用getUploadTempFile()
        // 方法返回文件格式
        intent.putExtra("crop", "true"); // 发送剪裁信号
        intent.putExtra("aspectX", 400);
        intent.putExtra("aspectY", 300);
        intent.putExtra("outputX", 800); // 裁剪区宽
        intent.putExtra("outputY", 600); // 裁剪区高
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, ACTION_TYPE_ALBUM);// 返回ACTION_TYPE_ALBUM
    }

    /**
     * Builds an asus_crop_ path under FILE_SAVEPATH with the extension of uri, or jpg when there
     * is none. It stores the path in AppContext.visitPath and visitFile, sets
     * AppContext.takePhotoUri to a shareable form of that file, and returns its file URI. The file
     * itself is not created here. Without mounted storage it shows a toast and returns null.
     */
    private Uri getUploadTempFile(Uri uri) {
        Logger.e(TAG, "URI = " + uri);
        String storageState = Environment.getExternalStorageState();
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            AppContext.showToast(getString(R.string.could_not_save_the_uploaded_avatar));
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        String ext = FileUtil.getFileFormat(uri.getPath());
        ext = StringUtils.isEmpty(ext) ? "jpg" : ext;
        String cropFileName = "asus_crop_" + timeStamp + "." + ext;
        AppContext.visitPath = FILE_SAVEPATH + cropFileName;
        AppContext.visitFile = new File(AppContext.visitPath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AppContext.takePhotoUri = FileProvider.getUriForFile(this, "com.teltario.shop.fileprovider",
                    AppContext.visitFile);
        } else {
            AppContext.takePhotoUri = Uri.fromFile(AppContext.visitFile);
        }
        return Uri.fromFile(AppContext.visitFile);
    }

    /**
     * Writes a compressed copy of bitmap to FILE_SAVEPATH as asus_crop_<timestamp>.<ext>, taking
     * the extension from the source or "jpg". Returns null without mounted storage or when the
     * write fails. It also overwrites AppContext.visitPath and visitFile.
     */
    private File getUploadTempFileByBitmap(Uri uri, Bitmap bitmap) {
        Logger.e(TAG, "URI = " + uri);
        String storageState = Environment.getExternalStorageState();
        File file;
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            AppContext.showToast(getString(R.string.could_not_save_the_uploaded_avatar));
            return null;
        }
        // Millisecond precision, unlike getUploadTempFile, so pictures saved one after another
        // within the same second are far less likely to share a name.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS")
                .format(new Date());
        // uri supplies only the extension; the written bytes come from bitmap.
        String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(uri);
        // 如果是标准Uri
        if (StringUtils.isEmpty(thePath)) {
            thePath = ImageUtils.getAbsoluteImagePath(this, uri);
        }
        String ext = FileUtil.getFileFormat(thePath);
        ext = StringUtils.isEmpty(ext) ? "jpg" : ext;
        String cropFileName = "asus_crop_" + timeStamp + "." + ext;
        AppContext.visitPath = FILE_SAVEPATH + cropFileName;
        AppContext.visitFile = new File(AppContext.visitPath);
        file = AppContext.visitFile;
        ByteArrayOutputStream baos = ImageUtils.compressImage(bitmap);

        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);

            fos.write(baos.toByteArray());

            // 将输出流缓冲区的数据全部写出到输出流中
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    // 关闭输出流。关闭这个输出流并释放与此流相关联的任何系统资源
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }


    /**
     * @param uri from android
     * @return uri of the image inserted into the media store, or null
     */
    public static Uri getImageUrlWithAuthority(Uri uri) {
        // Only URIs with an authority are opened, through the static contentResolver set in
        // initData, and the decoded bitmap is copied into the media store. A missing file or a URI
        // without authority yields null.
        if (uri.getAuthority() != null) {
            Bitmap bmp = null;
            InputStream in = null;
            try {
                in = contentResolver.openInputStream(uri);
                bmp = BitmapFactory.decodeStream(in);
                return writeToTempImageAndGetPathUri(bmp);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        } else {
            return null;
        }
    }

    static ContentResolver contentResolver;

    public static Uri writeToTempImageAndGetPathUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        // Save this bitmap to the media store.

        String path = MediaStore.Images.Media.insertImage(contentResolver, inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Non-OK results are ignored. Request 2 is a single picked picture, ACTION_TYPE_PHOTO a camera
     * shot, 0 a crop, OTHER_REQ_CODE the colleague chooser, and 1002 the multi-select picker; the
     * picture cases other than the crop end in setImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intentData) {
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri;
        switch (requestCode) {
            case 2:
                // 从相册返回的数据
                if (ImageUriParser.isPictureCorrupted(getApplicationContext(), intentData.getData(), 800, 600)) {
                    AppContext.showToast(R.string.activity_userinfo_picture_error);
                    return;
                } else {
                    // Media-store URIs are used directly; others are first passed through
                    // ImageUriParser.getImageUrlWithAuthority. The DATA column of the resulting
                    // URI then gives the file path that setImage decodes.
                    if (!intentData.getData().toString().contains("content://media/external")) {
                        uri = ImageUriParser.getImageUrlWithAuthority(this, intentData.getData(), 800, 600);
                    } else {
                        uri = intentData.getData();
                    }
                    AppContext.takePhotoUri = uri;
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(proj[0]);
                    AppContext.takePhotoPath = cursor.getString(columnIndex);  //获取照片路径
                    cursor.close();


                    AppContext.takePhotoUri = uri;
                    setImage(AppContext.takePhotoPath);
                }
                break;
            case ACTION_TYPE_PHOTO:
                // 从相机返回的数据

                setImage(AppContext.takePhotoPath);
                Logger.e(TAG, "URI = " + AppContext.takePhotoUri);

                break;
            // The crop file at AppContext.visitPath is decoded at half size, and the Bitmap
            // itself, not a URI string, becomes the entry.
            case 0:
                // 从剪切图片返回的数据
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(AppContext.visitPath, opt);
                opt.inSampleSize = 2;
                opt.inJustDecodeBounds = false;
                Bitmap compressedBitmap = BitmapFactory.decodeFile(AppContext.visitPath, opt);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("itemImage", compressedBitmap);
                // Positions before the placeholder replace in place; the placeholder's position
                // appends.
                if (mChoosePosition < mAllImageItem.size() - 1) {
                    mAllImageItem.set(mChoosePosition, map);
                } else {
                    mAllImageItem.add(map);
                }
                // The placeholder is still in the list when counting here, so the cap test uses 50
                // plus one. With 49 pictures and the add cell, appending makes 51 and the add cell
                // is dropped, leaving 50 pictures. At size 2 (one picture and a placeholder),
                // whichever placeholder is present is replaced by the add cell.
                if (mAllImageItem.size() == 2) {
                    mAllImageItem.remove(mAddPicHashMap);
                    mAllImageItem.remove(mCameraHashMap);
                    mAllImageItem.add(mAddPicHashMap);
                } else if (mAllImageItem.size() == ALL_ALLOWED_MODIFY_PIC_NUM + 1) {
                    // 达到图片上限,不再显示添加按钮
                    mAllImageItem.remove(mAddPicHashMap);
                } else {
                    //normal refresh add label position
                    mAllImageItem.remove(mAddPicHashMap);
                    mAllImageItem.add(mAddPicHashMap);
                }
                simpleAdapter = new SimpleAdapter(
                        this,
                        mAllImageItem,//数据来源
                        R.layout.gridview_addpic,//addpic的XML实现
                        //动态数组与addpic对应的子项
                        new String[]{"itemImage"},
                        new int[]{R.id.imageView1});
                //添加并且显示
                simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Object data,
                                                String textRepresentation) {

                        //判断是否为我们要处理的对象
                        if (view instanceof ImageView && data instanceof String) {
                            ImageView iv = (ImageView) view;
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                            String imagePath = (String) data;
                            if (imagePath.equals("camera")) {
                                Glide.with(ShopVisitEditActivity.this).load(R.drawable.cameranew).into(iv);
                                return true;
                            } else if (imagePath.equals("add")) {
                                Glide.with(ShopVisitEditActivity.this).load(R.drawable.addpic).into(iv);
                                return true;
                            } else {
                                Glide.with(ShopVisitEditActivity.this).load(((String) data)).into(iv);
                                return true;
                            }
                        } else {
                            return false;
                        }
                    }
                });
                gridView.setAdapter(simpleAdapter);
                //修改选中图片的位置
                gridView.setSelection(mChoosePosition);
                simpleAdapter.notifyDataSetChanged();
                break;
            case OTHER_REQ_CODE:
                // A null intent unticks both boxes; a choice without a user id does the same.
                if (intentData == null) {
                    id_cb_visit.setChecked(false);
                    id_other.setChecked(false);
                } else {
                    localShopVisitChoose =
                            (LocalShopVisitChoose)
                                    intentData.getSerializableExtra("choose");
                    if (localShopVisitChoose != null
                            && localShopVisitChoose.getUserId() != null) {
                        id_tv_task_position.setVisibility(View.VISIBLE);
                        id_tv_task_position.setText(getString(R.string.activity_shop_visit_choose_other_choosed) + "\n" + localShopVisitChoose.getUserStr());
                        id_cb_visit.setChecked(true);
                        id_other.setChecked(true);
                    } else {
                        id_cb_visit.setChecked(false);
                        id_other.setChecked(false);
                    }
                }
                break;
            case 1002:
                // Each path is appended at the current position, which is then advanced; with 3
                // pictures and two paths, they land at positions 3 and 4.
                for (String filePath : muti_path) {
                    AppContext.takePhotoPath = filePath;
                    AppContext.takePhotoUri = Uri.fromFile(new File(filePath));
                    setImage(filePath);
                    mChoosePosition++;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs after the checkbox has toggled, so isChecked is the new state. Ticking opens the
     * chooser with the visit's shop and text and the draft's text, colleague names and ids; the
     * answer arrives under OTHER_REQ_CODE.
     */
    @OnClick(R.id.id_other)
    public void chooseOther() {

        if (id_other.isChecked()) {
            Intent intent = new Intent(this, ShopVisitOtherChooseActivity.class);
            intent.putExtra("shopId", localShopVisit.getShopId());
            intent.putExtra("content", localShopVisit.getContent());
            intent.putExtra("atContent", localShopVisitDraft.getContent());
            intent.putExtra("atUserName", localShopVisitDraft.getAtUserNames());
            intent.putExtra("atUserIds", localShopVisitDraft.getUserIds());
            startActivityForResult(intent, OTHER_REQ_CODE);
        } else {
            // Unticking drops the chosen colleagues and hides their line.
            localShopVisitChoose = null;
            id_tv_task_position.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome() {
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, MainActivity.class));
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * 在grid中添加新图片,或用新的图片覆盖所选位置的旧图片
     *
     * @param bitmap 新图片
     */
    public void addImage(Bitmap bitmap) {

        HashMap<String, Object> map = new HashMap<String, Object>();
        // A position on a picture replaces it; the position after the pictures, the placeholder,
        // means append.
        if (mChoosePosition < mDraftImageItem.size() + mAddImageItem.size()) {
            // Replacing writes a new file with a new URI, so the entry no longer equals its
            // snapshot; on save, a replaced draft picture is deleted on the server and its new
            // file uploaded. A failed write returns before any list changes.
            if (mChoosePosition < mDraftImageItem.size()) {
                File visitFile = getUploadTempFileByBitmap(getImageUri(bitmap), bitmap);
                if (visitFile == null) {
                    return;
                }
                map.put("itemImage", Uri.fromFile(visitFile).toString());
                mDraftImageItem.set(mChoosePosition, map);
                mDraftvisitFilesList.set(mChoosePosition, visitFile);
            } else {
                int addImageItemChoosePosition = mChoosePosition - mDraftImageItem.size();
                File visitFile = getUploadTempFileByBitmap(getImageUri(bitmap), bitmap);
                if (visitFile == null) {
                    return;
                }
                map.put("itemImage", Uri.fromFile(visitFile).toString());
                mAddImageItem.set(addImageItemChoosePosition, map);
                mAddvisitFilesList.set(addImageItemChoosePosition, visitFile);
            }
        } else {
            File visitFile = getUploadTempFileByBitmap(getImageUri(bitmap), bitmap);
            if (visitFile == null) {
                return;
            }
            map.put("itemImage", Uri.fromFile(visitFile).toString());
            mAddImageItem.add(map);
            mAddvisitFilesList.add(visitFile);
        }
        mAllImageItem.clear();
        mAllImageItem.addAll(mDraftImageItem);
        mAllImageItem.addAll(mAddImageItem);
        // The list holds pictures only: the add cell goes after them, except at the cap of 50.
        if (mAllImageItem.size() == 2) {
            mAllImageItem.remove(mAddPicHashMap);
            mAllImageItem.remove(mCameraHashMap);
            mAllImageItem.add(mAddPicHashMap);
        } else if (mAllImageItem.size() == ALL_ALLOWED_MODIFY_PIC_NUM) {
            mAllImageItem.remove(mAddPicHashMap);
        } else {
            //normal refresh add label position
            mAllImageItem.remove(mAddPicHashMap);
            mAllImageItem.add(mAddPicHashMap);
        }
        simpleAdapter = new SimpleAdapter(
                this,
                mAllImageItem,//数据来源
                R.layout.gridview_addpic,//addpic的XML实现
                //动态数组与addpic对应的子项
                new String[]{"itemImage"},
                new int[]{R.id.imageView1});
        //添加并且显示
        simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {

                //判断是否为我们要处理的对象
                if (view instanceof ImageView && data instanceof String) {
                    ImageView iv = (ImageView) view;
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    String imagePath = (String) data;
                    if (imagePath.equals("camera")) {
                        Glide.with(ShopVisitEditActivity.this).load(R.drawable.cameranew).into(iv);
                        return true;
                    } else if (imagePath.equals("add")) {
                        Glide.with(ShopVisitEditActivity.this).load(R.drawable.addpic).into(iv);
                        return true;
                    } else {
                        Glide.with(ShopVisitEditActivity.this).load(((String) data)).into(iv);
                        return true;
                    }
                } else {
                    return false;
                }
            }
        });
        // setSelection scrolls the rebuilt grid back to the tapped position.
        gridView.setAdapter(simpleAdapter);
        //修改选中图片的位置
        gridView.setSelection(mChoosePosition);
        simpleAdapter.notifyDataSetChanged();
    }

    /**
     * Decodes filePath at a power-of-two sample size that brings the longer side under 3840
     * pixels. For example, 8000 halves to 4000 and then 2000, giving sample size 4, while 3000
     * keeps 1. The result is resized with ImageUtils.sizeCompress at the decoded size and handed
     * to addImage, which writes it to a file before both bitmaps are recycled.
     */
    public void setImage(String filePath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // Bounds only: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(filePath, opt);
        final int maxSize = 3840;
        int sampleSize = 1;
        int originalSize = Math.max(opt.outWidth, opt.outHeight);
        while (originalSize >= maxSize) {
            sampleSize *= 2;
            originalSize = originalSize / 2;
        }
        opt.inSampleSize = sampleSize;


        opt.inJustDecodeBounds = false;
        Bitmap compressedBitmap = BitmapFactory.decodeFile(filePath, opt);
        Bitmap sizeCompressBitmap = ImageUtils.sizeCompress(compressedBitmap, opt.outWidth, opt.outHeight);
        addImage(sizeCompressBitmap);
        compressedBitmap.recycle();
        sizeCompressBitmap.recycle();
    }

    /**
     * Writes a compressed copy of bitmap under FILE_SAVEPATH, naming it by the extension of
     * AppContext.takePhotoUri. It records the path in AppContext and appends the file to
     * mAddvisitFilesList. Without mounted storage it returns at once, and write errors are only
     * printed.
     */
    public void saveImage(Bitmap bitmap) {
        String storageState = Environment.getExternalStorageState();
        // 如果有SDCard
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            return;
        }

        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());
        String thePath = ImageUtils
                .getAbsolutePathFromNoStandardUri(AppContext.takePhotoUri);
        // 如果是标准Uri
        if (StringUtils.isEmpty(thePath)) {
            thePath = ImageUtils.getAbsoluteImagePath(this, AppContext.takePhotoUri);
        }
        String ext = FileUtil.getFileFormat(thePath);
        ext = StringUtils.isEmpty(ext) ? "jpg" : ext;

        String cropFileName = "asus_crop_" + timeStamp + "." + ext;
        AppContext.visitPath = FILE_SAVEPATH + cropFileName;
        AppContext.visitFile = new File(AppContext.visitPath);
        mAddvisitFilesList.add(new File(AppContext.visitPath));
        ByteArrayOutputStream baos = ImageUtils.compressImage(bitmap);

        try {
            FileOutputStream fos = new FileOutputStream(AppContext.visitFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_visits_add;
    }

    /**
     * Runs on the main thread and drives both long sequences. Message 1 records one finished draft
     * download and starts the next, 3 sends the create request, 0 advances the upload chain by one
     * step, and 2 closes the screen as a success.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put("itemImage", addUriString);
                // Only successful downloads add an entry; the thread set addUriString just before
                // posting this message.
                if (msg.arg1 == 0) {
                    mDraftImageItem.add(item);
                }
                mNumOfAddedDraftPic++;
                // All handled: snapshot the draft entries for the save diff, show them followed by
                // the add cell, and only now accept cell taps.
                if (mNumOfAddedDraftPic == mDraftPicNum) {
                    mOrinalDraftImageItem.addAll(mDraftImageItem);
                    mAllImageItem.clear();
                    mAllImageItem.addAll(mDraftImageItem);
                    mAllImageItem.add(mAddPicHashMap);
                    simpleAdapter = new SimpleAdapter(getApplicationContext(),
                            mAllImageItem,//数据来源
                            R.layout.gridview_addpic,
                            new String[]{"itemImage"},
                            new int[]{R.id.imageView1});
                    //添加并且显示
                    simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                        @Override
                        public boolean setViewValue(View view, Object data,
                                                    String textRepresentation) {
                            //判断是否为我们要处理的对象
                            if (view instanceof ImageView && data instanceof String) {
                                ImageView iv = (ImageView) view;
                                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                String imagePath = (String) data;
                                if (imagePath.equals("camera")) {
                                    Glide.with(ShopVisitEditActivity.this).load(R.drawable.cameranew).into(iv);
                                    return true;
                                } else if (imagePath.equals("add")) {
                                    Glide.with(ShopVisitEditActivity.this).load(R.drawable.addpic).into(iv);
                                    return true;
                                } else {
                                    Glide.with(ShopVisitEditActivity.this).load(((String) data)).into(iv);
                                    return true;
                                }

                            } else {
                                return false;
                            }
                        }
                    });
                    gridView.setAdapter(simpleAdapter);
                    simpleAdapter.notifyDataSetChanged();
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                                long id) {
                            mChoosePosition = position;
                            if (position == mAllImageItem.size() - 1) {
                                if (mAllImageItem.size() == ALL_ALLOWED_MODIFY_PIC_NUM && !mAllImageItem.contains(mAddPicHashMap)) {
                                    showHeadIconChoseWindow(itemView, R.layout.pop_head_icon, true);
                                } else
                                    showHeadIconChoseWindow(itemView, R.layout.pop_head_icon, false);
                            } else {
                                showHeadIconChoseWindow(itemView, R.layout.pop_head_icon, true);
                            }
                        }
                    });
                } else {
                    // Not done yet: start a thread for the next index and show the pictures
                    // received so far, without a placeholder or tap handling.
                    JSONObject PicUrlJson = (JSONObject) picUrlsJson.get(mNumOfAddedDraftPic);
                    mPicUrlStr = PicUrlJson.getString("picUrl");
                    // 线程只能启动一次,下载下一张图片需要新的线程
                    mGetPicFromServer = new Thread(mGetPicTask);
                    mGetPicFromServer.start();
                    simpleAdapter = new SimpleAdapter(getApplicationContext(),
                            mDraftImageItem,//数据来源
                            R.layout.gridview_addpic,
                            new String[]{"itemImage"},
                            new int[]{R.id.imageView1});
                    //添加并且显示
                    simpleAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                        @Override
                        public boolean setViewValue(View view, Object data,
                                                    String textRepresentation) {
                            //判断是否为我们要处理的对象
                            if (view instanceof ImageView && data instanceof String) {
                                ImageView iv = (ImageView) view;
                                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                                String imagePath = (String) data;
                                if (imagePath.equals("camera")) {
                                    Glide.with(ShopVisitEditActivity.this).load(R.drawable.cameranew).into(iv);
                                    return true;
                                } else if (imagePath.equals("add")) {
                                    Glide.with(ShopVisitEditActivity.this).load(R.drawable.addpic).into(iv);
                                    return true;
                                } else {
                                    Glide.with(ShopVisitEditActivity.this).load(((String) data)).into(iv);
                                    return true;
                                }

                            } else {
                                return false;
                            }
                        }
                    });
                    gridView.setAdapter(simpleAdapter);
                    simpleAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == 0) {
                // Example: 2 new files and 1 deleted picture give 3. After the first new file is
                // answered, this message shows 1/3, which is 33. With nothing to send, the rate is
                // 1, shown as 100.
                mAllUpLoadPicNum = mAddvisitFilesList.size() + mChangeDraftPicIdIndex.size();
                myProgress.setOnCenterDraw(new OnTextCenter());
                if (mAllUpLoadPicNum == 0)
                    mCoverRate = 1;
                else
                    mCoverRate = (mModifyAddPicNum + mModifyDraftPicNum) / (double) (mAllUpLoadPicNum);
                myProgress.setProgress((int) (mCoverRate * 100));
                // 依次上传新增图片、删除被替换的草稿图片、上传替换后的草稿图片
                if (mModifyAddPicNum < mAddvisitFilesList.size()) {
                    AsusApi.modifyShopVisitPics(visitId, mAddvisitFilesList.get(mModifyAddPicNum), null, 0, asyncHttpResponseHandler_second);
                    mModifyAddPicNum++;
                } else if (mDeleteDraftPicNum < mChangeDraftPicIdIndex.size()) {
                    // Indexes in mChangeDraftPicIdIndex refer to the snapshot, which mDraftPicId
                    // matches, so this picks the server id of the removed picture.
                    String deleteIdStr = (String) mDraftPicId.get(mChangeDraftPicIdIndex.get(mDeleteDraftPicNum)).get("picId");
                    AsusApi.modifyShopVisitPics(visitId, null, deleteIdStr, 1, asyncHttpResponseHandler_second);
                    mDeleteDraftPicNum++;
                } else if (mModifyDraftPicNum < mNeedUpLoadDraftPicIdIndex.size()) {
                    // mNeedUpLoadDraftPicIdIndex holds current positions, which
                    // mDraftvisitFilesList matches.
                    File updateNeededFile = mDraftvisitFilesList.get(mNeedUpLoadDraftPicIdIndex.get(mModifyDraftPicNum));
                    AsusApi.modifyShopVisitPics(visitId, updateNeededFile, null, 0, asyncHttpResponseHandler_second);
                    mModifyDraftPicNum++;
                } else {
                    overlay.setVisibility(View.GONE);
                    rl_cancelSendPic.setVisibility(View.GONE);
                    AppContext.showToast(R.string.add_success);
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (msg.what == 2) {
                overlay.setVisibility(View.GONE);
                rl_cancelSendPic.setVisibility(View.GONE);
                AppContext.showToast(R.string.add_success);
                setResult(RESULT_OK);
                finish();

            } else if (msg.what == 3) {
                try {
                    // If building either request throws, the catch below hides the overlays, shows
                    // a toast and closes the screen.
                    int state = msg.getData().getInt("state");
                    if (state == 0) {
                        AsusApi.addDraftShopVisit(
                                localShopVisit.getShopId(), null,
                                tempContent, daiBan,
                                userId, localShopVisitChoose, asyncHttpResponseHandler_first);
                    } else if (state == 2) {
                        AsusApi.addShopVisitNew(
                                localShopVisit.getShopId(), null,
                                tempContent, daiBan,
                                userId, localShopVisitChoose, asyncHttpResponseHandler_first);
                    }
                } catch (Exception e) {
                    overlay.setVisibility(View.GONE);
                    rl_cancelSendPic.setVisibility(View.GONE);
                    AppContext.showToast(getString(R.string.add_shop_visit_failure));
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    };

}
