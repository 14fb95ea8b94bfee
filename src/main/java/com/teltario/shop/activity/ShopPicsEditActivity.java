/*
 * Edits a shop's main picture by taking a camera photo or picking one from the gallery, cropping
 * it to 800x600 and uploading the result. A popup picks the source, then a chain of runtime
 * permission requests (camera, then read and write storage) must be granted before the camera or
 * picker starts. The same integer request codes serve as both permission codes and activity result
 * codes, so onActivityResult can tell picked, photographed and cropped results apart. The steps
 * pass the current image Uri and the crop output path through static fields on AppContext.
 * initData shows the shop's existing pictures and hides the empty slots.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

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

public class ShopPicsEditActivity extends BaseActivity {
	private static final String TAG = "ShopPicsEditActivity";
	/**
	 * These constants are also reused as startActivityForResult codes: 2 marks a gallery pick, 1 a
	 * camera capture and 0 a finished crop, which is how onActivityResult routes each result.
	 */
	private static final int REQUEST_TAKE_PHOTO = 0;
	private static final int REQUEST_READ_STORAGE_PHOTO = 1;
	private static final int REQUEST_WRITE_STORAGE_PHOTO = 2;
	private static final int REQUEST_READ_STORAGE_PICS = 3;
	private static final int REQUEST_WRITE_STORAGE_PICS = 4;

	/**
	 * Values passed from the popup buttons to goToSelectPicture: the first button selects the
	 * camera and the second selects the album.
	 */
	public static final int ACTION_TYPE_PHOTO = 1;
	public static final int ACTION_TYPE_ALBUM = 0;
	@InjectView(R.id.iv_shop_iv_mainpic)
	ImageView iv_shop_iv_mainpic;
	@InjectView(R.id.iv_shop_iv_pic_one)
	ImageView iv_shop_iv_pic_one;
	@InjectView(R.id.iv_shop_iv_pic_two)
	ImageView iv_shop_iv_pic_two;
	@InjectView(R.id.id_ll_shop_pics)
	LinearLayout id_ll_shop_pics;
	@InjectView(R.id.id_rl_one_pic)
	RelativeLayout id_rl_one_pic;
	@InjectView(R.id.id_rl_two_pic)
	RelativeLayout id_rl_two_pic;
	/**
	 * Read from the launching intent in initData; its id identifies the shop whose main picture is
	 * uploaded.
	 */
	LocalShopEntity shopEntity;
	private static final int CROP = 200;
	/**
	 * Directory where cropped images are written before upload, created on demand by
	 * getUploadTempFile.
	 */
	private static final String FILE_SAVEPATH = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ "/Asus/ShopPics/";

	@Override
	public void initView() {
		// Placeholders stay visible until initData loads real pictures or a freshly uploaded one
		// replaces the main image.
		Glide.with(this).load(R.drawable.default_logo).into(iv_shop_iv_mainpic);
		Glide.with(this).load(R.drawable.default_logo).into(iv_shop_iv_pic_one);
		Glide.with(this).load(R.drawable.default_logo).into(iv_shop_iv_pic_two);
	}

	@Override
	public void initData() {
		// The launching intent must carry a LocalShopEntity under "shopLocal"; the lines below
		// dereference it without a null check.
		shopEntity = (LocalShopEntity) getIntent().getSerializableExtra("shopLocal");
		// Bit flags for missing side pictures: 1 means picture one is missing and 2 means picture
		// two is missing. For example, if only picture two is missing the value is 2 and the row
		// stays visible.
		int isEmpty = 0;
		// A missing main picture leaves the placeholder in place; unlike the other two slots, its
		// view is never hidden.
		if (shopEntity.getDefaultPic() != null && !"".equals(shopEntity.getDefaultPic())) {
			Uri uri = Uri.parse(shopEntity.getDefaultPic());
			Logger.d("wfl", "uri=" + uri);
			Glide.with(this).load(uri).into(iv_shop_iv_mainpic);
		}
		if (shopEntity.getOtherPicOne() != null && !"".equals(shopEntity.getOtherPicOne())) {
			Uri uri = Uri.parse(shopEntity.getOtherPicOne());
			Logger.d("wfl", "uri=" + uri);
			Glide.with(this).load(uri).into(iv_shop_iv_pic_one);
		} else {
			isEmpty = isEmpty + 1;
			id_rl_one_pic.setVisibility(View.GONE);
		}
		if (shopEntity.getOtherPicTwo() != null && !"".equals(shopEntity.getOtherPicTwo())) {
			Uri uri = Uri.parse(shopEntity.getOtherPicTwo());
			Logger.d("wfl", "uri=" + uri);
			Glide.with(this).load(uri).into(iv_shop_iv_pic_two);
		} else {
			isEmpty = isEmpty + 2;
			id_rl_two_pic.setVisibility(View.GONE);
		}
		// The value is 3 only when both side pictures are missing, so the whole row is hidden
		// instead of leaving an empty container.
		if (isEmpty == 3) {
			id_ll_shop_pics.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.iv_shop_iv_photo })
	public void onClick(View v) {
		if (v.getId() == R.id.iv_shop_iv_photo) {
			showHeadIconChoseWindow(v, R.layout.pop_head_icon);
		}
	}

	/**
	 * Opens a full-screen, focusable popup from the given layout. Each button dismisses it after
	 * acting, and the fourth button only dismisses.
	 */
	private void showHeadIconChoseWindow(View anchor, int layout) {

		View popView = getLayoutInflater().inflate(layout, null);

		final PopupWindow photoPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		// A background drawable is set so that, with outside touch enabled, a tap outside the
		// content can dismiss the popup.
		photoPop.setBackgroundDrawable(new BitmapDrawable());
		photoPop.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		photoPop.setOutsideTouchable(true);

		popView.findViewById(R.id.tr_first).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToSelectPicture(ACTION_TYPE_PHOTO);
				photoPop.dismiss();
			}
		});
		popView.findViewById(R.id.tr_second).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToSelectPicture(ACTION_TYPE_ALBUM);
				photoPop.dismiss();
			}
		});
		popView.findViewById(R.id.tr_fourth).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				photoPop.dismiss();
			}
		});
	}

	/**
	 * Asks for the first missing permission in a fixed order (album: read, then write; camera:
	 * camera, then read, then write) and starts the picker or camera only when all are granted.
	 * Each request's result continues the chain in onRequestPermissionsResult.
	 */
	private void goToSelectPicture(int actionType) {
		switch (actionType) {
		case ACTION_TYPE_ALBUM:
			if (ContextCompat.checkSelfPermission(ShopPicsEditActivity.this,
					Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(ShopPicsEditActivity.this,
						new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_STORAGE_PICS);
			} else if (ContextCompat.checkSelfPermission(ShopPicsEditActivity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(ShopPicsEditActivity.this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PICS);
			} else {
				startImagePick();
			}
			break;
		case ACTION_TYPE_PHOTO:
			if (ContextCompat.checkSelfPermission(ShopPicsEditActivity.this,
					Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(ShopPicsEditActivity.this,
						new String[] { Manifest.permission.CAMERA }, REQUEST_TAKE_PHOTO);
			} else if (ContextCompat.checkSelfPermission(ShopPicsEditActivity.this,
					Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(ShopPicsEditActivity.this,
						new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_STORAGE_PHOTO);
			} else if (ContextCompat.checkSelfPermission(ShopPicsEditActivity.this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(ShopPicsEditActivity.this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PHOTO);
			} else {
				startTakePhoto();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Continues the chain begun in goToSelectPicture: each grant checks the remaining permissions
	 * in the same order and then starts the camera or picker. A denial or an empty result array
	 * ends the chain without a message.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case REQUEST_TAKE_PHOTO:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (ContextCompat.checkSelfPermission(ShopPicsEditActivity.this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(ShopPicsEditActivity.this,
							new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_READ_STORAGE_PHOTO);
				} else if (ContextCompat.checkSelfPermission(ShopPicsEditActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(ShopPicsEditActivity.this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PHOTO);
				} else {
					startTakePhoto();
				}

			}
			break;
		case REQUEST_READ_STORAGE_PHOTO:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (ContextCompat.checkSelfPermission(ShopPicsEditActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(ShopPicsEditActivity.this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PHOTO);
				} else {
					startTakePhoto();
				}

			}
			break;
		case REQUEST_WRITE_STORAGE_PHOTO:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startTakePhoto();
			}
			break;
		case REQUEST_READ_STORAGE_PICS:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (ContextCompat.checkSelfPermission(ShopPicsEditActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(ShopPicsEditActivity.this,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_WRITE_STORAGE_PICS);
				} else {
					startImagePick();
				}

			}
			break;
		case REQUEST_WRITE_STORAGE_PICS:
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startImagePick();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Launches an image chooser. Before API 19 it uses ACTION_GET_CONTENT; later versions use
	 * ACTION_PICK over external media. The result comes back under request code 2, which
	 * onActivityResult treats as a gallery pick.
	 */
	private void startImagePick() {
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, getString(R.string.select_pictures)),
					ShopPicsEditActivity.REQUEST_WRITE_STORAGE_PHOTO);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, getString(R.string.select_pictures)),
					ShopPicsEditActivity.REQUEST_WRITE_STORAGE_PHOTO);
		}
	}

	/**
	 * Creates a timestamped file under /asus/Camera/ on external storage and asks the camera app
	 * to write the photo there. The result is matched under request code 1.
	 */
	private void startTakePhoto() {
		Intent intent;
		File file;
		String path = "";
		Uri uri = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/asus/Camera/";
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
		}
		// path stays empty only when external storage is not mounted, so there is nowhere to save
		// the photo.
		if (StringUtils.isEmpty(path)) {
			AppContext.showToast(getString(R.string.unable_to_save_photos));
			return;
		}

		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String imageFileName = "finding_" + timeStamp + ".jpg";
		file = new File(path, imageFileName);
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(this, "com.teltario.shop.fileprovider", file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		// Kept in AppContext because the camera result intent does not carry this Uri back;
		// onActivityResult reads it to start cropping.
		AppContext.takePhotoUri = uri;
		Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, REQUEST_READ_STORAGE_PHOTO);
	}

	/**
	 * Sends the image to the system crop activity with a fixed 4:3 shape and an 800x600 output
	 * written to a new file, returning under request code 0.
	 */
	private void startActionCrop(Uri uri) {
		Logger.e(TAG, "URI = " + uri);
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= 24) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(uri, "image/*");
		// getUploadTempFile reads takePhotoUri as the source and then overwrites it with the crop
		// file's Uri, so takePhotoUri must already hold the image being cropped.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getUploadTempFile(AppContext.takePhotoUri));
		intent.putExtra("crop", "true");
		// 400:300 reduces to 4:3, which matches the 800x600 output so no distortion is added when
		// scaling.
		intent.putExtra("aspectX", 400);
		intent.putExtra("aspectY", 300);
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 600);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);

		startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	// 封装请求Uri
	private Uri getUploadTempFile(Uri uri) {
		Logger.e(TAG, "URI = " + uri);
		// Returns null when external storage is not mounted; the crop intent then carries no
		// output location.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			AppContext.showToast(getString(R.string.could_not_save_the_uploaded_avatar));
			return null;
		}

		Uri mUri = null;
		String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		// The extension follows the source image's path, and jpg is used when FileUtil yields an
		// empty format, giving names like asus_crop_<yyyyMMddHHmmss>.jpg.
		String format = FileUtil.getFileFormat(uri.getPath());
		if (StringUtils.isEmpty(format)) {
			format = "jpg";
		}
		String fileName = "asus_crop_" + time + "." + format;
		// uploadNewPhoto reads this path and file later, so they must be set before the crop
		// result arrives.
		AppContext.protraitPath = FILE_SAVEPATH + fileName;
		AppContext.protraitFile = new File(AppContext.protraitPath);
		if (Build.VERSION.SDK_INT >= 24) {
			AppContext.takePhotoUri = FileProvider.getUriForFile(this, "com.teltario.shop.fileprovider",
					AppContext.protraitFile);
		} else {
			AppContext.takePhotoUri = Uri.fromFile(AppContext.protraitFile);
		}
		mUri = Uri.fromFile(AppContext.protraitFile);
		return mUri;
	}

	/**
	 * Routes results by the reused request codes: 2 (picked image) and 1 (camera photo) both lead
	 * to cropping, and 0 (crop done) leads to upload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancel or failure at any step ends the flow, but only a failed crop (code 0) shows an
		// error toast.
		if (resultCode != Activity.RESULT_OK) {
			if (requestCode == REQUEST_TAKE_PHOTO) {
				AppContext.showToast(R.string.activity_userinfo_picture_error);
			}
			return;
		}

		switch (requestCode) {
		case REQUEST_WRITE_STORAGE_PHOTO:
			// Images that ImageUriParser reports as corrupted are rejected before cropping; 800
			// and 600 match the crop output size.
			if (ImageUriParser.isPictureCorrupted(getApplicationContext(), data.getData(), 800, 600)) {
				AppContext.showToast(R.string.activity_userinfo_picture_error);
				return;
			}

			Uri uri = null;
			// Media-store content Uris are passed to the crop activity unchanged, while other
			// providers' Uris are first resolved through ImageUriParser.
			if (data.getData().toString().contains("content://media/external")) {
				uri = data.getData();
			} else {
				uri = ImageUriParser.getImageUrlWithAuthority(this, data.getData(), 800, 600);
			}
			// Stored so getUploadTempFile, called inside startActionCrop, can take the file
			// extension from the picked image.
			AppContext.takePhotoUri = uri;
			startActionCrop(uri);
			break;
		case REQUEST_TAKE_PHOTO:
			uploadNewPhoto();
			break;
		case REQUEST_READ_STORAGE_PHOTO:
			startActionCrop(AppContext.takePhotoUri);
			Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
			break;
		default:
			break;
		}
	}

	/**
	 * Uploads the cropped file stored in AppContext.protraitFile as the shop's main picture. The
	 * upload runs only if the file exists and a 800x600 thumbnail can be decoded from it.
	 */
	private void uploadNewPhoto() {
		Logger.d("wfl", "protraitPath=" + AppContext.protraitPath);
		if (!StringUtils.isEmpty(AppContext.protraitPath) && AppContext.protraitFile.exists()) {
			AppContext.protraitBitmap = ImageUtils.loadImgThumbnail(AppContext.protraitPath, 800, 600);
		} else {
			AppContext.showToast(getString(R.string.image_does_not_exist));
			return;
		}
		if (AppContext.protraitBitmap != null) {
			try {
				AsusApi.updateShopMainPic(shopEntity.getId(), AppContext.protraitFile,
						AppContext.getInstance().getLoginUid(), new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								String result = null;
								try {
									result = new String(responseBody, "utf-8");
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
								}

								// Responses may begin with a byte order mark, which is stripped
								// before JSON parsing.
								result = jsonTokener("" + result);
								JSONObject json = new JSONObject();

								try {
									json = JSONObject.parseObject(result);
									// A "msg" of 1 means the server accepted the picture, so the
									// local cropped file is shown in the main image. Any other
									// value passes the server's "content" to ServerInfo for a
									// toast.
									if (json.getInteger("msg") == 1) {
										Logger.d("wfl", "protraitPath=" + AppContext.protraitPath);
										Glide.with(ShopPicsEditActivity.this)
												.load(Uri.parse("file:///" + AppContext.protraitPath))
												.into(iv_shop_iv_mainpic);
									} else {
										ServerInfo.showToastForMsgCode(json.getString("content"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
									// A response that is not valid JSON shows the db_error toast
									// instead of updating the image.
									AppContext.showToast(R.string.db_error);
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								// Covers network errors and non-success HTTP status codes from the
								// async client.
								AppContext.showToast(getString(R.string.replacement_avatar_failure));
							}

							@Override
							public void onFinish() {
							}

							private String jsonTokener(String in) {
								// consume an optional byte order mark (BOM) if it exists
								if (in != null && in.startsWith("\uFEFF")) {
									in = in.substring(1);
								}
								return in;
							}
						});
			} catch (Exception e) {
				// Reached if AsusApi.updateShopMainPic throws while the request is being set up,
				// for example if the file cannot be read.
				AppContext.showToast(getString(R.string.image_does_not_exist));
			}
		}
	}

	@OnClick(R.id.iv_back)
	public void back() {
		// Reports RESULT_OK to the caller even when no picture was changed.
		setResult(RESULT_OK);
		finish();
	}

	@OnClick(R.id.id_iv_main_shop_gohome)
	public void goHome() {
		// Clears the whole activity stack tracked by AppManager before opening MainActivity, so
		// back does not return here.
		AppManager.getAppManager().finishAllActivity();
		startActivity(new Intent(this, MainActivity.class));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_pics;
	}
}
