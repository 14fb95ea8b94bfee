/*
 * Application object that sets up the shared HTTP client at startup and keeps the signed-in user
 * both in memory and in the properties file managed by AppConfig. onCreate stores the static
 * instance, installs the client, then restores login state from the stored user.id; getInstance
 * returns null until onCreate has run. User fields are saved, updated, read and cleared under keys
 * prefixed with "user.". Each of these calls goes through AppConfig, which reads or rewrites the
 * whole file.
 */
package com.teltario.shop;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import com.teltario.shop.api.ApiHttpClient;
import com.teltario.shop.base.BaseApplication;
import com.teltario.shop.bean.UserLocal;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.File;
import java.util.Properties;

/**
 * 
 * 应用程序Application类：用于保存和调用全局应用配置以及访问网络数据
 * 
 */
public class AppContext extends BaseApplication {
	// 设置成静态方便引用
	private static AppContext instance;
	public static File protraitFile;
	public static String protraitPath;
	public static Bitmap protraitBitmap;
	public static Uri takePhotoUri;
	public static String takePhotoPath;
	public static File visitFile;
	public static String visitPath;
	/**
	 * 判断是否已经登录
	 */
	private boolean login = false;
	/**
	 * 用登录用户的id
	 */
	private String loginUid;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else in startup, so getInstance works for the rest of the app once
		// onCreate has run.
		instance = this;
		init();
		initLogin();
	}

	private void init() {
		// 使用异步HttpClient
		// Each request gets its own context: httpclient keeps the request's connection there, and
		// requests running at once in one shared context read each other's connection.
		ApiHttpClient.setHttpClient(new AsyncHttpClient(true, 80, 443) {
			@Override
			protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
					HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
				// BasicHttpContext looks up attributes it lacks in the context it wraps, so shared
				// defaults stay readable while attributes set during this request land only in the
				// new child.
				return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
						responseHandler, context);
			}
		});

	}

	public static AppContext getInstance() {
		return instance;
	}

	/**
	 * 获取App安装包信息
	 */
	public PackageInfo getPackageInfo() {
		// Falls back to an empty PackageInfo so callers never get null, though its fields then
		// keep their defaults, such as a null versionName.
		PackageInfo info = null;
		try {
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
		if (info == null)
			info = new PackageInfo();
		return info;
	}

	/**
	 * 获取登录用户id
	 */
	public String getLoginUid() {
		return this.loginUid;
	}

	/**
	 * 判断用户是否已登录
	 */
	public boolean isLogin() {
		return login;
	}

	/**
	 * 初始化用户登录信息
	 */
	private void initLogin() {
		// Counts as logged in only when a non-empty user.id is stored; a missing file, a missing
		// key or an empty id all lead to clearing the stored user keys.
		UserLocal user = getLoginUser();
		if (null != user && null != user.getId()
				&& user.getId().length() > 0) {
			login = true;
			loginUid = user.getId();
		} else {
			cleanLoginInfo();
		}
	}

	/**
	 * 清除登录信息
	 */
	public void Logout() {
		cleanLoginInfo();
		login = false;
		loginUid = "";
	}

	/**
	 * Removes the same keys that saveUserInfo writes, so a later getLoginUser returns a UserLocal
	 * whose fields all read back null.
	 */
	public void cleanLoginInfo() {
		loginUid = "";
		login = false;
		this.removeProperty("user.id", "user.avatar", "user.canSendNotice",
				"user.canViewShopResults", "user.email", "user.logicValid",
				"user.sysValid", "user.tel", "user.userCname", "user.isAsus",
				"user.userEname", "user.showProvince", "user.isPlateForm",
				"user.parentJobId", "user.isValid", "user.legWork",
				"user.jobName", "user.productLineId", "user.code",
				"user.isProduct");
	}

	/**
	 * 保存登录信息
	 * 
	 * @param userLocal
	 */
	@SuppressWarnings("serial")
	public void saveUserInfo(final UserLocal userLocal) {
		this.loginUid = userLocal.getId();
		this.login = true;
		// Values appended with "" are stored as the text "null" when absent, so a null tel reads
		// back as "null", not null. id, avatar, canSendNotice, canViewShopResults, email and
		// logicValid are stored raw, and a null one is left out, so it reads back as null.
		setProperties(new UserProperties() {
			{
				setProperty("user.id", userLocal.getId());
				setProperty("user.avatar", userLocal.getAvatar());
				setProperty("user.canSendNotice",
						userLocal.getCanSendNotice());
				setProperty("user.canViewShopResults",
						userLocal.getCanViewShopResults());
				setProperty("user.email", userLocal.getEmail());
				setProperty("user.logicValid", userLocal.getLogicValid());
				setProperty("user.sysValid", userLocal.getSysValid() + "");
				setProperty("user.tel", userLocal.getTel() + "");
				setProperty("user.userCname", userLocal.getUserCname() + "");
				setProperty("user.isAsus", userLocal.getIsAsus()+"");
				setProperty("user.userEname", userLocal.getUserEname() + "");
				setProperty("user.showProvince",
						userLocal.getShowProvince() + "");
				setProperty("user.isPlateForm",
						userLocal.getIsPlateForm() + "");
				setProperty("user.parentJobId",
						userLocal.getParentJobId() + "");
				setProperty("user.isValid", userLocal.getIsValid() + "");
				setProperty("user.legWork", userLocal.getLegWork() + "");
				setProperty("user.jobName", userLocal.getJobName() + "");
				setProperty("user.productLineId",
						userLocal.getProductLineId() + "");
				setProperty("user.code", userLocal.getCode() + "");
				setProperty("user.isProduct", userLocal.getIsProduct() + "");
			}
		});
	}

	/**
	 * 更新用户个人信息
	 * 
	 * @param userLocal
	 */
	@SuppressWarnings("serial")
	public void updateUserInfo(final UserLocal userLocal) {
		// Writes the same fields as saveUserInfo except user.id, and leaves login and loginUid
		// unchanged, so it only refreshes the stored profile. A raw field whose getter returns
		// null, such as avatar, is left out of this set, and the merge in AppConfig.set then keeps
		// its old stored value instead of clearing it.
		setProperties(new UserProperties() {
			{
				setProperty("user.avatar", userLocal.getAvatar());
				setProperty("user.canSendNotice",
						userLocal.getCanSendNotice());
				setProperty("user.canViewShopResults",
						userLocal.getCanViewShopResults());
				setProperty("user.email", userLocal.getEmail());
				setProperty("user.logicValid", userLocal.getLogicValid());
				setProperty("user.sysValid", userLocal.getSysValid() + "");
				setProperty("user.tel", userLocal.getTel() + "");
				setProperty("user.isAsus", userLocal.getIsAsus() + "");
				setProperty("user.userCname", userLocal.getUserCname() + "");
				setProperty("user.userEname", userLocal.getUserEname() + "");
				setProperty("user.showProvince",
						userLocal.getShowProvince() + "");
				setProperty("user.isPlateForm",
						userLocal.getIsPlateForm() + "");
				setProperty("user.parentJobId",
						userLocal.getParentJobId() + "");
				setProperty("user.isValid", userLocal.getIsValid() + "");
				setProperty("user.legWork", userLocal.getLegWork() + "");
				setProperty("user.jobName", userLocal.getJobName() + "");
				setProperty("user.productLineId",
						userLocal.getProductLineId() + "");
				setProperty("user.code", userLocal.getCode() + "");
				setProperty("user.isProduct", userLocal.getIsProduct() + "");
			}
		});
	}

	/**
	 * Leaves out a null value, which Properties refuses.
	 */
	@SuppressWarnings("serial")
	private static class UserProperties extends Properties {
		@Override
		public synchronized Object setProperty(String key, String value) {
			// The anonymous subclasses call setProperty from their instance initializers, so this
			// check applies to each entry while the object is being built.
			return value == null ? null : super.setProperty(key, value);
		}
	}

	/**
	 * 获取登录用户信息
	 */
	public UserLocal getLoginUser() {
		// Each getProperty call reloads and parses the whole config file, so building one user
		// reads the file once per field; any key that is absent gives a null field.
		UserLocal userLocal = new UserLocal();
		userLocal.setId(getProperty("user.id"));
		userLocal.setAvatar(getProperty("user.avatar"));
		userLocal.setCanSendNotice(getProperty("user.canSendNotice"));
		userLocal.setCanViewShopResults(getProperty("user.canViewShopResults"));
		userLocal.setEmail(getProperty("user.email"));
		userLocal.setLogicValid(getProperty("user.logicValid"));
		userLocal.setSysValid(getProperty("user.sysValid"));
		userLocal.setTel(getProperty("user.tel"));
		userLocal.setUserCname(getProperty("user.userCname"));
		userLocal.setUserEname(getProperty("user.userEname"));
		userLocal.setShowProvince(getProperty("user.showProvince"));
		userLocal.setIsAsus(getProperty("user.isAsus"));
		userLocal.setIsPlateForm(getProperty("user.isPlateForm"));
		userLocal.setParentJobId(getProperty("user.parentJobId"));
		userLocal.setIsValid(getProperty("user.isValid"));
		userLocal.setLegWork(getProperty("user.legWork"));
		userLocal.setJobName(getProperty("user.jobName"));
		userLocal.setProductLineId(getProperty("user.productLineId"));
		userLocal.setCode(getProperty("user.code"));
		userLocal.setIsProduct(getProperty("user.isProduct"));
		return userLocal;
	}

	/**
	 * Thin wrappers over the shared AppConfig instance: each call loads the file, and the set and
	 * remove variants then write it back in full.
	 */
	public void removeProperty(String... key) {
		AppConfig.getAppConfig(this).remove(key);
	}

	public void setProperties(Properties ps) {
		AppConfig.getAppConfig(this).set(ps);
	}

	public Properties getProperties() {
		return AppConfig.getAppConfig(this).get();
	}

	public void setProperty(String key, String value) {
		AppConfig.getAppConfig(this).set(key, value);
	}

	public String getProperty(String key) {
		return AppConfig.getAppConfig(this).get(key);
	}

	/**
	 * Returns the current_version text followed by the versionName from the package manager; if
	 * the lookup throws, the can_not_get_version text is returned instead.
	 */
	public String getVersion() {
		try {
			String packageName = getPackageName();
			return getString(R.string.current_version)
					+ getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return getString(R.string.can_not_get_version);

		}
	}
}
