/*
 * Shows a task's questions in a list, each numbered from 1 and followed by its answer. A row of an
 * unfinished task can be tapped to open a dialog prefilled with the current answer. Confirming a
 * non-blank answer writes it into the row and into the list's QuestionEntity, then posts it
 * through AsusApi.executeQuestion. Every such request reports to the one mHandler, which keeps the
 * reply's visitId for getCallBackTaskId.
 */
package com.teltario.shop.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.ServerInfo;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.bean.QuestionEntity;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

/**
 * Numbered questions of a shop task with their answers. Unless isFinish is true, tapping a row
 * opens a dialog for the answer, which is sent to the server at once.
 */
public class ShopTaskQuestionAdapter extends BaseAdapter{
	private Context context; // 運行上下文
	private List<QuestionEntity> questionEntityList; // 問題集合
	/**
	 * Fixed at construction; when true, getView binds no click listener, so rows stay read-only.
	 */
	private boolean isFinish = false;
	private String shopId;
	private String userId;
	/**
	 * The visitId of the answer record, taken from the last successful answer reply; null before.
	 */
	private String callBackTaskId;

	/**
	 * 构造器
	 */
	public ShopTaskQuestionAdapter(Context context, List<QuestionEntity> questionEntityList, boolean isFinish, String shopId) {
		this.questionEntityList = questionEntityList;
		this.context = context;
		this.isFinish = isFinish;
		this.shopId = shopId;
		// Read once here, so every answer this adapter sends carries the uid that was logged in
		// when it was built.
		userId = AppContext.getInstance().getLoginUid();
	}

	@Override
	public int getCount() {
		return questionEntityList.size();
	}

	@Override
	public Object getItem(int position) {
		return questionEntityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the dialog callbacks can change this very list entry, which later binds then
		// show.
		final QuestionEntity bean = questionEntityList.get(position);

		ViewHolder viewHolder = null;
		LayoutInflater mInflater = LayoutInflater.from(context);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.shop_task_question_item, null);

			viewHolder = new ViewHolder();
			viewHolder.tvQuestion = (TextView) convertView.findViewById(R.id.shop_task_question_text);
			viewHolder.tvAnswer = (TextView) convertView.findViewById(R.id.shop_task_question_answer);
			viewHolder.id_question_item = (LinearLayout) convertView.findViewById(R.id.shop_task_question_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// For example, position 0 with question "Size?" shows "1.Size?".
		viewHolder.tvQuestion.setText((position + 1) + "." + bean.getQuestion());
		viewHolder.tvAnswer.setText(bean.getAnswer());

		// A finished task is read-only.
		if (!isFinish){
			// Copied to a final local because the anonymous listeners below need it.
			final ViewHolder holder = viewHolder;
			// Set on every bind, so a recycled row opens the dialog for the question it now shows.
			viewHolder.id_question_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final EditText editText = new EditText(context);
					editText.setText(bean.getAnswer());
					new AlertDialog.Builder(context)
							.setTitle(bean.getQuestion())
							.setMessage(context.getString(R.string.shop_task_enter_answer))
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(editText)
							.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// An empty or whitespace-only answer sends nothing and leaves
									// the row as it was; the keyboard is still hidden.
									if (editText.getText()!=null && editText.getText().toString().trim().length()>0){
										String answer = editText.getText().toString().trim();
										// The row and the bean change before the server replies,
										// so a failed request still leaves the new answer on
										// screen.
										holder.tvAnswer.setText(answer);
										bean.setAnswer(answer);
										// The 4th argument fills the request's shopId key and the
										// 5th its userId key.
										AsusApi.executeQuestion(answer, bean.getDetialId(), bean.getQuestionId(), shopId, userId, mHandler);
									}
									// The dialog's EditText can leave the soft keyboard open after
									// the dialog closes, so both buttons hide it.
									InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
								}
							})
							.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
								}
							}).show();
				}
			});
		}

		return convertView;
	}

	class ViewHolder {
		TextView tvQuestion;
		TextView tvAnswer;
		LinearLayout id_question_item;
	}

	/**
	 * Null until some answer has had a successful reply; afterwards it holds the newest visitId.
	 */
	public String getCallBackTaskId() {
		return callBackTaskId;
	}

	/**
	 * One handler serves every answer. On success "t" holds the answer record, whose visitId is
	 * kept for the task's commit.
	 */
	private final TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("Login.Fail:","statusCode=="+statusCode);
			// The status code is appended to the message, for example 500 after the net_error
			// text.
			AppContext.showToast(context.getString(R.string.net_error) + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// Concatenating with "" turns a null reply into the text "null" instead of passing
			// null on.
			String jsonString = AsusApi.jsonTokener(""+responseString);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = JSONObject.parseObject(jsonString);
				// If "msg" is absent, getInteger yields null and unboxing it throws, which lands
				// in the catch below.
				int msg = jsonObject.getInteger("msg");

				if(msg == 1){ //成功
					// "t" is itself a JSON string, so it is parsed a second time; each success
					// overwrites the previous id.
					callBackTaskId = JSON.parseObject(jsonObject.getString("t")).getString("visitId");
					AppContext.showToast(R.string.edit_success);
				}else {
					// Any msg other than 1 hands the server's content text to
					// ServerInfo.showToastForMsgCode.
					ServerInfo.showToastForMsgCode(jsonObject.getString("content"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse failure, including a missing "t" or "visitId", shows db_error.
				AppContext.showToast(R.string.db_error);
			}

		}
	};
}
