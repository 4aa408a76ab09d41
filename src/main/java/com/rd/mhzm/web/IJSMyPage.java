/*
 * Callbacks for the personal page's JavaScript; each annotated method becomes callable from the
 * page once the interface is attached.
 */
package com.rd.mhzm.web;

import android.webkit.JavascriptInterface;

public interface IJSMyPage {

    //个人中心
    @JavascriptInterface
    public void clickPersonal(String userId);
    //查看个人详细
    @JavascriptInterface
    public void clickPersonalDetail(String outGoingId);
    //登出
    @JavascriptInterface
    public void clickloginOut(String loginOut);
}
