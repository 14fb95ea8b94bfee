/*
 * Shows the device's pictures newest first in a grid, lets the user tick up to the configured
 * limit, and on Done hands the ticks back through the shared pathList. Settings come from the
 * static ImageSelector.config, so ImageSelector.open must run before this activity starts. Ticks
 * live in the private copy mSelected until Done, so leaving any other way keeps the caller's list
 * as it was. The static config is cleared once the activity finishes for good.
 */
package com.teltario.shop.util;

import android.app.Activity;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.shop.AppContext;
import com.teltario.shop.R;

import java.util.ArrayList;

/**
 * Picture picker opened by ImageSelector: a grid of the device's pictures with tick boxes. Done
 * writes the ticked paths into the config's pathList and returns RESULT_OK.
 */
public class ImageSelectorActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ImageConfig mConfig;
	private final ArrayList<String> mImages = new ArrayList<String>();
	private ArrayList<String> mSelected;
	private TextView mSubmit;
	private ImageAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mConfig = ImageSelector.config;
		// If no ImageSelector.open ran first, there is nothing to configure the screen with, so
		// the activity closes at once.
		if (mConfig == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_image_selector);
		// Window.setStatusBarColor exists only from API 21, so older devices keep their default
		// bar.
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().setStatusBarColor(mConfig.getSteepToolBarColor());
		}
		findViewById(R.id.image_selector_title_bar).setBackgroundColor(
				mConfig.getTitleBgColor());
		((TextView) findViewById(R.id.image_selector_title))
				.setTextColor(mConfig.getTitleTextColor());
		mSubmit = (TextView) findViewById(R.id.image_selector_submit);
		mSubmit.setTextColor(mConfig.getTitleSubmitTextColor());
		mSubmit.setOnClickListener(this);

		// The copy makes paths already in the list start ticked, while edits stay private until
		// Done.
		mSelected = new ArrayList<String>(mConfig.getPathList());
		loadImages();
		GridView grid = (GridView) findViewById(R.id.image_selector_grid);
		grid.setEmptyView(findViewById(R.id.image_selector_empty));
		mAdapter = new ImageAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(this);
		updateSubmit();
	}

	/**
	 * Reads the paths of the device's pictures, newest first.
	 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves mImages empty, so the grid shows its empty view.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				mImages.add(cursor.getString(0));
			}
			cursor.close();
		}
	}

	private void updateSubmit() {
		mSubmit.setText(getString(R.string.util_image_selector_submit,
				mSelected.size(), mConfig.getMaxSize()));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = mImages.get(position);
		// Unticking always works, even at the limit. With a limit of 1 and one path ticked,
		// tapping another shows the toast and keeps the first.
		if (mSelected.contains(path)) {
			mSelected.remove(path);
		} else if (mSelected.size() >= mConfig.getMaxSize()) {
			AppContext.showToast(getString(R.string.util_image_selector_max,
					mConfig.getMaxSize()));
			return;
		} else {
			mSelected.add(path);
		}
		mAdapter.notifyDataSetChanged();
		updateSubmit();
	}

	@Override
	public void onClick(View v) {
		// Clearing and refilling the same list object, rather than replacing it, makes the result
		// visible to the caller holding that list.
		mConfig.getPathList().clear();
		mConfig.getPathList().addAll(mSelected);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// Only a final finish clears the static config; a destroy for recreation keeps it, so the
		// new instance can read it again in onCreate.
		if (isFinishing()) {
			ImageSelector.config = null;
		}
		super.onDestroy();
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public Object getItem(int position) {
			return mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_image_selector, parent, false);
			}
			String path = mImages.get(position);
			ImageView image = (ImageView) convertView
					.findViewById(R.id.image_selector_image);
			CheckBox check = (CheckBox) convertView
					.findViewById(R.id.image_selector_check);
			mConfig.getLoader().displayImage(ImageSelectorActivity.this, path, image);
			// Set on every bind, because recycled rows keep the check state of the path they
			// showed before.
			check.setChecked(mSelected.contains(path));
			return convertView;
		}
	}
}
