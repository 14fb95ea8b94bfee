/*
 * Shows a list of titles and returns the index of the one the user taps. initView blanks the
 * select_ok label, parses the JSON string array in extra "data" and reads the preselected index
 * from "flag". It then hands both to SelectSingleAdapter. Tapping any row's checkbox at once sets
 * RESULT_OK with that position under "return" and finishes the screen.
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

import com.alibaba.fastjson.JSON;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BossSendMessageSelectSingleActivity extends BaseActivity
{
    @InjectView(R.id.area_list)
    ListView area_list;
    @InjectView(R.id.select_ok)
    TextView select_ok;
    ArrayList<Boolean> flaglist;
    SelectSingleAdapter adapter;

    @Override
    public void initView()
    {
        AppManager.getAppManager().addActivity(BossSendMessageSelectSingleActivity.this);
        // The OK label is blanked and has no click handler here, because tapping a row already
        // returns the choice.
        this.select_ok.setText("");
        Intent intent = this.getIntent();
        List<String> titles = JSON.parseArray(intent.getExtras().getString("data"),String.class);
        // Bundle.getInt returns 0 when the key is absent, so row 0 is then shown as selected; a
        // value such as -1 leaves every box unchecked.
        int flag = intent.getExtras().getInt("flag");

        AppManager.getAppManager().addActivity(BossSendMessageSelectSingleActivity.this);
        adapter = new SelectSingleAdapter(BossSendMessageSelectSingleActivity.this, R.layout.row_style_boss_send_message_select,titles,flag);
        area_list.setAdapter(adapter);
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

    private class SelectSingleAdapter extends ArrayAdapter<String>
    {
        List<String> indata;
        LayoutInflater inflater;
        /**
         * Index of the preselected row, compared against each position in getView.
         */
        int flag;
        public SelectSingleAdapter(Context context, int textViewResourceId, List<String> rows, int selIndex)
        {
            super(context, textViewResourceId, rows);
            this.indata=rows;
            this.flag =selIndex;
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
            // Only the row whose position equals flag is checked; for example, flag 2 checks the
            // third row.
            checkBox.setChecked(position==flag);
            checkBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent();
                    // The position captured at bind time is the index returned to the caller,
                    // counted in the order of the incoming title list.
                    intent.putExtra("return", position);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return convertView;
        }
    }
}
