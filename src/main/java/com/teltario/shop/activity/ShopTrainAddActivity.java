/*
 * Collects the details of an in-store training session and submits them together with one photo.
 * initData reads the chosen topic, topic ids and shop id from the launching intent. Dialogs fill
 * in the address, head count and pass mark, and saveTrain checks all of them plus the photo before
 * calling AsusApi.addShopTrain. The photo comes from the camera or the gallery, goes through a
 * chain of permission requests and then a 400x300 crop, and the cropped file is what gets
 * uploaded. These steps pass the current photo to each other through AppContext.takePhotoUri,
 * visitPath and visitFile, not through intents, so capture or pick, crop and upload must run in
 * that order.
 */
package com.teltario.shop.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.teltario.shop.util.FileUtil;
import com.teltario.shop.util.Logger;
import com.teltario.shop.util.StringUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

/**
 * 到店培训添加页面
 */

public class ShopTrainAddActivity extends BaseActivity {

    /**
     * Topic ids and topic text from the launching intent, sent unchanged with the upload; the
     * topic text is also shown as the training content.
     */
    String chooseIds;
    String chooseTopic;
    /**
     * Pass mark exactly as typed, without the " %" suffix that the label shows; saveTrain reads
     * this field, not the label.
     */
    String passNum;
    String localShopId;

    String userId;

    /**
     * 请求识别码
     */
    private final static int REQUEST_TAKE_PHOTO = 0;
    /**
     * These codes serve twice: as permission request codes, and as activity request codes in
     * onActivityResult, where 1 means a photo was taken, 0 means the crop finished and 2 means a
     * gallery pick.
     */
    private final static int REQUEST_READ_STORAGE_PHOTO = 1;
    private final static int REQUEST_WRITE_STORAGE_PHOTO = 2;
    private final static int REQUEST_READ_STORAGE_PICS = 3;
    private final static int REQUEST_WRITE_STORAGE_PICS = 4;

    /**
     * Folder for cropped images; getUploadTempFile creates it when it is missing.
     */
    private static final String FILE_SAVEPATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "/Asus/ShopPics/";
    private static final int CROP = 200;
    /* 拍照 */
    public static final int ACTION_TYPE_PHOTO = 1;
    /* 从相册中选择 */
    public static final int ACTION_TYPE_ALBUM = 0;
    private static final String TAG = "ShopTrainAddActivity";

    @InjectView(R.id.id_shop_train_tv_content_edit)//到店培训--培训内容
    TextView id_shop_train_tv_content_edit;
    @InjectView(R.id.id_shop_train_tv_address_edit)//到店培训--地点
    TextView id_shop_train_tv_address_edit;
    @InjectView(R.id.id_shop_train_tv_personNum_edit)//到店培训--培训人数
    TextView id_shop_train_tv_personNum_edit;
    @InjectView(R.id.id_shop_train_tv_passNum_edit)//到店培训--培训及格线
    TextView id_shop_train_tv_passNum_edit;
    @InjectView(R.id.shop_train_et_train)//到店培训--培训反馈
    EditText shop_train_et_train;
    @InjectView(R.id.iv_shop_train_iv_photo)
    ImageView iv_shop_train_iv_photo;

    /**
     * Set only by showNewPhoto once a cropped file exists; saveTrain refuses to submit while it is
     * false.
     */
    boolean isHasPics = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_train_add;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and a null chooseTopic leaves the
        // content label empty.
        chooseIds = intent.getStringExtra("chooseIds");
        chooseTopic = intent.getStringExtra("chooseTopic");
        localShopId = intent.getStringExtra("localShopId");
        id_shop_train_tv_content_edit.setText(chooseTopic);
        userId = AppContext.getInstance().getLoginUid();
    }

    @OnClick(R.id.id_shop_train_save)
    public void saveTrain() {
        // Checks run in screen order and stop at the first blank value with that value's own
        // toast; text made only of spaces counts as blank.
        String trainAddr = id_shop_train_tv_address_edit.getText().toString();
        if (trainAddr == null || trainAddr.trim().length() == 0) {
            AppContext.showToast(getString(R.string.please_enter_train_address));
            return;
        }
        String trainNum = id_shop_train_tv_personNum_edit.getText().toString();
        if (trainNum == null || trainNum.trim().length() == 0) {
            AppContext.showToast(getString(R.string.please_enter_train_person_num));
            return;
        }
        // The pass mark comes from passNum because the label holds the same value with " %"
        // appended.
        String trainPass = passNum;

        if (trainPass == null || trainPass.trim().length() == 0) {
            AppContext.showToast(getString(R.string.please_enter_train_pass));
            return;
        }
        String trainFeedback = shop_train_et_train.getText().toString();

        if (trainFeedback == null || trainFeedback.trim().length() == 0) {
            AppContext.showToast(getString(R.string.please_enter_train_feedback));
            return;
        }

        // The photo is checked last, after all text fields.
        if (!isHasPics){
            AppContext.showToast(getString(R.string.please_enter_train_pics));
            return ;
        }

        // Every exit after this hides the dialog again: onSuccess, onFailure, or an exception
        // thrown while the request is being started.
        showDialog();

        try {
            // AppContext.visitFile is the crop output that getUploadTempFile named, so the upload
            // sends the last cropped picture.
            AsusApi.addShopTrain(localShopId, AppContext.visitFile, chooseTopic, chooseIds, userId,
                    trainAddr, trainNum, trainPass, trainFeedback, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            hideDialog();
                            String responseString = null;
                            try {
                                // If decoding fails, responseString stays null, and the
                                // concatenation below turns it into the text "null".
                                responseString = new String(responseBody, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            String json = jsonTokener("" + responseString);
                            JSONObject jsonObjectResultData = new JSONObject();
                            try {
                                jsonObjectResultData = JSONObject.parseObject(json);
                                // A body that does not parse to an object with an integer msg is
                                // reported as a database error.
                                if (jsonObjectResultData == null || jsonObjectResultData.getInteger("msg") == null) {
                                    AppContext.showToast(R.string.db_error);
                                    return;
                                }
                                int msg = jsonObjectResultData.getInteger("msg");
                                // msg 1 means success and msg 0 shows the server's content text.
                                // Any other value shows nothing and leaves the screen open, with
                                // the dialog already hidden.
                                if (msg == 1) {
                                    Logger.d("wfl", "visitPath=" + AppContext.visitPath);
                                    AppContext.showToast(R.string.add_success);
                                    // RESULT_OK tells the calling screen that a training record
                                    // was added before this one closes.
                                    setResult(RESULT_OK);
                                    finish();
                                } else if (msg == 0){
                                    String desc = jsonObjectResultData.getString("content");
                                    ServerInfo.showToastForMsgCode(desc);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppContext.showToast(R.string.db_error);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            hideDialog();
                            AppContext.showToast(getString(R.string.add_shop_train_failure));
                        }

                        // 去掉 UTF-8 BOM
                        private String jsonTokener(String in) {
                            if (in != null && in.startsWith("\ufeff")) {
                                in = in.substring(1);
                            }
                            return in;
                        }

                        @Override
                        public void onFinish() {
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
            // This path covers a failure thrown synchronously by addShopTrain, before any callback
            // could hide the dialog.
            hideDialog();
            AppContext.showToast(getString(R.string.add_shop_train_failure));
        }

    }

    @Override
    @OnClick({R.id.iv_shop_train_photo})
    public void onClick(View v) {
        // Only the photo view is routed here; any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.iv_shop_train_photo:
                showHeadIconChoseWindow(v, R.layout.pop_head_icon);
                break;
            default:
                break;
        }
    }

    private void showHeadIconChoseWindow(View view, int layout) {
        // Shows a full-screen popup that holds focus. Giving it a background drawable is what lets
        // outside touches and the back key dismiss it on older platform versions.
        final View contentView = getLayoutInflater().inflate(layout, null);
        final PopupWindow photoPop = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true); // 创建一个PopuWidow对象
        photoPop.setBackgroundDrawable(new BitmapDrawable());
        photoPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        photoPop.setOutsideTouchable(true);
        // tr_first starts the camera path and tr_second the gallery path. Each dismisses the popup
        // after starting, and tr_fourth only dismisses it.
        contentView.findViewById(R.id.tr_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSelectPicture(ACTION_TYPE_PHOTO);
                photoPop.dismiss();
            }
        });
        contentView.findViewById(R.id.tr_second).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSelectPicture(ACTION_TYPE_ALBUM);
                photoPop.dismiss();
            }
        });
        contentView.findViewById(R.id.tr_fourth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPop.dismiss();
            }
        });

    }

    /**
     * 通过类型标识选择照片
     *
     * @param actionType
     */
    private void goToSelectPicture(int actionType) {
        // 拍照
        if (actionType == ACTION_TYPE_PHOTO) {
            // The camera path asks for CAMERA, then read storage, then write storage, one
            // permission at a time. onRequestPermissionsResult resumes the chain after each grant,
            // and startTakePhoto runs only once all three are granted.
            if (ContextCompat.checkSelfPermission(ShopTrainAddActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ShopTrainAddActivity.this, new String[]{Manifest.permission.CAMERA}, REQUEST_TAKE_PHOTO);
            } else if (ContextCompat.checkSelfPermission(ShopTrainAddActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ShopTrainAddActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE_PHOTO);
            } else if (ContextCompat.checkSelfPermission(ShopTrainAddActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ShopTrainAddActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PHOTO);
            } else {
                startTakePhoto();
            }
            // 从相册选取
        } else if (actionType == ACTION_TYPE_ALBUM) {
            // The gallery path needs read and then write storage, in the same one-at-a-time way,
            // before startImagePick runs.
            if (ContextCompat.checkSelfPermission(ShopTrainAddActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ShopTrainAddActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE_PICS);
            } else if (ContextCompat.checkSelfPermission(ShopTrainAddActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ShopTrainAddActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PICS);
            } else {
                startImagePick();
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty grantResults from a cancelled request, ends the chain without a
        // message.
        switch (requestCode) {
            // After read storage is granted on the camera path, only write storage is checked
            // before the camera starts.
            case REQUEST_READ_STORAGE_PHOTO:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(ShopTrainAddActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ShopTrainAddActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PHOTO);
                    } else {
                        startTakePhoto();
                    }
                }
                break;
            case REQUEST_WRITE_STORAGE_PHOTO:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startTakePhoto();
                }
                break;
            // After the camera grant, the chain continues with read storage and then write
            // storage.
            case REQUEST_TAKE_PHOTO:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(ShopTrainAddActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ShopTrainAddActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE_PHOTO);
                    } else if (ContextCompat.checkSelfPermission(ShopTrainAddActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ShopTrainAddActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PHOTO);
                    } else {
                        startTakePhoto();
                    }
                }
                break;
            // The gallery chain mirrors the camera chain, but ends in startImagePick.
            case REQUEST_READ_STORAGE_PICS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(ShopTrainAddActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ShopTrainAddActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_PICS);
                    } else {
                        startImagePick();
                    }
                }
                break;
            case REQUEST_WRITE_STORAGE_PICS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startImagePick();
                }
                break;
        }
    }

    /**
     * 从本地选择图片的 intent
     * <p/>
     * 选择图片后，执行onActivityResult
     */
    private void startImagePick() {
        // Both branches use request code 2, which onActivityResult treats as a gallery pick.
        // Before KitKat any app offering image content is asked; from KitKat on, the pick comes
        // from the external image store.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_pictures)), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_pictures)), 2);
        }
    }

    // 启动系统摄像头
    private void startTakePhoto() {
        // imgPath stays empty unless external storage is mounted, and an empty path leads to the
        // toast below.
        String imgPath = "";
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            imgPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/asus/Camera/";
            File path = new File(imgPath);
            if (!path.exists()) {
                path.mkdirs();
            }
        }

        if (StringUtils.isEmpty(imgPath)) {
            AppContext.showToast(getString(R.string.unable_to_save_photos));
            return;
        }

        // The name is "finding_" plus a 14-digit local timestamp down to the second plus ".jpg".
        String mFileSuffix = "finding_"
                + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + ".jpg";
        File picFile = new File(imgPath, mFileSuffix);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.teltario.shop.fileprovider", picFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(picFile);
        }

        // onActivityResult reads the capture target from here, not from the returned intent.
        AppContext.takePhotoUri = uri;
        Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 1 is what onActivityResult reads as "photo taken".
        startActivityForResult(intent, REQUEST_READ_STORAGE_PHOTO);
    }

    /**
     * 裁剪图片方法实现
     */
    private void startActionCrop(Uri data) {
        Logger.e(TAG, "URI = " + data);
        // The crop runs as an implicit intent with this action, so it depends on an installed app
        // that handles it.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24)
        {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(data,"image/*");
        intent.putExtra("output", getUploadTempFile(AppContext.takePhotoUri));


        intent.putExtra("crop", "true");// 发送剪裁信号
        // 400:300 is a 4:3 aspect ratio, and the output is scaled to exactly 400x300 pixels.
        intent.putExtra("aspectX", 400);
        intent.putExtra("aspectY", 300);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 300);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);

        // Request code 0 is what onActivityResult reads as "crop finished".
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 生成裁剪后图片的保存路径
     *
     * @return uri
     */
    private Uri getUploadTempFile(Uri uri) {
        Logger.e(TAG, "URI = " + uri);
        String storageState = Environment.getExternalStorageState();
        // When storage is not mounted, this shows a toast and returns null, so the crop intent
        // gets a null output.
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
        // 照片命名
        String path = uri.getPath();
        // The extension that FileUtil.getFileFormat finds in the source path is reused for the
        // crop file; an empty result falls back to jpg.
        String fileFormat = FileUtil.getFileFormat(path);
        if (StringUtils.isEmpty(fileFormat)) {
            fileFormat = "jpg";
        }
        // The crop file is named "asus_crop_" plus a 14-digit timestamp plus the extension.
        String cropFileName = "asus_crop_" + timeStamp + "." + fileFormat;
        // visitPath and visitFile are read later by showNewPhoto and by saveTrain's upload.
        AppContext.visitPath = FILE_SAVEPATH + cropFileName;
        AppContext.visitFile = new File(AppContext.visitPath);
        if (Build.VERSION.SDK_INT >= 24) {
            AppContext.takePhotoUri = FileProvider.getUriForFile(this, "com.teltario.shop.fileprovider", AppContext.visitFile);
        } else {
            AppContext.takePhotoUri = Uri.fromFile(AppContext.visitFile);
        }
        return Uri.fromFile(AppContext.visitFile);
    }

    /**
     * 培训地址
     */
    @OnClick(R.id.id_rl_shop_train_add_address)
    public void editTrainAddress() {
        // Edits happen in a throwaway EditText seeded from the current label and capped at 50
        // characters. Only Confirm with non-blank text copies the value back, so an emptied field
        // cannot blank an address already set.
        final EditText editText = new EditText(this);
        editText.setText(id_shop_train_tv_address_edit.getText().toString().trim());
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.please_enter_train_address))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.getText() != null && editText.getText().toString().trim().length() != 0) {
                            id_shop_train_tv_address_edit.setText(editText.getText());
                        }

                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }).show();
    }

    /**
     * 培训人数
     */
    @OnClick(R.id.id_rl_shop_train_add_personNum)
    public void editTrainPersonNum() {
        // Digits only, at most 4 of them, so the largest count that can be entered is 9999. The
        // same non-blank confirm rule as the address applies.
        final EditText editText = new EditText(this);
        editText.setText(id_shop_train_tv_personNum_edit.getText().toString().trim());
        //设置输入数字
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});


        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.please_enter_train_person_num))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.getText() != null && editText.getText().toString().trim().length() != 0) {
                            id_shop_train_tv_personNum_edit.setText(editText.getText());
                        }
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }).show();
    }

    /**
     * 培训及格线
     */
    @OnClick(R.id.id_rl_shop_train_add_passNum)
    public void editTrainPersonPass() {
        final EditText editText = new EditText(this);
        // Seeded from passNum rather than the label, so the " %" suffix never comes back into the
        // editor.
        editText.setText(passNum);
        //设置输入数字
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The 5-character cap stops input such as "100.0" before a sixth character can be added.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        // 限制为 0-100，最多两位小数
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each delete below edits the Editable, which runs this method again on the
                // shorter text until no rule matches.
                String temp = editable.toString();

                int posDot = temp.indexOf(".");
                if (posDot < 0) {
                    // With no dot, up to two digits are kept and "100" is allowed. Otherwise the
                    // third character is removed: "123" becomes "12", and "1000" becomes "100".
                    if (temp.length() <= 2) {
                        return;
                    } else {
                        if (temp.trim().equals("100")) {
                            return;
                        }
                        editable.delete(2, 3);
                        return;
                    }

                }

                // A leading dot is removed: ".5" becomes "5".
                if (posDot == 0) {
                    editable.delete(0, posDot + 1);
                    return;
                }

                // Past 100 only zeros may follow the dot: "100.5" becomes "100.".
                if (temp.startsWith("100.") && !temp.substring(4).matches("0*")) {
                    editable.delete(temp.length() - 1, temp.length());
                    return;
                }

                // More than two decimals loses the third one: "1.234" has its dot at 1 and three
                // decimals, so delete(4, 5) gives "1.23".
                if (temp.length() - posDot - 1 > 2) {
                    editable.delete(posDot + 3, posDot + 4);
                    return;
                }
            }
        });

        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.please_enter_train_pass))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(editText)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (editText.getText() != null && editText.getText().toString().trim().length() != 0) {
                            // The label shows the value with " %" added, for example "60.5 %",
                            // while passNum keeps "60.5".
                            id_shop_train_tv_passNum_edit.setText(editText.getText()+" %");
                            passNum =editText.getText().toString();
                        }
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results return early and leave the shared AppContext photo state as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Code 0 is the crop result; the cropped file is at visitPath.
            case REQUEST_TAKE_PHOTO: //裁剪完成
                showNewPhoto();
                break;

            // Code 1 is the camera result; the photo was written to the Uri that startTakePhoto
            // stored in takePhotoUri.
            case REQUEST_READ_STORAGE_PHOTO: //拍照

                startActionCrop(AppContext.takePhotoUri);
                Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
                break;
            // Code 2 is the gallery result; the picked image must pass a check against 400x300
            // before it is cropped.
            case REQUEST_WRITE_STORAGE_PHOTO: //相册

                if (ImageUriParser.isPictureCorrupted(getApplicationContext(), data.getData(), 400, 300)) {
                    AppContext.showToast(R.string.activity_userinfo_picture_error);
                    break;
                } else {
                    Uri photoUri;
                    // Uris from the external media store are cropped as they are; any other Uri is
                    // first resolved through ImageUriParser.getImageUrlWithAuthority.
                    if (data.getData().toString().contains("content://media/external")) {
                        photoUri = data.getData();
                    } else {
                        photoUri = ImageUriParser.getImageUrlWithAuthority(this, data.getData(), 400, 300);
                    }

                    // Stored before the crop starts, but startActionCrop replaces it with the crop
                    // file's Uri.
                    AppContext.takePhotoUri = photoUri;
                    startActionCrop(photoUri);
                }

                break;
        }
    }

    private void showNewPhoto() {
        // Both the path and an existing file are required, so a crop that wrote no file leaves
        // isHasPics false and blocks saving.
        if (!StringUtils.isEmpty(AppContext.visitPath) && AppContext.visitFile.exists()) {
            iv_shop_train_iv_photo.setImageURI(Uri.parse("file:///" + AppContext.visitPath));
            isHasPics = true;
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        // Closes without setResult, so the caller receives a cancelled result.
        finish();
    }

    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome() {
        // No result is set here, unlike saveTrain's success path; MainActivity starts after
        // AppManager's finishAllActivity call.
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(this, MainActivity.class));
    }
}
