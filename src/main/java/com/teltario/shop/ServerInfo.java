/*
 * Maps the server's four-digit string result codes to toast messages. The constants name each
 * code, and showToastForMsgCode matches a code by its exact text and shows the string resource for
 * it.
 */
package com.teltario.shop;

/**
 * Codes are kept as strings with leading zeros, so they are compared as text. SUCCESS, "1001", is
 * the one listed code that shows no toast.
 */
public class ServerInfo {
	// 接口调用成功
	public static final String SUCCESS = "1001";
	// 执行存储过程错误
	public static final String SERVER_ERROR = "0001";
	// 当前用户没有操作权限
	public static final String NOT_AUTHORITY = "0002";
	// 当前位置超出可拜访店范围
	public static final String GPS_ERROR = "0003";
	// 当前用户未拜访
	public static final String NOT_SHOP = "0004";
	// 产品线重复
	public static final String DUPLICATE_PRODUCT_LINE = "0005";
	// 邮件格式错误
	public static final String EMAIL_FORMAT_ERROR = "0006";
	// 请求失败
	public static final String REQUEST_FAILED = "0007";
	// 该门店已经拜访过 (门店在当前任务已经拜访过)
	public static final String STORE_VISITED = "0008";
	// 拜访编号对应数据不存在
	public static final String VISITID_DATA_ERROR = "0009";
	// 图片编号对应数据不存在
	public static final String PICID_DATA_ERROR = "0010";
	// 该拜访数据已经被删除
	public static final String ISDELETE_VISITED = "0011";
	// 拜访记录不存在
	public static final String NOT_VISIT_RECORDS = "0012";
	// 找不到该用户 (找不到该用户参加的终端)
	public static final String NOT_USERS = "0013";
	// 当前门店已签到
	public static final String SHOP_SIGNED = "0014";
	// 发送任务请求失败
	public static final String SEND_TASK_FAILED = "0015";
	// 删除任务失败
	public static final String DELETE_TASK_ERROR = "0016";
	// 当前门店还有未填写的问卷
	public static final String QUESTIONNAIRE_NOT_FILLED = "0017";
	// 登录错误code时
	public static final String WRONG_PASSWORD_LOGIN = "0018";
	// 登录帐号或密码为空时的错误code
	public static final String INCORRECT_USER_LOGIN = "0019";
	// 接口参数传递异常
	public static final String PARAMETER_PASSING_ANOMALY = "0020";
	// 不存在用户
	public static final String USER_NOT_EXIST = "0021";
	// 修改密码的旧密码不正确
	public static final String WRONG_PASSWORD_UPDATE_PASSWORD = "0022";
	// 修改密码的新旧密码一致
	public static final String PASSWORD_CONSISTENT_UPDATE_PASSWORD = "0023";

	/**
	 * 根据code显示提示文字
	 * 
	 * @param code
	 */
	public static void showToastForMsgCode(String code) {
		// A switch on a String compares with equals, so "3" does not match GPS_ERROR; only the
		// exact text "0003" does. A null code throws NullPointerException from the switch itself,
		// and any unlisted code shows nothing.
		switch (code) {
		// Matches and shows no toast, which gives the same visible result as an unknown code.
		case SUCCESS:// 接口调用成功
			break;
		// This case uses the lowercase server_error resource, while every other failure here uses
		// a resource named exactly like its constant.
		case SERVER_ERROR:// 执行存储过程错误
			AppContext.showToast(R.string.server_error);
			break;
		case NOT_AUTHORITY:// 当前用户没有操作权限
			AppContext.showToast(R.string.NOT_AUTHORITY);
			break;
		case GPS_ERROR:// 当前位置超出可拜访店范围
			AppContext.showToast(R.string.GPS_ERROR);
			break;
		case NOT_SHOP:// 当前用户未拜访
			AppContext.showToast(R.string.NOT_SHOP);
			break;
		case DUPLICATE_PRODUCT_LINE:// 产品线重复
			AppContext.showToast(R.string.DUPLICATE_PRODUCT_LINE);
			break;
		case EMAIL_FORMAT_ERROR:// 邮件格式错误
			AppContext.showToast(R.string.EMAIL_FORMAT_ERROR);
			break;
		case REQUEST_FAILED:// 请求失败
			AppContext.showToast(R.string.REQUEST_FAILED);
			break;
		case STORE_VISITED:// 该门店已经拜访过 (门店在当前任务已经拜访过)
			AppContext.showToast(R.string.STORE_VISITED);
			break;
		case VISITID_DATA_ERROR:// 拜访编号对应数据不存在
			AppContext.showToast(R.string.VISITID_DATA_ERROR);
			break;
		case PICID_DATA_ERROR:// 图片编号对应数据不存在
			AppContext.showToast(R.string.PICID_DATA_ERROR);
			break;
		case ISDELETE_VISITED:// 该拜访数据已经被删除
			AppContext.showToast(R.string.ISDELETE_VISITED);
			break;
		case NOT_VISIT_RECORDS:// 拜访记录不存在
			AppContext.showToast(R.string.NOT_VISIT_RECORDS);
			break;
		case NOT_USERS:// 找不到该用户 (找不到该用户参加的终端)
			AppContext.showToast(R.string.NOT_USERS);
			break;
		case SHOP_SIGNED:// 当前门店已签到
			AppContext.showToast(R.string.SHOP_SIGNED);
			break;
		case SEND_TASK_FAILED:// 发送任务请求失败
			AppContext.showToast(R.string.SEND_TASK_FAILED);
			break;
		case DELETE_TASK_ERROR:// 删除任务失败
			AppContext.showToast(R.string.DELETE_TASK_ERROR);
			break;
		case QUESTIONNAIRE_NOT_FILLED:// 当前门店还有未填写的问卷
			AppContext.showToast(R.string.QUESTIONNAIRE_NOT_FILLED);
			break;
		case WRONG_PASSWORD_LOGIN:// 登录帐号密码错误
			AppContext.showToast(R.string.WRONG_PASSWORD_LOGIN);
			break;
		case INCORRECT_USER_LOGIN:// 登录帐号或密码为空时的错误code
			AppContext.showToast(R.string.INCORRECT_USER_LOGIN);
			break;
		case PARAMETER_PASSING_ANOMALY:// 接口参数传递异常
			AppContext.showToast(R.string.PARAMETER_PASSING_ANOMALY);
			break;
		case USER_NOT_EXIST:// 不存在用户
			AppContext.showToast(R.string.USER_NOT_EXIST);
			break;
		case WRONG_PASSWORD_UPDATE_PASSWORD:// 修改密码旧密码不正确
			AppContext.showToast(R.string.WRONG_PASSWORD_UPDATE_PASSWORD);
			break;
		// The highest listed code; anything past "0023" falls through the switch without a toast.
		case PASSWORD_CONSISTENT_UPDATE_PASSWORD:// 修改密码新旧密码一致
			AppContext.showToast(R.string.PASSWORD_CONSISTENT_UPDATE_PASSWORD);
			break;
		}
	}
}
