/*
 * Shows a list of image URI strings, one ImageView per row, loading each image with Glide and
 * passing the tapped row's URI to an optional listener. getView reuses a recycled row through the
 * ViewHolder stored in its tag, then rebinds the click listener and image for the current
 * position.
 */
package com.teltario.shop.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.teltario.shop.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * <P>
 * Function:Define a list adapter to filling picture image with list item.
 *          定义一个列表适配器将图片加载到list表中
 * </P>
 *
 */

public class ShopVisitPictureAdapter extends ArrayAdapter<String> {

    //list表ID
    private int resourceId;
    //上下文
    private Context context;
    //item监听器
    private ItemListener listener;

    /**
     * <P>
     * Constructor:初始化参数
     * </P>
     *
     * @param context
     * @param resource
     * @param objects
     */
    public ShopVisitPictureAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.resourceId = resource;
        this.context = context;
    }

    /**
     * <P>
     * Function:设置监听器
     * </P>
     *
     * @param listener
     */
    public void setListener(ItemListener listener) {
        // Can be called at any time; taps made while no listener is set are ignored.
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View single_picture;
        if (convertView == null) {
            viewHolder = new ViewHolder();

            // Rows are inflated from the layout id given to the constructor, which must contain a
            // photo_image view.
            LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            single_picture = inflater.inflate(resourceId, parent, false);

            viewHolder.pictureImageView = (ImageView)single_picture.findViewById(R.id.photo_image);
            // The holder is kept as the row's tag, so a recycled row skips the findViewById
            // lookup.
            single_picture.setTag(viewHolder);
        } else {
            single_picture = convertView;
            viewHolder = (ViewHolder)single_picture.getTag();
        }

        final String uriString = getItem(position);
        // A fresh listener captures this position's URI, replacing the one from the row's earlier
        // use.
        viewHolder.pictureImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null){
                    listener.onClicked(uriString);
                }
            }
        });

        Activity activity = (Activity) this.context;
        // Glide loads the URI into the reused ImageView for the current item.
        Glide.with(this.context).load(uriString).into(viewHolder.pictureImageView);
        return single_picture;

    }

    static class ViewHolder{
        private ImageView pictureImageView;
    }

    /**
     * <P>
     * Function:Item监听器
     * </P>
     *
     */
    public interface ItemListener{

        public void onClicked(String uri);
    }
}
