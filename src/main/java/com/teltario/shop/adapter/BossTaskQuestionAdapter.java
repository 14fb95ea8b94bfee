/*
 * Shows a numbered list of questions in a ListView and, unless the adapter was built with isSend
 * true, lets the user tap a question to edit it in a dialog. A confirmed non-blank edit updates
 * the row text and the entity. It then sends the question with its question id, detail id and the
 * logged-in user's id through AsusApi.addQuestion, and the shared handler reports the result as a
 * toast. Both dialog buttons hide the soft keyboard.
 */
package com.teltario.shop.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teltario.shop.AppContext;
import com.teltario.shop.R;
import com.teltario.shop.api.remote.AsusApi;
import com.teltario.shop.bean.QuestionEntity;
import com.teltario.shop.util.Logger;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;

public class BossTaskQuestionAdapter extends BaseAdapter{
	private Context context; // 運行上下文
	private List<QuestionEntity> questionEntityList; // 問題集合
	private boolean isSend = false;
	private String userId;
	/**
	 * 构造器
	 */
	public BossTaskQuestionAdapter(Context context, List<QuestionEntity> questionEntityList, boolean isSend) {
		this.questionEntityList = questionEntityList;
		this.context = context;
		this.isSend = isSend;
		// Read once at construction, so every edit sends the id of the user who was logged in when
		// the adapter was made.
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
		final QuestionEntity bean = questionEntityList.get(position);

		ViewHolder viewHolder = null;
		LayoutInflater mInflater = LayoutInflater.from(context);

		if (convertView == null) {
			// Inflated without a parent, so the inflater ignores the layout params declared on the
			// item root.
			convertView = mInflater.inflate(R.layout.task_question_item, null);

			viewHolder = new ViewHolder();
			viewHolder.tvName = (TextView) convertView
					.findViewById(R.id.tv_device_name);
			viewHolder.id_question_item = (LinearLayout) convertView.findViewById(R.id.linear_layout_up);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}



		// Numbering is 1-based: position 0 shows as "1." followed by the question text.
		viewHolder.tvName.setText((position + 1) + "." + bean.getQuestion());


		// isSend is fixed at construction, so either every row gets the editor or none does.
		if (!isSend){
			final ViewHolder holder = viewHolder;
			viewHolder.id_question_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final EditText editText = new EditText(context);
					editText.setText(bean.getQuestion());
					// The edit box accepts at most 100 characters.
					editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
					new AlertDialog.Builder(context)
							.setTitle(context.getString(R.string.please_enter_question))
							.setIcon(android.R.drawable.ic_dialog_info)
							.setView(editText)
							.setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Blank or whitespace-only input is ignored: nothing is saved
									// or sent, but the keyboard still closes. The row shows the
									// untrimmed text, while the entity and the request get the
									// trimmed version.
									if (editText.getText()!=null && editText.getText().toString().trim().length()>0){
										holder.tvName.setText((position + 1) + "." + editText.getText());

										bean.setQuestion(editText.getText().toString().trim());
										// The request runs asynchronously and reports to mHandler.
										// The list is not re-notified; only this holder's label is
										// changed directly.
										AsusApi.addQuestion(userId, editText.getText().toString().trim(), bean.getQuestionId(), bean.getDetialId(), mHandler);
									}
									InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

								}
							})
							.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									// 点击“返回”后只收起软键盘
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
		TextView tvName;
		LinearLayout id_question_item;
	}

	/**
	 * 刪除
	 */
	public void clear(){
		// Empties the caller's list in place, so any other holder of that list sees it empty too.
		questionEntityList.clear();
		notifyDataSetChanged();
	}

	/**
	 * A single handler serves every edit request. On failure it shows the network error text
	 * followed by the HTTP status code, for example the error text plus "500".
	 */
	private final TextHttpResponseHandler mHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			Logger.i("Login.Fail:","statusCode=="+statusCode);
			AppContext.showToast(context.getString(R.string.net_error) + statusCode);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// The cleaned response must be JSON with an integer "msg". A value of 1 shows the
			// edit-success toast and any other value shows nothing. A parse error or a missing
			// "msg" field, which fails when the null is unboxed, shows the database error toast.
			String	jsonString = AsusApi.jsonTokener(""+responseString);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject = JSONObject.parseObject(jsonString);
				int msg = jsonObject.getInteger("msg");

				if(msg == 1){ //成功
					AppContext.showToast(R.string.edit_success);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppContext.showToast(R.string.db_error);
			}

		}
	};
}
