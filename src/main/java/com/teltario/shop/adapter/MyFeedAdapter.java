/*
 * Lists the user's feedback entries in an UltimateViewAdapter, colouring each row by its state and
 * plan date and opening an editor when a row is tapped. When the base class has a custom header
 * view, adapter positions are shifted by one, and onBindViewHolder and getItem use the same
 * mapping. Row holders keep the divider's original background so that a recycled row can get it
 * back. Taps start EditFeedActivity for a result through the MyFeedBackActivity passed in, so the
 * result returns to that activity.
 */
package com.teltario.shop.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltario.shop.R;
import com.teltario.shop.activity.EditFeedActivity;
import com.teltario.shop.activity.MyFeedBackActivity;
import com.teltario.shop.bean.MyFeedBack;
import com.teltario.shop.util.StringUtils;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyFeedAdapter extends UltimateViewAdapter<MyFeedAdapter.ViewHolder> {

	private MyFeedBackActivity context;
	private List<MyFeedBack> stringList;
	private String userId;
	private int curposition;

	public MyFeedAdapter(MyFeedBackActivity context,
			List<MyFeedBack> stringList, String userId) {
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
				R.layout.myfeed_item, viewGroup, false);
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

	/**
	 * Empties the list object the adapter was given, so the caller's reference is emptied too. It
	 * then swaps in a new ArrayList, so later inserts no longer reach the caller's list.
	 */
	public void clearList() {
		stringList.clear();
		stringList = new ArrayList<MyFeedBack>();
		notifyDataSetChanged();
	}

	public List<MyFeedBack> getList() {
		return stringList;
	}

	@Override
	public int getAdapterItemCount() {
		return stringList.size();
	}

	public void insert(MyFeedBack myFeedBack, int position) {
		insert(stringList, myFeedBack, position);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		// With a custom header, position 0 is the header and positions 1..size map to the list;
		// without one, positions 0..size-1 do. Example: with a header and 3 items, position 3
		// binds list index 2.
		if (position < getItemCount()
				&& (customHeaderView != null ? position <= stringList.size()
						: position < stringList.size())
				&& (customHeaderView == null || position > 0)) {
			final MyFeedBack mfb = getItem(position);
			String state = mfb.getState();
			String plantTime = mfb.getPlantTime();
			// State must not be null here. Each branch sets both the marker and the text colour
			// because holders are recycled and would otherwise keep the previous row's colours.
			if (state.equals("0")) {
				// Puts back the divider drawable cached when the holder was created, undoing the
				// gray the other branch sets; newDrawable gives this view its own instance.
				viewHolder.item_line.setBackgroundDrawable(viewHolder.item_line_bg != null
						? viewHolder.item_line_bg.newDrawable() : null);

				if (StringUtils.isEmpty(plantTime)) {
					viewHolder.view_feed_color.setBackgroundColor(context
							.getResources().getColor(R.color.bg_list_no));
					viewHolder.feed_ctime.setText(context
							.getString(R.string.outweek));
					viewHolder.feed_ctime.setTextColor(context.getResources()
							.getColor(R.color.dark_black));
				} else {
					Date nowDate = new Date();
					Date planDate = StringUtils.toDate(plantTime,
							StringUtils.yyyyMMdd);
					// A result under 7 picks the in-week colours. Example: 3 gives bg_list_inweek,
					// while 7 or more gives bg_list_outweek.
					long daysTest = StringUtils
							.dayCompare(nowDate, planDate);
					if (daysTest < 7) {
						viewHolder.view_feed_color.setBackgroundColor(context
								.getResources()
								.getColor(R.color.bg_list_inweek));
						viewHolder.feed_ctime.setTextColor(context
								.getResources().getColor(
										R.color.swiperefresh_color3));
					} else {
						viewHolder.view_feed_color.setBackgroundColor(context
								.getResources().getColor(
										R.color.bg_list_outweek));
						viewHolder.feed_ctime.setTextColor(context
								.getResources()
								.getColor(R.color.dark_black));
					}
					viewHolder.feed_ctime.setText(plantTime);
				}
			} else {
				viewHolder.view_feed_color.setBackgroundColor(context
						.getResources().getColor(R.color.white));
				viewHolder.item_line.setBackgroundColor(context.getResources()
						.getColor(R.color.txt_color_gray_3));
				viewHolder.feed_ctime.setText(mfb.getUpdateTime());
				viewHolder.feed_ctime.setTextColor(context.getResources()
						.getColor(R.color.dark_black));
			}

			viewHolder.feed_title.setText(mfb.getTitle());

			// The listener is replaced on every bind so that it captures this row's item and not
			// the one from an earlier binding of the recycled holder.
			viewHolder.id_feed_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							EditFeedActivity.class);
					intent.putExtra("MYFEED_INFO", mfb);
					context.startActivityForResult(intent, 101);
				}
			});
		}
	}

	public class ViewHolder extends UltimateRecyclerviewViewHolder {

		public View view_feed_color;
		public TextView feed_title;
		public TextView feed_ctime;
		public View item_line;
		public Drawable.ConstantState item_line_bg;
		public LinearLayout id_feed_item;

		/**
		 * Only onCreateViewHolder passes true; getViewHolder passes false, which leaves every view
		 * field null.
		 */
		public ViewHolder(View itemView, boolean manageItemClicks) {
			super(itemView);
			if (manageItemClicks) {
				id_feed_item = (LinearLayout) itemView
						.findViewById(R.id.id_feed_item);
				feed_title = (TextView) itemView.findViewById(R.id.feed_title);
				feed_ctime = (TextView) itemView.findViewById(R.id.feed_ctime);
				item_line = (View) itemView.findViewById(R.id.item_line);
				// Read before any bind changes the background, so the cached state is the layout's
				// own divider drawable.
				Drawable lineBg = item_line.getBackground();
				item_line_bg = lineBg != null ? lineBg.getConstantState() : null;
				view_feed_color = (View) itemView
						.findViewById(R.id.view_feed_color);
			}
		}

		@Override
		public void onItemSelected() {
			itemView.setBackgroundColor(Color.LTGRAY);
		}

		@Override
		public void onItemClear() {
			// Colour 0 is fully transparent, which removes the selection highlight.
			itemView.setBackgroundColor(0);
		}

	}

	/**
	 * Subtracts one for the header before indexing and returns null past the end. Example: 2
	 * items, no header, position 2 gives null.
	 */
	public MyFeedBack getItem(int position) {
		if (customHeaderView != null)
			position--;

		if (position < stringList.size())
			return stringList.get(position);
		else
			return null;
	}
}
