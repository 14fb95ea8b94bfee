/*
 * Activity for entering a shop visit's text and attaching up to nine photos. The text box is
 * capped at 300 characters with live used and remaining counters. The photo grid is backed by
 * photoDataList, whose rows hold a camera icon, photos or a trailing add icon; photo rows match
 * visitFilesList index by index. Tapping a cell opens a popup to take a photo, pick from the album
 * or delete. Each permission chain ends in onActivityResult, setImage and addImage. Saving posts
 * the text, stores the returned visitBzId, and handler then uploads the files one at a time until
 * the activity finishes.
 */
package com.teltario.shop.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.teltario.shop.bean.MyTextWatcher;
import com.teltario.shop.util.FileUtil;
import com.teltario.shop.util.GlideLoader;
import com.teltario.shop.util.ImageConfig;
import com.teltario.shop.util.ImageSelector;
import com.teltario.shop.util.ImageUtils;
import com.teltario.shop.util.Logger;
import com.teltario.shop.util.StringUtils;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;

/**
 * 添加拜访内容及添加图片
 */
public class ShopVisitAddContentActivity extends BaseActivity {
    private static final String TAG = "ShopVisitAddContentActivity";
    /**
     * Read from the launching Intent in initData and sent with the text in addContent; either is
     * null when the extra is absent.
     */
    private String visitId;
    private String mShopId;
    @InjectView(R.id.shop_visit_et_visit) EditText shop_visit_et_visit;
    @InjectView(R.id.tv_now_sum) TextView tv_now_sum;
    @InjectView(R.id.tv_remain) TextView tv_remain;
    @InjectView(R.id.gv_photos) GridView gvPhotos;
    /**
     * List removals and contains checks compare map contents, so any row whose only entry is
     * itemImage=add matches this sentinel, and likewise camera for cameraHashMap.
     */
    private HashMap<String, Object> addPicHashMap;//照片墙最后一个加号图标
    private HashMap<String, Object> cameraHashMap;//照片墙第一个相机图标
    private SimpleAdapter simplePhotoAdapter;
    /**
     * Grid rows, each a map with one itemImage key holding camera, add, or a file Uri string. Once
     * the first photo is added, photos occupy indices 0..n-1, matching visitFilesList, followed by
     * the add row unless nine photos fill the grid.
     */
    private ArrayList<HashMap<String, Object>> photoDataList;
    /**
     * Enforced twice: by the LengthFilter on the EditText and by the counter watcher that updates
     * the two TextViews.
     */
    private final int textRemainAll = 300;
    /**
     * With nine photos the add row is dropped, so a grid of nine rows without the add row contains
     * only photos.
     */
    private final int ALL_ALLOWED_MODIFY_PIC_NUM = 9; //当前允许修改的图片总数
    /**
     * Grid index last tapped. addImage replaces the photo at this index when it is below the photo
     * count and appends otherwise; multi-selection advances it once per added image.
     */
    private int mChoosePosition = 0;
    private static final int REQUEST_TAKE_PHOTO = 0;// 相机请求标志码
    /**
     * Besides permission requests, value 1 is also the startActivityForResult code for camera
     * captures and value 2 below is the code for single album picks, and onActivityResult
     * dispatches on them.
     */
    private static final int REQUEST_READ_STORAGE_PHOTO = 1;// 拍摄照片读取权限请求标志码
    private static final int REQUEST_WRITE_STORAGE_PHOTO = 2;// 拍摄照片写入权限请求标志码
    private static final int REQUEST_READ_STORAGE_PICS = 3;// 相册图片读取权限请求标志码
    private static final int REQUEST_WRITE_STORAGE_PICS = 4;// 相册图片写入权限请求标志码
    public static final int ACTION_TYPE_ALBUM = 0;// 相册请求标志码
    public static final int ACTION_TYPE_PHOTO = 1;// 拍摄照片请求标志码
    /**
     * Compressed files ready for upload, one per photo row at the same index; handler uploads them
     * in list order.
     */
    private ArrayList<File> visitFilesList = new ArrayList<>();
    /**
     * Set from the content creation response; every picture upload is sent against it, which is
     * why uploads start only after that response arrives.
     */
    private String visitBzId;  //新建拜访内容Id
    /**
     * Handed to the picker configuration through pathList; the 1002 case in onActivityResult reads
     * the chosen paths back from it.
     */
    private ArrayList<String> multipleChooseFilePathList = new ArrayList<>();// 用于存储多选图片路径的List
    /**
     * Index of the next file to upload; it is only ever incremented.
     */
    private int mSubmitPicIndex = 0;
    @Override protected int getLayoutId() {
        return R.layout.activity_shop_visits_add_content;
    }

    @Override public void initView() {
        //EditText绑定Watcher
        MyTextWatcher myTextWatcher = new MyTextWatcher();//动态监听EditText的字数
        myTextWatcher.SetNumOfEditText(textRemainAll);//设置允许输入字数为300
        myTextWatcher.SetCurrentTv(tv_now_sum);//设置当前textView
        myTextWatcher.SetRemainTv(tv_remain);//设置剩余字数textView
        // Seeds the counters so they show 0 used and 300 remaining before the first text change
        // reaches the watcher.
        tv_now_sum.setText("0");
        tv_remain.setText(String.valueOf(textRemainAll));
        //初始化EditText原件，绑定Watcher
        shop_visit_et_visit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(textRemainAll) });
        shop_visit_et_visit.addTextChangedListener(myTextWatcher);

        initGridView();
    }

    /**
     * Starts the grid with only the camera row, so an empty wall is a single camera cell; addImage
     * swaps it for the add row once the first photo lands.
     */
    private void initGridView() {
        //用于照片墙,表示加号图标
        addPicHashMap = new HashMap<>();
        addPicHashMap.put("itemImage", "add");
        //用于照片墙,表示拍照图标
        cameraHashMap = new HashMap<>();
        cameraHashMap.put("itemImage", "camera");
        //照片墙中的数据中间类
        photoDataList = new ArrayList<>();
        photoDataList.add(cameraHashMap);
        simplePhotoAdapter = new SimpleAdapter(ShopVisitAddContentActivity.this, photoDataList,
                R.layout.gridview_addpic, new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        //重写setViewValue，判断当前照片墙中填充的是普通图片还是单个加号图片
        simplePhotoAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override public boolean setViewValue(View view, Object data, String textRepresentation) {
                // Returning true tells SimpleAdapter the view was bound here; false lets it apply
                // its default binding. The strings camera and add pick bundled drawables, and any
                // other string is loaded by Glide as a path or Uri.
                if ((view instanceof ImageView) && (data instanceof String)) {//如果页面组件为ImageView
                    ImageView iv = (ImageView) view;               //需要填充的控件
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);

                    String picPathData = (String) data;            //图片路径
                    if (picPathData.equals("camera")) {               //表示拍照图标
                        Glide.with(ShopVisitAddContentActivity.this).load(R.drawable.cameranew).into(iv);
                    } else if (picPathData.equals("add")) {           //表示加号图标
                        Glide.with(ShopVisitAddContentActivity.this).load(R.drawable.addpic).into(iv);
                    } else {                                    //表示普通图片
                        Glide.with(ShopVisitAddContentActivity.this).load(picPathData).into(iv);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        //为照片墙设置适配器
        gvPhotos.setAdapter(simplePhotoAdapter);
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Stored so the delete action, the picker choice and addImage in later callbacks
                // all know which cell was tapped.
                mChoosePosition = position;
                Boolean showDelete = true;
                // The last row is the add or camera cell unless nine photos fill the grid.
                // Example: with three photos the list is [p,p,p,add], tapping position 3 opens the
                // popup without delete; with nine photos and no add row, position 8 is a real
                // photo, so delete is offered.
                if (position == photoDataList.size() - 1) { //加号图片
                    if ((photoDataList.size() == ALL_ALLOWED_MODIFY_PIC_NUM) && (!photoDataList.contains(addPicHashMap))) {
                        showDelete = true;
                        showHeadIconChoseWindow(v, R.layout.pop_head_icon, showDelete);  //展示到最后一张
                    } else {
                        showHeadIconChoseWindow(v, R.layout.pop_head_icon, false);
                    }
                } else {                                   //非加号图片
                    showHeadIconChoseWindow(v, R.layout.pop_head_icon, true);
                }
            }
        });
    }

    /**
     * contentResolver is static, so it holds the resolver of the most recently created instance;
     * getImageUri needs it set before any photo is added.
     */
    @Override public void initData() {
        visitId = this.getIntent().getStringExtra("visitId");
        mShopId = this.getIntent().getStringExtra("shopId");

        contentResolver = getContentResolver();
    }

    @Override public void onClick(View v) {
    }
    /**
     * 添加内容
     */
    @OnClick(R.id.ll_shop_visit_tv_save) public void addContent() {
        String content = shop_visit_et_visit.getText().toString();
        // Blank or whitespace-only text is rejected with a toast and nothing is sent.
        if (content == null || content.trim().length() == 0) {
            AppContext.showToast(getString(R.string.please_enter_visit_content));
            return;
        }

        // The dialog stays up through the text request and all picture uploads; the failure paths
        // and handler's final step hide it.
        showDialog();
        try {
            AsusApi.addShopVisitContent(visitId, mShopId, content, new AsyncHttpResponseHandler() {
                @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    String responseStr = null;
                    try {
                        // Decoded as UTF-8, then any leading byte order mark is stripped before
                        // fastjson parses it.
                        responseStr = new String(responseBody, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String json = jsonTokener("" + responseStr);

                    try {
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        // The response carries msg 1 with the new record under t, or msg 0 with a
                        // content value passed to ServerInfo.showToastForMsgCode.
                        int msg = jsonObject.getInteger("msg");
                        if (msg == 1) {                   //拜访内容新建成功
                            JSONObject visitShopJO = jsonObject.getJSONObject("t");
                            visitBzId = visitShopJO.getString("visitBzId");

                            // A what=0 message starts the upload loop in handler; with no photos
                            // the handler finishes the activity straight away because index 0 is
                            // not below size 0.
                            Message message = new Message();
                            message.what = 0;
                            handler.sendMessage(message);
                        } else if (msg == 0) {            //拜访内容新建失败
                            String content = jsonObject.getString("content");
                            ServerInfo.showToastForMsgCode(content);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppContext.showToast(R.string.db_error);
                    }
                }

                @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    hideDialog();
                    AppContext.showToast(getString(R.string.add_shop_visit_content_failure));
                }

                // 去掉返回内容开头的BOM
                private String jsonTokener(String in) {
                    // Example: a body starting with U+FEFF followed by {...} becomes {...}; input
                    // without the mark, including null, passes through unchanged.
                    return in != null && in.startsWith("\ufeff") ? in.substring(1) : in;
                }

                @Override public void onFinish() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppContext.showToast(getString(R.string.add_shop_visit_content_failure));
        }
    }

    /**
     * 跳转到首页
     */
    @OnClick(R.id.id_iv_main_shop_gohome) public void goHome() {
        AppManager.getAppManager().finishAllActivity();
        startActivity(new Intent(ShopVisitAddContentActivity.this, MainActivity.class));
    }

    /**
     * 退出
     */
    @OnClick(R.id.iv_back) public void back() {
        finish();
    }

    /**
     * Shows a full-screen focusable popup with four rows: take photo, pick from album, delete
     * (visible only when showDelete is true) and cancel. Each row's action dismisses the popup.
     */
    private void showHeadIconChoseWindow(View view, int layout, Boolean showDelete) {
        View contentView = getLayoutInflater().inflate(layout, null);
        final PopupWindow photoPop = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Setting a background drawable lets the focusable popup be closed by touching outside it
        // or pressing back.
        photoPop.setBackgroundDrawable(new BitmapDrawable());

        photoPop.showAtLocation(view, Gravity.CENTER, 0, 0);
        photoPop.setOutsideTouchable(true);

        View tr_first = contentView.findViewById(R.id.tr_first);
        tr_first.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                goToSelectPicture(ACTION_TYPE_PHOTO);
                photoPop.dismiss();
            }
        });
        View tr_second = contentView.findViewById(R.id.tr_second);
        tr_second.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                goToSelectPicture(ACTION_TYPE_ALBUM);
                photoPop.dismiss();
            }
        });
        if (showDelete) {
            contentView.findViewById(R.id.tr_third).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tr_third).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Row and file are removed at the same index, which keeps photoDataList and
                    // visitFilesList aligned.
                    photoDataList.remove(mChoosePosition);
                    visitFilesList.remove(mChoosePosition);
                    // The expression equals 1. Example: deleting the only photo from [p,add]
                    // leaves [add], which is swapped back to [camera]; deleting one of nine photos
                    // leaves eight with no add row, so the add row is appended again.
                    if (photoDataList.size() == (ALL_ALLOWED_MODIFY_PIC_NUM - ALL_ALLOWED_MODIFY_PIC_NUM + 1)) { //如果照片墙只剩下拍照图标
                        photoDataList.remove(addPicHashMap);
                        photoDataList.add(cameraHashMap);
                    } else if (photoDataList.size() == ALL_ALLOWED_MODIFY_PIC_NUM - 1 && !photoDataList.contains(addPicHashMap)) { //如果照片墙预设允许点击
                        photoDataList.add(addPicHashMap);
                    }
                    simplePhotoAdapter.notifyDataSetChanged();
                    photoPop.dismiss();
                }
            });
        } else {
            contentView.findViewById(R.id.tr_third).setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.tr_fourth).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                photoPop.dismiss();
            }
        });
    }

    /**
     * Asks for missing permissions one at a time in a fixed order. The album needs read then write
     * storage; the camera needs camera, then read, then write. onRequestPermissionsResult resumes
     * the chain after each grant, and only when all are held does it open the picker or the
     * camera.
     */
    private void goToSelectPicture(int which) {
        switch (which) {
            case ACTION_TYPE_ALBUM:
                if (ContextCompat.checkSelfPermission(ShopVisitAddContentActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShopVisitAddContentActivity.this, new String[] {
                            Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_STORAGE_PICS);
                } else if (ContextCompat.checkSelfPermission(ShopVisitAddContentActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShopVisitAddContentActivity.this, new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PICS);
                } else {
                    startImagePick();
                }
                break;
            case ACTION_TYPE_PHOTO:
                if (ContextCompat.checkSelfPermission(ShopVisitAddContentActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShopVisitAddContentActivity.this, new String[] { Manifest.permission.CAMERA },
                            REQUEST_TAKE_PHOTO);
                } else if (ContextCompat.checkSelfPermission(ShopVisitAddContentActivity.this,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShopVisitAddContentActivity.this, new String[] {
                            Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_STORAGE_PHOTO);
                } else if (ContextCompat.checkSelfPermission(ShopVisitAddContentActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShopVisitAddContentActivity.this, new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PHOTO);
                } else {
                    startTakePhoto();
                }
                break;
        }
    }

    /**
     * Each case checks the permission just granted and moves on to the next missing one. A denial
     * or an empty result ends the chain without a message.
     */
    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:// 相机初次请求权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(ShopVisitAddContentActivity.this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ShopVisitAddContentActivity.this, new String[] {
                                Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_STORAGE_PHOTO);
                    } else if (ContextCompat.checkSelfPermission(ShopVisitAddContentActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ShopVisitAddContentActivity.this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PHOTO);
                    } else {
                        startTakePhoto();
                    }
                }
                break;
            case REQUEST_READ_STORAGE_PHOTO:// 相机读权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(ShopVisitAddContentActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ShopVisitAddContentActivity.this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PHOTO);
                    } else {
                        startTakePhoto();
                    }
                }
                break;
            case REQUEST_WRITE_STORAGE_PHOTO:// 相机写权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startTakePhoto();
                }
                break;
            case REQUEST_READ_STORAGE_PICS:// 相册读权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(ShopVisitAddContentActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(ShopVisitAddContentActivity.this, new String[] {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PICS);
                    } else {
                        startImagePick();
                    }
                }
                break;
            case REQUEST_WRITE_STORAGE_PICS:// 相册写权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startImagePick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择图片操作
     */
    private void startImagePick() {
        // Multi-select is used when the tapped row is the last one and its index is not 8;
        // otherwise the single-image picker opens, and addImage later decides between replacing
        // and appending from mChoosePosition.
        if ((mChoosePosition >= photoDataList.size() - 1) && (mChoosePosition != ALL_ALLOWED_MODIFY_PIC_NUM - 1)) { //如果是照片墙最后
            multipleChooseFilePathList.clear();
            // Limits the selection to the free slots. Example: tapping the add cell at index 3
            // (three photos) allows 9 - 3 = 6 more; the camera cell at index 0 allows 9.
            int maxSelectNum = Math.min(ALL_ALLOWED_MODIFY_PIC_NUM, ALL_ALLOWED_MODIFY_PIC_NUM - mChoosePosition);
            ImageConfig imageConfig = new ImageConfig.Builder(ShopVisitAddContentActivity.this, new GlideLoader()).steepToolBarColor(
                    getResources().getColor(R.color.blue)).titleBgColor(getResources().getColor(R.color.blue)).titleSubmitTextColor(
                            getResources().getColor(R.color.white)).titleTextColor(getResources().getColor(R.color.white))
                    .mutiSelect() //多选模式
                            .mutiSelectMaxSize(maxSelectNum).pathList(multipleChooseFilePathList).build();
            // The 1002 case in onActivityResult reads the chosen paths back from
            // multipleChooseFilePathList.
            ImageSelector.open(imageConfig);
        } else {
            //SDK_INT<19 使用老接口getContentProvider
            if (Build.VERSION.SDK_INT < 19) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                Intent wrapperIntent = Intent.createChooser(intent, getString(R.string.select_pictures));
                // The pick returns under code 2 (REQUEST_WRITE_STORAGE_PHOTO), which
                // onActivityResult handles as a single album pick; both SDK branches use it.
                startActivityForResult(wrapperIntent, REQUEST_WRITE_STORAGE_PHOTO);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                Intent wrapperIntent = Intent.createChooser(intent, getString(R.string.select_pictures));
                startActivityForResult(wrapperIntent, REQUEST_WRITE_STORAGE_PHOTO);
            }
        }
    }

    /**
     * Builds a timestamped jpg path in a camera folder on external storage and gives it to the
     * camera app as EXTRA_OUTPUT. The path and Uri are recorded in AppContext so onActivityResult
     * can load the file after capture.
     */
    private void startTakePhoto() {
        String picSavePath = "";
        //判断是否有esdcard(外部设备.如SD卡)
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String pathDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/asus/Camera/";
            File file = new File(pathDir);
            if (!file.exists()) {
                file.mkdirs();
            }
            picSavePath = pathDir;
        }
        // If external storage is not mounted the path stays empty, so no capture starts.
        if (StringUtils.isEmpty(picSavePath)) {
            AppContext.showToast(getString(R.string.unable_to_save_photos));
            return;
        }
        // Names have one-second resolution, so two captures within the same second share a file
        // name.
        String picName = "finding_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg";
        File out = new File(picSavePath, picName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(ShopVisitAddContentActivity.this, "com.teltario.shop" + ".fileprovider", out);
            // 添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(out);
        }
        AppContext.takePhotoUri = uri;
        AppContext.takePhotoPath = picSavePath + picName;
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The capture returns under code 1 (REQUEST_READ_STORAGE_PHOTO).
        startActivityForResult(intent, REQUEST_READ_STORAGE_PHOTO);
    }

    /**
     * Cancelled or failed results are ignored. Code 1 loads the captured file, code 2 resolves a
     * picked Uri to a file path, and 1002 adds each multi-selected path; every path ends in
     * setImage.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_READ_STORAGE_PHOTO:
                setImage(AppContext.takePhotoPath);
                Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
                break;
            case REQUEST_WRITE_STORAGE_PHOTO:
                //SDK_INT<19 使用老接口
                if (ImageUriParser.isPictureCorrupted(getApplicationContext(), data.getData(), 800, 600)) {
                    AppContext.showToast(R.string.activity_userinfo_picture_error);
                    return;
                } else {
                    // Uris outside the external media store are converted by ImageUriParser first,
                    // and the result is then queried for its DATA column.
                    if (!data.getData().toString().contains("content://media/external")) {//Is it the system request
                        uri = ImageUriParser.getImageUrlWithAuthority(ShopVisitAddContentActivity.this, data.getData(), 800, 600);
                    } else {
                        uri = data.getData();
                    }
                    String[] filePathColumn = { MediaStore.Images.Media.DATA };
                    // The DATA column of the first row gives the file path that setImage decodes.
                    Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    AppContext.takePhotoPath = cursor.getString(columnIndex);
                    cursor.close();
                    AppContext.takePhotoUri = uri;
                    setImage(AppContext.takePhotoPath);
                }
                break;
            case 1002://multiple choose
                // Each path is added in turn and mChoosePosition moves one step so the next image
                // lands after it. Example: starting at the add cell at index 2 with two chosen
                // pictures, they are appended at indices 2 and 3.
                for (String path : multipleChooseFilePathList) {
                    AppContext.takePhotoPath = path;
                    AppContext.takePhotoUri = Uri.fromFile(new File(path));
                    try {
                        setImage(path);
                        mChoosePosition++;
                    } catch (Exception exception) {
                        AppContext.showToast(getString(R.string.image_open_failed));
                        exception.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the bitmap to an upload file, then either replaces the row and file at
     * mChoosePosition (when it indexes an existing photo) or appends both. Afterwards it fixes the
     * trailing icon and installs a fresh adapter.
     */
    public void addImage(Bitmap newSImageBitmap) {
        HashMap<String, Object> newimageHashMap = new HashMap<>();
        File ivAvatarTempFile = null;
        //照片墙最后一个加号图标前,检查更新图片还是最中插入图片
        if (mChoosePosition < visitFilesList.size()) {
            // getImageUri inserts the bitmap into the system image store; the returned Uri is used
            // only to work out the file extension.
            ivAvatarTempFile = getUploadTempFileByBitmap(getImageUri(newSImageBitmap), newSImageBitmap);
            // A failed write returns before either list is touched.
            if (ivAvatarTempFile == null) {
                return;
            }
            newimageHashMap.put("itemImage", Uri.fromFile(ivAvatarTempFile).toString());
            photoDataList.set(mChoosePosition, newimageHashMap);
            visitFilesList.set(mChoosePosition, ivAvatarTempFile);
        } else {
            ivAvatarTempFile = getUploadTempFileByBitmap(getImageUri(newSImageBitmap), newSImageBitmap);
            if (ivAvatarTempFile == null) {
                return;
            }
            newimageHashMap.put("itemImage", Uri.fromFile(ivAvatarTempFile).toString());
            photoDataList.add(newimageHashMap);
            visitFilesList.add(ivAvatarTempFile);
        }

        //刷新照片墙
        if (photoDataList.size() == 2) {       //首张图片完成添加,移动相机图标更换为加号图标
            photoDataList.remove(addPicHashMap);
            photoDataList.remove(cameraHashMap);
            photoDataList.add(addPicHashMap);
        } else if (photoDataList.size() == ALL_ALLOWED_MODIFY_PIC_NUM + 1) {    //图片已满,移除加号图标
            photoDataList.remove(addPicHashMap);
        } else if (visitFilesList.size() < ALL_ALLOWED_MODIFY_PIC_NUM) {
            photoDataList.remove(addPicHashMap);
            photoDataList.add(addPicHashMap);
        }

        // Applies the same binder rules as initGridView: the camera and add strings map to icons,
        // and other strings load as images.
        simplePhotoAdapter = new SimpleAdapter(ShopVisitAddContentActivity.this, photoDataList,
                R.layout.gridview_addpic, new String[] { "itemImage" }, new int[] { R.id.imageView1 });
        //重写setViewValue，判断当前照片墙中填充的是普通图片还是单个加号图片
        simplePhotoAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override public boolean setViewValue(View view, Object data, String textRepresentation) {
                if ((view instanceof ImageView) && (data instanceof String)) {//如果页面组件为ImageView
                    ImageView iv = (ImageView) view;               //需要填充的控件
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);

                    String picPathData = (String) data;            //图片路径
                    if (picPathData.equals("camera")) {               //表示拍照图标
                        Glide.with(ShopVisitAddContentActivity.this).load(R.drawable.cameranew).into(iv);
                    } else if (picPathData.equals("add")) {           //表示加号图标
                        Glide.with(ShopVisitAddContentActivity.this).load(R.drawable.addpic).into(iv);
                    } else {                                    //表示普通图片
                        Glide.with(ShopVisitAddContentActivity.this).load(picPathData).into(iv);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        //为照片墙设置适配器
        gvPhotos.setAdapter(simplePhotoAdapter);
        gvPhotos.setSelection(mChoosePosition); //滚动到当前选择的item
        simplePhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Reads only the image bounds first, then picks a power-of-two sample size that brings the
     * longer side under 3840. It decodes, resizes with ImageUtils, passes the result to addImage,
     * then recycles both bitmaps.
     */
    public void setImage(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        int maxSize = 3840;
        if (imageWidth >= maxSize || imageHeight >= maxSize) {
            int s = 1;
            int maxSide = Math.max(imageWidth, imageHeight);
            // Example: for an 8000x6000 photo, 8000 halves to 4000 then 2000, giving inSampleSize
            // 4 and about a 2000x1500 decode; a 3000x2000 photo skips sampling.
            while (maxSide >= maxSize) {
                maxSide /= 2;
                s *= 2;
            }
            options.inSampleSize = s;
        }
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(filePath, options);
        // A path that cannot be decoded stops here with a toast and nothing is added.
        if (bitmap == null) {
            AppContext.showToast(getString(R.string.image_open_failed));
            return;
        }
        // After the full decode, outWidth and outHeight hold the sampled size, and that is passed
        // to sizeCompress as the target size.
        Bitmap newSImageBitmap = ImageUtils.sizeCompress(bitmap, options.outWidth, options.outHeight);
        addImage(newSImageBitmap);
        // Recycling happens only after addImage has written the pixels to its upload file.
        bitmap.recycle();
        newSImageBitmap.recycle();
    }

    /**
     * 通过bitmap生成临时文件
     */
    private File getUploadTempFileByBitmap(Uri fileName, Bitmap bitmap) {
        Logger.e(TAG, "URI = " + fileName);
        File uploadTempFile;
        //判断是否有esdcard(外部设备.如SD卡)
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(FILE_SAVEPATH);
            if (!file.exists()) {
                file.mkdirs();
            }
            //照片加截图片保存时间戳在文件名上
            String dateFormatPattern = "yyyyMMddHHmmssSSS";
            SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern);
            String imageName = dateFormat.format(new Date());
            String filename = ImageUtils.getAbsolutePathFromNoStandardUri(fileName);
            // The extension comes from the Uri's path when ImageUtils resolves it directly,
            // otherwise from the image-store lookup.
            String imageType = FileUtil.getFileFormat(StringUtils.isEmpty(filename) ? ImageUtils.getAbsoluteImagePath(ShopVisitAddContentActivity.this,
                    fileName) : filename);
            //判断图片格式
            imageType = StringUtils.isEmpty(imageType) ? "jpg" : imageType;
            String sf_new_picName_normal = "asus_crop_" + imageName + "." + imageType;
            String fileAvatar = FILE_SAVEPATH + sf_new_picName_normal;
            AppContext.visitPath = fileAvatar;
            AppContext.visitFile = new File(AppContext.visitPath);
            uploadTempFile = AppContext.visitFile;
            ByteArrayOutputStream baos = ImageUtils.compressImage(bitmap);
            FileOutputStream fos = null;
            // The finally block closes the stream on both success and failure; an error while
            // closing is only logged.
            try {
                // 创建磁盘文件
                uploadTempFile.createNewFile();
                // 格式化文件对象
                fos = new FileOutputStream(uploadTempFile);
                // 将压缩后的图片，写入到磁盘文件
                fos.write(baos.toByteArray());
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
                AppContext.showToast(getString(R.string.could_not_save_the_uploaded_avatar));
                return null;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return uploadTempFile;
        } else {
            AppContext.showToast(getString(R.string.could_not_save_the_uploaded_avatar));
            return null;
        }
    }

    /**
     * Computed once at class load from the external storage root; getUploadTempFileByBitmap
     * creates the folder on demand.
     */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Asus/ShopPics/";
    private static ContentResolver contentResolver;

    /**
     * 将bitmap转换成URI
     */
    public Uri getImageUri(Bitmap newSImageBitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();//初始化一个流对象
        newSImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//把bitmap100%高质量压缩 到 output对象
        // Inserts the bitmap into the system image store with the title Title; the returned string
        // is that entry's Uri.
        String path = MediaStore.Images.Media.insertImage(contentResolver, newSImageBitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Drives the sequential upload. Each what=0 message starts the next file's upload with
     * submitPicHandler; once the index reaches the list size it hides the dialog, sets RESULT_OK
     * and finishes. It is built with the main looper because the activity is constructed on the
     * main thread. Example: two photos take three messages, uploading index 0, then 1, then
     * finishing.
     */
    @SuppressLint({ "Override", "HandlerLeak" }) final Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (mSubmitPicIndex < visitFilesList.size()) {
                        AsusApi.modifyShopVisitBzPics(visitBzId, visitFilesList.get(mSubmitPicIndex), submitPicHandler);
                        mSubmitPicIndex++;
                    } else {
                        hideDialog();
                        setResult(RESULT_OK);
                        finish();
                        AppContext.showToast(R.string.add_success);
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Shared by every picture upload. msg 1 sends another what=0 to continue with the next file,
     * and any other msg stops the chain with the server's content. Parse, encoding and network
     * errors show a toast and finish with RESULT_OK.
     */
    AsyncHttpResponseHandler submitPicHandler = new AsyncHttpResponseHandler() {

        @Override public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            String responseStr = null;
            try {
                responseStr = new String(responseBody, "utf-8");
                String json = jsonTokener("" + responseStr);
                JSONObject jsonObject = JSONObject.parseObject(json);
                int msg = jsonObject.getInteger("msg");
                if (msg == 1) {           //拜访内容新建图片上传成功
                    Message message = new Message();
                    message.what = 0;
                    handler.sendMessage(message);
                } else {
                    hideDialog();
                    String content = jsonObject.getString("content");
                    ServerInfo.showToastForMsgCode(content);
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                hideDialog();
                AppContext.showToast(R.string.db_error);
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            hideDialog();
            AppContext.showToast(getString(R.string.add_shop_visit_failure));
            setResult(RESULT_OK);
            finish();
        }
    };
}
