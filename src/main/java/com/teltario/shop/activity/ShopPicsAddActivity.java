/*
 * Lets the user set a shop's main picture. A popup offers camera or album, and runtime permissions
 * are requested one at a time: camera, then read storage, then write storage, with each grant
 * picking the chain up again. The chosen image goes through the system crop activity and is then
 * uploaded. Activity results 2, 1 and 0 mark album pick, camera capture and crop, and 251 marks
 * the next-step screen. The stages pass state to each other through static AppContext fields
 * (takePhotoUri, protraitPath, protraitFile, protraitBitmap).
 */
package com.teltario.shop.activity;

import android.Manifest;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.ImageUriParser;
import com.teltario.shop.bean.LocalShopEntity;
import com.teltario.shop.util.FileUtil;
import com.teltario.shop.util.ImageUtils;
import com.teltario.shop.util.Logger;
import com.teltario.shop.util.StringUtils;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;

/**
 * 功能:店铺图片添加页面
 */
public class ShopPicsAddActivity extends BaseActivity {
	/**
	 * Log tag. Its text differs from the class name, so search logs for this string.
	 */
	private static final String TAG = "ShopPicsEditActivity";

	private static final int CROP = 200;

	/**
	 * Action codes that the popup rows pass to goToSelectPicture. They are separate from the
	 * permission and activity request codes, even where the values overlap.
	 */
	public static final int ACTION_TYPE_ALBUM = 0;
	public static final int ACTION_TYPE_PHOTO = 1;

	/**
	 * Request code for the next-step screen. When that screen returns OK, onActivityResult
	 * finishes this activity with RESULT_OK as well.
	 */
	public static final int ADD_SHOP = 251;

	@InjectView(R.id.iv_shop_iv_mainpic)
	ImageView iv_shop_iv_mainpic;

	/**
	 * Permission request codes. onRequestPermissionsResult uses them to tell which chain (photo or
	 * album) to continue and which permission comes next. Permission requests and activity results
	 * use separate code spaces, so these do not clash with the result codes 0, 1 and 2.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0;
	private static final int REQUEST_READ_STORAGE_PHOTO = 1;
	private static final int REQUEST_WRITE_STORAGE_PHOTO = 2;
	private static final int REQUEST_READ_STORAGE_PICS = 3;
	private static final int REQUEST_WRITE_STORAGE_PICS = 4;

	/**
	 * Directory for cropped images, resolved once when the class loads. getUploadTempFile creates
	 * it if it is missing.
	 */
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/Asus/ShopPics/";
	/**
	 * Set from the "shopLocal" extra. Its id is used by the upload and is passed on by nextStep.
	 */
	LocalShopEntity shopEntity;
	String provinceId;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_pics_add;
	}

	@Override
	public void initView() {
		// Default logo for the main picture. initData separately loads the shop's stored picture
		// when the shop has one.
		Glide.with(ShopPicsAddActivity.this).load(R.drawable.default_logo).into(iv_shop_iv_mainpic);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// The caller must supply a LocalShopEntity under "shopLocal", because it is dereferenced
		// right away.
		shopEntity= (LocalShopEntity) intent.getSerializableExtra("shopLocal");
		provinceId = intent.getStringExtra("provinceId");
		// Only a non-null, non-empty stored picture string is parsed as a Uri and loaded.
		if(shopEntity.getDefaultPic()!=null&&!"".equals(shopEntity.getDefaultPic()))
		{
			Uri uri = Uri.parse(shopEntity.getDefaultPic());
			Logger.d("wfl", "uri="+uri);
			Glide.with(ShopPicsAddActivity.this).load(uri)
					.into(iv_shop_iv_mainpic);
		}
	}

	@Override
	@OnClick({R.id.iv_shop_iv_photo})
	public void onClick(View v) {
		// Only the photo view reaches this method. Any other id falls to default and does nothing.
		switch (v.getId()) {
		case R.id.iv_shop_iv_photo: //选取头像
			showHeadIconChoseWindow(v, R.layout.pop_head_icon);
			break;

		default:
			break;
		}
	}

	/**
	 * 显示头像修改选取
	 */
	@SuppressWarnings("deprecation")
	private void showHeadIconChoseWindow(View v, int layoutId) {
		LayoutInflater mLayoutInflater = getLayoutInflater();
		View view = mLayoutInflater.inflate(layoutId, null);
		final PopupWindow photoPop = new PopupWindow(view,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, true);
		// A background drawable is set so that touches outside the popup can dismiss it.
		photoPop.setBackgroundDrawable(new BitmapDrawable());
		photoPop.showAtLocation(v, Gravity.CENTER, 0, 0);

		photoPop.setOutsideTouchable(true);
		// The first row starts the camera chain, the second the album chain, and the fourth only
		// closes the popup. Each row closes the popup after starting its action.
		view.findViewById(R.id.tr_first).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						goToSelectPicture(ACTION_TYPE_PHOTO);
						photoPop.dismiss();
					}
				});
		// 打开相册
		view.findViewById(R.id.tr_second).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						goToSelectPicture(ACTION_TYPE_ALBUM);
						photoPop.dismiss();
					}
				});
		// 取消
		view.findViewById(R.id.tr_fourth).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						photoPop.dismiss();
					}
				});
	}

	/**
	 * 从图库获取图片或拍照
	 */
	private void goToSelectPicture(int actionType) {
		// Requests only the first missing permission and stops, leaving the grant callback to
		// continue. The album needs read then write storage; the camera needs camera, read and
		// write. Example: with camera granted and read denied, REQUEST_READ_STORAGE_PHOTO is
		// requested and nothing else happens here.
		switch (actionType) {
		case ACTION_TYPE_ALBUM: //从相册获取
			int readStorageAlbum = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_EXTERNAL_STORAGE);
			if (readStorageAlbum != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
						REQUEST_READ_STORAGE_PICS);
			} else {
				int writeStorageAlbum = ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (writeStorageAlbum != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PICS);
				} else {
					startImagePick();
				}
			}
			break;
		case ACTION_TYPE_PHOTO://调用相机拍照
			int hasCameraPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA);
			if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] {Manifest.permission.CAMERA},
						REQUEST_TAKE_PHOTO);
			} else {
				int readStorage = ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_EXTERNAL_STORAGE);
				if (readStorage != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_STORAGE_PHOTO);
				} else {
					int writeStorage = ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (writeStorage != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PHOTO);
					} else {
						startTakePhoto();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Each case continues its chain from the permission just granted and re-checks the later
		// ones, so permissions already held are skipped. A denial, or an empty result array, ends
		// the chain without a message.
		switch (requestCode) {
			case REQUEST_TAKE_PHOTO: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					int readStorage = ContextCompat.checkSelfPermission(this,
							Manifest.permission.READ_EXTERNAL_STORAGE);
					if (readStorage != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this,
								new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_STORAGE_PHOTO);
					} else {
						int writeStorage = ContextCompat.checkSelfPermission(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if (writeStorage != PackageManager.PERMISSION_GRANTED) {
							ActivityCompat.requestPermissions(this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PHOTO);
						} else {
							startTakePhoto();
						}
					}
				}
				return;
			}
			case REQUEST_READ_STORAGE_PHOTO: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					int writeStorage = ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (writeStorage != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PHOTO);
					} else {
						startTakePhoto();
					}
				}
				return;
			}
			case REQUEST_WRITE_STORAGE_PHOTO: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startTakePhoto();
				}
				return;
			}
			case REQUEST_READ_STORAGE_PICS: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					int writeStorageAlbum = ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (writeStorageAlbum != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PICS);
					} else {
						startImagePick();
					}
				}
				return;
			}
			case REQUEST_WRITE_STORAGE_PICS: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					startImagePick();
				}
				return;
			}
		}
	}


	private void startImagePick() {
		// Below API 19 this uses GET_CONTENT, otherwise ACTION_PICK on external images. Both go
		// through a chooser and come back with request code 2.
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent, getString(R.string.select_pictures)),
					2);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent, getString(R.string.select_pictures)),
					2);
		}
	}

	/**
	 * 拍照
	 */
	private void startTakePhoto() {
		String savePath = "";
		// A path is set only when external storage is mounted. Otherwise savePath stays empty and
		// the toast below ends the method.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/asus/Camera/";
			File saveDir = new File(savePath);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
		}
		if (StringUtils.isEmpty(savePath)) {
			AppContext.showToast(getString(R.string.unable_to_save_photos));
			return;
		}

		// The name has one-second precision, so two captures in the same second get the same file
		// name.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String fileName = "finding_" + timeStamp + ".jpg";

		File file = new File(savePath, fileName);

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri photoUri;
		// From API 24 (N) the camera gets a FileProvider content Uri with read permission granted,
		// and older versions get a plain file Uri. The authority string must match a provider the
		// app declares.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//如果在Android7.0以上,使用FileProvider获取Uri
			photoUri = FileProvider.getUriForFile(this,
					"com.teltario.shop.fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		} else {
			//否则使用Uri.fromFile(file)方法获取Uri
			photoUri = Uri.fromFile(file);
		}
		// Stored statically because the capture branch of onActivityResult reads the target from
		// here, not from the returned intent.
		AppContext.takePhotoUri = photoUri;
		Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

		startActivityForResult(intent, 1);
	}

	/**
	 * 裁剪图片
	 */
	private void startActionCrop(Uri data) {
		Logger.e(TAG, "URI = " + data);
		// The system crop action writes to the file from getUploadTempFile and returns with
		// request code 0. Aspect 400:300 and output 800x600 both describe a 4:3 image.
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//添加这一句表示对目标应用临时授权该Uri所代表的文件
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(data, "image/*");
		// 设置裁剪
		intent.putExtra("output", getUploadTempFile(AppContext.takePhotoUri));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 400);
		intent.putExtra("aspectY", 300);// 宽高比400:300
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 600);
		intent.putExtra("scale", true);// 去黑边
		intent.putExtra("scaleUpIfNeeded", true);// 去黑边
		startActivityForResult(intent, 0);

	}

	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 */
	private Uri getUploadTempFile(Uri data) {
		Logger.e(TAG, "URI = " + data);
		Uri imageFilePath = null;
		String storageState = Environment.getExternalStorageState();
		// If storage is not mounted, a toast is shown and null is returned, and the crop intent
		// then gets a null output.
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
		// The extension is taken from the source Uri's path and falls back to jpg. For example, a
		// path ending in .png gives asus_crop_<timestamp>.png.
		String fileFormat = FileUtil.getFileFormat(data.getPath());
		if (StringUtils.isEmpty(fileFormat)) {
			fileFormat = "jpg";
		}
		String fileName = "asus_crop_" + timeStamp + "." + fileFormat;// 照片命名
		AppContext.protraitPath = FILE_SAVEPATH + fileName;
		AppContext.protraitFile = new File(AppContext.protraitPath);

		// takePhotoUri is updated to point at the crop file, but the value returned below is a
		// plain file Uri on every API level, and that is what the crop intent receives as output.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//如果在Android7.0以上,使用FileProvider获取Uri
			AppContext.takePhotoUri =  FileProvider.getUriForFile(this,
					"com.teltario.shop.fileprovider", AppContext.protraitFile);

		} else {
			//否则使用Uri.fromFile(file)方法获取Uri
			AppContext.takePhotoUri = Uri.fromFile(AppContext.protraitFile);
		}

		imageFilePath = Uri.fromFile(AppContext.protraitFile);
		return imageFilePath;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 如果是直接从相册获取
		switch (requestCode) {
		case 2:
			if (resultCode != RESULT_OK) {
				return;
			} else {
				if (ImageUriParser.isPictureCorrupted(getApplicationContext(), data.getData(), 800, 600)) {
					AppContext.showToast(R.string.activity_userinfo_picture_error);
				} else {
					Uri uri = null;
					String uriStr = data.getData().toString();

					if (!uriStr.contains("content://media/external")) {
						uri = ImageUriParser.getImageUrlWithAuthority(this,
								data.getData(), 800, 600);
					} else {
						uri = data.getData();
					}
					// Stored so that getUploadTempFile, called from startActionCrop, takes the
					// file extension from the picked image.
					AppContext.takePhotoUri = uri;
					startActionCrop(uri);
				}

			}
			break;
		// 相机
		case 1:
			if (resultCode != RESULT_OK) {
				return;
			} else {
				// The photo was written to the Uri stored by startTakePhoto, so that Uri becomes
				// the crop input.
				startActionCrop(AppContext.takePhotoUri);
				Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
			}
			break;
		// 裁剪
		case 0:
			if (resultCode != RESULT_OK)
				return;
			// The crop finished. The upload reads its output file from AppContext.protraitPath.
			uploadNewPhoto();
			break;
		case ADD_SHOP:
			if (resultCode != RESULT_OK)
				return;
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	private  void uploadNewPhoto() {
		Logger.d("wfl","protraitPath="+AppContext.protraitPath);
		// Needs both a non-empty path and an existing file. The 800x600 thumbnail is only tested
		// for null, as a check that the image decodes, before the file itself is uploaded.
		if (!StringUtils.isEmpty(AppContext.protraitPath)
				&& AppContext.protraitFile.exists()
				) {
			AppContext.protraitBitmap = ImageUtils
					.loadImgThumbnail(AppContext.protraitPath,800,600);
		} else {
			AppContext.showToast(getString(R.string.image_does_not_exist));
			return;
		}

		if (AppContext.protraitBitmap != null) {
			// 上传图片
			try {
				// Sends the cropped file with the shop id and the login uid. The handler runs when
				// the response arrives, so the view update happens later.
				AsusApi.updateShopMainPic(shopEntity.getId(), AppContext.protraitFile, AppContext.getInstance().getLoginUid(),new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int i, Header[] headers, byte[] bytes) {
						String jsonStr;
						try {
							// If decoding fails, jsonStr becomes null and the concatenation below
							// turns it into the text "null", which then fails to parse.
							jsonStr = new String(bytes, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							jsonStr = null;
						}
						// jsonTokener strips a leading byte-order mark before parsing. The reply
						// must carry an integer msg: 1 shows the local file, and any other value
						// shows the server's content through ServerInfo.
						String text = jsonTokener(""+jsonStr);
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject = JSONObject.parseObject(text);
							int msg = jsonObject.getInteger("msg");
							if (msg == 1) {
								Logger.d("wfl","protraitPath="+AppContext.protraitPath);
								// After success the local cropped file is displayed, not a server
								// copy.
								Uri uri = Uri.parse("file:///"+AppContext.protraitPath);
								Glide.with(ShopPicsAddActivity.this).load(uri).into(iv_shop_iv_mainpic);
							} else {
								String showMsg = jsonObject.getString("content");
								ServerInfo.showToastForMsgCode(showMsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							AppContext.showToast(R.string.db_error);

						}
					}

					@Override
					public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

						AppContext.showToast(getString(R.string.replacement_avatar_failure));
					}

					private String jsonTokener(String in) {
						if (in != null && in.startsWith("\uFEFF")) {
							in = in.substring(1);
						}
						return in;
					}

					@Override
					public void onFinish() {

					}
				});
			} catch (Exception e) {

				// Any exception thrown while building or sending the request is reported as a
				// missing image.
				AppContext.showToast(getString(R.string.image_does_not_exist));
			}

		}
	}

	@OnClick(R.id.ll_shop_pic_tv_save)
	public void nextStep() {
		// Passes the shop id and province on, and the outcome comes back under ADD_SHOP.
		Intent intent = new Intent(this, ShopTamAddActivity.class);
		intent.putExtra("shopId",shopEntity.getId());
		intent.putExtra("provinceId",provinceId);
		startActivityForResult(intent, ADD_SHOP);
	}

	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}
}
