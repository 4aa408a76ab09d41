/*
 * Methods an ad web page can call from JavaScript; the annotation exposes each one to scripts on
 * API 17 and later.
 */
package com.rd.mhzm.web;

import android.webkit.JavascriptInterface;

public interface IJSAdPage {
    //个人中心
    @JavascriptInterface
    public void clickPersonal(String userId);
    //个人详细
    @JavascriptInterface
    public void clickPersonalDetail(String userId);
    //登出
    @JavascriptInterface
    public void clickloginOut(String loginOut);



}
