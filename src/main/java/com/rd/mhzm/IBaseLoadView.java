package com.rd.mhzm;

/**
 * 加载中界面接口.
 */
public interface IBaseLoadView
{
	/**
	 * IBookChapters inherits these loading calls.
	 */
	void showLoading(); //显示加载中界面.
	void stopLoading(); //关闭加载中界面.
}
