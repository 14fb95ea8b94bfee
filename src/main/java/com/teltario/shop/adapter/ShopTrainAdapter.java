/*
 * Lists training topics in a RecyclerView and, when a row is tapped, adds that topic to a running
 * selection and opens the detail screen for it. onCreateViewHolder inflates rows with their views
 * looked up. onBindViewHolder maps a list position to a topic through getItem, which skips a
 * header row when one is set, and sets the topic name and a click listener. The chosen ids and
 * names build up in the adapter across taps. Each launch sends them along with the tapped topic
 * and the shop id given at construction.
 */
package com.teltario.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.shop.R;
import com.teltario.shop.activity.ShopTrainActivity;
import com.teltario.shop.activity.ShopTrainDetailActivity;
import com.teltario.shop.bean.LocalShopTrainTopic;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShopTrainAdapter extends UltimateViewAdapter<ShopTrainAdapter.ViewHolder> {

    private List<LocalShopTrainTopic> stringList;
    private Context context;
    private int curposition;
    /**
     * Comma-terminated list of every topic id tapped so far, in tap order; each id appears once
     * because idSet guards the append.
     */
    private String chooseTrainIds = "";
    /**
     * Topic names appended in step with chooseTrainIds, so the nth name belongs to the nth id.
     */
    private String chooseTrainStr = "";
    private String localShopId;
    /**
     * Ids already appended, so tapping the same row twice leaves both strings unchanged.
     */
    private Set<String> idSet = new HashSet<>();

    public ShopTrainAdapter(Context context, List<LocalShopTrainTopic> aList ,String localShopId) {
        this.context = context;
        // Stores the caller's list itself rather than a copy, so clear() and insert() change that
        // same list.
        this.stringList = aList;
        this.localShopId = localShopId;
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
            // The guard above admits positions 1 to size when a header is set and 0 to size-1
            // otherwise. For example, with a header and 3 topics, positions 1, 2 and 3 reach
            // getItem and become indices 0, 1 and 2.
            final LocalShopTrainTopic topic = getItem(position);
            if(topic != null){
                holder.name.setText(topic.getTrainTopic());
                holder.id_shop_visit_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Append only on the first tap of a topic. Example: tapping id 5 (topic
                        // X), then id 9 (topic Y), then id 5 again leaves chooseTrainIds as "5,9,"
                        // and chooseTrainStr as "X,Y,".
                        if(!idSet.contains(topic.getId())){
                            chooseTrainIds += topic.getId() + ",";
                            chooseTrainStr += topic.getTrainTopic() + ",";
                            idSet.add(topic.getId());
                        }
                        Intent in_train_detail = new Intent(context,ShopTrainDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("trainLocal", topic);
                        // Both strings always end with a comma here, because this topic was
                        // appended either now or on an earlier tap. Dropping the last character
                        // sends "5,9" and "X,Y" in the example above.
                        bundle.putSerializable("chooseTrainIds", chooseTrainIds.substring(0, chooseTrainIds.length() - 1));
                        bundle.putSerializable("chooseTrainStr", chooseTrainStr.substring(0, chooseTrainStr.length() - 1));
                        bundle.putSerializable("localShopId", localShopId);
                        // The context must be a ShopTrainActivity for the cast below, and the
                        // launch uses request code 203 so the result returns to that activity.
                        in_train_detail.putExtras(bundle);
                        ((ShopTrainActivity)context).startActivityForResult(in_train_detail, 203);
                    }
                });
            }
        }
    }

    public LocalShopTrainTopic getItem(int position) {
        // With a header, adapter position 0 is the header, so positions shift down by one. In that
        // case callers must pass at least 1, or the index becomes -1 and get throws.
        if (customHeaderView != null)
            position--;
        // Positions past the list end give null rather than throwing.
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

    public void insert(LocalShopTrainTopic string, int position) {
        insert(stringList, string, position);
    }

    public void clear() {
        // notifyDataSetChanged redraws every row after the list is emptied; the selection strings
        // and idSet are left as they are.
        stringList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        public TextView name;
        public RelativeLayout id_shop_visit_item;
        public ImageView sign;

        public ViewHolder(View itemView, boolean refreshView) {
            super(itemView);
            // Only holders built by onCreateViewHolder look up their views; those made through
            // getViewHolder keep null fields.
            if (refreshView) {
                name = (TextView) itemView.findViewById(R.id.visit_name);
                sign = (ImageView) itemView.findViewById(R.id.visit_item_right);
                id_shop_visit_item = (RelativeLayout)itemView.findViewById(R.id.id_shop_visit_item);
            }
        }

        @Override
        public void onItemSelected() {
            // Light grey marks a row while the library reports it selected; onItemClear resets it
            // to 0, a fully transparent background.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

}
