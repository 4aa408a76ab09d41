/*
 * Serializable record of one download: which file it is, where its temporary copy lives, and flags
 * for its update status and whether it was notified, all kept through plain getters and setters
 * that check nothing.
 */
package com.rd.mhzm.update;

import java.io.File;
import java.io.Serializable;

public class DownloadTempFile implements Serializable {

	/**
	 * A fixed serial version means instances serialized earlier still deserialize after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = 1L;
	
	/*下载文件名*/
	private String 			m_sFileName;
	/*文件标识码*/
	private String			m_sFileCode;
	/*文件大小*/
	private int				m_iFileSize;
	/*是否显示下载信息*/
	public  int 			m_iShowable;
	/*临时文件存放路径*/
	private File 			m_fTempFile;
	/*更新状态*/
	private int				m_iUpdateStatus;
	/*更新信息是否已通知*/
	private boolean 		m_bIsNotified;
	
	
	/**
	 * m_iShowable is also public, so callers can read or write it without this getter and setter.
	 */
	public int getM_iShowable() {
		return m_iShowable;
	}
	public void setM_iShowable(int m_iShowable) {
		this.m_iShowable = m_iShowable;
	}
	public boolean isM_bIsNotified() {
		return m_bIsNotified;
	}
	public void setM_bIsNotified(boolean m_bIsNotified) {
		this.m_bIsNotified = m_bIsNotified;
	}
	public int getM_iUpdateStatus() {
		return m_iUpdateStatus;
	}
	public void setM_iUpdateStatus(int m_iUpdateStatus) {
		this.m_iUpdateStatus = m_iUpdateStatus;
	}
	public void setM_sFileName(String m_sFileName) {
		this.m_sFileName = m_sFileName;
	}
	public String getM_sFileName() {
		return m_sFileName;
	}
	public String getM_sFileCode() {
		return m_sFileCode;
	}
	public int getM_iFileSize() {
		return m_iFileSize;
	}
	public void setM_sFileCode(String m_sFileCode) {
		this.m_sFileCode = m_sFileCode;
	}
	/**
	 * Because the field is an int, no size above 2147483647 can be stored.
	 */
	public void setM_iFileSize(int m_iFileSize) {
		this.m_iFileSize = m_iFileSize;
	}
	public File getM_fTempFile() {
		return m_fTempFile;
	}
	/**
	 * Stores the reference as given, and null is accepted.
	 */
	public void setM_fTempFile(File m_fTempFile) {
		this.m_fTempFile = m_fTempFile;
	}
}
