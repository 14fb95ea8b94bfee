/*
 * Shows the content text of each training topic detail in a RecyclerView, reusing the training row
 * layout with its right-hand icon hidden. Rows have no click handling. onBindViewHolder only
 * fetches an item through getItem, which steps past a header row when one is set, and writes its
 * text. insert and clear change the list passed to the constructor, and clear redraws all rows.
 */
package com.teltario.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.shop.R;
import com.teltario.shop.bean.LocalShopTrainTopicDetail;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopTrainDetailAdapter extends UltimateViewAdapter<ShopTrainDetailAdapter.ViewHolder> {

    private List<LocalShopTrainTopicDetail> stringList;
    private Context context;
    private int curposition;
    private List<String> chooseTrainIds = new ArrayList<>();
    private String chooseTrainStr = "";

    public ShopTrainDetailAdapter(Context context, List<LocalShopTrainTopicDetail> aList) {
        this.context = context;
        // Keeps a reference to the caller's list rather than a copy, so changes made through
        // either side show in the adapter.
        this.stringList = aList;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .shop_train_item, parent, false);
        return new ViewHolder(v, true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //Here we use the information in the list we created to define the views
        if (position < getItemCount() && (customHeaderView != null ? position <= stringList.size
                () : position < stringList
                .size()) && (customHeaderView == null ? true : position > 0)) {
            // Positions reaching here are 1 to size with a header and 0 to size-1 without; a null
            // item leaves the row untouched.
            final LocalShopTrainTopicDetail detail = getItem(position);
            if(detail != null){
                holder.name.setText(detail.getTrainContent());
            }
        }
    }

    public LocalShopTrainTopicDetail getItem(int position) {
        // The header takes adapter position 0, so with a header, position 2 reads list index 1;
        // positions past the end give null.
        if (customHeaderView != null)
            position--;
        if (position < stringList.size())
            return stringList.get(position);
        return null;
    }

    @Override
    public int getAdapterItemCount() {
        return stringList.size();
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
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

    }

    public void insert(LocalShopTrainTopicDetail string, int position) {
        insert(stringList, string, position);
    }

    public void clear() {
        stringList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        public TextView name;
        public RelativeLayout id_shop_visit_item;
        public ImageView sign;

        public ViewHolder(View itemView, boolean refreshView) {
            super(itemView);
            // Views are looked up only for holders made by onCreateViewHolder; getViewHolder
            // passes false and leaves them null.
            if (refreshView) {
                name = (TextView) itemView.findViewById(R.id.visit_name);
                sign = (ImageView) itemView.findViewById(R.id.visit_item_right);
                // GONE hides the shared layout's icon and also removes its space from the row;
                // rows in this adapter set no click listener.
                sign.setVisibility(View.GONE);
                id_shop_visit_item = (RelativeLayout)itemView.findViewById(R.id.id_shop_visit_item);
            }
        }

        @Override
        public void onItemSelected() {
            // Light grey while the row is selected; onItemClear sets 0, a transparent background.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

}
