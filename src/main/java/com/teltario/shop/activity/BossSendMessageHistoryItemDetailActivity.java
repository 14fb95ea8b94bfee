/*
 * Shows the read state of one sent notice, either per person or per area. initData parses the item
 * passed in extra "data" and closes the screen with an error toast if it is missing or its id is
 * below 1. It then queries read state using the item's areaId, id, isNotify and jobId. A reply
 * with msg "1" lists people with a read or unread label, and msg "2" lists areas with an unread
 * count. Both kinds of rows are turned into text pairs for MessageDetailAdaptor.
 */
package com.teltario.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class BossSendMessageHistoryItemDetailActivity extends BaseActivity
{
    @InjectView(R.id.list)
    ListView list;
    Context context;

    @Override
    public void initView()
    {
        AppManager.getAppManager().addActivity(BossSendMessageHistoryItemDetailActivity.this);
    }

    @Override
    public void initData()
    {
        // Assigned before the request so the success callback can build the adapter with it.
        this.context = AppContext.getInstance();
        String jobStr = this.getIntent().getExtras().getString("data");
        if(jobStr==null)
        {
            AppContext.showToast(R.string.error_occur_contact_manager);
            finish();
            return;
        }
        BossSendMessageHistoryActivity.MessageHistoryItem historyItem = JSON.parseObject(jobStr, BossSendMessageHistoryActivity.MessageHistoryItem.class);
        // An id below 1 cannot name a sent notice, so the screen closes instead of querying.
        if(historyItem==null||historyItem.id<1)
        {
            AppContext.showToast(R.string.error_occur_contact_manager);
            finish();
            return;
        }

        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response.toString());
                // fastjson's getString turns a numeric msg into text, so both 1 and "1" select the
                // person branch.
                if(jsonObject.getString("msg")!=null && jsonObject.getString("msg").equals("1"))
                {
                    List<PersonItem> items = JSON.parseArray(jsonObject.getString("t"),PersonItem.class);
                    // A null t becomes an empty list, which installs an empty adapter and clears
                    // the screen.
                    if(items==null) items = new ArrayList<>();
                    List<Pair> list1 = new ArrayList<>();
                    for(PersonItem personItem : items)
                    {
                        // Only state 1 counts as read; for example, state 0 or 2 shows the
                        // not-read label.
                        list1.add(new Pair<String, String>(personItem.cname,personItem.state==1?getString(R.string.already_read):getString(R.string.not_read)));
                    }
                    list.setAdapter(new MessageDetailAdaptor(context, list1));

                }
                else  if(jsonObject.getString("msg")!=null &&jsonObject.getString("msg").equals("2"))
                {
                    List<AreaItem> items = JSON.parseArray(jsonObject.getString("t"),AreaItem.class);
                    if(items==null) items = new ArrayList<>();
                    List<Pair> list1 = new ArrayList<>();
                    for(AreaItem areaItem : items)
                    {
                        // The count comes before the suffix string; for example, count 3 shows "3"
                        // followed by the not_read_count text.
                        list1.add(new Pair<String, String>(areaItem.areaName,areaItem.count+getString(R.string.not_read_count)));
                    }
                    list.setAdapter(new MessageDetailAdaptor(context, list1));
                }
                else
                {
                    ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                AppContext.showToast(getString(R.string.net_error) + statusCode);
            }
        };
        AsusApi.queryReadStateList(historyItem.areaId,historyItem.id,historyItem.isNotify,historyItem.jobId,responseHandler);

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

    @OnClick(R.id.id_iv_main_shop_gohome)
    public void goHome()
    {
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(BossSendMessageHistoryItemDetailActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_boss_send_message_history_detail;
    }


    /**
     * Shows each pair as two text columns, the first value on the left and the second on the
     * right.
     */
    class MessageDetailAdaptor extends ArrayAdapter<Pair>
    {
        List<Pair> indata;
        LayoutInflater inflater;

        public MessageDetailAdaptor(Context context, List<Pair> args)
        {
            super(context, R.layout.row_style_boss_message_detail_list_item, args);
            this.indata=args;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * 显示自定义列表项
         */
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Inflated rows are reused, and both TextViews are looked up again on every bind
            // because no holder is kept.
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.row_style_boss_message_detail_list_item, parent, false);
            }
            TextView personName = (TextView) convertView.findViewById(R.id.text1);
            TextView readstates = (TextView) convertView.findViewById(R.id.text2);
            // Concatenating with "" turns the untyped Pair values into strings for setText.
            personName.setText(""+this.indata.get(position).first);
            readstates.setText(""+this.indata.get(position).second);
            return convertView;
        }
    }

    /**
     * Shape of one entry in t when msg is "1"; state 1 means read.
     */
    public static  class PersonItem
    {
        public String cname;
        public int state;
    }

    /**
     * Shape of one entry in t when msg is "2"; count is the number shown before the unread suffix.
     */
    public static  class AreaItem
    {
        public String areaName;
        public int count;
    }
}
