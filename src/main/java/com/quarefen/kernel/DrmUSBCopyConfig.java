/*
 * Plain holder of a password, registration and binding values, a serial and a blacklist URL, with
 * a toString that prints all five.
 */
package com.quarefen.kernel;

public class DrmUSBCopyConfig {

	public String szGemPw;
	public long nRegister;
	public long nBindType;
	public String szSN;
	public String szBlackListGetUrl;

	@Override
	public String toString() {
		return "DrmUSBCopyConfig{" +
				"szGemPw='" + szGemPw + '\'' +
				", nRegister=" + nRegister +
				", nBindType=" + nBindType +
				", szSN='" + szSN + '\'' +
				", szBlackListGetUrl='" + szBlackListGetUrl + '\'' +
				'}';
	}
}
