/*
 * Carries the fields of a decoded licence, either filled one by one or parsed from a JSON string
 * whose keys param0 to param8 map to the fields in declaration order. The JSON constructor treats
 * the four string keys as required and the numeric and flag keys as optional with a default of
 * "0".
 */
package com.quarefen.kernel;

import org.json.JSONException;
import org.json.JSONObject;

public class GemDecodeLicenceVal {
	// preDecodeLicence
	public String	szMachineCode;
	
	// decodeLicence结果
	public String	szPw;
	public String	szWaterMark;
	public String	szTimeout;
	public long	    nMaxNum;
	public long	    nMaxTime;
	public long	    nCheckTimeUseNetTime;
	public long	    nPreDocPageCount; // 未注册时文档最大预览页数
	public boolean enableSeekTo = true; //是否支持拖动

	public GemDecodeLicenceVal() {
	}
	
	@Override
	public String toString() {
		return "GemDecodeLicenceVal{" +
				"szMachineCode='" + szMachineCode + '\'' +
				", szPw='" + szPw + '\'' +
				", szWaterMark='" + szWaterMark + '\'' +
				", szTimeout='" + szTimeout + '\'' +
				", nMaxNum=" + nMaxNum +
				", nMaxTime=" + nMaxTime +
				", nCheckTimeUseNetTime=" + nCheckTimeUseNetTime +
				", nPreDocPageCount=" + nPreDocPageCount +
				", enableSeekTo=" + enableSeekTo +
				'}';
	}

	public GemDecodeLicenceVal(String szParam) {
		try {
			// A JSONException from bad JSON or a missing param0 to param3 is only printed; fields
			// set before it keep their values and later ones stay at defaults, enableSeekTo true.
			// A non-numeric param4 to param7 throws NumberFormatException out of the constructor.
			JSONObject jsonObject = new JSONObject(szParam);
			szMachineCode = jsonObject.getString("param0");
			szPw          = jsonObject.getString("param1");
			szWaterMark   = jsonObject.getString("param2");
			szTimeout     = jsonObject.getString("param3");
			nMaxNum       = Long.parseLong(jsonObject.optString("param4", "0"));
			nMaxTime      = Long.parseLong(jsonObject.optString("param5", "0"));
			nCheckTimeUseNetTime = Long.parseLong(jsonObject.optString("param6", "0"));
			nPreDocPageCount     = Long.parseLong(jsonObject.optString("param7", "0"));
			// True only when param8 is "0" or absent; for example "1" gives false.
			enableSeekTo  = Integer.toString(0).equals(jsonObject.optString("param8", "0"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
