/*
 * Bridge of JavaScript callbacks for the main web page: ad taps, category lists, detail views,
 * personal pages, logout, sharing, collecting and uploading. Every method carries
 * @JavascriptInterface, without which a WebView on API 17 or later hides it from scripts.
 */
package com.rd.mhzm.web;

import android.webkit.JavascriptInterface;

public interface IJSWebMain {
    //点击广告
    @JavascriptInterface
    public void clickAd(String adId,String adTitle,String adUrl,String adImage,String adType);
    //点击分地区列表
    @JavascriptInterface
    public void clickCategoryList(String categoryListId,String categoryListName);
    //点击这个人的详细
    @JavascriptInterface
    public void clickDetail(String outGoingId);
    //点击个人中心
    @JavascriptInterface
    public void clickPersonal(String userId);
    //点击查看个人详细
    @JavascriptInterface
    public void clickPersonalDetail(String outGoingId);
    //点击登出
    @JavascriptInterface
    public void clickLoginOut(String loginOut);
    //点击分享
    @JavascriptInterface
    public void clickShare(String detailUrl);
    //点击收藏
    @JavascriptInterface
    public void clickCollect(String outGoingId);
    //点击上传
    @JavascriptInterface
    public void clickUpload(String upLoadId);

}
