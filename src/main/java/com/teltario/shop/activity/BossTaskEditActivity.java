/*
 * Shows one task's title and question list for editing, then leads the user either to send the
 * task or, once it is sent, to its tracking screen. initData reads the task id from the intent and
 * the user id from AppContext. showResult then queries the server, and taskHandler parses the
 * reply into taskEntity and questionEntityList, switches the screen to sent mode when the task
 * state is "1", and builds the list through fillQuestion. Title edits, added questions and
 * deletion each post through AsusApi, and each reply is handled by its own
 * TextHttpResponseHandler. Every handler treats an integer msg of 1 as success and otherwise
 * passes the content field to ServerInfo.
 */
package com.teltario.shop.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.AppManager;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.adapter.BossTaskQuestionAdapter;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.base.BaseActivity;
import com.teltario.shop.bean.QuestionEntity;
import com.teltario.shop.bean.TaskEntity;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class BossTaskEditActivity extends BaseActivity {

	/**
	 * Request code used when starting BossTaskSendActivity. onActivityResult finishes this screen
	 * when that screen returns RESULT_OK under this code.
	 */
	public static final int ACTION_TYPE_SEND_TASK = 901;
	@InjectView(R.id.de_question_list)
	ListView de_question_list;

	@InjectView(R.id.boss_task_title_text) 
	TextView boss_task_title_text;

	@InjectView(R.id.id_task_detail_scroll)
	ScrollView id_task_detail_scroll;
	@InjectView(R.id.id_btn_add_question)
	Button id_btn_add_question;
	@InjectView(R.id.id_btn_del_task)
	Button id_btn_del_task;
	
	@InjectView(R.id.ll_task_tv_next) TextView ll_task_tv_next;
	
	/**
	 * Id of the task being edited, read from the "taskId" intent extra and passed to every server
	 * call and to both follow-on screens.
	 */
	String taskId;

	String userId;
	/**
	 * Both stay null until taskHandler's first successful reply, which is why editTitle returns at
	 * once while taskEntity is null.
	 */
	TaskEntity taskEntity;
	List<QuestionEntity> questionEntityList;
	
	
	BossTaskQuestionAdapter bossTaskQuestionAdapter;
	
	@Override 
	public void onClick(View v) {
		
	
	}

	/**
	 * Both are set true together when the loaded task's state is "1". isSendState makes nextStep
	 * open the tracking screen, and isSend is handed to the adapter.
	 */
	boolean isSendState = false;
	boolean isSend = false;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_boss_task_edit;
	}
	
	@Override
	public void initView() { 
		id_task_detail_scroll.smoothScrollTo(0, 0);
	}

	@Override
	public void initData() {
		taskId=getIntent().getStringExtra("taskId");
		userId = AppContext.getInstance().getLoginUid();
		showResult();

	}
	
	private void showResult() { 
		AsusApi.queryTaskQuestionById(taskId, taskHandler);
	}
			
	/**
	 * Builds a fresh adapter over the current list on each call; a null or empty list leaves the
	 * previous adapter and height untouched. The ListView height is set by hand to 190 pixels per
	 * question, so three questions give 570.
	 */
	private void fillQuestion(){
		if(questionEntityList!=null && questionEntityList.size()>0){
			bossTaskQuestionAdapter = new BossTaskQuestionAdapter(this, questionEntityList, isSend);
			de_question_list.setAdapter(bossTaskQuestionAdapter);
			
			//手动调整listview的高度
			ViewGroup.LayoutParams layoutParams = de_question_list.getLayoutParams();
			layoutParams.height=190*questionEntityList.size();
			de_question_list.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Closes every activity AppManager tracks, then opens MainActivity.
	 */
	@OnClick(R.id.id_iv_main_shop_gohome) public void goHome(){
		AppManager.getAppManager().finishAllActivity();
		Intent intent=new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Deletion starts only after the user confirms in the dialog. The reply arrives in
	 * delTaskHandler, which closes this screen on success.
	 */
	@OnClick(R.id.id_btn_del_task) public void delTask(){
		new android.app.AlertDialog.Builder(this)
		.setTitle(getString(R.string.confirm_delete_task_message))
		.setIcon(android.R.drawable.ic_dialog_info)
		.setPositiveButton( getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				AsusApi.delTaskForUser(taskId, userId, delTaskHandler);
			}
		})
		.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
		
	}

	/**
	 * The dialog starts with the current title, capped at 100 characters. On confirm, a trimmed,
	 * non-blank title appears in the label at once and is sent with addTask; taskEditHandler then
	 * either keeps it in taskEntity or puts the old title back. A blank entry sends nothing, and
	 * both buttons hide the soft keyboard.
	 */
	@OnClick(R.id.boss_task_title_text) public void editTitle() { 
		if(taskEntity==null){
			return;
		}
		final EditText editText = new EditText(this);
		editText.setText(taskEntity.getTitle());
		editText.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(100)
		});
		
		new android.app.AlertDialog.Builder(this)
		.setTitle(getString(R.string.please_enter_title))
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(editText)
		.setPositiveButton( getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(editText.getText()!=null && !editText.getText().toString().trim().equals("")){
			        boss_task_title_text.setText(editText.getText().toString().trim());
					AsusApi.addTask(userId, editText.getText().toString().trim(), taskId, taskEditHandler);
				};
				InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
				inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
				inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).show();
	}

	
	/**
	 * A trimmed, non-blank question of up to 100 characters is posted with addQuestion. The list
	 * is not changed here; mHandler reloads it once the server accepts the question.
	 */
	@OnClick(R.id.id_btn_add_question) public void addQuestion(){
		final EditText editText = new EditText(this);
		editText.setText("");
		editText.setFilters(new InputFilter[]{
				new InputFilter.LengthFilter(100)
		});
		new android.app.AlertDialog.Builder(this)
		.setTitle(getString(R.string.please_enter_question))
		.setIcon(android.R.drawable.ic_dialog_info)
		.setView(editText)
		.setPositiveButton( getString(R.string.confirm), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(editText.getText()!=null && editText.getText().toString().trim().length()>0){
					AsusApi.addQuestion(userId, editText.getText().toString().trim(), taskId, null, mHandler);
				};
				InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
				inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
				inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(resultCode!=Activity.RESULT_OK){
			return;
		}
		if(requestCode==ACTION_TYPE_SEND_TASK){
			finish();
		} 
	}
	

	@OnClick(R.id.iv_back) public void back(){
		finish();
	}
	
	/**
	 * In sent mode this opens the tracking screen. Otherwise it stops with a toast when the loaded
	 * list is empty or the title label is blank, and else starts BossTaskSendActivity for a
	 * result, passing the id and the title held in taskEntity. A list that is still null passes
	 * the empty check.
	 */
	@OnClick(R.id.ll_task_tv_next) public void nextStep(){
		if(isSendState){
			//到任务跟踪界面
			Intent intent=new Intent(this,BossTaskSendDetailActivity.class);
			intent.putExtra("taskId", taskId);
			startActivity(intent);
		}else{//编辑状态   
			//判断是否满足条件
			if(questionEntityList!=null && questionEntityList.size()==0){//无问题
				AppContext.showToast(R.string.no_question_error);
			}else if(boss_task_title_text.getText().toString().trim().equals("")){
				AppContext.showToast(R.string.please_enter_title);
			}else{
					Intent intent=new Intent(this,BossTaskSendActivity.class);
					intent.putExtra("taskId", taskId);
					intent.putExtra("taskTitle", taskEntity.getTitle());
					startActivityForResult(intent,ACTION_TYPE_SEND_TASK);
			}
		}
	}
	
	/**
	 * Handles the reply to a title edit. editTitle has already changed the label, so a network
	 * failure or a msg other than 1 restores it from taskEntity. Success copies the label's text
	 * into taskEntity, so later edits and nextStep use the new title.
	 */
	private final TextHttpResponseHandler taskEditHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) { 
			Logger.i("Login.Fail:", "statusCode=="+statusCode);
			AppContext.showToast(getString(R.string.net_error)+statusCode);
			boss_task_title_text.setText(taskEntity.getTitle());
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) { 
			responseString = jsonTokener(responseString+"");
			JSONObject jsonObject = new JSONObject();
			try{
				jsonObject = JSONObject.parseObject(responseString);
				// A reply without msg yields null, which fails when unboxed in the comparison
				// below and is reported through the catch block as db_error.
				Integer msg = jsonObject.getInteger("msg");  
				if(msg == 1){ 
					AppContext.showToast(R.string.edit_success);
					//更新任务标题
					taskEntity.setTitle(boss_task_title_text.getText().toString());
					
				}else{//失败
					//重置
					boss_task_title_text.setText(taskEntity.getTitle());
					ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
				}
			}catch(Exception e){
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
			
		}
	};
	
	private final TextHttpResponseHandler taskHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) { 
			Logger.i("Login.Fail:", "statusCode=="+statusCode);
			AppContext.showToast(getString(R.string.net_error)+statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) { 
			responseString = jsonTokener(responseString+"");
			JSONObject jsonObject = new JSONObject();
			try{
				jsonObject = JSONObject.parseObject(responseString);
				Integer msg = jsonObject.getInteger("msg");  
				if(msg == 1){ 
					// The task arrives as the string field t, with its questions in the
					// questionDetial array inside it. The task is parsed separately and then given
					// the parsed list.
					String taskJson = jsonObject.getString("t");
					String questionJson = JSON.parseObject(taskJson).getString("questionDetial");
					
					questionEntityList = JSON.parseArray(questionJson, QuestionEntity.class);
					taskEntity = JSON.parseObject(taskJson, TaskEntity.class);
					taskEntity.setQuestionEntityList(questionEntityList);
					//从中解析出task信息填充
					 boss_task_title_text.setText(taskEntity.getTitle());
					//判断状态
					 if(taskEntity.getState()!=null && taskEntity.getState().trim().equals("1")){
						 //设置状态
						 ll_task_tv_next.setText(getString(R.string.list));
						 //隐藏添加问题按钮
						 id_btn_add_question.setVisibility(View.GONE);
						 boss_task_title_text.setClickable(false);
						
						 isSend = true;
						 isSendState=true;
					 }
					 // fillQuestion runs after the state check, so the adapter receives the final
					 // isSend value.
					 fillQuestion();
				}else{//失败
					ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
				}
			}catch(Exception e){
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
			
		}
	};

	/**
	 * On success this screen closes. Otherwise the server's content string, empty or not, goes to
	 * ServerInfo.showToastForMsgCode.
	 */
	private final TextHttpResponseHandler delTaskHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) { 
			Logger.i("Login.Fail:", "statusCode=="+statusCode);
			AppContext.showToast(getString(R.string.net_error)+statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) { 
			responseString = jsonTokener(responseString+"");
			JSONObject jsonObject = new JSONObject();
			try{
				jsonObject = JSONObject.parseObject(responseString);
				Integer msg = jsonObject.getInteger("msg");  
				if(msg == 1){ 
					//返回列表，完成任务
					finish();
				}else{//失败
					String errorMessage = jsonObject.getString("content");
					if(errorMessage!=null && errorMessage.trim().length()>0){
						ServerInfo.showToastForMsgCode(errorMessage);
					}else{
						ServerInfo.showToastForMsgCode(errorMessage);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
			
		}
	};
	

	/**
	 * Handles the reply to adding a question. On success the list and adapter are emptied and the
	 * whole task is fetched again through showResult, so taskHandler replaces the list and
	 * fillQuestion builds a new adapter.
	 */
	private final TextHttpResponseHandler mHandler = new TextHttpResponseHandler() { 
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) { 
			Logger.i("Login.Fail:", "statusCode==" + statusCode);
			AppContext.showToast(getString(R.string.net_error) + statusCode);
		}
		
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			responseString = AsusApi.jsonTokener(responseString + "");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = JSONObject.parseObject(responseString);
				Integer msg = jsonObject.getInteger("msg");
				if (msg == 1) {
					 if(questionEntityList!=null){
						 questionEntityList.clear();
					 }
					if(bossTaskQuestionAdapter!=null){
						bossTaskQuestionAdapter.clear();
					}
					showResult();
				} else {
					ServerInfo.showToastForMsgCode(jsonObject.getString("content")); 
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}
		}
	};

}
