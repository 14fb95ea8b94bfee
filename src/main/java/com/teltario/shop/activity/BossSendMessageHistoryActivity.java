/*
 * Shows the logged-in user's sent notices as a list and opens a detail screen for a tapped row.
 * initView registers the activity with AppManager and keeps the application context. initData then
 * requests the list for the user's id. A reply with msg 1 and a non-empty t array is parsed into
 * MessageHistoryItem rows, which setData hands to MessageHistoryListAdapter. Tapping a row
 * serializes its item into the extra "data" for BossSendMessageHistoryItemDetailActivity. The home
 * button finishes every activity AppManager tracks and starts MainActivity.
 */
package com.teltario.shop.activity;

import android.content.Context;
import android.content.Intent;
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
import com.teltario.shop.bean.UserLocal;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.SimpleDateFormat;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class BossSendMessageHistoryActivity extends BaseActivity
{
    /**
     * Filled by the view injector before initView or initData can use it.
     */
    @InjectView(R.id.boss_send_message_history_list)
    ListView boss_send_message_history_list;
    UserLocal user;
    /**
     * Set in initView and used as the Intent context when a row is tapped.
     */
    Context context;

    @Override
    public void initView()
    {
        AppManager.getAppManager().addActivity(BossSendMessageHistoryActivity.this);
        this.context = AppContext.getInstance();
    }

    @Override
    public void initData()
    {
        this.user = AppContext.getInstance().getLoginUser();
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(response.toString());
                // msg 1 is the success code; any other value shows the content text through
                // ServerInfo's message-code toast.
                if (jsonObject.getInteger("msg") == 1)
                {
                    // An absent or empty t leaves the list without an adapter, so the screen stays
                    // empty and no message is shown.
                    if ((jsonObject.getString("t") != null)&&(jsonObject.getString("t").length()>0))
                    {
                        List<MessageHistoryItem> data = JSON.parseArray(jsonObject.getString("t"),MessageHistoryItem.class);
                        setData(data);
                    }
                }
                else
                {
                  ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                // The HTTP status is appended to the network-error text; for example, status 500
                // yields that text followed by 500.
                AppContext.showToast(getString(R.string.net_error) +statusCode);
            }
        };
        // The user's id selects whose sent notices are returned; the handler above runs when the
        // reply arrives.
        AsusApi.queryHaveSendNoticeList(Integer.valueOf(this.user.getId()),responseHandler);
    }

    /**
     * Each call installs a new adapter over the same list that the click callback indexes, so a
     * row position always maps to the item it shows.
     */
    private void setData(final List<MessageHistoryItem> indatas)
    {
        MessageHistoryListAdapter listAdapter = new MessageHistoryListAdapter(BossSendMessageHistoryActivity.this, indatas, new MessageHistoryClickListener() {
            @Override
            public void onClick(int index)
            {
                Intent intent = new Intent(context,BossSendMessageHistoryItemDetailActivity.class);
                // The item is passed as JSON text; the detail screen parses it back into
                // MessageHistoryItem and rejects it if id is below 1.
                intent.putExtra("data",JSON.toJSONString(indatas.get(index)));
                startActivity(intent);
            }
        });
        boss_send_message_history_list.setAdapter(listAdapter);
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
        // This activity was registered in initView, so it is closed together with the others
        // before MainActivity starts.
        AppManager.getAppManager().finishAllActivity();
        Intent intent = new Intent(BossSendMessageHistoryActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_boss_send_message_history;
    }


    /**
     * 自定义适配器
     *
     */
    public class MessageHistoryListAdapter extends ArrayAdapter<MessageHistoryItem>
    {
        List<MessageHistoryItem> indata;
        LayoutInflater inflater;
        MessageHistoryClickListener listener;
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        /**
         * The same list reference backs both ArrayAdapter's count and indata, so positions given
         * to getView always index into indata.
         */
        public MessageHistoryListAdapter(Context context, List<MessageHistoryItem> args,MessageHistoryClickListener listener)
        {
            super(context, R.layout.row_style_boss_send_message_history_list, args);
            this.indata = args;
            this.listener = listener;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * 显示自定义列表项
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // A new row is inflated once and its three TextViews are cached in a ViewHolder tag;
            // recycled rows reuse that holder.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.row_style_boss_send_message_history_list, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.boss_send_message_history_list_row_col1);
                holder.name = (TextView) convertView.findViewById(R.id.boss_send_message_history_list_row_col2);
                holder.info = (TextView) convertView.findViewById(R.id.boss_send_message_history_list_row_col3);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(indata.get(position).title);
            holder.name.setText(indata.get(position).cname);
            // The third column shows createTime exactly as the server sent it.
            holder.info.setText(indata.get(position).createTime);

            // A new listener is set on every bind so that a recycled row reports its current
            // position, not the one it had when it was created.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(listener!=null)
                    {
                        listener.onClick(position);
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Carries the tapped row index from the adapter back to the activity, which looks up the item
     * in its own list.
     */
    static interface MessageHistoryClickListener
    {
        public void onClick(int index);
    }

    /**
     * Caches the row's three TextViews so that each bind avoids calling findViewById.
     */
    public final class ViewHolder
    {
        public TextView title;
        public TextView name;
        public TextView info;
    }

    /**
     * Holds the shape of one t entry for JSON parsing. The -1 defaults remain when the reply omits
     * those keys. The detail screen forwards areaId, id, isNotify and jobId to its read-state
     * query.
     */
    public static  class MessageHistoryItem
    {
        public String cname;
        public String content;
        public int id;
        public int isNotify=-1;
        public String createTime;
        public int jobId=-1;
        public int areaId;
        public int createId;
        public String title;
        public int noticeId=-1;
        public int self =-1;
    }
}
