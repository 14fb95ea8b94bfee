/*
 * Shows the logged-in user's avatar, nickname, email and phone number, and lets the user replace
 * the avatar by taking a photo or picking one from the album, then cropping and uploading it. The
 * avatar change runs as a chain of steps. The camera button opens a popup, and goToSelectPicture
 * requests missing permissions one at a time, with onRequestPermissionsResult carrying the chain
 * on. A camera or picker activity is then started, onActivityResult passes its image to
 * startActionCrop, and the crop result triggers uploadNewPhoto. The steps share state through
 * static AppContext fields: takePhotoUri carries the image Uri from step to step, and protraitPath
 * and protraitFile name the crop output that the upload reads. Phone changes go through a separate
 * activity whose result refreshes the number shown here.
 */
package com.teltario.shop.activity;

import android.Manifest;
import android.app.Activity;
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
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.ImageUriParser;
import com.teltario.shop.bean.UserLocal;
import com.teltario.shop.util.FileUtil;
import com.teltario.shop.util.ImageUtils;
import com.teltario.shop.util.Logger;
import com.teltario.shop.util.StringUtils;
import com.teltario.shop.view.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

public class UserInfoActivity extends BaseActivity {


    private static final String TAG = "UserInfoActivity";
    /**
     * Edge length, in pixels, of the square crop output; the same value sizes the thumbnail check
     * before upload and the picture checks on album results.
     */
    private static final int CROP = 200;
    // Take photo
    private static final int REQUEST_READ_STORAGE_PHOTO = 1;
    /**
     * Permission request codes 0 to 4 arrive in onRequestPermissionsResult and are separate from
     * activity-result codes, where 0 means crop done, 1 camera done and 2 album pick done.
     */
    private static final int REQUEST_TAKE_PHOTO = 0;
    // Photos of album
    private static final int REQUEST_READ_STORAGE_PICS = 3;
    // WRITE_EXTERNAL_STORAGE storage permission
    private static final int REQUEST_WRITE_STORAGE_PHOTO = 2;
    private static final int REQUEST_WRITE_STORAGE_PICS = 4;
    /**
     * Directory where the cropped avatar is saved.
     * Its file Uri is passed as the output of the crop intent.
     */
    private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/Asus/Portrait/";
    /**
     * Activity-result code 7 for the phone-change screen, kept distinct from the codes 0, 1 and 2
     * used by the avatar flow.
     */
    public static final int UPDATE_MOBILE = 0x07;
    /**
     * These values choose the branch taken in goToSelectPicture.
     */
    public static final int ACTION_TYPE_ALBUM = 0;
    public static final int ACTION_TYPE_PHOTO = 1;
    /**
     * nickname
     */
    @InjectView(R.id.id_me_nickName)
    TextView id_me_nickName;
    /**
     * User avatar
     **/
    @InjectView(R.id.iv_me_avatar)
    ImageView main_iv_avatar;

    /**
     * Set to true once an avatar upload succeeds.
     */
    private boolean isChangeFace = false;
    @InjectView(R.id.tv_mail)
    TextView tv_mail;

    @InjectView(R.id.id_tv_new_mobile)
    TextView id_tv_new_mobile;
    @InjectView(R.id.id_rl_new_mobile)
    RelativeLayout id_rl_new_mobile;
    @InjectView(R.id.id_btn_edit_psd)
    Button id_btn_edit_psd;

    /**
     * Cancel
     */
    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    public void initView() {
        // The placeholder avatar loaded here stays visible unless initData finds a non-empty
        // avatar URL for the user.
        checkUserRole();
        Glide.with(this).load(R.drawable.head_big_default).centerCrop().transform(new GlideCircleTransform(this)).into(main_iv_avatar);
    }

    private void checkUserRole() {
        String role = AppContext.getInstance().getLoginUser().getIsAsus();
        // When the login user's role flag trims to "1", the password button is hidden and the
        // phone row is made unclickable; null or any other value leaves both as they are.
        if (role!=null && role.trim().equals("1")) {
            id_btn_edit_psd.setVisibility(View.GONE);
            id_rl_new_mobile.setClickable(false);
        }

    }

    @Override
    public void initData() {

        String faceUrl = AppContext.getInstance().getLoginUser().getAvatar();
        String nickName = AppContext.getInstance().getLoginUser().getUserCname();
        String mobile = AppContext.getInstance().getLoginUser().getTel();
        String mail = AppContext.getInstance().getLoginUser().getEmail();
        // A null or empty avatar URL keeps the placeholder image.
        if (faceUrl != null && !"".equals(faceUrl)) {
            Uri uri = Uri.parse(faceUrl);
            Logger.d("wfl", "uri=" + uri);
            Glide.with(this).load(uri).centerCrop().transform(new GlideCircleTransform(this)).into(main_iv_avatar);
        }
        // TextView shows empty text for a null value, so missing profile fields display as blanks.
        id_me_nickName.setText(nickName);
        tv_mail.setText(mail);
        id_tv_new_mobile.setText(mobile);

    }


    @OnClick({R.id.iv_me_camera})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_me_camera:
                // Show Pop-up window
                showHeadIconChoseWindow(v, R.layout.pop_head_icon);
                break;
            default:
                break;
        }
    }

    private void showHeadIconChoseWindow(View parent, int layoutId) {
        View popView = getLayoutInflater().inflate(layoutId, null);

        // Full-screen, focusable popup window
        final PopupWindow photoPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A non-null background lets PopupWindow handle outside touches and the back key on older
        // platform versions.
        photoPop.setBackgroundDrawable(new BitmapDrawable());
        // Show at the bottom of the window
        photoPop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Dismiss when touching outside the popup window
        photoPop.setOutsideTouchable(true);

        // The rows are take photo, choose from album and cancel, in that order; each one dismisses
        // the popup after its action.
        View tr_first = popView.findViewById(R.id.tr_first);
        View tr_second = popView.findViewById(R.id.tr_second);
        View tr_fourth = popView.findViewById(R.id.tr_fourth);

        //Take photo
        tr_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                goToSelectPicture(ACTION_TYPE_PHOTO);
                // Close popupWindow after choosing
                photoPop.dismiss();
            }

        });
        //Choose from album
        tr_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSelectPicture(ACTION_TYPE_ALBUM);
                photoPop.dismiss();
            }
        });
        //cancel
        tr_fourth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPop.dismiss();
            }
        });
    }

    /**
     * Jump to the picture selection code
     */

    private void goToSelectPicture(int actionType) {
        // Permissions are checked in a fixed order, and only the first missing one is requested.
        // onRequestPermissionsResult then resumes from that point. For the album the order is read
        // (code 3) then write (code 4). For the camera it is camera (0), read (1), then write (2).
        // Example: camera is granted but read is missing, so code 1 is sent; on grant, write is
        // checked and requested under code 2 if missing; once that is granted, startTakePhoto
        // runs.
        switch (actionType) {
            case ACTION_TYPE_ALBUM:

                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_READ_STORAGE_PICS);
                } else if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE_PICS);
                } else {
                    startImagePick();
                }
                break;
            case ACTION_TYPE_PHOTO:

                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA},
                            REQUEST_TAKE_PHOTO);
                } else if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            REQUEST_READ_STORAGE_PHOTO);
                } else if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQUEST_WRITE_STORAGE_PHOTO);
                } else {
                    startTakePhoto();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the camera and storage permission results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // Each request asks for a single permission, so only grantResults[0] is checked. An empty
        // array, as when the dialog is cancelled, or a denial ends the chain without any message.
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE_PHOTO:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startTakePhoto();
                }
                break;
            case REQUEST_READ_STORAGE_PHOTO:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WRITE_STORAGE_PHOTO);
                    } else {
                        startTakePhoto();
                    }
                }
                break;
            // The camera grant continues with read, then write, in the same order
            // goToSelectPicture uses.
            case REQUEST_TAKE_PHOTO:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_READ_STORAGE_PHOTO);
                    } else if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WRITE_STORAGE_PHOTO);
                    } else {
                        startTakePhoto();
                    }
                }
                break;
            // The album chain only needs read and write; the camera permission is never asked for
            // here.
            case REQUEST_READ_STORAGE_PICS:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_WRITE_STORAGE_PICS);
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
            default:
                break;
        }
    }


    /**
     * Select pictures from an album
     */
    private void startImagePick() {
        // Below API 19 the generic ACTION_GET_CONTENT chooser is used; from 19 on, ACTION_PICK
        // targets the external media store. Both report back under result code 2.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_pictures)), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, getString(R.string.select_pictures)), 2);
        }
    }


    /**
     * The camera takes pictures
     */
    private void startTakePhoto() {
        // savePath stays empty when external storage is not mounted, and the empty check below
        // then shows a toast and returns.
        String savePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/asus/Camera/";
            File saveDir = new File(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
        }
        if (StringUtils.isEmpty(savePath)) {
            AppContext.showToast(getString(R.string.unable_to_save_photos));
            return;
        }
        // The file name carries a second-resolution yyyyMMddHHmmss timestamp, giving names of the
        // form finding_<timestamp>.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String fileName = "finding_"  + timeStamp + ".jpg";
        File out = new File(savePath, fileName);
        Uri uri = null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this,
                    "com.teltario.shop.fileprovider", out);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(out);
        }
        // The Uri is kept in shared state so that case 1 in onActivityResult can start the crop
        // from it, instead of relying on the camera's result intent.
        AppContext.takePhotoUri = uri;
        Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera result comes back with request code 1
        startActivityForResult(intent, 1);
    }

    /**
     * Crop
     */
    private void startActionCrop(Uri picUri) {
        Logger.e(TAG, "URI = " + picUri);
        // An implicit crop intent handled by whichever installed app answers this action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(picUri, "image/*");
        // getUploadTempFile returns the crop output Uri. It also replaces takePhotoUri and sets
        // protraitPath and protraitFile, which uploadNewPhoto reads later. The current
        // takePhotoUri is passed in only to supply the file extension.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(AppContext.takePhotoUri));
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio with outputX and outputY set to CROP yields a 200x200 square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP);
        intent.putExtra("outputY", CROP);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // The crop result returns under code 0, which onActivityResult treats as crop finished and
        // answers by uploading.
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Retrieve the Uri of the upload file
     */
    private Uri getUploadTempFile(Uri uri) {
        Logger.e(TAG, "URI = " + uri);
        String storageState = Environment.getExternalStorageState();
        // When storage is not mounted this returns null after a toast, so the crop intent gets a
        // null output extra.
        if (storageState.equals(Environment.MEDIA_MOUNTED)) {
            File savedir = new File(FILE_SAVEPATH);
            if (!savedir.exists()) {
                savedir.mkdirs();
            }
        } else {
            AppContext.showToast(getString(R.string.could_not_save_the_uploaded_avatar));
            return null;
        }

        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        // File extension of the source image
        String thePath = FileUtil.getFileFormat(uri.getPath());

        // If the file format is empty, it is assumed to be jpg.
        if (StringUtils.isEmpty(thePath)) {
            thePath = "jpg";
        }
        String fileName = "asus_crop_" + timeStamp + "." + thePath;
        AppContext.protraitPath = FILE_SAVEPATH + fileName;

        AppContext.protraitFile = new File(AppContext.protraitPath);
        Uri newUri = null;
        // Both branches store a Uri in takePhotoUri, but the value returned is a file Uri to
        // protraitFile on every API level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newUri = FileProvider.getUriForFile(this,
                    "com.teltario.shop.fileprovider", AppContext.protraitFile);
            AppContext.takePhotoUri = newUri;
        } else {
            newUri = Uri.fromFile(AppContext.protraitFile);
            AppContext.takePhotoUri = newUri;
        }
        return Uri.fromFile(AppContext.protraitFile);
    }

    /**
     * Upload new photos
     */
    private void uploadNewPhoto() {
        Logger.d("wfl", "protraitPath=" + AppContext.protraitPath);
        // The check short-circuits: protraitFile is only tested when protraitPath is non-empty. A
        // missing file, such as when the crop wrote nothing, stops the upload with a toast.
        if (StringUtils.isEmpty(AppContext.protraitPath) || !(AppContext.protraitFile.exists())) {
            AppContext.showToast(getString(R.string.image_does_not_exist));
            return;
        } else {
            // The bitmap is decoded at CROP size and the upload proceeds only if decoding gave a
            // non-null bitmap; the file itself is what gets sent.
            AppContext.protraitBitmap = ImageUtils.loadImgThumbnail(
                    AppContext.protraitPath, CROP, CROP);
        }

        if (AppContext.protraitBitmap != null) {
            try {
                AsusApi.updatePortrait(AppContext.getInstance().getLoginUid(),
                        AppContext.protraitFile, new AsyncHttpResponseHandler() {
                            // Strips a leading BOM so the JSON parser sees the response from its
                            // first real character.
                            private String jsonTokener(String in) {
                                // consume an optional byte order mark (BOM) if it exists
                                if (in != null && in.startsWith("\ufeff")) {
                                    in = in.substring(1);
                                }
                                return in;
                            }

                            @Override
                            public void onSuccess(int arg0, Header[] headers,
                                                  byte[] responseBytes) {
                                String responseBody = null;
                                try {
                                    // If decoding fails responseBody stays null, and the "" +
                                    // concatenation below turns it into the text "null" instead of
                                    // passing null on.
                                    responseBody = new String(responseBytes, "utf-8");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                responseBody = jsonTokener("" + responseBody);
                                JSONObject response = new JSONObject();
                                try {
                                    response = JSONObject.parseObject(responseBody);
                                    // A msg value of 1 means success, with the updated user JSON
                                    // in "t". Any other value passes "content" to ServerInfo to
                                    // show a message.
                                    if (response.getInteger("msg") == 1) {

                                        UserLocal user = JSON.parseObject(response.getString("t"), UserLocal.class);
                                        // Update the local avatar
                                        Logger.d("wfl", "protraitPath=" + AppContext.protraitPath);
                                        Glide.with(UserInfoActivity.this).load(Uri.parse("file:///" + AppContext.protraitPath)).centerCrop().transform(new GlideCircleTransform(UserInfoActivity.this)).into(main_iv_avatar);
                                        isChangeFace = true;
                                        AppContext.getInstance().setProperty("user.avatar", user.getAvatar());
                                    } else {
                                        ServerInfo.showToastForMsgCode(response.getString("content"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    AppContext.showToast(R.string.db_error);
                                }
                            }

                            @Override
                            public void onFinish() {
                            }

                            @Override
                            public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                                                  Throwable arg3) {
                                AppContext.showToast(getString(R.string.replacement_avatar_failure));

                            }
                        });
            } catch (Exception e) {
                AppContext.showToast(getString(R.string.image_does_not_exist));
            }
        }
    }

    @OnClick(R.id.id_rl_new_mobile)
    public void updateMobile() {

        // On RESULT_OK, onActivityResult rereads the phone number from the login user under code
        // UPDATE_MOBILE.
        startActivityForResult(new Intent(UserInfoActivity.this, UpdateMobileActivity.class), UPDATE_MOBILE);
    }

    @OnClick(R.id.id_btn_edit_psd)
    public void updatePsd() {

        Intent intent = new Intent(UserInfoActivity.this, UpdatePsdActivity.class);

        // Started without a request code, so no result from the password screen is handled here.
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK ends here, and a toast is shown only for code 0, the crop.
        // Cancelling the camera or picker returns without a message.
        if (resultCode != Activity.RESULT_OK) {

            if (requestCode == REQUEST_TAKE_PHOTO) {
                AppContext.showToast(R.string.activity_userinfo_picture_error);
            }

            return;
        }

        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // Crop finished: update avatar network
                uploadNewPhoto();
                break;
            // Album pick result. Pictures that ImageUriParser reports as corrupted stop the flow
            // before cropping.
            case 2:
                // Open toast when pictures are broken in gallery
                if (ImageUriParser.isPictureCorrupted(getApplicationContext(),
                        data.getData(), CROP, CROP)) {
                    AppContext.showToast(R.string.activity_userinfo_picture_error);
                    return;
                }

                Uri uri = null;
                // Media store Uris are used directly, others are resolved first
                if (data.getData().toString().contains("content://media/external")) {
                    uri = data.getData();
                } else {
                    uri = ImageUriParser.getImageUrlWithAuthority(this, data.getData(), CROP, CROP);
                }
                // Stored so that getUploadTempFile, called from startActionCrop, takes the output
                // extension from this image.
                AppContext.takePhotoUri = uri;
                startActionCrop(uri);// Choose photos to cut.
                break;
            // Camera result: the intent data is not used, and the photo is read from the Uri that
            // startTakePhoto stored.
            case 1:
                // Take photographs for tailoring
                startActionCrop(AppContext.takePhotoUri);
                Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
                break;
            case UPDATE_MOBILE:
                String mobile = AppContext.getInstance().getLoginUser().getTel();
                // A null or blank number leaves the previously shown number in place.
                if(null != mobile && mobile.trim().length() > 0){
                    id_tv_new_mobile.setText(mobile);
                }
                break;
        }
    }

}
