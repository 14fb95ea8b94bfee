/*
 * Feeds a list of tasks into an UltimateRecyclerView, one row per task showing its creation time,
 * title, user count and shop count. Tapping a row opens BossTaskEditActivity with that task's id.
 * The adapter keeps the caller's list reference, so clear empties that same list and refreshes the
 * view. Rows whose state is "1" get a separate background color, and positions shift by one when
 * the library's custom header view is set.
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
import com.teltario.shop.activity.BossTaskEditActivity;
import com.teltario.shop.bean.TaskEntity;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class BossTaskAdapter extends
        UltimateViewAdapter<BossTaskAdapter.ViewHolder> {

    private List<TaskEntity> stringList;
    private Context context;
    private String userId;
    private int curposition;

    public BossTaskAdapter(Context c, List<TaskEntity> Strings, String userId) {
        this.context = c;
        this.stringList = Strings;
        this.userId = userId;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        // Holders built here pass init false, so every view field stays null; only holders made by
        // onCreateViewHolder have their views looked up.
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.task_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(v, true);
        return vh;

    }

    @Override
    public int getAdapterItemCount() {
        return stringList.size();
    }

    public void clear() {
        stringList.clear();
        notifyDataSetChanged();
    }

    public void insert(TaskEntity data, int position) {
        insert(stringList, data, position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


        // Skips positions outside the data. With a header, positions 1 to size are items and 0 is
        // the header; without one, the range is 0 to size-1. For example, a list of size 3 with a
        // header binds positions 1, 2 and 3.
        if (position < getItemCount() && (customHeaderView != null ? position <= stringList.size() : position < stringList.size()) && (customHeaderView == null || position > 0)) {

        } else {
            return;
        }
        final TaskEntity task = getItem(position);
        if (task == null) {
            return;
        }

        viewHolder.time.setText(task.getCreateTime());
        viewHolder.title.setText(task.getTitle());
        viewHolder.person.setText(task.getUserCount());
        viewHolder.shop.setText(task.getShopCount());

        // The listener is replaced on every bind, so the captured task always matches the row's
        // current data even after recycling.
        viewHolder.id_shop_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BossTaskEditActivity.class);
                intent.putExtra("taskId", task.getId());
                context.startActivity(intent);
            }
        });

        // The state is trimmed before the comparison, so " 1 " also matches; a null or any other
        // state gets white. Both branches set a color, so a recycled row never keeps the previous
        // task's background.
        if(task.getState() != null && task.getState().trim().equals("1")){
            viewHolder.id_shop_item.setBackgroundColor(context.getResources().getColor(R.color.bg_list_no));
        }else {
            viewHolder.id_shop_item.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

    }


    // the getItem(position) Method change a little
    public TaskEntity getItem(int position) {
        // if Header is here the real position is changed by minus 1.
        if (this.customHeaderView != null) {
            // For example, with a header, adapter position 1 maps to list index 0. The range check
            // in onBindViewHolder keeps the index from going negative there, and an index at or
            // past the end returns null.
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

        public TextView title, time, person, shop;
        public RelativeLayout id_shop_item;

        /**
         * Only holders created with init true have their views found; the others must not be bound
         * with data.
         */
        public ViewHolder(View v, boolean init) {

            super(v);
            if (init) {
                time = (TextView) v.findViewById(R.id.task_time);
                title = (TextView) v.findViewById(R.id.task_title);
                person = (TextView) v.findViewById(R.id.task_num);
                shop = (TextView) v.findViewById(R.id.task_shop);
                id_shop_item = (RelativeLayout) v.findViewById(R.id.id_task_item);
            }

        }

        @Override
        public void onItemSelected() {
            // A selected row turns light gray. onItemClear sets 0, a fully transparent color, not
            // the white or list color chosen at bind time.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }

    }
}
