package com.teltario.shop;

public final class Manifest {

	/**
	 * Both strings embed the package name com.teltario.shop, so renaming the package means updating
	 * them.
	 */
	public static final class permission {
		/**
		 * 对个推进行授权
		 * */
		public static final String global = "getui.permission.GetuiService.com.asus.shop.global";

		/**
		 * 实现推送信息接收的权限 sdk每个版本的权限标识需要变化
		 * */
		public static final String JPUSH_MESSAGE = "com.teltario.shop.global.permission.JPUSH_MESSAGE";
	}
}
