/*
 * Lists task detail records in an UltimateRecyclerView, one row per record showing shop name, user
 * name and creation time, with no click handling on rows. The adapter keeps the caller's list
 * reference, so clear empties that same list and refreshes the view. Positions move down by one
 * when a custom header view is present.
 */
package com.teltario.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltario.shop.R;
import com.teltario.shop.bean.TaskDetailEntity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class BossTaskDetailAdapter extends
        UltimateViewAdapter<BossTaskDetailAdapter.ViewHolder> {

    private List<TaskDetailEntity> stringList;
    private Context context;
    private List<String> chooseTrainIds = new ArrayList<>();
    private String chooseTrainStr = "";
    private int curposition;

    public BossTaskDetailAdapter(Context c, List<TaskDetailEntity> Strings) {
        this.context = c;
        this.stringList = Strings;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // init false leaves title, name, date and id_shop_visit_item null; only holders from
        // onCreateViewHolder look up their views.
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.boss_task_detail_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(v, true);
        return vh;

    }

    public void clear() {
        stringList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        return stringList.size();
    }

    public void insert(TaskDetailEntity data, int position) {
        insert(stringList, data, position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


        // Binds only positions inside the data. For example, size 2 with no header binds 0 and 1;
        // with a header it binds 1 and 2, while 0 stays the header.
        if (position < getItemCount() && (customHeaderView != null ? position <= stringList.size() : position < stringList.size()) && (customHeaderView == null || position > 0)) {

        } else {
            return;
        }
        final TaskDetailEntity bean = getItem(position);
        if (bean == null) {
            return;
        }

        // Per the holder's lookups, the shop name goes into the visit_user view (field name), and
        // the user name goes into the visit_name view (field title).
        viewHolder.name.setText(bean.getShopName());
        viewHolder.title.setText(bean.getUserName());
        viewHolder.date.setText(bean.getCreateTime());

    }


    // the getItem(position) Method change a little
    public TaskDetailEntity getItem(int position) {
        // if Header is here the real position is changed by minus 1.
        if (this.customHeaderView != null) {
            // For example, with a header, adapter position 2 reads list index 1. An index at or
            // past the list size returns null, and the bind then stops.
            position--;
        }

        if (position < stringList.size()) {
            return stringList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Normally there are no sticky headerview here, so I simply return 0;
     *
     * @param position
     * @return
     */
    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    /**
     * Simply return normally
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    public class ViewHolder extends UltimateRecyclerviewViewHolder {

        public TextView title, name, date;
        public RelativeLayout id_shop_visit_item;

        public ViewHolder(View v, boolean init) {

            super(v);
            // The init flag decides whether the row's views are looked up at all; a holder without
            // it has only itemView.
            if (init) {
                title = (TextView) v.findViewById(R.id.visit_name);
                name = (TextView) v.findViewById(R.id.visit_user);
                date = (TextView) v.findViewById(R.id.visit_time);
                id_shop_visit_item = (RelativeLayout) v.findViewById(R.id.id_shop_visit_item);
            }

        }

        @Override
        public void onItemSelected() {
            // A selected row turns light gray; clearing sets 0, which is fully transparent.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }

    }
}
