package com.teltario.shop.intef;

/**
 * UI setup and data loading are split. initView only builds the views, and initData is called on
 * its own.
 */
public interface BaseViewInterface {

    /**
     * 初始化view data 设定和更新界面
     * 无需在initView中调用
     */
    void initData();

    /**
     * 初始化UI，当将要创建View时，进行一些不需要访问数据网络等操作
     *
     */
    void initView();
}
