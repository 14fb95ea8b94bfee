/*
 * Lists notices in an UltimateViewAdapter: unread ones (state "0") are drawn in dark text and all
 * others in gray. Tapping a notice marks it read in memory, redraws the list, reports the read to
 * the server through AsusApi.readNotice with a shared response handler, and opens
 * EditNoticeActivity for a result with request code 100. editItemData copies a returned notice's
 * change flag back onto the matching list entries.
 */
package com.teltario.shop.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.activity.EditNoticeActivity;
import com.teltario.shop.activity.NoticeActivity;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.bean.NoticeInfo;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NoticeAdapter extends
		UltimateViewAdapter<NoticeAdapter.ViewHolder> {

	private NoticeActivity context;
	private List<NoticeInfo> stringList;
	private String userId;
	private int curposition;

	public NoticeAdapter(NoticeActivity context, List<NoticeInfo> stringList,
			String userId) {
		super();
		this.context = context;
		this.stringList = stringList;
		this.userId = userId;
	}

	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view, false);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.notice_item, viewGroup, false);
		ViewHolder vh = new ViewHolder(v, true);
		return vh;
	}

	@Override
	public long generateHeaderId(int position) {
		return 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindHeaderViewHolder(
			android.support.v7.widget.RecyclerView.ViewHolder holder, int pos) {

	}

	@Override
	public int getAdapterItemCount() {
		return stringList.size();
	}

	/**
	 * Matches entries by id and updates every match, duplicates included. The incoming notice's id
	 * must not be null, or equals throws.
	 */
	public void editItemData(NoticeInfo notice) {
		for (NoticeInfo el : stringList) {
			if (notice.getId().equals(el.getId())) {
				el.setIsChange(notice.getIsChange());
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Empties the caller's list object and then gives the adapter a fresh list, so later inserts
	 * stay private to the adapter.
	 */
	public void clearList() {
		stringList.clear();
		stringList = new ArrayList<NoticeInfo>();
		notifyDataSetChanged();
	}

	public void insert(NoticeInfo noticeInfo, int position) {
		insert(stringList, noticeInfo, position);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		if (position < getItemCount()
				&& (customHeaderView != null ? position <= stringList.size()
						: position < stringList.size())
				&& (customHeaderView == null || position > 0)) {
			final NoticeInfo noticeInfo = getItem(position);

			String state = noticeInfo.getState();
			// A null state falls through to the gray branch, so it is drawn the same as a read
			// notice.
			if (state != null && state.equals("0")) {
				viewHolder.notice_title.setTextColor(context.getResources()
						.getColor(R.color.dark_black));
				viewHolder.notice_role.setTextColor(context.getResources()
						.getColor(R.color.dark_black));
				viewHolder.notice_time.setTextColor(context.getResources()
						.getColor(R.color.dark_black));
			} else {
				viewHolder.notice_title.setTextColor(context.getResources()
						.getColor(R.color.txt_color_gray_3));
				viewHolder.notice_role.setTextColor(context.getResources()
						.getColor(R.color.txt_color_gray_3));
				viewHolder.notice_time.setTextColor(context.getResources()
						.getColor(R.color.txt_color_gray_3));
			}

			viewHolder.notice_title.setText(noticeInfo.getTitle());
			viewHolder.notice_role.setText(noticeInfo.getCname());
			viewHolder.notice_time.setText(noticeInfo.getCreateTime());

			viewHolder.id_notice_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The state changes before notifyDataSetChanged so that the rebind already
					// draws this row gray. The server call is asynchronous and the editor opens
					// without waiting for it.
					noticeInfo.setState("1");
					notifyDataSetChanged();
					AsusApi.readNotice(noticeInfo.getId(), noticeHandler);
					Intent intent = new Intent(context,
							EditNoticeActivity.class);
					intent.putExtra("NOTICE_INFO", noticeInfo);
					context.startActivityForResult(intent, 100);
				}
			});
		}

	}

	public class ViewHolder extends UltimateRecyclerviewViewHolder {
		public TextView notice_title;
		public TextView notice_role;
		public TextView notice_time;
		public LinearLayout id_notice_item;

		public ViewHolder(View itemView, boolean manageItemClicks) {
			super(itemView);
			if (manageItemClicks) {
				id_notice_item = (LinearLayout) itemView
						.findViewById(R.id.id_notice_item);
				notice_title = (TextView) itemView
						.findViewById(R.id.notice_title);
				notice_role = (TextView) itemView
						.findViewById(R.id.notice_role);
				notice_time = (TextView) itemView
						.findViewById(R.id.notice_time);
			}
		}

		@Override
		public void onItemSelected() {
			itemView.setBackgroundColor(Color.LTGRAY);
		}

		@Override
		public void onItemClear() {
			itemView.setBackgroundColor(0);
		}
	}

	public NoticeInfo getItem(int position) {
		if (customHeaderView != null)
			position--;

		if (position < stringList.size())
			return stringList.get(position);
		else
			return null;
	}

	/**
	 * One handler instance serves every readNotice call; it is built when the adapter is
	 * constructed, so the context is already set.
	 */
	private final TextHttpResponseHandler noticeHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// The toast joins the net_error text with the HTTP status code. Example: 500 gives the
			// message text followed by "500".
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			AppContext.showToast(context.getString(R.string.net_error)
					+ statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseText) {
			// The "" + prefix turns a null response into the text "null", which then fails to
			// parse and lands in the catch.
			String str = AsusApi.jsonTokener("" + responseText);
			JSONObject json = new JSONObject();
			try {
				json = JSONObject.parseObject(str);
				// A missing or non-numeric msg field makes getInteger return null or throw, so
				// intValue fails and the db_error toast appears. A numeric msg ends silently.
				json.getInteger("msg").intValue();
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};

}
