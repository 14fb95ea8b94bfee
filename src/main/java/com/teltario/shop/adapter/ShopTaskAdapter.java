/*
 * Binds a shop's tasks to rows showing title and creation time, allowing for the optional header
 * view of UltimateViewAdapter. onBindViewHolder and getItem both shift positions by one when
 * customHeaderView is set, and a row tap starts ShopTaskInfoActivity for a result from the hosting
 * ShopTaskActivity, passing the task id, its title and the shopId given at construction. insert
 * and clear change the very list the caller passed in.
 */
package com.teltario.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.shop.R;
import com.teltario.shop.activity.ShopTaskActivity;
import com.teltario.shop.activity.ShopTaskInfoActivity;
import com.teltario.shop.bean.TaskEntity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

/**
 * Lists the tasks of one shop. Tapping a row opens ShopTaskInfoActivity for that task and shop.
 */
public class ShopTaskAdapter extends UltimateViewAdapter<ShopTaskAdapter.ViewHolder> {

    /**
     * The caller's list itself, so changes the caller makes appear on the next notify.
     */
    private List<TaskEntity> stringList;
    private Context context;
    /**
     * Sent with every opened task so the info screen knows the shop.
     */
    private String shopId;

    public ShopTaskAdapter(Context context, List<TaskEntity> aList, String shopId) {
        this.context = context;
        this.stringList = aList;
        this.shopId = shopId;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Holders made here skip the findViewById lookups, so their title, date and row fields
        // stay null.
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .shop_task_item, parent, false);
        // true makes the holder look up its views in the inflated row.
        return new ViewHolder(v, true);
    }

    /**
     * With a header view, positions 1..size are items; without one, positions 0..size-1 are items.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // These checks keep the header position and any position past the tasks away from getItem;
        // with a header and 3 tasks, position 2 binds the task at index 1.
        if (position < getItemCount() && (customHeaderView != null ? position <= stringList.size
                () : position < stringList
                .size()) && (customHeaderView == null ? true : position > 0)) {
            final TaskEntity task = getItem(position);
            // getItem returns null past the list end, and such a row keeps whatever text it had.
            if(task != null){
                holder.title.setText(task.getTitle());
                holder.date.setText(task.getCreateTime());
                // The listener is reset on each bind, so a recycled holder opens the task it now
                // shows. The context must be a ShopTaskActivity, which receives the result.
                holder.id_shop_task_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in_task_info = new Intent(context, ShopTaskInfoActivity.class);
                        in_task_info.putExtra("shopTaskId", task.getId());
                        in_task_info.putExtra("shopTaskTitle", task.getTitle());
                        in_task_info.putExtra("shopId", shopId);
                        ((ShopTaskActivity)context).startActivityForResult(
                                in_task_info, ShopTaskActivity.ACTION_TYPE_ADD_SHOP_TASK);
                    }
                });
            }
        }
    }

    /**
     * Subtracts one for the header, then returns null past the end.
     */
    public TaskEntity getItem(int position) {
        // Position 0 with a header would become -1 here, so callers must not pass it;
        // onBindViewHolder filters it out.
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
        // All rows share header id 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No sticky header holder is made, and onBindHeaderViewHolder below does nothing.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

    }

    public void insert(TaskEntity task, int position) {
        // Delegates to UltimateViewAdapter's insert with the adapter's own list.
        insert(stringList, task, position);
    }

    /**
     * Clears the caller's own list, since the adapter keeps the list it was given.
     */
    public void clear() {
        stringList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        public TextView title;
        public TextView date;
        public RelativeLayout id_shop_task_item;

        public ViewHolder(View itemView, boolean refreshView) {
            super(itemView);
            // Only holders from onCreateViewHolder look up their views.
            if (refreshView) {
                title = (TextView) itemView.findViewById(R.id.shop_task_title);
                date = (TextView) itemView.findViewById(R.id.shop_task_time);
                id_shop_task_item = (RelativeLayout) itemView.findViewById(R.id.id_shop_task_item);
            }
        }

        @Override
        public void onItemSelected() {
            // Gray while selected; onItemClear sets colour 0, which is transparent.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

}
