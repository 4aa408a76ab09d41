/*
 * Directory list callbacks that open or export an item by position, or change path.
 */
package com.rd.mhzm;

/**
 * 移动目录列表接口.
 */
public interface IDirectoryAdapter
{
	void onOpen(int position);
	void onExport(int position);
	void onChangePath(String strPath);
}
