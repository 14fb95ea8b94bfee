/*
 * Single-choice picker over a list of Node objects passed in as JSON. initView parses the "data"
 * extra into the nodes that SelectAdapter shows, one radio row per node with child nodes marked. A
 * radio click sets checked on that node alone, and ok serializes the whole node list, flags
 * included, into the "return" extra. The adapter and ok share the same node list, so the checked
 * flags set by clicks are what the caller receives.
 */
package com.teltario.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.teltario.shop.R;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ShopVisitSelectSingleActivity extends BaseActivity {

	@InjectView(R.id.area_list)
	ListView area_list;

	ArrayList<Boolean> flaglist;

	SelectAdapter adapter;

	/**
	 * Draws each node as a name plus a radio button and keeps two checked records: the checked
	 * flag on each node, which ok returns, and states, which decides the radio shown.
	 */
	private class SelectAdapter extends BaseAdapter {

		ArrayList<Node> nodes;

		Context context;

		/**
		 * Keys are row positions written as strings; getView adds a false entry for each row it
		 * draws, so the click handler can clear every drawn row.
		 */
		HashMap<String, Boolean> states = new HashMap<String, Boolean>();

		public SelectAdapter(Context context, int id, ArrayList<Node> nodes) {
			super();
			this.nodes = nodes;
			this.context = context;
			states = new HashMap<String, Boolean>();
		}

		@Override
		public int getCount() {
			return this.nodes.size();
		}

		@Override
		public Object getItem(int position) {
			return this.nodes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView tvName;
			RadioButton choose;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater.from(this.context);

			ViewHolder holder = null;

			// Recycled rows reuse their ViewHolder; the radio button is still looked up on each
			// call below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_shop_visit_choose_item, parent, false);
				holder = new ViewHolder();

				holder.tvName = (TextView) convertView.findViewById(R.id.tv_device_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final RadioButton radio = holder.choose = (RadioButton) convertView.findViewById(R.id.rb_light);

			// A negative pId marks a top-level node and others get a "┗" prefix, so pId -1 with
			// content "North" shows "North", while pId 2 with content "East" shows "┗East".
			String name = nodes.get(position).pId < 0 ? nodes.get(position).content : ("┗" + nodes.get(position).content);

			holder.tvName.setText(name);

			holder.choose.setChecked(this.nodes.get(position).checked);

			holder.choose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unchecks every row drawn so far in states, and every node in nodes, so that
					// only the clicked node stays checked.
					Iterator iterator = states.keySet().iterator();
					while (iterator.hasNext()) {
						String key = (String) iterator.next();
						states.put(key, false);
						nodes.get(Integer.parseInt(key)).checked = false;
					}
					for (Node node : nodes) {
						node.checked = false;
					}
					nodes.get(position).checked = true;
					// A clicked RadioButton is already checked when onClick runs, so this stores
					// true for the clicked row.
					states.put(String.valueOf(position), radio.isChecked());
					notifyDataSetChanged();
				}
			});
			boolean res = false;
			if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
				res = false;
				states.put(String.valueOf(position), false);
			} else
				res = true;
			// This overrides the setChecked from node.checked above, so the radio shown follows
			// states while ok returns node.checked.
			holder.choose.setChecked(res);
			return convertView;
		}

		public ArrayList<Node> getNodes() {
			return nodes;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_boss_send_message_select;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void initView() {

		// The parsed list is copied into an ArrayList because SelectAdapter takes that type.
		String nodesStr = this.getIntent().getExtras().getString("data");

		ArrayList<Node> nodeList = new ArrayList<Node>();

		List<Node> nodes = JSON.parseArray(nodesStr, Node.class);
		for (Node node : nodes) {
			nodeList.add(node);
		}

		flaglist = new ArrayList<Boolean>();
		adapter = new SelectAdapter(ShopVisitSelectSingleActivity.this, R.layout.activity_shop_visit_choose_item, nodeList);
		this.area_list.setAdapter(adapter);
	}

	@Override
	public void initData() {

	}

	@OnClick(R.id.select_ok)
	public void ok() {
		Intent intent = new Intent();
		intent.putExtra("return", JSON.toJSONString(adapter.getNodes()));
		setResult(RESULT_OK, intent);
		finish();
	}

	@OnClick(R.id.iv_back)
	public void back() {

		// Finishing without setResult gives the caller RESULT_CANCELED and no "return" extra.
		finish();
	}
}
