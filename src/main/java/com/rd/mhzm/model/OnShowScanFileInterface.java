/*
 * Callback that receives each scanned file path and a count of newly found files.
 */
package com.rd.mhzm.model;

public interface OnShowScanFileInterface {
	public void scanFilePath(String path);

	public void scanNewFileNum(int num);
}
