/*
 * Static helpers that post live-session requests to endpoints under one base path through
 * HttpClient and keep a device-description string. initApp passes the app credentials to
 * HttpClient.init and then builds deviceInfo, which getDeviceInfo returns. Session status updates
 * share one private sender that uses status codes 2, 3 and 4. Most calls are asynchronous and
 * report to the given handler; postFile and the one-argument getuploadpath return HttpClient's
 * result directly.
 */
package com.alvaza.base.auth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alvaza.base.http.AsyncHttpResponseHandler;
import com.alvaza.base.http.NameValuePair;
import com.alvaza.base.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveUtils {
	private static final String LIVE = "http://live.example/api/live/";

	/**
	 * Replaced as a whole by initDeviceinfo; until that runs, getDeviceInfo returns this initial
	 * text.
	 */
	private static String deviceInfo = "未知";

	public static String getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * liveid goes in a form-style parameter map; the outcome reaches the caller only through
	 * handler.
	 */
	public static void getinfo(AsyncHttpResponseHandler handler, String liveid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("liveid", liveid);
		HttpClient.asyncPost(LIVE + "getinfo", handler, params);
	}

	public static void getliveuser(AsyncHttpResponseHandler handler) {
		HttpClient.asyncPost(LIVE + "getliveuser", handler);
	}

	public static void getuploadpath(AsyncHttpResponseHandler handler,
			String liveid) {
		// Sends liveid as a single NameValuePair through asyncPostJson, not through the map-based
		// asyncPost used by getinfo.
		HttpClient.asyncPostJson(LIVE + "getuploadpath", handler, new NameValuePair(
				"liveid", liveid));
	}

	public static void getUserinfo(AsyncHttpResponseHandler handler, String uid) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		HttpClient.asyncPost(LIVE + "getuserinfo", handler, params);
	}

	public static void initApp(Context context, String appid, String appkey) {
		// HttpClient.init is called before the device string is built, so both are set once this
		// returns.
		HttpClient.init(appid, appkey);
		initDeviceinfo(context);
	}

	public static void initDeviceinfo(Context context) {
		Build builds = new Build();
		StringBuilder info = new StringBuilder(100);
		// MODEL and PRODUCT are static fields of Build, so reading them through this instance
		// gives the same values as Build.MODEL.
		info.append("Model=" + builds.MODEL);
		// With a null context only the model is recorded, e.g. "Model=X"; otherwise the result
		// reads "Model=X&VN=1.0&VC=3&OS=…&PRODUCT=…".
		if (context != null) {
			PackageManager pManager = context.getPackageManager();
			PackageInfo pi;
			try {
				pi = pManager.getPackageInfo(context.getPackageName(), 0);
				info.append("&VN=" + pi.versionName);
				info.append("&VC=" + pi.versionCode);
				info.append("&OS=" + Build.VERSION.RELEASE);
				info.append("&PRODUCT=" + builds.PRODUCT);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		deviceInfo = info.toString();
	}

	public static String postFile(String url, String imagePath, String liveid) {
		List<NameValuePair> fileParams = new ArrayList<NameValuePair>();
		fileParams.add(new NameValuePair("upfile", imagePath));
		// Blocking call: the image path goes under the field "upfile", liveid is an extra pair,
		// and HttpClient's return value is passed back unchanged.
		return HttpClient.postFile(null, url, fileParams, new NameValuePair("liveid", liveid));
	}

	public static void setLiveEnd(String liveid) {
		// TextUtils.isEmpty is true for both null and "", so no request is sent without an id;
		// status 4 marks the end.
		if (!TextUtils.isEmpty(liveid))
			setliveid(liveid, 4);
	}

	public static void setLivePausing(String liveid) {
		if (!TextUtils.isEmpty(liveid))
			setliveid(liveid, 3);
	}

	public static void setReconnection(String liveid) {
		if (!TextUtils.isEmpty(liveid))
			setliveid(liveid, 2);
	}

	/**
	 * Fire-and-forget, because the handler is null; status is sent as its decimal string, e.g. 3
	 * becomes "3".
	 */
	private static void setliveid(String liveid, int status) {
		HttpClient.asyncPostJson(LIVE + "setliveid", null, new NameValuePair(
				"liveid", liveid), new NameValuePair("status", Integer.toString(status)));
	}

	public static String getuploadpath(String liveid) {
		// Synchronous counterpart of the handler-based getuploadpath, returning whatever
		// HttpClient.PostJson returns.
		return HttpClient.PostJson(LIVE + "getuploadpath", new NameValuePair("liveid", liveid));
	}
}
