/*
 * Shows a list of users, each with a name and a checkbox, and records which rows are checked in a
 * map from row position to Boolean. The map is static, so every instance shares it, and each new
 * adapter replaces it with a fresh all-false map. getView draws the checkbox from the map and
 * toggles the map on tap. On the first bind of each row, it also checks the row when its user id
 * matches one in the preselected list.
 */
package com.teltario.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teltario.shop.R;
import com.teltario.shop.bean.LocalShopVisitSelect;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * <P>
 * Function:多选
 * </P>
 *
 */

public class ShopVisitSelectAdapter extends BaseAdapter {
    /**
     * Keyed by row position, from 0 to getCount()-1; initDate fills every key.
     */
    private static HashMap<Integer, Boolean> isSelected;
    private Context context;
    private List<LocalShopVisitSelect> shopAttrsList;
    private List<LocalShopVisitSelect> chooseAttrsList;
    /**
     * Positions whose preselection has already been applied. HashSet.add returns false on the
     * second bind, so the preselection runs once per row.
     */
    private HashSet<Integer> appliedChoices = new HashSet<Integer>();

    public ShopVisitSelectAdapter(Context context, List<LocalShopVisitSelect> shopAttrsList,
                                  List<LocalShopVisitSelect> chooseAttrsList) {
        this.shopAttrsList = shopAttrsList;
        this.chooseAttrsList = chooseAttrsList;
        this.context = context;

        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }

    //初始化设置所有checkbox都为未选择
    private void initDate() {
        // Filling every position up front lets getView unbox isSelected.get(position) without
        // meeting a missing key.
        for (int i = 0; i < shopAttrsList.size(); i++) {
            getIsSelected().put(i, false);
        }
    }


    @Override
    public int getCount() {
        return shopAttrsList.size();
    }

    @Override
    public Object getItem(int position) {
        return shopAttrsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final LocalShopVisitSelect bo = shopAttrsList.get(position);

        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            // Inflated with a null parent, so the layout parameters of the item layout's root are
            // not applied.
            convertView = inflater.inflate(R.layout.activity_shop_attr_item, null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_device_name);
            /** 为每个视图提供一个标签
             * setTag() --将一个任意的对象与该视图相关联，以便于稍后被取回。
             * getTag() --获取那个与某视图相关联的对象。*/
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(bo.getUserName());

        //监听checkBox并根据原来的状态来设置新的状态
        holder.cb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles the stored flag from its current value; the checkbox itself already
                // shows the new state after the tap.
                if (isSelected.get(position)) {
                    isSelected.put(position, false);
                    setIsSelected(isSelected);
                } else {
                    isSelected.put(position, true);
                    setIsSelected(isSelected);
                }
            }
        });

        // Sets the checkbox from the map on every bind, so a recycled view shows this row's state
        // instead of the last row's.
        holder.cb.setChecked(getIsSelected().get(position));

        // Runs after the line above, so a matching preselection wins on first display. Example:
        // with chosen user id "7", row 2 holding "7" is checked the first time it binds. If the
        // user unchecks it, later binds skip this block and it stays unchecked.
        if(chooseAttrsList != null && chooseAttrsList.size() > 0 && appliedChoices.add(position)){
            for(LocalShopVisitSelect chooseBo : chooseAttrsList){
                // userIds are compared as integers, so both must parse. For example "007" matches
                // "7". A match is marked checked only on the first bind of that row.
                Integer chooseId = Integer.parseInt(chooseBo.getUserId());
                Integer selectId = Integer.parseInt(bo.getUserId());
                if(chooseId.intValue() == selectId.intValue()){
                    holder.cb.setChecked(true);
                    isSelected.put(position, true);
                    setIsSelected(isSelected);
                }
            }
        }

        return convertView;
    }

    /**
     * Returns the shared static map itself, so callers read and write the live selection.
     */
    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        // Replaces the map for every instance; getView passes back the same map it already holds.
        ShopVisitSelectAdapter.isSelected = isSelected;
    }


    class ViewHolder {
        CheckBox cb;
        TextView tvName;
    }

}
