/*
 * Turns app actions such as login, shop edits, visit reports, notices, to-dos, tasks, sell-out
 * figures and trip requests into HTTP POSTs, mostly one static method per endpoint, and reports
 * results only through the handler the caller passes in. Most methods copy their arguments into an
 * org.json JSONObject, encode its text as a UTF-8 StringEntity and pass it to ApiHttpClient.post
 * with the app context, a relative api path and the content type text/xml. Image uploads and the
 * ...New visit methods instead fill a loopj RequestParams form and use the post overload without a
 * context, so the data goes out as multipart. The sell-out and trip methods go through their own
 * ApiHttpClient entry points with application/json. A JSON, encoding or missing-file error while
 * building is printed and ends the call before any request is made; jsonTokener is the one method
 * that returns a value.
 */
package com.teltario.shop.api.remote;

import android.util.Log;

import com.teltario.shop.AppContext;
import com.teltario.shop.api.ApiHttpClient;
import com.teltario.shop.bean.LocalSearchBean;
import com.teltario.shop.bean.LocalShopEntity;
import com.teltario.shop.bean.LocalShopVisitChoose;
import com.teltario.shop.bean.MyFeedBack;
import com.teltario.shop.bean.NoticeInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and only static methods, so no state is shared between calls and no request made
 * here depends on an earlier one.
 */
public class AsusApi {

	/**
	 * 用户登陆
	 * @param loginName
	 * @param passWord
	 * @param jpushTag
	 * @param handler
	 */
	public static void login(String loginName,
			String passWord,String jpushTag, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		// The try covers both building the body and posting it. If put or the entity constructor
		// throws, the post line is skipped, the stack trace is printed and the handler never gets
		// a callback, so a caller waiting on that handler gets no reply at all; the same holds for
		// every method below.
		try {
			// The login name goes out under the key email and the password under pd. With
			// org.json, putting a null value removes the key instead of writing null, so a null
			// argument here, and in the methods below, leaves that field out of the body.
			jsonObject.put("email" , loginName);
			jsonObject.put("pd" , passWord);
			jsonObject.put("registration_id" , jpushTag);
			// UTF-8 is a charset every Java platform must support, so with this constant the
			// UnsupportedEncodingException branch is not reached in practice; it is there because
			// the StringEntity constructor declares that checked exception.
			StringEntity entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			// The JSON text is posted with the content type text/xml to a path relative to the
			// client's base; login itself returns nothing, so the server reply is seen only by
			// handler.
			ApiHttpClient.post(AppContext.context(), "api/user/login", entity, "text/xml", handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		}catch (UnsupportedEncodingException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * 更新JPush标签id到数据库
	 * @param id
	 * @param jpushTag
	 * @param handler
	 */
	public static void updateJPush(String id, String jpushTag,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id" , id);
			// Sends the same registration_id key as login, but paired with a user id instead of
			// credentials.
			jsonObject.put("registration_id" , jpushTag);
			StringEntity entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/user/updateUserRegeistId", entity, "text/xml", handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		}catch (UnsupportedEncodingException e) {  
			e.printStackTrace();  
		}
	}
	
	/**
	 * 修改手机号码
	 * @param tel
	 * @param id
	 * @param handler
	 */
	public static void updateMobile(String tel, String id,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			// No format check is done on tel; the string goes out exactly as passed.
			jsonObject.put("tel" , tel);
			jsonObject.put("id" , id);
			StringEntity entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/user/updateTelById", entity, "text/xml", handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		}catch (UnsupportedEncodingException e) {  
			e.printStackTrace();  
		}
	}
	
	/**
	 * 修改密码
	 * @param id
	 * @param oldPsd
	 * @param newPsd
	 * @param handler
	 */
	public static void updatePsd(String id, String oldPsd, String newPsd,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			// The old password uses pd, the key login also uses for the password, and the new one
			// uses npd; both are sent as given, without hashing in this method.
			jsonObject.put("pd" , oldPsd);
			jsonObject.put("npd" , newPsd);
			jsonObject.put("id" , id);
			StringEntity entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/user/updateUserPass", entity, "text/xml", handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		}catch (UnsupportedEncodingException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * Uploads an avatar image as a multipart form. file must be non-null: getAbsolutePath and
	 * getName are called on it before any check, and the resulting NullPointerException is not
	 * among the caught exceptions, so it reaches the caller.
	 */
	public static void updatePortrait(String id, File file,
			AsyncHttpResponseHandler handler) {
		/** post请求文件数据 **/
		JSONObject jsonObject = new JSONObject();  
		try {
			// This JSON object mirrors the form fields but is not the request body; it is only
			// written to the first debug log line below, while params carries the upload.
			jsonObject.put("file", file.getAbsolutePath());
			jsonObject.put("userId", id);
			jsonObject.put("type", "1");
			jsonObject.put("fileName", file.getName());

			RequestParams params = new RequestParams();
			// RequestParams.put with a File throws FileNotFoundException when the file does not
			// exist, which lands in the last catch with no upload made. A File value also makes
			// loopj encode the request as multipart/form-data.
			params.put("file", file);
			params.put("userId", id);
			// type is the fixed string 1 here, the same value updateShopMainPic sends.
			params.put("type", "1");
			params.put("fileName",file.getName());
			StringEntity stringEntity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);

			// This overload takes no Context and no content type; the encoding follows from what
			// params holds.
			ApiHttpClient.post("api/user/changeUserAvatar", params, handler);

			// Both log lines append !, so an empty string still prints a visible end marker in
			// logcat.
			Log.d("user/changeUserAvatar0",jsonObject.toString()+"!");
			Log.d("user/changeUserAvatar", params.toString()+"!");

		} catch (JSONException e) {  
			e.printStackTrace();  
		}catch (UnsupportedEncodingException e) {  
			e.printStackTrace();  
		}catch(FileNotFoundException ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Requests one page of the shop list. Every search filter comes from localSearchBean, whose
	 * getters are called without a null check, so it must be non-null; pagerNo and pagerSize go
	 * out as the strings given.
	 */
	public static void getShopsList(String userId, LocalSearchBean  localSearchBean,
			String pagerNo,String pagerSize,AsyncHttpResponseHandler handler) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userId", userId);
			jsonObject.put("pageNo", pagerNo);
			jsonObject.put("pageSize", pagerSize);

			// Getter names and body keys differ, for example getCountryId feeds districtId,
			// getMarketId feeds mallId and getNeddFollow feeds needFollow, so match on the key
			// string when adding or changing a filter. A getter that returns null leaves its key
			// out of the body.
			jsonObject.put("needFollow", localSearchBean.getNeddFollow());
			jsonObject.put("categoryId", localSearchBean.getShopCategoryId());
			jsonObject.put("brandId", localSearchBean.getShopBrandId());
			jsonObject.put("provinceId", localSearchBean.getProvinceId());
			jsonObject.put("cityId", localSearchBean.getCityId());
			jsonObject.put("districtId", localSearchBean.getCountryId());
			jsonObject.put("mallId", localSearchBean.getMarketId());

			// The free-text keyword is sent under shopName, next to the attribute ids under
			// shopAttrIds.
			jsonObject.put("shopName", localSearchBean.getKeyWord());
			jsonObject.put("shopAttrIds", localSearchBean.getShopAttrIds());

			jsonObject.put("latestVisitStringTime", localSearchBean.getLatestVisitStringTime());
			jsonObject.put("createTimeInDay", localSearchBean.getCreateTimeInDay());

			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryAllShops", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}

	}

	public static void getShopInfoById(String shopId, String id,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", shopId);
			jsonObject.put("id", id);

			StringEntity  entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryShopInfoNew", entity, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * Sends only the user id; the counts come back through handler.
	 */
	public static void getNoticeFeedCount(String id,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", id);

			StringEntity  entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/user/frontPageShowNumber", entity, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void getNoticesList(String userId, String start,
			String limit, String jsonString, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", userId); 
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/notice/queryNewNoticeResult", stringentitie, "text/xml", handler);

			// These debug lines run after the post call has returned, so they print whether or not
			// a reply has arrived yet.
			Log.d("===api", "api/notice/queryNewNoticeResult");
			Log.d("===json", jsonObject.toString());       

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}

	}

	public static void readNotice(String id, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			// The body holds only the id; no read-state value is put in it.
			jsonObject.put("id", id); 
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/notice/updateNoticeResultReadState", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}

	}

	public static void noticeToFeed(String userId, NoticeInfo notice,
			AsyncHttpResponseHandler handler) {

		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			// noticeToFeed copies the notice's id, title and content into the body, so notice must
			// be non-null; its id is renamed noticeResultId, while userId comes from the separate
			// argument.
			jsonObject.put("noticeResultId", notice.getId());
			jsonObject.put("userId", userId);
			jsonObject.put("title", notice.getTitle());
			jsonObject.put("content", notice.getContent());

			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/notice/noticeChangeToDo", stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}

	}

	public static void delNotice(String id,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {

			jsonObject.put("id", id); 
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/notice/deleteNotice", stringentitie, "text/xml", handler);


		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}
	
	/**
	 * delNotice above and queryNotice here build the identical body holding only id and differ
	 * only in the endpoint path.
	 */
	public static void queryNotice(String id,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {

			jsonObject.put("id", id); 
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/notice/queryNoticeById", stringentitie, "text/xml", handler);


		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}
	
	
	
	
	public static void getMyFeedsList(String userId, String state,
			String start, String limit, AsyncHttpResponseHandler handler) {

		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", userId);
			// state is passed through unchanged as a string next to userId.
			jsonObject.put("state", state);

			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			
			ApiHttpClient.post(AppContext.context(), "api/todo/queryAllTodosWithState", stringentitie, "text/xml", handler);
 
			

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * Same multipart pattern as updatePortrait with shopId and userId added. file must be non-null
	 * for the same reason, and a file that does not exist ends in the FileNotFoundException catch
	 * without a request.
	 */
	public static void updateShopMainPic(String shopID, File file, String userId,
			AsyncHttpResponseHandler handler) {
		/** post请求文件数据 **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("file", file.getAbsolutePath());
			jsonObject.put("shopId", shopID);
			jsonObject.put("type", "1");
			jsonObject.put("userId", userId);
			jsonObject.put("fileName", file.getName());

			RequestParams params = new RequestParams();
			params.put("file", file);
			params.put("shopId", shopID);
			params.put("type", "1");
			params.put("userId", userId);
			params.put("fileName",file.getName());
			StringEntity stringEntity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);

			// The path is spelled saveOrUpateShopHeadAvatar as it stands; changing the string
			// changes the endpoint that is called.
			ApiHttpClient.post("api/shop/saveOrUpateShopHeadAvatar", params, handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		}catch (UnsupportedEncodingException e) {  
			e.printStackTrace();  
		}catch(FileNotFoundException ex){
			ex.printStackTrace();
		}

	}

	/**
	 * Only id and plantTime are read from feedBack, which must be non-null; other fields of the
	 * object are not sent by this call.
	 */
	public static void updateFeedTime(MyFeedBack feedBack, AsyncHttpResponseHandler handler) {

		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", feedBack.getId());
			jsonObject.put("plantTime", feedBack.getPlantTime());

			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/todo/updateAsusTodoPlantTime", stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * The delete request is keyed by feedBack.getId() alone.
	 */
	public static void deleteAsusTodo(MyFeedBack feedBack, AsyncHttpResponseHandler handler) {

		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", feedBack.getId());

			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/todo/deleteAsusTodo", stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void updateFeed(String userId, MyFeedBack feedBack,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			// Sends the item id, the caller's userId and the edited executeContent from feedBack.
			jsonObject.put("id", feedBack.getId());

			jsonObject.put("userId", userId);
			jsonObject.put("executeContent", feedBack.getExecuteContent());

			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/todo/updateTodoContentAndState", stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}

	}

	/**
	 * No id is sent, unlike updateFeed and updateFeedTime; title, content and plantTime come from
	 * feedBack and userId from the argument.
	 */
	public static void addFeed(String userId, MyFeedBack feedBack,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("title", feedBack.getTitle());
			jsonObject.put("content", feedBack.getContent());
			jsonObject.put("plantTime", feedBack.getPlantTime());
			jsonObject.put("userId", userId);
			StringEntity entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/todo/addAsusTodo", entity, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * The body holds userId and pageNo; no page size field is put in it.
	 */
	public static void getShopAttrList(String userId, String pageNo,
			AsyncHttpResponseHandler handler) {

		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("pageNo", pageNo);


			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryShopAttrs", stringentitie, "text/xml", handler);


		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void getShopVisitSelectList(String userId, String pageNo,
			String shopId, AsyncHttpResponseHandler handler) {

		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			// The user id goes out under the key id, next to shopId and pageNo.
			jsonObject.put("id", userId);
			jsonObject.put("shopId", shopId);

			jsonObject.put("pageNo", pageNo);

			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryAtUsers", stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void getShopSupportCategoryList(String userId,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("provinceId", userId);

			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);

			ApiHttpClient.post(AppContext.context(), "api/shop/querySupportCategorys", 
					stringentitie, "text/xml", handler);


		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * Builds one body and sends it to one of two endpoints chosen by flag; flag itself is not put
	 * into the body.
	 */
	public static void getCountryList(String indexNo, String provinceId,
			String cityId, String districtId, String flag, String userId,
			AsyncHttpResponseHandler handler) {

		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("indexNo", indexNo);
			jsonObject.put("provinceId", provinceId);
			jsonObject.put("cityId", cityId);
			jsonObject.put("userId", userId);
			jsonObject.put("districtId", districtId);

			// Each value is logged with a trailing !, so a null argument prints as null! and an
			// empty one as a lone !.
			Log.d("===indexNo", indexNo+"!");
			Log.d("===provinceId", provinceId+"!");
			Log.d("===cityId", cityId+"!");
			Log.d("===userId", userId+"!");
			Log.d("===districtId", districtId+"!");

			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);

			// Only a flag that trims to exactly 0 selects showSearchCity: " 0 " does, while null,
			// "", "00" or "1" all fall through to queryALLCountry.
			if(flag != null && flag.trim().equals("0")){
				ApiHttpClient.post(AppContext.context(), "api/shop/showSearchCity", stringentitie, "text/xml", handler);
				Log.d("===service", "api/shop/showSearchCity:" + jsonObject.toString());
			}else {
				Log.d("===service", "api/shop/queryALLCountry:" + jsonObject.toString());
				ApiHttpClient.post(AppContext.context(), "api/shop/queryALLCountry", stringentitie, "text/xml", handler);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * Sends both userId and id together with the paging strings pageNo and pageSize.
	 */
	public static void getShopsVisitList(String userId, String id,
			String pageNo, String pagerSize, AsyncHttpResponseHandler handler) {

		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("id", id);
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pageSize", pagerSize);


			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);

			ApiHttpClient.post(AppContext.context(), "api/shop/queryAllShopVisitsByPage", 
					stringentitie, "text/xml", handler);



		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void getShopsTrainList(String userId, String pageNo,
			String pagerSize, AsyncHttpResponseHandler handler) {


		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pageSize", pagerSize);
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);

			ApiHttpClient.post(AppContext.context(), "api/shop/queryAllShopTrainTopic", 
					stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}


	}

	public static void getShopsTaskList(String userId, 
			AsyncHttpResponseHandler handler) {


		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", userId);
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);

			ApiHttpClient.post(AppContext.context(), "api/task/queryTasksByUserId", 
					stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}

	}
	
	/**
	 * Differs from getShopsTaskList only by adding shopId and calling queryTasksByUserIdNew
	 * instead of queryTasksByUserId.
	 */
	public static void getShopsTaskListNew(String userId, String shopId,
			AsyncHttpResponseHandler handler) {
		
		
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("shopId", shopId);
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			
			ApiHttpClient.post(AppContext.context(), "api/task/queryTasksByUserIdNew", 
					stringentitie, "text/xml", handler);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
		
	}

	/**
	 * getShopVisitById and getDraftShopVisitById post the same body holding only id to the same
	 * queryShopVisitDetialNew path; only this one writes debug logs, and nothing in the request
	 * marks whether the visit is a draft.
	 */
	public static void getShopVisitById(String id, AsyncHttpResponseHandler handler) {

		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", id);
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryShopVisitDetialNew", stringentitie, "text/xml", handler);
			Log.d("===api", "api/shop/queryShopVisitDetialNew");
			// id+"" always yields a String, so a null id is printed as the text null.
			Log.d("===json", id+"");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void getDraftShopVisitById(String id, AsyncHttpResponseHandler handler) {

		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", id);
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryShopVisitDetialNew", stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void getShopTrainById(String visitId, String shopId, String userId, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", userId);
			jsonObject.put("shopId", shopId);
			jsonObject.put("visitId", visitId);
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryShopTrainRecord", stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * 新增店铺拜访，有图片时以表单上传，否则以JSON提交
	 * @param shopId
	 * @param file
	 * @param content
	 * @param daiBan
	 * @param userId
	 * @param shopVisitChoose
	 * @param handler
	 */
	public static void addShopVisit(String shopId, File file, String content, String daiBan, 
			String userId, LocalShopVisitChoose shopVisitChoose, 
			AsyncHttpResponseHandler handler) {
		/** post请求文件数据 **/
		JSONObject jsonObject = new JSONObject();  
		try {

			// The JSON object and the form are filled in parallel because the branch on file below
			// picks one of them as the body; a field added to one must also be added to the other
			// for both paths to carry it.
			RequestParams params = new RequestParams();
			jsonObject.put("shopId", shopId);
			jsonObject.put("content", content);
			jsonObject.put("daiBan", daiBan);
			// state is the integer 2 here, whereas addDraftShopVisit sends 0; RequestParams stores
			// the int as its decimal text, so the form value is 2 as well.
			jsonObject.put("state", 2);
			jsonObject.put("userId", userId);
			
			params.put("shopId", shopId);
			params.put("content", content);
			params.put("daiBan", daiBan);
			params.put("state", 2);
			params.put("userId", userId);
			
			// When a choice object is given, its content replaces the caller's content in both
			// bodies, because a second put of the same key overwrites the first. For example
			// content "hi" with a choice whose content is "@A hi" sends "@A hi" both as content
			// and as atContent.
			if(shopVisitChoose != null){

				jsonObject.put("atContent", shopVisitChoose.getContent());
				jsonObject.put("userIds", shopVisitChoose.getUserId());
				jsonObject.put("content", shopVisitChoose.getContent());
				

				params.put("atContent", shopVisitChoose.getContent());
				params.put("userIds", shopVisitChoose.getUserId());
				params.put("content", shopVisitChoose.getContent());
				
			}
			
			// With a file the multipart form is posted; the path and name put into the JSON here
			// only touch that object, which is not sent in this branch.
			if(file!=null){
				
				
				jsonObject.put("file", file.getAbsolutePath());
				jsonObject.put("fileName", file.getName());
				
				params.put("file", file);
				params.put("fileName",file.getName());
				
				StringEntity stringEntity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
				
				ApiHttpClient.post("api/shop/addShopVisit", 
						params, handler);

			}else{
				
				// Without a file the JSON text goes out as text/xml to the same addShopVisit path,
				// so this one path is reached with either encoding depending on whether a file was
				// passed.
				StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
				ApiHttpClient.post(AppContext.context(), "api/shop/addShopVisit", stringentitie, "text/xml", handler);

				Log.d("shop/addShopVisitNew",jsonObject.toString()+"!");
			}

			
		} catch (JSONException e) {  
			e.printStackTrace();  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(FileNotFoundException ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Works like addShopVisit but always posts the RequestParams form to addShopVisitNew, with or
	 * without a file, so the JSON object here feeds only the log line in the branch without a
	 * file.
	 */
	public static void addShopVisitNew(String shopId, File file, String content, String daiBan, 
			String userId, LocalShopVisitChoose shopVisitChoose, 
			AsyncHttpResponseHandler handler) {
		/** post请求文件数据 **/
		JSONObject jsonObject = new JSONObject();  
		try {

			RequestParams params = new RequestParams();
			jsonObject.put("shopId", shopId);
			jsonObject.put("content", content);
			jsonObject.put("daiBan", daiBan);
			jsonObject.put("state", 2);
			jsonObject.put("userId", userId);
			
			params.put("shopId", shopId);
			params.put("content", content);
			params.put("daiBan", daiBan);
			params.put("state", 2);
			params.put("userId", userId);
			
			// In the form, a choice object adds atContent, userIds and atUserNames but leaves
			// content as the caller passed it; only the JSON copy used for logging has content
			// overwritten.
			if(shopVisitChoose != null){

				jsonObject.put("atContent", shopVisitChoose.getContent());
				jsonObject.put("userIds", shopVisitChoose.getUserId());
				jsonObject.put("content", shopVisitChoose.getContent());
				

				params.put("atContent", shopVisitChoose.getContent());
				params.put("userIds", shopVisitChoose.getUserId());
				params.put("atUserNames", shopVisitChoose.getUserStr());
				
			}
			
			if(file!=null){
				
				params.put("file", file);
				params.put("fileName",file.getName());
				
				ApiHttpClient.post("api/shop/addShopVisitNew", 
						params, handler);

			}else{
				
				// setForceMultipartEntityContentType(true) makes loopj send multipart/form-data
				// even with no file part, so both branches reach the endpoint with the same
				// encoding.
				params.setForceMultipartEntityContentType(true);
				ApiHttpClient.post("api/shop/addShopVisitNew",params, handler);

				Log.d("shop/addShopVisitNew",jsonObject.toString()+"!");
			}

			
		} catch (JSONException e) {  
			// No UnsupportedEncodingException is caught because no StringEntity is created in this
			// method, and Java rejects a catch for a checked exception the try cannot throw.
			e.printStackTrace();  
		} catch(FileNotFoundException ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 修改或删除拜访图片
	 * @param visitId
	 * @param file
	 * @param picId
	 * @param isDelete
	 * @param handler
	 */
	public static void modifyShopVisitPics(String visitId,File file,String picId, int isDelete, 
			AsyncHttpResponseHandler handler) {
		
		JSONObject jsonObject = new JSONObject();  
		try {

			// isDelete is an int that RequestParams stores as its decimal text, so 1 goes out as
			// the form value 1; visitId and picId are passed as given.
			RequestParams params = new RequestParams();
			jsonObject.put("visitId", visitId);
			jsonObject.put("isDelete", isDelete);
			jsonObject.put("picId", picId);
			
			params.put("visitId", visitId);
			params.put("isDelete", isDelete);
			params.put("picId", picId);
			
			// With a file the image is attached as the file part; without one the form is still
			// forced to multipart, so a request carrying only visitId, picId and isDelete keeps
			// the same encoding as one with an image.
			if(file!=null){
				
				params.put("file", file);
				params.put("fileName",file.getName());
				
				ApiHttpClient.post("api/shop/modifyShopVisitPics", 
						params, handler);

			}else{
				
				params.setForceMultipartEntityContentType(true);
				ApiHttpClient.post("api/shop/modifyShopVisitPics",params, handler);

				Log.d("shop/modifyVisitPics",jsonObject.toString()+"!");
			}

			
		} catch (JSONException e) {  
			e.printStackTrace();  
		} catch(FileNotFoundException ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * 保存草稿 
	 * @param shopId
	 * @param file
	 * @param content
	 * @param daiBan
	 * @param userId
	 * @param shopVisitChoose
	 * @param handler
	 */
	public static void addDraftShopVisit(String shopId, File file, String content, String daiBan, 
			String userId, LocalShopVisitChoose shopVisitChoose, 
			AsyncHttpResponseHandler handler) {
		/** post请求文件数据 **/
		JSONObject jsonObject = new JSONObject();  
		try {

			RequestParams params = new RequestParams();
			jsonObject.put("shopId", shopId);
			jsonObject.put("content", content);
			jsonObject.put("daiBan", daiBan);
			// state 0 is the only field that differs from what addShopVisitNew sends: same path,
			// same form fields, and the same forced multipart when there is no file.
			jsonObject.put("state", 0);
			jsonObject.put("userId", userId);
			
			params.put("shopId", shopId);
			params.put("content", content);
			params.put("daiBan", daiBan);
			params.put("state", 0);
			params.put("userId", userId);
			
			// Choice fields go only into the form; the JSON object here holds just the base
			// fields, so the log lines never show atContent or userIds.
			if(shopVisitChoose != null){

				params.put("atContent", shopVisitChoose.getContent());
				params.put("userIds", shopVisitChoose.getUserId());
				params.put("atUserNames", shopVisitChoose.getUserStr());
				
			}
			
			if(file!=null){
				
				params.put("file", file);
				params.put("fileName",file.getName());
				
				ApiHttpClient.post("api/shop/addShopVisitNew", 
						params, handler);

				// Both branches log the same JSON text, which does not include the file fields.
				Log.d("shop/addShopVisitNew",jsonObject.toString()+"!");
			}else{
				
				params.setForceMultipartEntityContentType(true);
				ApiHttpClient.post("api/shop/addShopVisitNew",params, handler);

				Log.d("shop/addShopVisitNew",jsonObject.toString()+"!");
			}

			
		} catch (JSONException e) {  
			e.printStackTrace();  
		}catch(FileNotFoundException ex){
			ex.printStackTrace();
		}
	}

	public static void addShopVisitContent(String id, String shopId, String content, 
			AsyncHttpResponseHandler handler) {

		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", id);
			jsonObject.put("shopId", shopId);
			jsonObject.put("content", content);
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/addShopVistBz", stringentitie, "text/xml", handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 

	}

	/**
	 * Uploads one picture with only visitBzId and the file as form fields; no fileName field and
	 * no JSON object are built here.
	 */
	public static void modifyShopVisitBzPics(String visitBzId, File file,
			AsyncHttpResponseHandler handler) {

		/** post请求文件数据 **/
		try {
			RequestParams params = new RequestParams();

			params.put("visitBzId", visitBzId);
			// A file that does not exist makes put throw FileNotFoundException, which is caught
			// below, so no request is made and handler is never called.
			params.put("file", file);

			ApiHttpClient.post("api/shop/modifyShopVisitBzPics", 
					params, handler);

		} catch(FileNotFoundException ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Sends the editable shop fields from shopEntity, plus its id and needFollow, to
	 * updateShopCommonMsg; updateShopLocation calls this same path with only id, coordinate and
	 * userId.
	 */
	public static void updateShopBaseInfo(LocalShopEntity shopEntity, String userId,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject(); 
		try {
			// Entity getter names and body keys differ, such as getCountryAreaId to countryIds,
			// getAttrIds to shopAttrIds and getCategoryIds to supportIds, so edit by key.
			jsonObject.put("countryIds", shopEntity.getCountryAreaId());
			jsonObject.put("shopAddress", shopEntity.getShopAddress());
			jsonObject.put("shopAttrIds", shopEntity.getAttrIds());
			jsonObject.put("shopFax", shopEntity.getShopFax());
			jsonObject.put("shopLinkmanMail", shopEntity.getShopLinkmanMail());
			jsonObject.put("shopLinkmanName", shopEntity.getShopLinkmanName());
			jsonObject.put("shopLinkmanTel", shopEntity.getShopLinkmanTel());
			jsonObject.put("shopName", shopEntity.getShopName());
			jsonObject.put("supportIds", shopEntity.getCategoryIds());
			jsonObject.put("coordinate", shopEntity.getCoordinate());
			jsonObject.put("userId", userId);	
			jsonObject.put("id", shopEntity.getId());	
			jsonObject.put("needFollow", shopEntity.getNeedFollow());
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/updateShopCommonMsg", stringentitie, "text/xml", handler);

			Log.d("===api", "api/shop/updateShopCommonMsg");
			Log.d("===json", jsonObject.toString());
		} catch (JSONException e) {  
			e.printStackTrace();  
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 

	}

	/**
	 * Builds the same fields as updateShopBaseInfo except id and needFollow, and posts them to
	 * addShopInfo instead.
	 */
	public static void addShopBaseInfo(LocalShopEntity shopEntity, String userId,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject(); 
		try {
			
			jsonObject.put("countryIds", shopEntity.getCountryAreaId());
			jsonObject.put("shopAddress", shopEntity.getShopAddress());
			jsonObject.put("shopAttrIds", shopEntity.getAttrIds());
			jsonObject.put("shopFax", shopEntity.getShopFax());
			jsonObject.put("shopLinkmanMail", shopEntity.getShopLinkmanMail());
			jsonObject.put("shopLinkmanName", shopEntity.getShopLinkmanName());
			jsonObject.put("shopLinkmanTel", shopEntity.getShopLinkmanTel());
			jsonObject.put("shopName", shopEntity.getShopName());
			jsonObject.put("supportIds", shopEntity.getCategoryIds());
			jsonObject.put("coordinate", shopEntity.getCoordinate());
			jsonObject.put("userId", userId);	
			// The body is logged before the entity is created, so this line prints even if a later
			// step throws.
			Log.d("===addShopBaseInfo json", jsonObject.toString());
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/addShopInfo", stringentitie, "text/xml", handler);


		} catch (JSONException e) {  
			e.printStackTrace();  
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 

	}

	public static void getShopTamList(String shopId, AsyncHttpResponseHandler handler) {

		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("shopId", shopId);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryAllTMS", stringentitie, "text/xml", handler);

			Log.d("shop/queryAllTMS",jsonObject.toString()+"!");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void getAllCateList(String shopId, AsyncHttpResponseHandler handler) {

		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("provinceId", shopId);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryAllCategorys", stringentitie, "text/xml", handler);

			Log.d("shop/queryAllCategorys",jsonObject.toString()+"!");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * Builds the provinceId field that getAllCateList sends plus categoryId, and posts it to
	 * queryBrands.
	 */
	public static void getAllBrandList(String shopId, String cateID,
			AsyncHttpResponseHandler handler) {

		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("categoryId", cateID);	
			jsonObject.put("provinceId", shopId);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryBrands", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * All seven values go out as strings; count and showNum are not parsed here, so non-numeric
	 * text reaches the endpoint unchanged.
	 */
	public static void saveOrUpdateAtmBrandCount(String shopId, String categoryId,
			String brandId, String count, String indexNo, String userId, String showNum,
			AsyncHttpResponseHandler handler){

		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("shopId", shopId);
			jsonObject.put("brandId", brandId);
			jsonObject.put("categoryId", categoryId);
			jsonObject.put("count", count);
			jsonObject.put("showNum", showNum);
			
			jsonObject.put("indexNo", indexNo);	
			jsonObject.put("userId", userId);		
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);

			ApiHttpClient.post(AppContext.context(), "api/shop/saveOrUpdateAtmBrandCount", 
					stringentitie, "text/xml", handler);
			
			// The log line joins the path, a colon, the JSON and a trailing !, for example
			// api/shop/saveOrUpdateAtmBrandCount:{...}!, so each entry names the request it
			// records.
			Log.d("===","api/shop/saveOrUpdateAtmBrandCount"+":"+ jsonObject.toString()+"!");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}

	}

	public static void delAtmCategoryCount(String shopId, String id, String userId,
			AsyncHttpResponseHandler handler) {
		
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("shopId", shopId);
			// The id argument is sent under the key categoryId, the same mapping
			// saveOrUpdateAtmCategoryCount uses.
			jsonObject.put("categoryId", id);
			jsonObject.put("userId", userId);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/deleteAtm", stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}

	}

	/**
	 * Category-level counterpart of saveOrUpdateAtmBrandCount: no brandId, indexNo or showNum,
	 * only shopId, categoryId, count and userId.
	 */
	public static void saveOrUpdateAtmCategoryCount(String shopId, String id, String count,
			String userId, AsyncHttpResponseHandler handler) {

		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("shopId", shopId);
			jsonObject.put("categoryId", id);
			jsonObject.put("count", count);
			jsonObject.put("userId", userId);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/saveOrUpdateAtmCategoryCount", stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * The coordinate is passed through as one string in whatever format the caller built; it
	 * shares the updateShopCommonMsg path with updateShopBaseInfo.
	 */
	public static void updateShopLocation(String id, String coordinate, String userId, AsyncHttpResponseHandler handler) {
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", id);
			jsonObject.put("coordinate", coordinate);
			jsonObject.put("userId", userId);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/updateShopCommonMsg", stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}

	}
	
	/**
	 * Sends only userId to queryALlCoordinateOFUser; the method below adds optional area filters
	 * and calls the ...New path.
	 */
	public static void queryShopLocations(String userId, AsyncHttpResponseHandler handler) {
		
		
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", userId);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryALlCoordinateOFUser", stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
		
	}
	
	/**
	 * Takes a TextHttpResponseHandler rather than the general handler type. Each optional filter
	 * is put only when non-null and not blank after trimming, so "" or "  " has the same effect as
	 * null: the key is absent rather than empty.
	 */
	public static void queryALlCoordinateOFUser(String userId,String areaEname,String cityId,String districtId,
			TextHttpResponseHandler handler) {
		
		
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", userId);	
			if(areaEname!=null&&areaEname.trim().length()>0){
				jsonObject.put("provinceEname", areaEname);	
			}
			
			// The keys are one level up from the argument names: areaEname becomes provinceEname,
			// cityId is sent as provinceId and districtId as cityId. For example ("7", null, "31",
			// "") sends userId 7 and provinceId 31 only.
			if(cityId!=null&&cityId.trim().length()>0){
				jsonObject.put("provinceId", cityId);	
			}
			
			if(districtId!=null&&districtId.trim().length()>0){
				jsonObject.put("cityId", districtId);	
			}
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryALlCoordinateOFUserNew", stringentitie, "text/xml", handler);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
		
	}


	/**
	 * userId is an Integer, so it serializes as a JSON number (5, not "5"), and a null Integer
	 * removes the key.
	 */
	public static void getBossPositionData(Integer userId,AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id" , userId);

			StringEntity entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/rolAuth/loadJobs", entity, "text/xml", handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		}catch (UnsupportedEncodingException e) {  
			e.printStackTrace();  
		}
	}

	public static void getBossAreaData(Integer id,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", id);

			StringEntity  entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/rolAuth/loadAreaDivision", entity, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}

	}

	public static void sendBossMessage(Integer id, String areaListStr,
			String visitListStr, String title, String message,
			AsyncHttpResponseHandler handler) {
		
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("logicId", id);	
			// areaListStr and visitListStr are sent as already-joined strings; this method neither
			// splits nor checks them.
			jsonObject.put("areaIds", areaListStr);	
			jsonObject.put("userIds", visitListStr);	
			jsonObject.put("title", title);	
			// allUser is the string 0 here and 1 in sendAllBossMessage, which with the empty
			// areaIds and userIds is all that differs between the two bodies sent to sendNotice2.
			jsonObject.put("allUser","0");
			jsonObject.put("content", message);	
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/notice/sendNotice2", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void sendAllBossMessage(Integer id, String areaListStr,
			String visitListStr, String title, String message,
			AsyncHttpResponseHandler handler) {
		
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("logicId", id);	
			// Empty strings, not absent keys, are sent for areaIds and userIds, since put with ""
			// keeps the key.
			jsonObject.put("areaIds", "");	
			jsonObject.put("userIds", "");	
			jsonObject.put("allUser", "1");	
			jsonObject.put("title", title);	
			jsonObject.put("content", message);	
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/notice/sendNotice2", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * One areaId string goes under the plural key areaIds and is passed as is, whether it holds
	 * one id or a joined list.
	 */
	public static void queryAreaUsers(String areaId, AsyncHttpResponseHandler handler) {
		
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("areaIds", areaId);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/notice/queryAreaUsers", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * The Long id and Integer paging values serialize as JSON numbers and drop their keys when
	 * null; the dates go as strings under startVoDateString and endVoDateString in whatever format
	 * the caller supplies.
	 */
	public static void getMyVisitList(Long id, String startTime,
			String endTime, Integer pageNumber, Integer rowsPerPage, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", id);	
			jsonObject.put("pageNum", pageNumber);	
			jsonObject.put("pageSize", rowsPerPage);	
			jsonObject.put("startVoDateString", startTime);	
			jsonObject.put("endVoDateString", endTime);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryMyTodo", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void getUserLogicRols(Integer id, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", id);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/rolAuth/queryUserLogicRolsByUserId", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}

	}

	public static void queryHaveSendNoticeList(Integer userId, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			// The Integer userId is sent under the key id.
			jsonObject.put("id", userId);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/notice/queryHaveSendNoticeList", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}

	}

	public static void queryReadStateList(Integer areaId, Integer currentPage,
			Integer pageSize, Integer id, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("areaId", areaId);	
			jsonObject.put("id", currentPage);	
			jsonObject.put("isNotify", pageSize);	
			jsonObject.put("jobId", id);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/notice/queryReadStateList", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}

	}

	public static void queryBossViewStoreUserList(Integer id,
			String startTime, String endTime, Integer pageNumber,
			Integer pageSize, String visitID, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			// The person id goes under the lower-case key userid, while visitID goes under id;
			// this spelling differs from the userId key the other methods send, so keep it exact
			// when editing.
			jsonObject.put("userid", id);	
			jsonObject.put("id", visitID);	
			jsonObject.put("startVoDateString", startTime);	
			jsonObject.put("endVoDateString", endTime);	
			jsonObject.put("pageNum", pageNumber);	
			jsonObject.put("pageSize", pageSize);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/manager/queryStoreUserListWithArea", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void queryBossViewSpecificUserVisitList(Integer id,
			String startTime, String endTime, String userID, 
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", id);
			jsonObject.put("startVoDateString", startTime);	
			jsonObject.put("endVoDateString", endTime);	
			jsonObject.put("areaId", userID);	
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/manager/queryUserTodo", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void getTasksList(String userId,String limit,String start, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("userId", userId);	
			jsonObject.put("pageNum", limit);	
			jsonObject.put("pageSize", start);	
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/task/queryTaskQuestionsByUserId", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void getTasksDetailList(String id, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", id);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/task/queryTaskDetail", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void addTask(String userId, String taskName, String taskId,
			AsyncHttpResponseHandler handler) {
		
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			// The task name is sent as title; addQuestion calls the same saveOrUpateTaskQuestion
			// path but sends a question field and always puts questionId.
			jsonObject.put("title", taskName);
			jsonObject.put("userId", userId);
			
			//如果taskId为空，则为新增
			if(taskId != null && taskId.trim().length() > 0){
				// A taskId of only spaces trims to length 0 and is left out just like null.
				jsonObject.put("questionId", taskId);
			}
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/task/saveOrUpateTaskQuestion", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void addQuestion(String userId, String questionTitle,
			String questionId, String detailId, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("question", questionTitle);	
			jsonObject.put("userId", userId);	
			jsonObject.put("questionId", questionId);	
			
			//如果detailId为空，则为新增
			if(detailId != null && detailId.trim().length() > 0){
				// The key is spelled detialId, as executeQuestion also sends it; a blank detailId
				// such as "  " is left out like null.
				jsonObject.put("detialId", detailId);
			}
			
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/task/saveOrUpateTaskQuestion", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void queryTaskQuestionById(String id, AsyncHttpResponseHandler handler) {
		
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", id);	
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/task/queryTaskQuestionById", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void delTaskForUser(String quertionId, String userId,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			// The key is spelled quertionId as it stands, the same key deployTask uses.
			jsonObject.put("quertionId", quertionId);	
			jsonObject.put("userId", userId);	
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/task/delTask", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * Task-side counterpart of getBossPositionData: a String id and the queryTaskJob path instead
	 * of loadJobs.
	 */
	public static void getBossTaskPositionData(String id,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", id);

			StringEntity  entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/task/queryTaskJob", entity, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void getBossTaskAreaData(String id,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			// Same path and key as getBossAreaData, but the id is a String, so 5 is sent as "5"
			// instead of the number 5; switching between the two methods changes the JSON type.
			jsonObject.put("id", id);

			StringEntity  entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/rolAuth/loadAreaDivision", entity, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void loadAllPlatformDivision(String id,
			AsyncHttpResponseHandler handler) {
		
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			// The id argument is sent under the key userId.
			jsonObject.put("userId", id);

			StringEntity  entity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/rolAuth/loadAllPlatformDivision", entity, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
		
	}

	public static void deployTask(String userId, String content, String taskID,
			String areaIds, String postIDS, String time, AsyncHttpResponseHandler handler) {
		
		
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("title", content);
			jsonObject.put("userId", userId);
			jsonObject.put("quertionId", taskID);
			jsonObject.put("areaIds", areaIds);
			// postIDS is sent as jobId; areaIds and jobId are passed as the joined strings given.
			jsonObject.put("jobId", postIDS);
			
			// endStringTime is put only for a non-blank time, so null, "" or "  " send no end time
			// field at all.
			if(time != null && time.trim().length() > 0){
				jsonObject.put("endStringTime", time);
			}
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/task/deployTask", stringentitie, "text/xml", handler);
		
			Log.d("===api", "api/task/deployTask");
			Log.d("===json", jsonObject.toString());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * Multipart upload to saveTaskPic with questionId, shopId and userId. file must be non-null
	 * because getAbsolutePath is called first, and a file that does not exist ends in the
	 * FileNotFoundException catch.
	 */
	public static void updateShopTaskPic(String questionId, String shopId, String userId, 
			File file, AsyncHttpResponseHandler handler) {
		/** post请求文件数据 **/
		
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("file", file.getAbsolutePath());
			jsonObject.put("questionId", questionId);
			jsonObject.put("shopId", shopId);
			jsonObject.put("userId", userId);
			jsonObject.put("fileName", file.getName());

			RequestParams params = new RequestParams();
			params.put("file", file);
			params.put("questionId", questionId);
			params.put("shopId", shopId);
			params.put("userId", userId);
			params.put("fileName",file.getName());
			StringEntity stringEntity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);

			ApiHttpClient.post("api/task/saveTaskPic", params, handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		}catch (UnsupportedEncodingException e) {  
			e.printStackTrace();  
		}catch(FileNotFoundException ex){
			ex.printStackTrace();
		}

	}

	public static void queryAnswerByQuestion(String questionId, String detailId,
			String shopId, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("questionId", questionId);	
			jsonObject.put("shopId", detailId);	
			jsonObject.put("userId", shopId);	
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/task/queryAnswerByQuestion", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void executeQuestion(String answer, String answerId,
			String questionId, String userId, String shopId, AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("answer", answer);	
			// answerId is sent under the key detialId, spelled as in addQuestion.
			jsonObject.put("detialId", answerId);	
			jsonObject.put("questionId", questionId);	
			jsonObject.put("shopId", userId);	
			jsonObject.put("userId", shopId);	
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/task/executeQuestion", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	public static void commitTask(String questionId, String picDes,
			AsyncHttpResponseHandler handler) {
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("visitId", questionId);	
			jsonObject.put("picDescription", picDes);	
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/task/commitQuestion", stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}
	
	public static String jsonTokener(String in) {  
        // consume an optional byte order mark (BOM) if it exists  
        if (in != null && in.startsWith("\ufeff")) {  
            in = in.substring(1);  
        }  
        return in;  
}

	/**
	 * Takes a TextHttpResponseHandler, so the reply is handed over as a string; the body holds
	 * only id.
	 */
	public static void checkAccount(String id,
			TextHttpResponseHandler handler) {
		 
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", id);	
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/user/checkUserAccount", 
					stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}

	/**
	 * Sends the shop id and userId; like checkAccount it takes a TextHttpResponseHandler.
	 */
	public static void delShop(String id, String userId, TextHttpResponseHandler handler) {
		 
		/** post请求非文件数据  **/
		JSONObject jsonObject = new JSONObject();  
		try {
			jsonObject.put("id", id);	
			jsonObject.put("userId", userId);	
			
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/deleteShop", 
					stringentitie, "text/xml", handler);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {  
			e.printStackTrace();  
		}
	}
	
	public static void addShopTrain(String visitId, File file, String targetShops,String trainTopics
			, String userId, String address, String person,String effectivePerson,String feedBack, AsyncHttpResponseHandler handler) {
		/** post请求文件数据 **/
		JSONObject jsonObject = new JSONObject();  
		try {

			RequestParams params = new RequestParams();
			jsonObject.put("shopId", visitId);
			// Argument names and keys differ: address becomes trainAddress, person trainPersonNum,
			// effectivePerson trainPass and feedBack trainFeedback.
			jsonObject.put("trainAddress", address);
			jsonObject.put("trainPersonNum", person);
			jsonObject.put("trainPass", effectivePerson);
			jsonObject.put("trainFeedback", feedBack);
			
			jsonObject.put("trainTopics", targetShops);
			jsonObject.put("trainTopicIds", trainTopics);
			jsonObject.put("userId", userId);
			
			params.put("shopId", visitId);
			params.put("trainAddress", address);
			params.put("trainPersonNum", person);
			params.put("trainPass", effectivePerson);
			params.put("trainFeedback", feedBack);
			
			params.put("trainTopics", targetShops);
			params.put("trainTopicIds", trainTopics);
			params.put("userId", userId);
			
			if(file!=null){
				
				
				jsonObject.put("file", file.getAbsolutePath());
				jsonObject.put("fileName", file.getName());
				
				// With a file the form, including the file part, is posted as multipart to
				// addShopTrain.
				params.put("file", file);
				params.put("fileName",file.getName());
				
				StringEntity stringEntity = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
				
				ApiHttpClient.post("api/shop/addShopTrain", 
						params, handler);

			}

			
		} catch (JSONException e) {  
			e.printStackTrace();  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(FileNotFoundException ex){
			ex.printStackTrace();
		}
	}
	
	public static void shopSignIn(String id, String userId, AsyncHttpResponseHandler handler) {
		JSONObject jsonObject = new JSONObject();  
		try {
			
			// shopSignIn and queryShopIsSign send the same body shape, an id and a userId, to
			// shopSignIn2 and queryShopIsSign.
			jsonObject.put("id", id);	
			jsonObject.put("userId", userId);	
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/shopSignIn2", stringentitie, "text/xml", handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
	}
	
	public static void shopSignInInfo(String userID, String shopId, String coordinate,String isSign,AsyncHttpResponseHandler handler) {
		
		JSONObject jsonObject = new JSONObject();  
		try {
			
			jsonObject.put("shopId", shopId);	
			jsonObject.put("userId", userID);
			jsonObject.put("coordinate", coordinate);	
			// signInFlag is the constant N in every request from this method; coordinate is passed
			// as the caller's string.
			jsonObject.put("signInFlag","N");
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/addShopSignInInfo", stringentitie, "text/xml", handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
	}
	
	public static void queryShopIsSign(String shopId, String userID, 
			AsyncHttpResponseHandler handler) {
		JSONObject jsonObject = new JSONObject();  
		try {
			
			jsonObject.put("id", shopId);	
			jsonObject.put("userId", userID);	
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.post(AppContext.context(), "api/shop/queryShopIsSign", stringentitie, "text/xml", handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Wraps the single filter object in a JSON array, so the body is
	 * [{"companyId":...,"startDate":...,"endDate":...}] rather than a bare object, and sends it
	 * through selloutPost as application/json to a rest/acm path instead of the api paths used
	 * elsewhere.
	 */
	public static void getSelloutData(String companyId, String createDay, String dateDay,
			AsyncHttpResponseHandler handler) {
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			
			jsonObject.put("companyId", companyId);
			jsonObject.put("startDate", createDay);
			jsonObject.put("endDate", dateDay);
			jsonArray.put(jsonObject);
			
			StringEntity stringentitie = new StringEntity(jsonArray.toString(), HTTP.UTF_8);
			ApiHttpClient.selloutPost(AppContext.context(), "rest/acm/getSelloutData", stringentitie, "application/json", handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Same one-element array shape as getSelloutData, adding productNo, pageBegin and pageSize.
	 */
	public static void getSelloutDataByPage(String companyId, String productNo, String createDay, String dateDay,
			String start,String limit,AsyncHttpResponseHandler handler){
		
		JSONObject jsonObject = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		try {
			
			jsonObject.put("companyId", companyId);
			jsonObject.put("productNo", productNo);
			jsonObject.put("startDate", createDay);
			
			jsonObject.put("endDate", dateDay);
			// start is sent as pageBegin and limit as pageSize, both as strings.
			jsonObject.put("pageBegin", start);
			jsonObject.put("pageSize", limit);
			jsonArray.put(jsonObject);
			
			StringEntity stringentitie = new StringEntity(jsonArray.toString(), HTTP.UTF_8);
			ApiHttpClient.selloutPost(AppContext.context(), "rest/acm/getSelloutDataByPage", stringentitie, "application/json", handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Uses the key login for the name, unlike login above, which uses email, with the password
	 * again under pd; etripLoginPost takes no path argument and the body is sent as
	 * application/json.
	 */
	public static void etripLogin(String loginName, String passWord,
			AsyncHttpResponseHandler handler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("login", loginName);
			jsonObject.put("pd", passWord);
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			ApiHttpClient.etripLoginPost(AppContext.context(), stringentitie, "application/json", handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Each argument is put under a key identical to its parameter name, capitalised as in DepDate
	 * and TxID, so renaming a parameter leaves the body unchanged but renaming a key string does
	 * not; Token and TxID travel inside the JSON body.
	 */
	public static void etripCreate(String Version, String DepDate,
			String DepHour, String RetDate, String RetHour, String Zone,
			String City, String ReasonAndRoute, String TripPlanFile,
			String CompanyCar, String PrivateCar, String RentalCar,
			String CarPersons, String CarKM, String Taxi, String Train,
			String Airplane, String Token, String TxID,
			AsyncHttpResponseHandler handler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Version", Version);
			jsonObject.put("DepDate", DepDate);
			jsonObject.put("DepHour", DepHour);
			jsonObject.put("RetDate", RetDate);
			jsonObject.put("RetHour", RetHour);
			jsonObject.put("Zone", Zone);

			jsonObject.put("City", City);
			jsonObject.put("ReasonAndRoute", ReasonAndRoute);
			jsonObject.put("TripPlanFile", TripPlanFile);
			jsonObject.put("CompanyCar", CompanyCar);
			jsonObject.put("PrivateCar", PrivateCar);
			jsonObject.put("RentalCar", RentalCar);
			
			jsonObject.put("CarPersons", CarPersons);
			jsonObject.put("CarKM", CarKM);
			jsonObject.put("Taxi", Taxi);
			jsonObject.put("Train", Train);
			jsonObject.put("Airplane", Airplane);
			
			jsonObject.put("Token", Token);
			jsonObject.put("TxID", TxID);
			
			StringEntity stringentitie = new StringEntity(jsonObject.toString(), HTTP.UTF_8);
			// etripCreatePost takes no path argument, only the context, the entity, the content
			// type and the handler.
			ApiHttpClient.etripCreatePost(AppContext.context(), stringentitie, "application/json", handler);

		} catch (JSONException e) {  
			e.printStackTrace();  
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
}
