/*
 * Shows local shops in an UltimateViewAdapter row by row: a shortened name and address, the latest
 * visit time, and a flag icon for shops that need follow-up. Adapter positions map to list indexes
 * the same way in onBindViewHolder and getItem, skipping a custom header when there is one.
 * Tapping a row opens ShopDetailActivity with the shop's id, picture, name and address. The result
 * goes to the hosting ShopActivity with request code 252.
 */
package com.teltario.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.shop.R;
import com.teltario.shop.activity.ShopActivity;
import com.teltario.shop.activity.ShopDetailActivity;
import com.teltario.shop.bean.LocalShopEntity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class MyShopAdapter extends
		UltimateViewAdapter<MyShopAdapter.ViewHolder> {

	private Context context;
	private List<LocalShopEntity> stringList;
	private String userId;
	private int curposition;

	public MyShopAdapter(Context context, List<LocalShopEntity> stringList, String userId2) {
		super();
		this.context = context;
		this.stringList = stringList;
		userId=userId2;
	}

	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view, false);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.shop_item, viewGroup, false);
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
	 * Clears the list in place, so the caller's list object is emptied too and stays shared with
	 * the adapter.
	 */
	public void clear() {
		stringList.clear();
		notifyDataSetChanged();
	}

	public void insert(LocalShopEntity localShopEntity, int position) {
		insert(stringList, localShopEntity, position);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		// This guard mirrors getItem's header shift; getItem can still return null, which is
		// checked below.
		if (position < getItemCount()
				&& (customHeaderView != null ? position <= stringList.size()
						: position < stringList.size())
				&& (customHeaderView == null || position > 0)) {
			final LocalShopEntity lue = getItem(position);
			if (lue != null) {
				String name = lue.getShopName();
				// Names over 20 characters are cut to 20 plus "...". Example: a 25-character name
				// is shown as 23 characters. Addresses are cut the same way at 28.
				if (name != null && name.length() > 20) {
					name = name.substring(0, 20) + "...";
				}
				viewHolder.name.setText(name);
				String shopAddress = lue.getShopAddress();
				if (null != shopAddress && shopAddress.length() > 28) {
					shopAddress = shopAddress.substring(0, 28) + "...";
				}
				String contentStr = lue.getNeedFollow();
				// The flag shows only for a value that is non-blank and not "0" after trimming.
				// Example: " 0 " or "" hides it, "2" shows it. Both branches set visibility so a
				// recycled row cannot keep an old flag.
				if (contentStr != null && contentStr.trim().length() != 0
						&& !contentStr.trim().equals("0")) {
					viewHolder.flagImg.setVisibility(View.VISIBLE);
				} else {
					viewHolder.flagImg.setVisibility(View.GONE);
				}
				viewHolder.info.setText(shopAddress);
				viewHolder.time.setText(lue.getLatestVisitTime());

				viewHolder.id_shop_item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The extras carry the full, untruncated name and address.
						Intent intent = new Intent(context,
								ShopDetailActivity.class);
						intent.putExtra("shopId", lue.getId());
						intent.putExtra("defaultPic", lue.getDefaultPic());
						intent.putExtra("shopName", lue.getShopName());
						intent.putExtra("shopAddress", lue.getShopAddress());

						((ShopActivity) context).startActivityForResult(intent,
								252);
					}
				});
			}
		}

	}

	public class ViewHolder extends UltimateRecyclerviewViewHolder {
		public TextView name	 ;
		public	TextView info;
		public	TextView time;
		public ImageView sign;
		public ImageView flagImg;
		public RelativeLayout id_shop_item;

		public ViewHolder(View itemView, boolean manageItemClicks) {
			super(itemView);
			// View fields are filled only for holders from onCreateViewHolder; getViewHolder
			// passes false and leaves them null.
			if (manageItemClicks) {
				flagImg = (ImageView) itemView.findViewById(R.id.shops_item_flag);
				name = (TextView) itemView.findViewById(R.id.shops_shopname);
				info = (TextView) itemView.findViewById(R.id.shops_shopaddress);
				time = (TextView) itemView.findViewById(R.id.shops_shoptime);
				sign = (ImageView) itemView.findViewById(R.id.shops_item_right);
				id_shop_item = (RelativeLayout) itemView.findViewById(R.id.id_shop_item);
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

	/**
	 * Index is position minus one when a custom header exists; any index at or past the list size
	 * returns null.
	 */
	public LocalShopEntity getItem(int position) {
		if (customHeaderView != null)
			position--;

		if (position < stringList.size())
			return stringList.get(position);
		else
			return null;
	}

	public List<LocalShopEntity> getStringList() {
		return stringList;
	}

	/**
	 * Replaces the list reference without calling notifyDataSetChanged, so the caller must refresh
	 * the view.
	 */
	public void setStringList(List<LocalShopEntity> stringList) {
		this.stringList = stringList;
	}

}
