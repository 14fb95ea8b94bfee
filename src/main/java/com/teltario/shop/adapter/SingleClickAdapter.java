/*
 * Shows a list of strings, one row per entry. Tapping a row's text reports that row's position to
 * a SingleClickListener. Rows come from the layout resource given to the constructor, which must
 * contain a TextView with id text. Recycled rows are reused and rebound on every call.
 */
package com.teltario.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teltario.shop.R;

import java.util.ArrayList;
import java.util.List;

public class SingleClickAdapter extends ArrayAdapter<String> {
    /**
     * Holds the layout resource for a whole row, which getView inflates directly.
     */
    int textViewResourceId;
    List<String> indata;
    LayoutInflater inflater;
    SingleClickListener listener;

    public SingleClickAdapter(Context context, int resource,
            ArrayList<String> indata, SingleClickListener listener) {
        super(context, resource, indata);
        this.textViewResourceId = resource;
        this.indata = indata;
        this.listener = listener;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            // Inflated against parent with attachToRoot false, so the row gets the parent's layout
            // params while the list still does the attaching itself.
            itemView = inflater.inflate(textViewResourceId, parent, false);
        }
        // bind on every call so a recycled row shows and reports its own position
        TextView text = (TextView) itemView.findViewById(R.id.text);
        text.setText(indata.get(position));

        // A new listener replaces any left on a recycled row, so a tap reports the position
        // captured here. A null listener makes taps do nothing.
        text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }

            }
        });
        return itemView;
    }

    public interface SingleClickListener {
        void onClick(int i);
    }
}
