/*
 * Lets the user tick any number of areas and returns the choices to the caller. initView reads the
 * string array "data" and the boolean array "flag" from the launching intent and copies both into
 * lists. SelectAdapter then shows them, and its checkboxes write straight into flaglist. ok()
 * returns the flags as a boolean array under "return" with RESULT_OK. back() finishes without
 * setting a result.
 */
package com.teltario.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BossSendMessageSelectActivity extends BaseActivity
{
    @InjectView(R.id.area_list)
    ListView area_list;
    ArrayList<Boolean> flaglist;
    SelectAdapter adapter;

    @Override
    public void initView()
    {
        AppManager.getAppManager().addActivity(BossSendMessageSelectActivity.this);
        Intent intent = this.getIntent();
        String[] areas = intent.getExtras().getStringArray("data");
        boolean[] selAreas = intent.getExtras().getBooleanArray("flag");

        AppManager.getAppManager().addActivity(BossSendMessageSelectActivity.this);
        ArrayList<String> rows= new ArrayList<>();
        // The flag array must be at least as long as the area array, because getView reads
        // flags.get(position) for every area row.
        for(int i=0;i<areas.length;i++)
            rows.add(areas[i]);
        flaglist = new ArrayList<>();
        for(int i=0;i<selAreas.length;i++)
            flaglist.add(selAreas[i]);
        adapter = new SelectAdapter(BossSendMessageSelectActivity.this, R.layout.row_style_boss_send_message_select,rows,flaglist);
        area_list.setAdapter(adapter);

    }

    @OnClick(R.id.select_ok)
    public void ok()
    {
        Intent intent = new Intent();
        // Flags come back in the same order as the incoming areas; for example, areas [A, B, C]
        // with only C ticked return [false, false, true] if nothing else was preselected.
        intent.putExtra("return", adapter.getFlags());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v)
    {

    }

    @OnClick(R.id.iv_back)
    public void back()
    {
        finish();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_boss_send_message_select;
    }

    @Override
    public void initData()
    {

    }

    private class SelectAdapter extends ArrayAdapter<String>
    {
        List<String> indata;
        List<Boolean> flags;
        LayoutInflater inflater;
        public SelectAdapter(Context context, int textViewResourceId, ArrayList<String> rows, ArrayList<Boolean> selRows)
        {
            super(context, textViewResourceId, rows);
            this.indata=rows;
            this.flags = selRows;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.row_style_boss_send_message_select, parent, false);
            }
            TextView titleView = (TextView) convertView.findViewById(R.id.boss_send_message_history_list_row_col1);
            titleView.setText(this.indata.get(position));
            CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.checkBox);
            // The checkbox state is restored from flags on each bind so that a recycled row shows
            // the state of its own position.
            checkBox.setChecked(this.flags.get(position));
            // The listener is replaced on each bind to capture the current position, and the click
            // writes the new state back into the shared flag list.
            checkBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    CheckBox checkBox1 = (CheckBox)v;
                    flags.set(position, checkBox1.isChecked());
                }
            });
            return convertView;
        }
        /**
         * Copies the Boolean list into a primitive array because that is what the result intent
         * extra carries.
         */
        public  boolean[] getFlags()
        {
            boolean[] values = new boolean[this.flags.size()];
            for(int i=0;i<this.flags.size();i++)
            {
                values[i] = this.flags.get(i);
            }
            return values;
        }
    }
}
