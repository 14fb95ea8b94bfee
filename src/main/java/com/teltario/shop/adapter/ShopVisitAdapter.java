/*
 * Lists shop visit records in a RecyclerView, labelling each row by its task type code and
 * colouring it red when its state is "0" and black otherwise. A tap re-reads the task type and
 * routes to a screen by code. Codes 0 and 3 open an editor for state "0" records and an info
 * screen for the rest, code 1 opens task info, code 2 opens training info, and the remaining codes
 * start nothing. getItem maps adapter positions to list indices, skipping a header row when one is
 * set. The editor is started for a result, with request code 203, through the hosting
 * ShopVisitActivity.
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
import com.teltario.shop.activity.ShopTaskInfoActivity;
import com.teltario.shop.activity.ShopTrainInfoActivity;
import com.teltario.shop.activity.ShopVisitActivity;
import com.teltario.shop.activity.ShopVisitEditActivity;
import com.teltario.shop.activity.ShopVisitInfoActivity;
import com.teltario.shop.bean.LocalShopVisit;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

import java.util.List;

public class ShopVisitAdapter extends UltimateViewAdapter<ShopVisitAdapter.ViewHolder> {

    /**
     * The caller's own list, held by reference; insert and clear change it in place.
     */
    private List<LocalShopVisit> stringList;
    private Context context;
    private int curposition;

    public ShopVisitAdapter(Context context, List<LocalShopVisit> aList) {
        this.context = context;
        this.stringList = aList;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .shop_visit_item, parent, false);
        return new ViewHolder(v, true);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //Here we use the information in the list we created to define the views
        if (position < getItemCount() && (customHeaderView != null ? position <= stringList.size
                () : position < stringList
                .size()) && (customHeaderView == null ? true : position > 0)) {
            // The guard admits positions 1 to size with a header and 0 to size-1 without, matching
            // the shift in getItem.
            final LocalShopVisit visit = getItem(position);
            if(visit != null){
                String type = visit.getTaskType();
                // A null or blank code becomes -1 and falls to the final else. Only the blank
                // check trims, so the text given to parseInt must be a plain integer, or parseInt
                // throws NumberFormatException.
                Integer taskType = Integer.parseInt(type == null ||
                        type.trim().length() == 0 ? "-1" : type);
                // Codes 0 to 6 each set a label. Any other code clears the title text, so a
                // recycled row never keeps the label it last showed.
                if(taskType == 0){
                    holder.title.setText(context.getString(R.string.phone));
                }else if(taskType == 1){
                    holder.title.setText(context.getString(R.string.task));
                }else if(taskType == 2){
                    holder.title.setText(context.getString(R.string.train));
                }else if(taskType == 3){
                    holder.title.setText(context.getString(R.string.visit));
                }else if(taskType == 4) {
                    holder.title.setText(context.getString(R.string.checkin));
                }else if(taskType == 5) {
                    holder.title.setText(context.getString(R.string.checkout));
                }else if(taskType == 6){
                    holder.title.setText(context.getString(R.string.empty));
                }else{
                    holder.title.setText("");
                }
                holder.name.setText(visit.getUserName());
                holder.date.setText(visit.getCreateTime());
                // State must be non-null since it is trimmed. Both branches set all three colours,
                // so a recycled row never keeps a colour from the record it showed before.
                if(visit.getState().trim().equals("0")){
                    holder.title.setTextColor(Color.RED);
                    holder.name.setTextColor(Color.RED);
                    holder.date.setTextColor(Color.RED);
                }else{
                    holder.title.setTextColor(Color.BLACK);
                    holder.name.setTextColor(Color.BLACK);
                    holder.date.setTextColor(Color.BLACK);
                }
                // A new listener is set on each bind, replacing the one from the row's previous
                // record, so a tap always acts on the visit bound last.
                holder.id_shop_visit_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The code is parsed again at tap time from the same visit, with the same
                        // -1 default for null or blank text.
                        String type = visit.getTaskType();
                        Integer taskType = Integer.parseInt(type == null ||
                                type.trim().length() == 0 ? "-1" : type);
                        // Codes 0 and 3 follow the same two paths: editor or info screen depending
                        // on state.
                        if(taskType == 0){
                            // An unfinished record (state "0") goes to the editor, which gets the
                            // whole visit serialized under "visitLocal" as well as its id and user
                            // name. The context must be a ShopVisitActivity for the cast, and
                            // request code 203 sends the result back to it.
                            if(visit.getState().trim().equals("0")){
                                Intent in_visit_edit = new Intent(context,ShopVisitEditActivity.class);
                                in_visit_edit.putExtra("visitId", visit.getId());
                                in_visit_edit.putExtra("visitUser", visit.getUserName());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("visitLocal", visit);
                                in_visit_edit.putExtras(bundle);
                                ((ShopVisitActivity)context).startActivityForResult(
                                        in_visit_edit, 203);
                            }else{
                                // Any other state opens the info screen with a plain
                                // startActivity, so no result comes back; this path also passes
                                // the shop id, which the editor path does not.
                                Intent in_visit_info = new Intent(context,ShopVisitInfoActivity.class);
                                in_visit_info.putExtra("visitId", visit.getId());
                                in_visit_info.putExtra("visitUser", visit.getUserName());
                                in_visit_info.putExtra("shopId", visit.getShopId());
                                context.startActivity(in_visit_info);}
                        }else if(taskType == 1){
                            // Task info is keyed by the survey id rather than the visit id, and
                            // receives an empty title.
                            Intent in_task_info = new Intent(context,ShopTaskInfoActivity.class);
                            in_task_info.putExtra("shopTaskId", visit.getSurveyId());
                            in_task_info.putExtra("shopTaskTitle", "");
                            in_task_info.putExtra("userId", visit.getUserId());
                            in_task_info.putExtra("shopId", visit.getShopId());
                            context.startActivity(in_task_info);
                        }else if(taskType == 2){
                            // Training info is keyed by the visit id plus the shop and user ids.
                            Intent in_train_info = new Intent(context,ShopTrainInfoActivity.class);
                            in_train_info.putExtra("visitId", visit.getId());
                            in_train_info.putExtra("shopId", visit.getShopId());
                            in_train_info.putExtra("userId", visit.getUserId());
                            context.startActivity(in_train_info);
                        }else if(taskType == 3){
                            // Same routing as code 0: editor for a result when the state is "0",
                            // info screen otherwise.
                            if(visit.getState().trim().equals("0")){
                                Intent in_visit_edit = new Intent(context,ShopVisitEditActivity.class);
                                in_visit_edit.putExtra("visitId", visit.getId());
                                in_visit_edit.putExtra("visitUser", visit.getUserName());
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("visitLocal", visit);
                                in_visit_edit.putExtras(bundle);
                                ((ShopVisitActivity)context).startActivityForResult(
                                        in_visit_edit, 203);
                            }else{
                                Intent in_visit_info = new Intent(context,ShopVisitInfoActivity.class);
                                in_visit_info.putExtra("visitId", visit.getId());
                                in_visit_info.putExtra("visitUser", visit.getUserName());
                                in_visit_info.putExtra("shopId", visit.getShopId());
                                context.startActivity(in_visit_info);
                            }
                        }else if(taskType == 5){

                        }
                    }
                });
            }
        }
    }

    public LocalShopVisit getItem(int position) {
        // With a header, position 0 is the header, so position 1 reads index 0; past the list end
        // null is returned.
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

    public void insert(LocalShopVisit string, int position) {
        insert(stringList, string, position);
    }

    public void clear() {
        // Empties the shared list and redraws every row.
        stringList.clear();
        notifyDataSetChanged();
    }

    public class ViewHolder extends UltimateRecyclerviewViewHolder {
        public TextView title;
        public TextView date;
        public TextView name;
        public RelativeLayout id_shop_visit_item;
        public ImageView sign;

        public ViewHolder(View itemView, boolean refreshView) {
            super(itemView);
            // Views are found only for holders from onCreateViewHolder; getViewHolder passes false
            // and leaves these fields null.
            if (refreshView) {
                title = (TextView) itemView.findViewById(R.id.visit_name);
                name  = (TextView) itemView.findViewById(R.id.visit_user);
                date = (TextView) itemView.findViewById(R.id.visit_time);
                sign = (ImageView) itemView.findViewById(R.id.visit_item_right);
                id_shop_visit_item = (RelativeLayout)itemView.findViewById(R.id.id_shop_visit_item);
            }
        }

        @Override
        public void onItemSelected() {
            // Light grey marks the row while selected; onItemClear sets 0, a transparent
            // background.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }

}
