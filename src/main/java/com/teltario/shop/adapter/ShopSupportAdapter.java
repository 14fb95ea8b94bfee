package com.teltario.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teltario.shop.R;
import com.teltario.shop.bean.LocalShopSupports;

import java.util.HashMap;
import java.util.List;

/**
 * Multi-select list of support categories. Rows the shop already has start ticked.
 */
public class ShopSupportAdapter extends BaseAdapter {
    /**
     * Static, so the calling activity can read the ticks by row position. Building a new adapter
     * replaces the map.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    private Context context;
    private List<LocalShopSupports> supportsList;
    private List<LocalShopSupports> chooseSupportsList;

    public ShopSupportAdapter(Context context, List<LocalShopSupports> supportsList,
                              List<LocalShopSupports> chooseSupportsList) {
        this.supportsList = supportsList;
        this.chooseSupportsList = chooseSupportsList;
        this.context = context;

        isSelected = new HashMap<Integer, Boolean>();
        initDate();
    }

    //初始化checkbox：门店已有的Support为选中
    private void initDate() {
        for (int i = 0; i < supportsList.size(); i++) {
            boolean chosen = false;
            if (chooseSupportsList != null) {
                // A list row carries the category's id; the shop's rows carry it as categoryId.
                for (LocalShopSupports chooseBo : chooseSupportsList) {
                    if (supportsList.get(i).getId() != null
                            && supportsList.get(i).getId().equals(chooseBo.getCategoryId())) {
                        chosen = true;
                    }
                }
            }
            getIsSelected().put(i, chosen);
        }
    }

    @Override
    public int getCount() {
        return supportsList.size();
    }

    @Override
    public Object getItem(int position) {
        return supportsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final LocalShopSupports bo = supportsList.get(position);

        LayoutInflater inflater = LayoutInflater.from(context);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_shop_attr_item, null);
            holder = new ViewHolder();
            holder.cb = (CheckBox) convertView.findViewById(R.id.checkBox1);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_device_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(bo.getCategoryName());

        // The listener is replaced on every bind, so a recycled row flips its own position.
        holder.cb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                isSelected.put(position, !isSelected.get(position));
            }
        });

        // A recycled CheckBox still shows the last row's state, so it is set from the map.
        holder.cb.setChecked(getIsSelected().get(position));

        return convertView;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    class ViewHolder {
        CheckBox cb;
        TextView tvName;
    }

}
