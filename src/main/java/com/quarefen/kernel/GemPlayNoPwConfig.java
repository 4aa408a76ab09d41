/*
 * Plain holder for play time and count limits, watermark, timeout and message strings and a
 * time-check setting, with a field-by-field toString.
 */
package com.quarefen.kernel;

public class GemPlayNoPwConfig {
	public long	nPlayTime;
	public long	nPlayCount;
	public String		szWatermark;
	public String		szPlayTimeOut;
	public String		szMsg;
	public long	    nCheckTimeUseNetTime;

	@Override
	public String toString() {
		return "GemPlayNoPwConfig{" +
				"nPlayTime=" + nPlayTime +
				", nPlayCount=" + nPlayCount +
				", szWatermark='" + szWatermark + '\'' +
				", szPlayTimeOut='" + szPlayTimeOut + '\'' +
				", szMsg='" + szMsg + '\'' +
				", nCheckTimeUseNetTime=" + nCheckTimeUseNetTime +
				'}';
	}

	/**
	 * Leaves the numbers at 0 and the strings null for callers to fill.
	 */
	public GemPlayNoPwConfig(){
	
	}
}
