/*
 * JavaScript callbacks for the personal web page covering back, share, personal details, follow or
 * report actions and detail views, each exposed to scripts through @JavascriptInterface.
 */
package com.rd.mhzm.web;

import android.webkit.JavascriptInterface;

public interface IJSWebPersonal {

    //点击返回
    @JavascriptInterface
    public void clickBack(String back);

    //点击分享
    @JavascriptInterface
    public void clickShare(String shareId);
    //点击个人信息
    @JavascriptInterface
    public void clickPersonalDetail(String detailId);
    //点击收藏/关注/举报
    @JavascriptInterface
    public void clickConcern(String concernOutGoingId);
    //点击查看详细信息
    @JavascriptInterface
    public void clickDetail(String outgoingDetailId);

}
