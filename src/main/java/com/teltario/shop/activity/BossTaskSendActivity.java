/*
 * Lets the logged-in user deploy a task to chosen areas with a planned date. initData reads the
 * user id and the task id and title, then requests the user's roles. Once a role is fixed, either
 * automatically or through the picker started for ROLE_REQ_CODE, getAreaData fetches that role's
 * area tree and flattens it into aNodes. gotoArea hands aNodes to a tree picker under
 * AREA_REQ_CODE, and the picker's returned list replaces aNodes; sendTask joins the checked ids
 * and posts the deployment with the chosen date. roles, userLogicId and aNodes are filled by
 * asynchronous callbacks and read later by the click handlers.
 */
package com.teltario.shop.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.Node;
import com.teltario.shop.bean.NodeArea;
import com.teltario.shop.bean.NodeInterface;
import com.teltario.shop.util.Logger;
import com.teltario.shop.util.StringUtils;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.apache.http.Header;

public  class BossTaskSendActivity extends BaseActivity {
	@InjectView(R.id.id_tv_task_area) TextView id_tv_task_area; 
	@InjectView(R.id.id_iv_clock) public ImageView id_iv_clock; 
	@InjectView(R.id.plane_time_value) public TextView plane_time_value; 
	
	 /**
	  * Flattened area tree in which each Node carries its parent's id in pId; null until the area
	  * request succeeds, then replaced by the list the area picker returns.
	  */
	 List<Node> aNodes; 
	 List<Node> pNodes;
	 /**
	  * onActivityResult uses these codes to tell the role picker's result from the area picker's.
	  */
	 final int AREA_REQ_CODE = 1;
	 final int ROLE_REQ_CODE = 3;
	 
	
	 
	 /**
	     * 角色表
	     *
	     */
	public static class UserLogicRol  {

		public int id;
		public String indexNo;
		public int jobId;
		public String jobName;
		public int areaId;
		public String areaAndJob;
		public String userId;
		public String areaName;
		public int isAsus;
		 
	}
	
	/**
	 * 当前选中角色的编号
	 */
	int userLogicId=-1;
	/**
	 * 获得登录用户所有角色
	 */
	List<UserLogicRol> roles;
	/**
	 * 当前选中的角色
	 */
	int selectedRoleIndex=-1;
	/**
	 * 用户编号
	 */
	String userId;
	
	/**
	 * 任务单ID 
	 */
	String taskId;
	/**
	 * 任务标题
	 */
	String taskTitle;
	@OnClick(R.id.id_iv_clock)
	public void showClock(){
    	// The dialog opens on the date last chosen, initially today, so reopening it keeps the
    	// earlier selection.
    	new DatePickerDialog(this,  dateSetListener,
                dateAndTime.get(Calendar.YEAR),
                dateAndTime.get(Calendar.MONTH),
                dateAndTime.get(Calendar.DAY_OF_MONTH)).show();
	}
    /**
     * Shared by showClock and dateSetListener; sendTask reads the formatted text in
     * plane_time_value, not this calendar.
     */
    Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);

	DatePickerDialog.OnDateSetListener dateSetListener =
	            new DatePickerDialog.OnDateSetListener() {

	        public void onDateSet(DatePicker view, int year,
	                int monthOfYear, int dayOfMonth) {
	            // monthOfYear is zero-based like Calendar.MONTH, so it is stored without
	            // adjustment.
	            dateAndTime.set(Calendar.YEAR, year);
	            dateAndTime.set(Calendar.MONTH, monthOfYear);
	            dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
	            
	            upDateDate();
	        }


	};
	private void upDateDate() {
		// The text of plane_time_value is the date that sendTask validates and sends, so a picked
		// date reaches the request only through this view.
		plane_time_value.setText(StringUtils.yyyyMMdd.format(dateAndTime.getTime()));
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_boss_task_send;
	}
	@Override
	public void initView() {
		
	}
	@Override
	public void onClick(View arg0) {

	}
 
	 
	@Override
	public void initData() {

		/**
		 * 获取用户编号
		 * 获取任务单ID
		 */
		userId = AppContext.getInstance().getLoginUid();
		// Both extras come from the starting intent and are passed unchanged to the deploy
		// request; the login uid is parsed with parseInt just below, which throws if it is not a
		// decimal integer.
		taskId = getIntent().getStringExtra("taskId");
		taskTitle = getIntent().getStringExtra("taskTitle");
		/**
		 * 获得登录用户所有角色行号集合
		 */
		getUserLogicRols(Integer.parseInt(userId));
	}

	/**
	 * 获得登录用户所有角色行号集合
	 */
	private void getUserLogicRols(Integer userId) {

		// A msg of 1 means success, with the role list as JSON text under t; any other msg leaves
		// content as a message code for ServerInfo.
		JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,  org.json.JSONObject response) {
				JSONObject dt = JSON.parseObject(response.toString());
				Integer o = dt.getInteger("msg");
				String content = dt.getString("content");
				
				
				if (o==1) {
					content = dt.getString("t");
					if (content != null) {
						/**
						 * 角色列表
						 */
						roles = JSON.parseArray(content, UserLogicRol.class);
						// With exactly one role, it is selected automatically and areas are
						// loaded; with several, the user picks one in the single-choice list.
						// userLogicId must be set before getAreaData, because the area request
						// is keyed by it.
						if (roles == null || roles.size() == 0) {
							AppContext.showToast(getString(R.string.cant_not_find_role));
						} else if (roles.size() == 1) {
							/**
							 * 只有一个则默认选中
							 */
							userLogicId = roles.get(0).id;
							selectedRoleIndex=0;
							getAreaData();
						} else {
							// Titles keep the order of roles, so the index the picker returns maps
							// straight back into roles; flag passes the current selection, which
							// is -1 before any choice.
							List<String> titles = new ArrayList<String>();
							for (UserLogicRol role : roles) {
								titles.add(role.areaAndJob);
							}
							Intent intent = new Intent(BossTaskSendActivity.this, BossSendMessageSelectSingleActivity.class);
							intent.putExtra("data", JSON.toJSONString(titles));
							intent.putExtra("flag", selectedRoleIndex);
							startActivityForResult(intent, ROLE_REQ_CODE);
						}
					}
				} else {
					ServerInfo.showToastForMsgCode(content);
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				// The status code is appended to the error text. roles stays unset, so no area
				// request follows.
				AppContext.showToast(getString(R.string.net_error)+ arg0);
			}
		}; 

		AsusApi.getUserLogicRols(userId, handler);
	}

	@OnClick(R.id.id_iv_main_shop_gohome)
	public void goHome(){
		// Every activity AppManager tracks is finished before MainActivity starts, so back
		// navigation cannot return here.
		AppManager.getAppManager().finishAllActivity();
		Intent intent = new Intent(BossTaskSendActivity.this, MainActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.iv_back)
	public void back(){
		finish();
	}
	private void getAreaData(){
	   
		JsonHttpResponseHandler   handler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
				JSONObject dt = JSON.parseObject(response.toString());
				Integer o = dt.getInteger("msg");
				String content = dt.getString("content");
				if (o==1) {
					JSONArray t = dt.getJSONArray("t");
					if(t!=null){
						// The top-level areas are wrapped in a synthetic root with areaId -1 so
						// the flattener can walk them as one tree; top-level nodes take their pId
						// from this root, and the root itself is not listed.
						List<NodeArea> areaList = JSON.parseArray(t.toString(),NodeArea.class); 
						NodeArea nodeareae = new NodeArea();
						nodeareae.areaDivisions=areaList;
						nodeareae.areaId = -1;
						aNodes =transformTreeToNodeList(nodeareae);
					}
				} else {
					ServerInfo.showToastForMsgCode(content);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2,Throwable arg3) {
				AppContext.showToast(getString(R.string.net_error)+ arg0);
			}

		};
		AsusApi.getBossTaskAreaData("" + userLogicId, handler);
	}
	 
	
	/**
	 * 树装数组
	 */
	private List<Node> transformTreeToNodeList(NodeInterface mTree) {
		List<Node> nodeList = new ArrayList<Node>();
		Stack<NodeInterface> mTreeStack = new Stack<NodeInterface>();
		Stack<Integer> mIndexStack = new Stack<Integer>();
		mTreeStack.push(mTree);
		mIndexStack.push(0);
		while (mTreeStack.size() > 0) {
			if (mTreeStack.peek().getChildrenSize() > mIndexStack.peek()) {
				// getChild gives the flat Node to record and getChildSelf gives the subtree to
				// descend into; both use the same index.
				Node nodeCheck = mTreeStack.peek().getChild(mIndexStack.peek());
				nodeCheck.pId=mTreeStack.peek().getNode().id;
				nodeList.add(nodeCheck);
				mTreeStack.push(mTreeStack.peek().getChildSelf(mIndexStack.peek()));
				// The parent's index is advanced before the child's 0 is pushed, so when the walk
				// returns to this level it resumes at the next sibling.
				int iPosOp= mIndexStack.pop();
				mIndexStack.push(iPosOp + 1);
				mIndexStack.push(0);
			} else {
				mTreeStack.pop();
				mIndexStack.pop();
			}
		}
		return nodeList;
	}
	
	 
	@OnClick(R.id.id_btn_area)
	public void gotoArea(){ 
		// This holds until getAreaData has succeeded with a non-empty tree.
		if(aNodes==null || aNodes.size()==0){
			AppContext.showToast(R.string.network_problem_area);
			return;
		}
		Intent intent = new Intent(BossTaskSendActivity.this, BossSendTaskSelectTreeActivity.class); 
		// The whole flat list, checked flags included, goes to the picker as JSON; the choice
		// comes back through onActivityResult.
		intent.putExtra("data", JSON.toJSONString(aNodes)); 
		startActivityForResult(intent, AREA_REQ_CODE); 
	}
	
	
	@SuppressWarnings("deprecation")
	@OnClick(R.id.ll_task_tv_sent)
	public void sendTask(){
		// Areas count as chosen only if some node has checked set, otherwise getIds returns null.
		// The date is checked first, so when both are missing only the date message appears.
		String areaIds = getIds(aNodes);
		String dateValue = plane_time_value.getText().toString().trim();
		if(dateValue==null || dateValue.trim().length()==0){
			AppContext.showToast(R.string.no_date_error);
			return;
		}
		if(areaIds==null || areaIds.trim().length()==0){
			AppContext.showToast(R.string.please_fill_area);
			return;
		}
		showDialog();
		// The showDialog call above is matched by hideDialog in both sendTaskhandler callbacks.
		AsusApi.deployTask(userId, taskTitle, taskId, getIds(aNodes), "", dateValue, sendTaskhandler);
	}
	
	 
	private final TextHttpResponseHandler sendTaskhandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			hideDialog();
			AppContext.showToast(getString(R.string.net_error)
					+ statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String data) {
			hideDialog();
			// Appending an empty string turns a null body into the text "null" before jsonTokener;
			// any parse failure lands in the catch and shows db_error.
			data = jsonTokener(data + "");
			JSONObject dt = new JSONObject();
			try {
				dt = JSONObject.parseObject(data);
				Integer o = dt.getInteger("msg");
				String content = dt.getString("content");
				if (o==1) {
					AppContext.showToast(R.string.edit_success);
					// -1 is RESULT_OK, so the starting activity sees success.
					setResult(-1);
					finish();
				} else {
					if (content != null && content.trim().length() > 0) {
						ServerInfo.showToastForMsgCode(content);
					} else {
						ServerInfo.showToastForMsgCode(content);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}

	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The role picker returns the chosen position under "return"; it indexes roles, whose
		// order matched the titles sent earlier.
		if (requestCode == ROLE_REQ_CODE && resultCode == RESULT_OK) {
			selectedRoleIndex = data.getIntExtra("return", -1);
			userLogicId = roles.get(selectedRoleIndex).id;
			getAreaData();
		}
		if (requestCode == AREA_REQ_CODE) {
			if (resultCode == RESULT_OK) {
				// The picker's JSON replaces aNodes entirely, so getIds and getTitles read the
				// picker's checked flags; a cancelled pick leaves aNodes and the label unchanged.
				aNodes =JSON.parseArray(data.getExtras().getString("return"),Node.class);
				id_tv_task_area.setText(getString(R.string.activity_boss_task_send_selected_area)+ getTitles(aNodes,""));
			}
		}
	}
	 

	/**
	 * Prefixes each checked node's content with a comma, and substring(1) drops the leading one:
	 * checked A and C give ",A,C", then "A,C". Returns defaultV when nothing is checked and null
	 * for a null or empty list.
	 */
	private String getTitles(List<Node> nodes,String defaultV) {
		if(nodes==null || nodes.size()==0){
			return null;
		}
		String ptName = "";
		for (Node model : nodes) {
			if (model.checked) {
				ptName = ptName + "," + model.content;
			}
		}
		if (ptName.equals("")) {
			return defaultV;
		} else {
			return ptName.substring(1);

		}

	}
	
	//拼接选中节点ID
	private String getIds(List<Node> nodes) {
		// TextUtils.join gives "3,7" for checked ids 3 and 7. The method returns null for a null
		// or empty list, or when nothing is checked, and sendTask rejects that null as no area.
		List<Integer> ptIds = new ArrayList<Integer>();
		if (nodes==null || nodes.size() <= 0) {
			return null;
		}
		for (Node model : nodes) {
			if (model.checked) {
				ptIds.add(model.id);
			}
		}
		if (ptIds.size() == 0) {
			return null;
		} else {
			String ids = TextUtils
					.join(",", ptIds);
			return ids;
		}

	}

 
}
