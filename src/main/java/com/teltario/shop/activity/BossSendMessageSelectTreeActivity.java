/*
 * Shows a two-level checklist built from a JSON array of nodes in the "data" extra and hands the
 * selection back to the caller. The private adapter owns the parsed list and edits the nodes in
 * place as boxes are ticked, keeping parents and children in step. On confirm, ok() returns the
 * whole list as JSON under "return" with RESULT_OK if anything is checked. Otherwise it shows a
 * prompt picked by the caller's "requestCode" extra.
 */
package com.teltario.shop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.Node;

import java.util.ArrayList;
import java.util.List;

public class BossSendMessageSelectTreeActivity extends BaseActivity {

	
	SelectAdapter adapter;
    @InjectView(R.id.area_list)
    ListView area_list;
    ArrayList<Boolean> flaglist;
	/**
	 * Compared with the "requestCode" extra to choose the prompt ok() shows when nothing is
	 * checked.
	 */
	final int AREA_REQ_CODE = 1;
	final int POSITION_REQ_CODE = 2;
	final int USER_REQ_CODE = 4;

    @Override
	protected int getLayoutId() {
		return R.layout.activity_boss_send_message_select;
	}

    @Override
    public void initView() {
    	// The extra must exist and hold a JSON array of Node objects.
    	String areaListString = this.getIntent().getExtras().getString("data");
    	ArrayList<Node> nodes = new ArrayList<>();
        List<Node> list = JSON.parseArray(areaListString,Node.class);
        for(Node s : list){
        	nodes.add(s);
        }
        flaglist = new ArrayList<>();
        adapter = new SelectAdapter(this, R.layout.row_style_boss_send_message_select, nodes);
        area_list.setAdapter(adapter);
    }

	@OnClick(R.id.select_ok)
	public void ok() {
		// The reparsed copy serves only the checked test; the result is serialized from the
		// adapter's own list.
		List<Node> nodes = JSON.parseArray(JSON.toJSONString(adapter.getNodes()) , Node.class);
		Bundle data = this.getIntent().getExtras();
		if(IsChooseItem(nodes)){
			Intent result = new Intent();
			result.putExtra("return", JSON.toJSONString(adapter.getNodes()));
			setResult(RESULT_OK, result);
			finish();
		}else if(data.getInt("requestCode") == AREA_REQ_CODE){
			AppContext.showToast(R.string.please_fill_area);
		}
		else if(data.getInt("requestCode") == POSITION_REQ_CODE){
			AppContext.showToast(R.string.please_fill_position);
		}
		else if(data.getInt("requestCode") == USER_REQ_CODE){
			AppContext.showToast(R.string.please_fill_user);
		}

	}
	/**
	 * True at the first checked node, parent or child; an empty list gives false.
	 */
	private Boolean IsChooseItem(List<Node> nodes){
		for(Node s : nodes){
			if(s.checked){
				return true;
			}
		}
		return false;
	}
	
	@OnClick(R.id.iv_back)
	public void back() {
		finish();
	}

    @Override
    public void initData() {
    }
    @Override
	public void onClick(View v) {}
	

	 /**
	  * Checkbox clicks write into the Node objects themselves, so the list is the one record of
	  * the selection and rows are rebound from it.
	  */
	 private class SelectAdapter extends BaseAdapter {
	        ArrayList<Node> nodes;
	        Context context;
	        public SelectAdapter(Context context, int resource, ArrayList<Node> nodes) {
	            this.nodes = nodes;
	            this.context = context;
	        }

	        @Override
	        public int getCount() {
	            return nodes.size();
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public Object getItem(int position) {
	            return nodes.get(position);
	        }

		    @Override
	        public View getView(final int position, View convertView, final ViewGroup parent) {

		    	final ViewHolder holder;

	            View rowView = convertView;

	            LayoutInflater inflater = LayoutInflater.from(context);
	            if (rowView == null) {
	                rowView = inflater.inflate(R.layout.row_style_boss_send_message_select, parent,
	                        false);
	                holder = new ViewHolder();
		            holder.tvName = (TextView) rowView.findViewById(R.id.boss_send_message_history_list_row_col1);
		            holder.choose = (CheckBox) rowView.findViewById(R.id.checkBox);
		            rowView.setTag(holder);
	            } else {
		            holder = (ViewHolder) rowView.getTag();
	            }
	          
	            
	            // A negative pId marks a top-level node, shown plainly; any other node is a child
	            // and gets a corner mark.
	            String name = (nodes.get(position).pId < 0) ? nodes.get(position).content
				        : "┗" + nodes.get(position).content;
	            holder.tvName.setText(name);
	            // Set from the model on each bind so a recycled row drops the previous node's
	            // tick.
	            holder.choose.setChecked(nodes.get(position).checked);

	            // Replaced on each bind because it captures this position; a recycled row must act
	            // on its new node.
	            holder.choose.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View view) {
			            CheckBox choose = (CheckBox)view;
			            nodes.get(position).checked = choose.isChecked();
			            // top-level node
			            if (nodes.get(position).pId < 0){
				            // Top-level nodes with a non-negative id pass their new state to every
				            // node whose pId equals their id; unchecking id 3 clears all nodes
				            // with pId 3.
				            if (!choose.isChecked() && nodes.get(position).id >= 0){
					            // set all of it's children
					            for (int i = 0 ; i < nodes.size() ; i++){
						            if (nodes.get(i).pId == nodes.get(position).id)
						            {
							            nodes.get(i).checked = false;
							            setRowStatus(i, (ListView)parent, false);
						            }
					            }
				            }else if(choose.isChecked() && nodes.get(position).id >= 0){
					            for (int i = 0 ; i < nodes.size() ; i++){
						            if (nodes.get(i).pId == nodes.get(position).id)
						            {
							            nodes.get(i).checked = true;
							            setRowStatus(i, (ListView)parent, true);
						            }
					            }
				            }
			            }else{ // if child
				            if (choose.isChecked()){
					            // A parent is checked only once no child of it is left clear: with
					            // A and B under parent 3, checking A alone leaves 3 clear, and
					            // checking B then sets it. Without a matching parent nothing more
					            // happens.
					            Integer parentIndex = getParentPosition(nodes, nodes.get(position).pId);
					            if (parentIndex == null)
						            return;
					            boolean checkParent = true;
					            for (int i = 0 ; i < nodes.size() ; i++){
						            if (nodes.get(i).pId == nodes.get(parentIndex).id && !nodes.get(i).checked){
							            checkParent = false;
							            break;
						            }
					            }
					            if (checkParent){
						            nodes.get(parentIndex).checked = true;
						            setRowStatus(parentIndex, (ListView)parent, true);
						            notifyDataSetChanged();
					            }
				            }else{ // if child is not checked
					            // Clearing any child clears its parent but leaves the siblings as
					            // they are.
					            Integer parentIndex = getParentPosition(nodes, nodes.get(position).pId);
					            if(parentIndex == null)
						            return;
					            nodes.get(parentIndex).checked = false;
					            setRowStatus(parentIndex, (ListView)parent, false);
					            notifyDataSetChanged();
				            }
			            }

		            }
	            });
	            return rowView;
	        }
	        /**
	         * Index of the first node with this id, or null when none matches.
	         */
	        private Integer getParentPosition(ArrayList<Node> allNodes, int parentID){
		        for (int i = 0 ; i < allNodes.size() ; i ++){
			        if (allNodes.get(i).id == parentID)
				        return i;
		        }
		        return null;
	        }
		    /**
		     * Sets an on-screen row's box at once. Position 7 with first visible position 5 is
		     * child 2; rows off screen are skipped, as getView sets their box from the model when
		     * they appear.
		     */
		    private void setRowStatus(int pos, ListView view,boolean isChecked){
			    int wantedPosition = pos;
			    int firstPosition = view.getFirstVisiblePosition();
			    int wantedChild = wantedPosition - firstPosition;
			    if (wantedChild < 0 || wantedChild >= view.getChildCount()) {
				    return;
			    }
			    View row = view.getChildAt(wantedChild);
			    CheckBox checkBox = (CheckBox)row.findViewById(R.id.checkBox);
			    checkBox.setChecked(isChecked);
		    }
	        class ViewHolder {
		        TextView tvName;
		        CheckBox choose;
	        }

		    /**
		     * The live list, not a copy.
		     */
		    public ArrayList<Node> getNodes(){
			    return nodes;
		    }

	    }
	

}
