/*
 * Feeds a list widget with visit records, each row showing the record's text above a grid of its
 * pictures. getView builds a row in two passes over the record's picture list. The first adds one
 * padded square ImageView per picture URI, each wired to pass its URI to the registered
 * ItemListener. The second has Glide load picture i into child i of the grid. The list given to
 * the constructor is kept by reference, not copied.
 */
package com.teltario.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltario.shop.R;
import com.teltario.shop.bean.LocalShopVisitVo;
import com.teltario.shop.util.TDevice;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ShopVistiVoAdapter extends BaseAdapter
{
    private List<LocalShopVisitVo> localShopVisitVoList;
    private Context context;
    private ItemListener myListener;

    private int imageSize;
    /**
     * Pixel padding on each side of every image, subtracted twice from a cell so four padded
     * images fit across the screen.
     */
    private final int imagePadding = 10;
    private final int imageColumnCount = 4;

    public void setListener(ItemListener myListener)
    {
        this.myListener = myListener;
    }

    class ViewHolder
    {
        TextView tvContent;
        GridLayout glImageContainer;
    }

    public ShopVistiVoAdapter(Context context, List<LocalShopVisitVo> localVoList)
    {
        this.localShopVisitVoList = localVoList;
        this.context = context;

        // For a 1080-pixel-wide screen, 1080 / 4 = 270, and 270 - 10 * 2 = 250, so each image is
        // at least 250 pixels square. A width of 1081 gives 270.25, which truncates to the same
        // 250.
        imageSize = (int)((float) TDevice.getScreenWidth() / (float) imageColumnCount) - imagePadding * 2;
    }

    public int getCount()
    {
        return localShopVisitVoList.size();
    }

    public Object getItem(int position)
    {
        return localShopVisitVoList.get(position);
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        final LocalShopVisitVo localShopVisitVo = (LocalShopVisitVo) localShopVisitVoList.get(position);
        // Each call inflates a new row and does not use the passed-in view, so the grid starts
        // empty and only the image views added below become its children.
        View itemLayout = LayoutInflater.from(this.context).inflate(R.layout.shop_visit_vo_item, null);
        ViewHolder holder = new ViewHolder();

        holder.tvContent = (TextView) itemLayout.findViewById(R.id.tv_vo_content);


        holder.glImageContainer = (GridLayout) itemLayout.findViewById(R.id.gl_image_container);

        if(localShopVisitVo.getPicList() != null)
        {
            for(int j = 0; j < localShopVisitVo.getPicList().size(); j++)
            {
                ImageView image = new ImageView(this.context);
                image.setMinimumHeight(imageSize);
                image.setMinimumWidth(imageSize);
                image.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
                // The URI is copied into a final local so each click listener reports its own
                // picture, not the value of the loop index when the click happens.
                final String clickedUri = localShopVisitVo.getPicList().get(j);
                image.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        if(myListener != null)
                        {
                            myListener.onClicked(clickedUri);
                        }
                    }
                });
                holder.glImageContainer.addView(image);
            }
        }

        itemLayout.setTag(holder);

        holder.tvContent.setText(localShopVisitVo.getAllContent());

        // load the picture list into the image views
        if(localShopVisitVo.getPicList() != null)
        {
            // Relies on the first pass having added the children in list order, so grid child i is
            // the view for picture i.
            for (int i = 0; i < localShopVisitVo.getPicList().size(); i++)
            {
                ImageView imageView = (ImageView)holder.glImageContainer.getChildAt(i);
                // getChildAt returns null for an index past the last child; the check skips the
                // load instead of failing.
                if (imageView != null)
                {
                    // Each picture is center-cropped and decoded at imageSize square, with the
                    // logo shown until it arrives. Nothing is written to Glide's disk cache.
                    Glide.with(context).load(localShopVisitVo.getPicList().get(i))
                            .placeholder(R.drawable.logo)
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE)
                            .override(imageSize, imageSize)
                            .into(imageView);
                }
            }
        }

        return itemLayout;
    }

    /**
     * Empties the list that was passed to the constructor, so the caller's list is cleared too.
     * Then it refreshes the widget to show no rows.
     */
    public void clear()
    {
        localShopVisitVoList.clear();
        notifyDataSetChanged();
    }

    /**
     * Receives the URI string of the tapped picture; taps are ignored while no listener is set.
     */
    public interface ItemListener
    {
        void onClicked(String uri);
    }
}
