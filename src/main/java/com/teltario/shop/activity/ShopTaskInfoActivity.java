/*
 * Shows one shop task's questions and picture, lets the user attach a cropped photo from the
 * camera or gallery, and submits the task. initData reads the intent extras and queries the
 * server; taskHandler parses the reply into taskEntity and questionEntityList, then fillPic and
 * fillQuestion hide, fill or lock views according to the task's state. The photo path runs from
 * onClick through a popup, a chain of permission requests, the camera or picker, a crop and an
 * upload. These steps pass the image between them through static AppContext fields (takePhotoUri,
 * protraitPath, protraitFile, protraitBitmap). commitTask needs a loaded taskEntity and a visitId,
 * which comes from the task, the question adapter or the upload reply.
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
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.adapter.ShopTaskQuestionAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.ImageUriParser;
import com.teltario.shop.bean.QuestionEntity;
import com.teltario.shop.bean.TaskEntity;
import com.teltario.shop.util.FileUtil;
import com.teltario.shop.util.ImageUtils;
import com.teltario.shop.util.Logger;
import com.teltario.shop.util.StringUtils;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class ShopTaskInfoActivity extends BaseActivity {

	/**
	 * 拍照请求码
	 */
	private static final int REQUEST_TAKE_PHOTO = 0;

	/**
	 * 读取外部存储权限请求码
	 */
	private static final int REQUEST_READ_STORAGE_PHOTO = 1;
	/**
	 * 写外部存储权限请求码
	 */
	private static final int REQUEST_WRITE_STORAGE_PHOTO = 2;

	/**
	 * 读取外部存储权限请求码
	 */
	private static final int REQUEST_READ_STORAGE_PICS = 3;
	/**
	 * 写外部存储权限请求码
	 */
	private static final int REQUEST_WRITE_STORAGE_PICS = 4;

	private static final String TAG = "ShopTaskInfoActivity";


	/**
	 * 头像存放目录，当Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)时，
	 * 图片默认保存在/sdcard/Asus/ShopPics/目录下
	 */
	private static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/Asus/ShopPics/";

	private static final int CROP = 200;

	/**
	 * 图像来源，拍照或相册
	 */
	public static final int ACTION_TYPE_ALBUM = 0;
	/**
	 * ACTION_TYPE_PHOTO is also the camera's activity request code, beside 2 for the gallery and 0
	 * for the crop; 0 is also a permission request code, but permission and activity results
	 * arrive through separate callbacks, so they never meet.
	 */
	public static final int ACTION_TYPE_PHOTO = 1;
	@InjectView(R.id.iv_shop_iv_taskpic)
	ImageView iv_shop_iv_taskpic;
	@InjectView(R.id.de_question_list)
	ListView de_question_list;
	@InjectView(R.id.ll_task_tv_next)
	TextView ll_task_tv_next;
	@InjectView(R.id.id_tv_shop_title)
	TextView id_tv_shop_title;
	@InjectView(R.id.iv_shop_iv_photo)
	ImageView iv_shop_iv_photo;
	@InjectView(R.id.shop_task_et_pics)
	EditText shop_task_et_pics;
	@InjectView(R.id.rl_shop_iv_photo)
	RelativeLayout rl_shop_iv_photo;
	@InjectView(R.id.id_ll_shop_mainpic)
	LinearLayout id_ll_shop_mainpic;
	/**
	 * questionEntityList and taskEntity stay null until taskHandler parses a successful reply,
	 * which is why commitTask checks taskEntity first.
	 */
	List<QuestionEntity> questionEntityList;
	String shopTaskId;
	String shopTaskTitle;
	ShopTaskQuestionAdapter shopTaskQuestionAdapter;
	String shopId;
	String userId;
	TaskEntity taskEntity;

	/**
	 * Becomes true when the loaded task already has a picture or when an upload succeeds; from
	 * then on commitTask refuses an empty description.
	 */
	boolean isHasPic = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_tasks_info;
	}

	@Override
	public void initView() {
		// Caps the picture description at 500 characters.
		shop_task_et_pics.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
		// The default logo stays in place until fillPic loads the task's own picture, if it has
		// one.
		Glide.with(ShopTaskInfoActivity.this).load(R.drawable.default_logo).into(iv_shop_iv_taskpic);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		shopTaskId = intent.getStringExtra("shopTaskId");
		shopTaskTitle = intent.getStringExtra("shopTaskTitle");
		shopId = intent.getStringExtra("shopId");
		userId = intent.getStringExtra("userId");
		// A missing or blank userId extra falls back to the logged-in user's id.
		if(userId==null||userId.trim().length()==0){
			userId =  AppContext.getInstance().getLoginUid();
		}
		// The query runs asynchronously; the views are filled later from taskHandler.
		showQuestion();
	}


	@OnClick(R.id.ll_task_tv_next)
	public void commitTask(){
		String questionPics = shop_task_et_pics.getText().toString();
		// The description is only required once a picture exists.
		if(isHasPic){
			if(questionPics==null||questionPics.trim().length()==0){
				AppContext.showToast(getString(R.string.please_enter_pic_content));
				return;
			}
		}
		if (taskEntity == null) {
			AppContext.showToast(getString(R.string.please_enter_shop_task_content));
			return;
		}
		// A task that came without a visitId takes the adapter's callback id instead.
		if (taskEntity.getVisitId()==null && shopTaskQuestionAdapter != null){
			String visitId = shopTaskQuestionAdapter.getCallBackTaskId();
			taskEntity.setVisitId(visitId);
		}
		// With still no visitId the same toast as for a missing task is shown; the dialog opens
		// only when a request is actually sent, and commitTaskHandler hides it on both success and
		// failure.
		if(taskEntity.getVisitId()!=null){
			showDialog();
			AsusApi.commitTask( taskEntity.getVisitId(), questionPics,commitTaskHandler);
		}else{
			AppContext.showToast(getString(R.string.please_enter_shop_task_content));
		}


	}

	private void showQuestion(){
		AsusApi.queryAnswerByQuestion(shopTaskId,shopId,userId,taskHandler);
	}

	private final TextHttpResponseHandler taskHandler = new TextHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// Prefixing "" turns a null body into the text "null" instead of passing null on, so
			// parsing fails into the catch below.
			String responseData =  jsonTokener("" + responseString);
			JSONObject jsonObject = new JSONObject();
			try{
				jsonObject = JSONObject.parseObject(responseData);
				// getInteger returns an Integer, so a missing "msg" unboxes null and throws; that,
				// like malformed JSON, ends in the db_error toast.
				if(jsonObject.getInteger("msg") == 1){
					String jsonTaskEntity =  jsonObject.getString("t");
					JSONObject jsonTaskObject = JSON.parseObject(jsonTaskEntity);
					// "t" holds the task object; its "taskAnswers" array is parsed separately into
					// QuestionEntity items and attached to the TaskEntity parsed from the same
					// text.
					String jsonQuestions = jsonTaskObject.getString("taskAnswers");
					questionEntityList = JSON.parseArray(jsonQuestions,QuestionEntity.class);
					taskEntity = JSON.parseObject(jsonTaskEntity,TaskEntity.class);
					taskEntity.setQuestionEntityList(questionEntityList);
					// Both fill methods read taskEntity's state, so they must run after it is set.
					fillPic();
					fillQuestion();
				}else {
					ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
				}
			}catch (Exception e){
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			AppContext.showToast(getString(R.string.net_error) + statusCode);
		}

	};

	private final TextHttpResponseHandler commitTaskHandler = new TextHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// Hidden before parsing so the dialog closes whatever the reply holds.
			hideDialog();
			String responseData = jsonTokener("" + responseString);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = JSONObject.parseObject(responseData);
				if (jsonObject.getInteger("msg") == 1) {
					AppContext.showToast(R.string.edit_success);
					// RESULT_OK tells the calling screen the task was submitted; back() leaves the
					// default canceled result instead.
					setResult(RESULT_OK);
					finish();
				} else {
					ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			hideDialog();
			AppContext.showToast(getString(R.string.net_error) + statusCode);
		}

	};

	private void fillPic(){
		// State "2" removes the photo-picking area; the branches below then hide or lock each part
		// that has no content in that state.
		if(taskEntity.getState()!=null&&taskEntity.getState().trim().equals("2")){
			rl_shop_iv_photo.setVisibility(View.GONE);
		}
		// A non-empty picUrl is loaded and marks isHasPic; with state "2" and no picUrl the whole
		// main picture section is hidden instead.
		if(taskEntity.getPicUrl()!=null&&!"".equals(taskEntity.getPicUrl())){
			Uri uri = Uri.parse((taskEntity.getPicUrl()));
			Logger.d("wfl","uri="+uri);
			Glide.with(ShopTaskInfoActivity.this).load(uri).into(iv_shop_iv_taskpic);
			isHasPic =true;
		}else if(taskEntity.getState()!=null&&taskEntity.getState().trim().equals("2")){
			id_ll_shop_mainpic.setVisibility(View.GONE);
		}
		// An existing description is shown and made read-only under state "2"; with no description
		// and state "2" the field is hidden.
		if(taskEntity.getPicDescription()!=null&&!"".equals(taskEntity.getPicDescription())){
			 shop_task_et_pics.setText(taskEntity.getPicDescription());
			if(taskEntity.getState()!=null&&taskEntity.getState().trim().equals("2")){
				shop_task_et_pics.setEnabled(false);
			}
		}else if(taskEntity.getState()!=null&&taskEntity.getState().trim().equals("2")){
			shop_task_et_pics.setVisibility(View.GONE);
		}
	}


	private void fillQuestion() {
		// State "2" removes the submit and photo buttons and retitles the screen as the task
		// detail.
		if (taskEntity.getState()!=null&&taskEntity.getState().trim().equals("2")) {
			ll_task_tv_next.setVisibility(View.GONE);
			iv_shop_iv_photo.setVisibility(View.GONE);
			id_tv_shop_title.setText(getString(R.string.task_detail));
		}
		if (questionEntityList != null && questionEntityList.size() > 0) {
			// isFinish traced: null state gives false, "1" gives false, "2" or any other value
			// gives true.
			boolean isFinish = taskEntity.getState()!=null;
			if (taskEntity.getState() != null && taskEntity.getState().trim().equals("1")) {
				isFinish = false;
			}
			// The adapter is built only when questions exist; with none it stays null, which
			// commitTask allows for.
			shopTaskQuestionAdapter = new ShopTaskQuestionAdapter(ShopTaskInfoActivity.this, questionEntityList, isFinish,shopId);
			de_question_list.setAdapter(shopTaskQuestionAdapter);
			ViewGroup.LayoutParams params = de_question_list.getLayoutParams();
			// Sets the list's height to 170 px per question instead of letting it size itself,
			// e.g. 3 questions give 510 px.
			params.height = questionEntityList.size()*170;
			de_question_list.setLayoutParams(params);
		}
	}

	@OnClick(R.id.iv_shop_iv_photo)
	@Override
	public void onClick(View view) {
		// Only the photo button is bound here; any other id does nothing.
		switch (view.getId()) {
			case R.id.iv_shop_iv_photo:
				showHeadIconChoseWindow(view, R.layout.pop_head_icon);
				break;
		}
	}

	/**
	 * @Description:显示头像选择窗口
	 */
	private void showHeadIconChoseWindow(View iconView, int layoutId) {
		View view = getLayoutInflater().inflate(layoutId, null);
		// The popup fills the screen and is focusable, so it takes touches until one of its
		// options dismisses it.
		final PopupWindow photoPop = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		photoPop.setBackgroundDrawable(new BitmapDrawable());
		photoPop.showAtLocation(iconView, Gravity.CENTER, 0, 0);
		photoPop.setOutsideTouchable(true);
		// The camera and gallery options start their selection before dismissing; tr_fourth only
		// closes the popup.
		view.findViewById(R.id.tr_first).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// 拍照
						goToSelectPicture(ACTION_TYPE_PHOTO);
						photoPop.dismiss();
					}
				});
		view.findViewById(R.id.tr_second).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// 相册选择
						goToSelectPicture(ACTION_TYPE_ALBUM);
						photoPop.dismiss();
					}
				});
		view.findViewById(R.id.tr_fourth).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						// 关闭选择窗口
						photoPop.dismiss();
					}
				});
	}

	/**
	 * @Description:从相册或相机获取图片
	 * @param selectType
	 *            选择类型 详见ACTION_TYPE_ALBUM和ACTION_TYPE_PHOTO
	 */
	private void goToSelectPicture(int selectType) {
		// Each branch requests only the first missing permission; the rest follow one by one from
		// onRequestPermissionsResult, and the camera or picker starts only once all are held.
		switch (selectType) {
			case ACTION_TYPE_ALBUM:
				if (ContextCompat.checkSelfPermission(this,
						android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat
							.requestPermissions(
									this,
									new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
									REQUEST_READ_STORAGE_PICS);
				} else if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat
							.requestPermissions(
									this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									REQUEST_WRITE_STORAGE_PICS);
				} else {
					startImagePick();
				}
				break;
			case ACTION_TYPE_PHOTO:
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.CAMERA},
							REQUEST_TAKE_PHOTO);
				} else if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat
							.requestPermissions(
									this,
									new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
									REQUEST_READ_STORAGE_PHOTO);
				} else if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat
							.requestPermissions(
									this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									REQUEST_WRITE_STORAGE_PHOTO);
				} else {
					startTakePhoto();
				}
				break;
		}
	}


	/**
	 * android 6.0 以上版本处理组件调用权限授权操作
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// Each grant resumes the chain after the permission just granted, e.g. camera granted but
		// read missing requests read under REQUEST_READ_STORAGE_PHOTO, whose grant then checks
		// write. A denial, or an empty grantResults from a cancelled request, ends the chain with
		// no message.
		switch (requestCode) {
			case REQUEST_TAKE_PHOTO:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//判断读写权限
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat
								.requestPermissions(
										this,
										new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
										REQUEST_READ_STORAGE_PHOTO);
					} else if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) { // 有读权限，判断写权限
						ActivityCompat
								.requestPermissions(
										this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										REQUEST_WRITE_STORAGE_PHOTO);
					} else { // 有读写权限
						//调用照相机
						startTakePhoto();
					}
				}
				break;
			case REQUEST_READ_STORAGE_PHOTO:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//判断写入权限
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat
								.requestPermissions(
										this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										REQUEST_WRITE_STORAGE_PHOTO);
					} else { // 有写权限则调用照相机
						startTakePhoto();
					}
				}
				break;
			case REQUEST_WRITE_STORAGE_PHOTO:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//照相机
					startTakePhoto();
				}
				break;
			case REQUEST_READ_STORAGE_PICS:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					//判断写入权限
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat
								.requestPermissions(
										this,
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
					// 相册
					startImagePick();
				}
				break;
		}
	}

	private void startImagePick() {
		// 相册选择结果的请求码为2
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent,
							getString(R.string.select_pictures)),
					2);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent,
							getString(R.string.select_pictures)),
					2);
		}
	}

	/**
	 * @Description:拍照
	 */
	private void startTakePhoto() {
		String savePath = "";
		// Photos go to an asus/Camera folder on external storage, created if missing; without
		// mounted storage savePath stays empty and the method stops with a toast.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			savePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/asus/Camera/";
			File saveDir = new File(savePath);
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
		}
		// 没有挂载SD卡，无法保存文件
		if (StringUtils.isEmpty(savePath)) {
			AppContext.showToast(getString(R.string.unable_to_save_photos));
			return;
		}
		// The timestamp has one-second resolution, so two shots in the same second get the same
		// file name.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String fileName = "finding_" + timeStamp + ".jpg";
		File out = new File(savePath, fileName);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri;
		//判断当前版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(this, "com.teltario.shop.fileprovider", out);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(out);
		}
		// onActivityResult reads the photo's location back from here rather than from the result
		// Intent.
		AppContext.takePhotoUri = uri;
		Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, ACTION_TYPE_PHOTO);
	}

	private void startActionCrop(Uri uri) {
		Logger.e(TAG, "URI = " + uri);
		// Asks the crop activity for a 400:300, that is 4:3, selection scaled to 800x600, which
		// keeps the same ratio; scaleUpIfNeeded lets smaller pictures be enlarged to that size.
		Intent intent = new Intent("com.android.camera.action.CROP");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		intent.setDataAndType(uri, "image/*");
		// getUploadTempFile takes the file extension from the current takePhotoUri and then
		// replaces takePhotoUri with the crop target, so the source URI is no longer held in
		// AppContext after this line.
		intent.putExtra("output", this.getUploadTempFile(AppContext.takePhotoUri));
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 400);
		intent.putExtra("aspectY", 300);
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 600);
		intent.putExtra("scale", true);//黑边
		intent.putExtra("scaleUpIfNeeded", true);//黑边

		// Request code 0 routes the crop result to uploadNewPhoto.
		startActivityForResult(intent, 0);
	}

	/**
	 * 保存裁剪之后的图片数据
	 *
	 * @return
	 */
	private Uri getUploadTempFile(Uri uri) {
		Logger.e(TAG, "URI = " + uri);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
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

		// An empty result from FileUtil.getFileFormat falls back to jpg, giving names of the form
		// asus_crop_<timestamp>.jpg.
		String fileFormat = FileUtil.getFileFormat(uri.getPath());
		if (StringUtils.isEmpty(fileFormat)) {
			fileFormat = "jpg";
		}
		String fileName = "asus_crop_" + timeStamp + "." + fileFormat;// 照片命名
		// protraitPath and protraitFile hand the cropped image to uploadNewPhoto, which reads it
		// from this path.
		AppContext.protraitPath = FILE_SAVEPATH + fileName;
		AppContext.protraitFile = new File(AppContext.protraitPath);

		//判断当前版本
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			AppContext.takePhotoUri = FileProvider.getUriForFile(this, "com.teltario.shop.fileprovider", AppContext.protraitFile);
		} else {
			AppContext.takePhotoUri = Uri.fromFile(AppContext.protraitFile);
		}

		// The returned crop target is always a file URI, while takePhotoUri gets the FileProvider
		// form on N and later.
		return Uri.fromFile(AppContext.protraitFile);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results of any request stop here, so nothing is cropped or uploaded.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 2:
				// 判断图片是否已损坏
				if (ImageUriParser.isPictureCorrupted(getApplicationContext(),
						data.getData(), 800, 600)) {
					AppContext
							.showToast(R.string.activity_userinfo_picture_error);
					return;
				}
				Uri uri;
				if (!data.getData().toString()
						.contains("content://media/external")) {
					uri = ImageUriParser.getImageUrlWithAuthority(this,
							data.getData(), 800, 600);
				} else {
					uri = data.getData();
				}
				AppContext.takePhotoUri = uri;
				startActionCrop(uri);
				break;
			case ACTION_TYPE_PHOTO:
				// The camera wrote its image to the takePhotoUri set in startTakePhoto, so
				// cropping starts from there.
				startActionCrop(AppContext.takePhotoUri);
				Logger.e(TAG, "URI = " + AppContext.takePhotoUri);
				break;
			case 0:
				uploadNewPhoto();
				break;
		}
	}

	/**
	 * @Description:上传新照片
	 */
	private void uploadNewPhoto() {
		Logger.d("wfl","protraitPath="+AppContext.protraitPath);
		// A thumbnail at 800x600 is loaded only when the crop path is set and its file exists; the
		// upload then needs protraitBitmap to be non-null, but sends the file itself.
		if (!StringUtils.isEmpty(AppContext.protraitPath) && AppContext.protraitFile.exists()) {
			AppContext.protraitBitmap = ImageUtils.loadImgThumbnail(
					AppContext.protraitPath, 800, 600);
		} else {
			AppContext.showToast(getString(R.string.image_does_not_exist));
		}
		if (AppContext.protraitBitmap != null) {
			try {
				 // Sends the cropped file with the task's question id, shop and user; an exception
				 // while building the request shows image_does_not_exist.
				 AsusApi.updateShopTaskPic( taskEntity.getQuestionId(), shopId, userId, AppContext.protraitFile,
						 new AsyncHttpResponseHandler() {

							 @Override
							 public void onSuccess(int statusCode, Header[] headers,
												   byte[] responseBytes) {
								 String responseString = null;
								 try {
									 // The body is decoded as UTF-8; a null body stays null and
									 // becomes the text "null" below.
									 responseString = responseBytes == null ? null : new String(responseBytes, "utf-8");
								 } catch (UnsupportedEncodingException e) {
									 e.printStackTrace();
								 }
								 String responseData =  jsonTokener("" + responseString);
								 JSONObject jsonObject = new JSONObject();
								 try{
									 jsonObject = JSONObject.parseObject(responseData);
									 if(jsonObject.getInteger("msg") == 1){
										 Logger.d("wfl","protraitPath="+AppContext.protraitPath);
										 // On success the local cropped file is shown rather than
										 // a server copy, and isHasPic makes the description
										 // mandatory in commitTask.
										 Glide.with(ShopTaskInfoActivity.this).load(Uri.parse(("file:///"+AppContext.protraitPath))).into(iv_shop_iv_taskpic);
										 isHasPic = true;
										 String jsonTaskEntity =  jsonObject.getString("t");
										 String visitId = JSON.parseObject(jsonTaskEntity).getString("visitId");
										 // The reply's visitId is adopted only when the task has
										 // none, so an existing one is kept.
										 if(taskEntity.getVisitId()==null){
											 taskEntity.setVisitId(visitId);
										 }
									 }else {
										 ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
									 }
								 }catch (Exception e){
									 e.printStackTrace();
									 AppContext.showToast(R.string.db_error);
								 }
							 }

							 @Override
							 public void onFailure(int statusCode, Header[] headers,
												   byte[] responseBytes, Throwable error) {
								 AppContext.showToast(getString(R.string.replacement_avatar_failure));
							 }

							 // 去掉响应开头的BOM
							 private String jsonTokener(String in) {
								 if (in != null && in.startsWith("\ufeff")) {
									 return in.substring(1);
								 }
								 return in;
							 }

							 @Override
							 public void onFinish() {
							 }
						 });
			} catch (Exception e) {
				AppContext.showToast(getString(R.string.image_does_not_exist));
			}

		}
	}

	@OnClick(R.id.iv_back)
	public void back(){
		// Finishing without setResult leaves the caller with the default canceled result.
		finish();
	}

	@OnClick(R.id.id_iv_main_shop_gohome)
	public void goHome(){
		// finishAllActivity runs first, then MainActivity is started from this activity's context.
		AppManager.getAppManager().finishAllActivity();
		Intent intent = new Intent(ShopTaskInfoActivity.this, MainActivity.class);
		startActivity(intent);
	}
}
