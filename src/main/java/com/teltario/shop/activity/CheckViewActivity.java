/*
 * Shows one picture from the picUrl intent extra in a zoomable PhotoView and closes when the
 * picture is tapped. initView loads the picture with Glide. A separate runnable can fetch and
 * decode the same URL over HttpURLConnection and post the bitmap or an error code to the handler.
 * The handler shows the bitmap, or toasts and finishes, on the thread that created it.
 */
package com.teltario.shop.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.InjectView;

import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.base.BaseActivity;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看超大型图片
 */
public class CheckViewActivity extends BaseActivity{
    @InjectView(R.id.iv_photo1)
	PhotoView photoView;
	String picUrl;
	Bitmap pngBM;
	/**
	 * Message codes shared by the runnable and the handler; the runnable sends only
	 * GET_DATA_SUCCESS and NETWORK_ERROR.
	 */
	public static final int GET_DATA_SUCCESS = 1;
	public static final int NETWORK_ERROR = 2;
	public static final int SERVER_ERROR = 3;

	 /**
	  * Created during field setup, so it is tied to the looper of the thread that builds the
	  * activity, and photoView is touched only there.
	  */
	 Handler handler = new Handler(){
		@Override
		public  void  handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case GET_DATA_SUCCESS:
				Bitmap bm = (Bitmap) msg.obj;
				photoView.setImageBitmap(bm); 
				break;
			case NETWORK_ERROR:
				AppContext.showToast(R.string.net_error);
				finish();
				break;
			case SERVER_ERROR:
				AppContext.showToast(R.string.server_error);
				finish();
				break;

			default:
				break;
			}
		};
	}; 
	@Override
	public void initView() {
		picUrl = getIntent().getStringExtra("picUrl");
		Glide.with(this).load(picUrl).into(photoView);
		// A tap on the picture closes the viewer.
		photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View arg0, float arg1, float arg2) {
				finish();
			}

			public void onOutsidePhotoTap() {

			}
		});
	}
	
	
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				URL url = new URL(picUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				// Only the connect time is capped, at 8000 ms; reading the body has no timeout set
				// here.
				conn.setConnectTimeout(8000);
				int responseCode = conn.getResponseCode();
				// Any status other than 200, including redirects and server errors, is reported as
				// NETWORK_ERROR.
				if(responseCode ==200){
					InputStream is = conn.getInputStream();
					Bitmap bm = BitmapFactory.decodeStream(is);
					Message msg = Message.obtain();
					msg.obj = bm;
					msg.what = GET_DATA_SUCCESS;
					// The bitmap is fully decoded before the message is sent, so closing the
					// stream afterwards does not affect it.
					handler.sendMessage(msg);
					is.close();
				}else{
					handler.sendEmptyMessage(NETWORK_ERROR);
				}
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(NETWORK_ERROR);
			}
		}
	};


	@Override
	public void initData() {
	}

	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_check_view;
	}
	@Override
	public void onClick(View v) {
		
	}
}
