/*
 * Shows per-product sales rows (name, average price, quantity and amount) in an
 * UltimateViewAdapter with no click handling. Binding and getItem both skip a custom header, if
 * one is set, by shifting positions down by one.
 */
package com.teltario.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltario.shop.R;
import com.teltario.shop.bean.LocalShopProduct;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class ProductAdapter extends
		UltimateViewAdapter<ProductAdapter.ViewHolder> {

	private Context context;
	private List<LocalShopProduct> stringList;

	public ProductAdapter(Context context, List<LocalShopProduct> stringList) {
		super();
		this.context = context;
		this.stringList = stringList;

	}

	@Override
	public ViewHolder getViewHolder(View view) {
		return new ViewHolder(view, false);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.item_product, viewGroup, false);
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

	public void insert(LocalShopProduct shopProduct, int position) {
		insert(stringList, shopProduct, position);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		// Both paths bind the same four fields; only the header case skips position 0. Without a
		// header, position == size passes the size check, but getItem returns null for it and the
		// null check stops the bind. Example: 3 items, position 3.
		if (position < getItemCount()) {
			if (position <= stringList.size()) {
				if (customHeaderView != null) {
					if (position > 0) {
						final LocalShopProduct localShopProduct = getItem(position);
						if (localShopProduct != null) {
							viewHolder.nameText.setText(localShopProduct.getMedleName());
							viewHolder.AveTest.setText(localShopProduct.getAsp());
							viewHolder.QtyText.setText(localShopProduct.getSelloutQty());
							viewHolder.amountText.setText(localShopProduct.getSelloutAmount());
						}

					}
				} else {
					final LocalShopProduct localShopProduct = getItem(position);
					if (localShopProduct != null) {
						viewHolder.nameText.setText(localShopProduct.getMedleName());
						viewHolder.AveTest.setText(localShopProduct.getAsp());
						viewHolder.QtyText.setText(localShopProduct.getSelloutQty());
						viewHolder.amountText.setText(localShopProduct.getSelloutAmount());
					}

				}
			}
		}
	}

	public class ViewHolder extends UltimateRecyclerviewViewHolder {
		public TextView nameText;
		public TextView AveTest;
		public TextView QtyText;
		public TextView amountText;

		public ViewHolder(View itemView, boolean manageItemClicks) {
			// View lookups run only for holders created by onCreateViewHolder; getViewHolder
			// passes false and leaves the text fields null.
			super(itemView);
			if (manageItemClicks) {
				nameText = (TextView) itemView
						.findViewById(R.id.tv_name);
				AveTest = (TextView) itemView
						.findViewById(R.id.tv_ave);
				QtyText = (TextView) itemView
						.findViewById(R.id.tv_qty);
				amountText = (TextView) itemView
						.findViewById(R.id.tv_amount);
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
	 * Example: with a header, position 1 returns index 0; any index at or past the list size gives
	 * null instead of throwing.
	 */
	public LocalShopProduct getItem(int position) {
		if (customHeaderView != null)
			position--;

		if (position < stringList.size())
			return stringList.get(position);
		else
			return null;
	}

}
