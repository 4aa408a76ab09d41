/*
 * Builds a login request from the login type, username, device machine id and optional avatar,
 * nickname, extra info and verification code, and derives a checksum `jy` from all of them. Both
 * constructors and every setter call `setJy`, so `jy` matches the current field values. Login
 * type, username and machine id have no setters and are fixed at construction.
 */
package com.rd.mhzm.login;

import android.support.annotation.Keep;

import com.rd.mhzm.utils.UserTokenKeeper;
import com.alvaza.base.http.MD5;

@Keep
public class LoginParam {
    private String headpic = "";// 头像
    /**
     * ///登录类型phone,qq,weixin,weibo
     */
    private String logintype;
    private String machineid;
    private String nicheng = "";// 昵称

    private String otherinfo = "";

    private String phonecode = "";// 验证码，手机登陆时用

    private String username; // 手机号码/用户名

    private String jy; // 检验码

    /**
     * Used with a verification code; the username gets a country-code prefix, e.g. countryCode 86
     * and name "13800000000" give "86-13800000000".
     */
    public LoginParam(LoginType type, String name, String code,int countryCode) {
        logintype = type.name();
        username = countryCode + "-" + name;
        machineid = UserTokenKeeper.getMachineId();
        phonecode = code;
        // Must run last, after every field that feeds the checksum is assigned.
        setJy();
    }

    /**
     * Stores the name unprefixed and leaves `phonecode` at its empty default.
     */
    public LoginParam(LoginType type, String name) {
        logintype = type.name();
        username = name;
        machineid = UserTokenKeeper.getMachineId();
        setJy();
    }

    // 检验码：各字段按固定顺序拼接后取 MD5 小写
    private void setJy() {
        // A null field joins as the text "null". Changing the field order or the trailing constant
        // changes every hash.
        jy = MD5.getMD5(headpic + logintype + machineid + nicheng + otherinfo + phonecode + username + "dw").toLowerCase();
    }

    public String getHeadpic() {
        return headpic;
    }

    public void setHeadpic(String headpic) {
        this.headpic = headpic;
        setJy();
    }

    public String getLogintype() {
        return logintype;
    }

    public String getMachineid() {
        return machineid;
    }

    public String getNicheng() {
        return nicheng;
    }

    public void setNicheng(String nicheng) {
        this.nicheng = nicheng;
        setJy();
    }

    public String getOtherinfo() {
        return otherinfo;
    }

    public void setOtherinfo(String otherinfo) {
        this.otherinfo = otherinfo;
        setJy();
    }

    public String getPhonecode() {
        return phonecode;
    }

    public void setPhonecode(String phonecode) {
        this.phonecode = phonecode;
        setJy();
    }

    public String getUsername() {
        return username;
    }

    /**
     * ///登录类型phone,qq,weixin,weibo
     */
    public enum LoginType {
        /**
         * The constant name itself, e.g. "weixin", becomes `logintype` and is part of the
         * checksum.
         */
        phone, qq, weixin, weibo
    }
}
