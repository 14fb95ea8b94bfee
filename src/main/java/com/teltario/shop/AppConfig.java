/*
 * Keeps app settings as key-value text in a Java properties file inside the app's private storage,
 * reached through one shared instance. Every read loads the whole file again. Every change loads
 * the file, edits the in-memory copy and writes the full set back, so nothing is cached between
 * calls.
 */
package com.teltario.shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * 配置文件信息读取与操作类
 * 
 */
public class AppConfig {
	/**
	 * Used as both the private directory name and the file name inside it, so the settings live in
	 * a file named config within that directory.
	 */
	private static final String APP_CONFIG = "config";
	// 扩大存储
	public final static String DEFAULT_SAVE_IMAGE_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "Finding"
			+ File.separator + "image" + File.separator;
	public final static String DEFAULT_SAVE_FILE_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "Finding"
			+ File.separator + "download" + File.separator;
	private Context mContext;
	private static AppConfig appConfig;

	public static int LOCATION_FREQUENCE;
	public final static String KEY_CHECK_UPDATE = "KEY_CHECK_UPDATE";
	public final static String MYFEED_INFO = "MYFEED_INFO";
	public final static String NOTICE_ID = "NOTICE_ID";
	public final static String KEY_DOUBLE_CLICK_EXIT = "KEY_DOUBLE_CLICK_EXIT";
	public final static int FEED_INFO_BACK = 101;

	public static final String NOTICE_INFO = "NOTICE_INFO";

	public static final int NOTICE_INFO_BACK = 100;
	/** LOG日志 */
	public static int NO_LOG = 0;
	// 错误
	public static int ERROR = 1;
	// 警告
	public static int WARN = 2;
	// 信息
	public static int INFO = 3;
	// 调试
	public static int DEBUG = 4;
	// 详细
	public static int VERBOS = 5;
	// 所有
	public static int ALL_LOG = 6;
	/** 判断Tabs　是否隐藏 */
	public static boolean IF_TABS_HIDDEN = false;

	/**
	 * The first caller's context is stored and used for all file access; contexts passed on later
	 * calls are ignored.
	 */
	public static AppConfig getAppConfig(Context context) {
		if (appConfig == null) {
			appConfig = new AppConfig();
			appConfig.mContext = context;
		}
		return appConfig;
	}

	/**
	 * 获取Preference设置
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * get App config properties
	 * 
	 * @param key
	 */
	public String get(String key) {
		Properties props = get();
		return (props != null) ? props.getProperty(key) : null;
	}

	/**
	 * Returns an empty Properties, never null, when the file is missing or cannot be parsed, since
	 * every exception is swallowed.
	 */
	public Properties get() {
		FileInputStream fis = null;
		Properties props = new Properties();
		try {
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			fis = new FileInputStream(dirConf.getPath() + File.separator
					+ APP_CONFIG);

			props.load(fis);
		} catch (Exception e) {
		} finally {
			try {
				// A close failure is ignored here, including when the stream was never opened
				// because the file was missing.
				fis.close();
			} catch (Exception e) {
			}
		}
		return props;
	}

	/**
	 * Merges over the stored values: with stored {a=1, b=2} and ps {b=3}, the file ends as {a=1,
	 * b=3}.
	 */
	public void set(Properties ps) {
		Properties props = get();
		props.putAll(ps);
		setProps(props);
	}

	/**
	 * Replaces the whole file with p, so callers pass the merged set to keep untouched keys.
	 */
	private void setProps(Properties p) {
		FileOutputStream fos = null;
		try {
			File dirConf = mContext.getDir(APP_CONFIG, Context.MODE_PRIVATE);
			File conf = new File(dirConf, APP_CONFIG);
			fos = new FileOutputStream(conf);

			p.store(fos, null);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	public void set(String key, String value) {
		Properties props = get();
		props.setProperty(key, value);
		setProps(props);
	}

	public void remove(String... key) {
		Properties props = get();
		for (String k : key)
			props.remove(k);
		setProps(props);
	}
}
