/*
 * Holds one user's account record as a mutable bean of 69 String fields plus a boolean login flag,
 * and carries it between Android components through the Parcelable contract. Values come in
 * through the per-field setters, through update (which overwrites every field from another
 * instance) or through the Parcel constructor. They go out through the getters or writeToParcel.
 * writeToParcel and the Parcel constructor share one fixed field order, and CREATOR is the entry
 * point the framework calls to rebuild an instance from a Parcel. update, writeToParcel and the
 * Parcel constructor each name every field, so a new field must be added to all three to survive
 * copying and parceling.
 */
package com.rd.mhzm.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

/**
 * Stops the Android code shrinker from removing or renaming this class, so its name and members
 * stay as written in release builds.
 */
@Keep
public class UserInfo implements Parcelable {

    /**
     * The NonNull annotation is checked only by static analysis, not at runtime. A value arrives
     * through setUId, update or the Parcel constructor, so one of these must run before code
     * relies on getUid.
     */
    @NonNull
    private String uid;

    /**
     * These three strings are stored exactly as given. Nothing in this class parses expired,
     * compares it with the clock, or uses refreshtoken to replace token.
     */
    private String token;
    private String expired;
    private String refreshtoken;
    private String username;
    private String mobile;
    private String email;
    /**
     * Three independent slots with no ordering or uniqueness rule between them. Two or all three
     * may hold the same value or be null.
     */
    private String machineid_1;
    private String machineid_2;
    private String machineid_3;
    private String nicheng;
    private String headpic;
    private String userbkpic;
    private String country;
    private String lang;
    private String sex;
    private String birthday;
    private String user_type;
    private String shenfen;
    private String qianming_text;
    private String qianming_voice;
    private String time_reg;
    private String time_login;
    /**
     * Both coordinates are kept as text, not numbers, so callers must parse them and handle null
     * or a malformed value themselves.
     */
    private String gps_jingdu;
    private String gps_weidu;
    private String ip_address;
    private String gps_city;
    /**
     * Each thirdid_n is paired by its number with thirdid_n_otherinfo further down. The class
     * never links a pair: each is set, copied and parceled on its own, so one can be non-null
     * while its partner is null.
     */
    private String thirdid_1;
    private String thirdid_2;
    private String thirdid_3;
    private String thirdid_4;
    private String thirdid_5;
    private String thirdid_6;
    private String thirdid_7;
    private String thirdid_8;
    /**
     * Every field named with _count, and the value fields that follow, is a String, not an int. No
     * range or non-negative check happens here, and arithmetic on them needs parsing first, with
     * null and non-numeric text handled by the caller.
     */
    private String xunibi_count;
    private String neirong_fabu_count;
    private String neirong_canyu_count;
    private String tiaozhan_create_count;
    private String tiaozhan_canyu_count;
    private String guanzhu_count;
    private String fensi_count;
    private String shoucang_count;
    private String dianzan_count;
    private String beidianzan_count;
    private String heimingdan_count;
    private String fenxiang_count;
    private String haoyou_count;
    private String dengji_caifu;
    private String caifu_value;
    private String dengji_jingyan;
    private String jingyan_value;
    private String nianlingduan;
    private String xingzuo;
    private String aihao;
    /**
     * A single opaque string. Any structure inside it is neither read nor checked by this class.
     */
    private String setting;
    private String thirdid_1_otherinfo;
    private String thirdid_2_otherinfo;
    private String thirdid_3_otherinfo;
    private String thirdid_4_otherinfo;
    private String thirdid_5_otherinfo;
    private String thirdid_6_otherinfo;
    private String thirdid_7_otherinfo;
    private String thirdid_8_otherinfo;
    /**
     * Five spare string slots that are copied and parceled like the rest, each in its own fixed
     * position.
     */
    private String other1;
    private String other2;
    private String other3;
    private String other4;
    private String other5;

    /**
     * The only non-String state. It defaults to false and travels in the parcel as one trailing
     * byte after all 69 strings.
     */
    private boolean mIsLogin;

    /**
     * Leaves every String null, including uid, and mIsLogin false. Callers fill the object through
     * setters or update.
     */
    public UserInfo() {
    }

    /**
     * Each getter returns the stored reference directly, with no default substitution, so a field
     * never set or parceled as null comes back null.
     */
    public String getEmail() {
        return email;
    }

    public String getExpired() {
        return expired;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRefreshtoken() {
        return refreshtoken;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns whatever was last stored. The annotation states an expectation that this class does
     * not enforce.
     */
    @NonNull
    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Accessor names follow the field names with only a get or set prefix added. update calls
     * these accessors by name, so renaming a field's accessor means changing its line in update
     * too.
     */
    public String getaihao() {
        return aihao;
    }

    public String getbeidianzan_count() {
        return beidianzan_count;
    }

    public String getbirthday() {
        return birthday;
    }

    public String getcaifu_value() {
        return caifu_value;
    }

    public String getcountry() {
        return country;
    }

    public String getdengji_caifu() {
        return dengji_caifu;
    }

    public String getdengji_jingyan() {
        return dengji_jingyan;
    }

    public String getdianzan_count() {
        return dianzan_count;
    }

    public String getfensi_count() {
        return fensi_count;
    }

    public String getfenxiang_count() {
        return fenxiang_count;
    }

    public String getgps_city() {
        return gps_city;
    }

    public String getgps_jingdu() {
        return gps_jingdu;
    }

    public String getgps_weidu() {
        return gps_weidu;
    }

    public String getguanzhu_count() {
        return guanzhu_count;
    }

    public String gethaoyou_count() {
        return haoyou_count;
    }

    public String getheadpic() {
        return headpic;
    }

    public String getheimingdan_count() {
        return heimingdan_count;
    }

    public String getip_address() {
        return ip_address;
    }

    public String getjingyan_value() {
        return jingyan_value;
    }

    public String getlang() {
        return lang;
    }

    public String getmachineid_1() {
        return machineid_1;
    }

    public String getmachineid_2() {
        return machineid_2;
    }

    public String getmachineid_3() {
        return machineid_3;
    }

    public String getneirong_canyu_count() {
        return neirong_canyu_count;
    }

    public String getneirong_fabu_count() {
        return neirong_fabu_count;
    }

    public String getnianlingduan() {
        return nianlingduan;
    }

    public String getnicheng() {
        return nicheng;
    }

    public String getother1() {
        return other1;
    }

    public String getother2() {
        return other2;
    }

    public String getother3() {
        return other3;
    }

    public String getother4() {
        return other4;
    }

    public String getother5() {
        return other5;
    }

    public String getqianming_text() {
        return qianming_text;
    }

    public String getqianming_voice() {
        return qianming_voice;
    }

    public String getsetting() {
        return setting;
    }

    public String getsex() {
        return sex;
    }

    public String getshenfen() {
        return shenfen;
    }

    public String getshoucang_count() {
        return shoucang_count;
    }

    public String getthirdid_1() {
        return thirdid_1;
    }

    public String getthirdid_1_otherinfo() {
        return thirdid_1_otherinfo;
    }

    public String getthirdid_2() {
        return thirdid_2;
    }

    public String getthirdid_2_otherinfo() {
        return thirdid_2_otherinfo;
    }

    public String getthirdid_3() {
        return thirdid_3;
    }

    public String getthirdid_3_otherinfo() {
        return thirdid_3_otherinfo;
    }

    public String getthirdid_4() {
        return thirdid_4;
    }

    public String getthirdid_4_otherinfo() {
        return thirdid_4_otherinfo;
    }

    public String getthirdid_5() {
        return thirdid_5;
    }

    public String getthirdid_5_otherinfo() {
        return thirdid_5_otherinfo;
    }

    public String getthirdid_6() {
        return thirdid_6;
    }

    public String getthirdid_6_otherinfo() {
        return thirdid_6_otherinfo;
    }

    public String getthirdid_7() {
        return thirdid_7;
    }

    public String getthirdid_7_otherinfo() {
        return thirdid_7_otherinfo;
    }

    public String getthirdid_8() {
        return thirdid_8;
    }

    public String getthirdid_8_otherinfo() {
        return thirdid_8_otherinfo;
    }

    public String gettiaozhan_canyu_count() {
        return tiaozhan_canyu_count;
    }

    public String gettiaozhan_create_count() {
        return tiaozhan_create_count;
    }

    public String gettime_login() {
        return time_login;
    }

    public String gettime_reg() {
        return time_reg;
    }

    public String getuser_type() {
        return user_type;
    }

    public String getuserbkpic() {
        return userbkpic;
    }

    public String getxingzuo() {
        return xingzuo;
    }

    public String getxunibi_count() {
        return xunibi_count;
    }

    /**
     * Reports the flag last set by setLogin, update or the Parcel constructor. Nothing here
     * derives it from token or expired.
     */
    public boolean isLogin() {
        return mIsLogin;
    }

    /**
     * Setters assign without validation or trimming. Null and empty strings are stored as is, and
     * a later setter call simply replaces the earlier value.
     */
    public void setEmail(String email) {
        this.email = email;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    /**
     * The only setter that takes a primitive. It is the way to change the flag that writeToParcel
     * sends as a byte.
     */
    public void setLogin(boolean login) {
        mIsLogin = login;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setRefreshtoken(String refreshtoken) {
        this.refreshtoken = refreshtoken;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stores the reference directly. The NonNull parameter annotation asks callers for a value but
     * does not reject null at runtime.
     */
    public void setUId(@NonNull String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setaihao(String aihao) {
        this.aihao = aihao;
    }

    public void setbeidianzan_count(String beidianzan_count) {
        this.beidianzan_count = beidianzan_count;
    }

    public void setbirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setcaifu_value(String caifu_value) {
        this.caifu_value = caifu_value;
    }

    public void setcountry(String country) {
        this.country = country;
    }

    public void setdengji_caifu(String dengji_caifu) {
        this.dengji_caifu = dengji_caifu;
    }

    public void setdengji_jingyan(String dengji_jingyan) {
        this.dengji_jingyan = dengji_jingyan;
    }

    public void setdianzan_count(String dianzan_count) {
        this.dianzan_count = dianzan_count;
    }

    public void setfensi_count(String fensi_count) {
        this.fensi_count = fensi_count;
    }

    public void setfenxiang_count(String fenxiang_count) {
        this.fenxiang_count = fenxiang_count;
    }

    public void setgps_city(String gps_city) {
        this.gps_city = gps_city;
    }

    public void setgps_jingdu(String gps_jingdu) {
        this.gps_jingdu = gps_jingdu;
    }

    public void setgps_weidu(String gps_weidu) {
        this.gps_weidu = gps_weidu;
    }

    public void setguanzhu_count(String guanzhu_count) {
        this.guanzhu_count = guanzhu_count;
    }

    public void sethaoyou_count(String haoyou_count) {
        this.haoyou_count = haoyou_count;
    }

    public void setheadpic(String headpic) {
        this.headpic = headpic;
    }

    public void setheimingdan_count(String heimingdan_count) {
        this.heimingdan_count = heimingdan_count;
    }

    public void setip_address(String ip_address) {
        this.ip_address = ip_address;
    }

    public void setjingyan_value(String jingyan_value) {
        this.jingyan_value = jingyan_value;
    }

    public void setlang(String lang) {
        this.lang = lang;
    }

    public void setmachineid_1(String machineid_1) {
        this.machineid_1 = machineid_1;
    }

    public void setmachineid_2(String machineid_2) {
        this.machineid_2 = machineid_2;
    }

    public void setmachineid_3(String machineid_3) {
        this.machineid_3 = machineid_3;
    }

    public void setneirong_canyu_count(String neirong_canyu_count) {
        this.neirong_canyu_count = neirong_canyu_count;
    }

    public void setneirong_fabu_count(String neirong_fabu_count) {
        this.neirong_fabu_count = neirong_fabu_count;
    }

    public void setnianlingduan(String nianlingduan) {
        this.nianlingduan = nianlingduan;
    }

    public void setnicheng(String nicheng) {
        this.nicheng = nicheng;
    }

    public void setother1(String other1) {
        this.other1 = other1;
    }

    public void setother2(String other2) {
        this.other2 = other2;
    }

    public void setother3(String other3) {
        this.other3 = other3;
    }

    public void setother4(String other4) {
        this.other4 = other4;
    }

    public void setother5(String other5) {
        this.other5 = other5;
    }

    public void setqianming_text(String qianming_text) {
        this.qianming_text = qianming_text;
    }

    public void setqianming_voice(String qianming_voice) {
        this.qianming_voice = qianming_voice;
    }

    public void setsetting(String setting) {
        this.setting = setting;
    }

    public void setsex(String sex) {
        this.sex = sex;
    }

    public void setshenfen(String shenfen) {
        this.shenfen = shenfen;
    }

    public void setshoucang_count(String shoucang_count) {
        this.shoucang_count = shoucang_count;
    }

    public void setthirdid_1(String thirdid_1) {
        this.thirdid_1 = thirdid_1;
    }

    public void setthirdid_1_otherinfo(String thirdid_1_otherinfo) {
        this.thirdid_1_otherinfo = thirdid_1_otherinfo;
    }

    public void setthirdid_2(String thirdid_2) {
        this.thirdid_2 = thirdid_2;
    }

    public void setthirdid_2_otherinfo(String thirdid_2_otherinfo) {
        this.thirdid_2_otherinfo = thirdid_2_otherinfo;
    }

    public void setthirdid_3(String thirdid_3) {
        this.thirdid_3 = thirdid_3;
    }

    public void setthirdid_3_otherinfo(String thirdid_3_otherinfo) {
        this.thirdid_3_otherinfo = thirdid_3_otherinfo;
    }

    public void setthirdid_4(String thirdid_4) {
        this.thirdid_4 = thirdid_4;
    }

    public void setthirdid_4_otherinfo(String thirdid_4_otherinfo) {
        this.thirdid_4_otherinfo = thirdid_4_otherinfo;
    }

    public void setthirdid_5(String thirdid_5) {
        this.thirdid_5 = thirdid_5;
    }

    public void setthirdid_5_otherinfo(String thirdid_5_otherinfo) {
        this.thirdid_5_otherinfo = thirdid_5_otherinfo;
    }

    public void setthirdid_6(String thirdid_6) {
        this.thirdid_6 = thirdid_6;
    }

    public void setthirdid_6_otherinfo(String thirdid_6_otherinfo) {
        this.thirdid_6_otherinfo = thirdid_6_otherinfo;
    }

    public void setthirdid_7(String thirdid_7) {
        this.thirdid_7 = thirdid_7;
    }

    public void setthirdid_7_otherinfo(String thirdid_7_otherinfo) {
        this.thirdid_7_otherinfo = thirdid_7_otherinfo;
    }

    public void setthirdid_8(String thirdid_8) {
        this.thirdid_8 = thirdid_8;
    }

    public void setthirdid_8_otherinfo(String thirdid_8_otherinfo) {
        this.thirdid_8_otherinfo = thirdid_8_otherinfo;
    }

    public void settiaozhan_canyu_count(String tiaozhan_canyu_count) {
        this.tiaozhan_canyu_count = tiaozhan_canyu_count;
    }

    public void settiaozhan_create_count(String tiaozhan_create_count) {
        this.tiaozhan_create_count = tiaozhan_create_count;
    }

    public void settime_login(String time_login) {
        this.time_login = time_login;
    }

    public void settime_reg(String time_reg) {
        this.time_reg = time_reg;
    }

    public void setuser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setuserbkpic(String userbkpic) {
        this.userbkpic = userbkpic;
    }

    public void setxingzuo(String xingzuo) {
        this.xingzuo = xingzuo;
    }

    public void setxunibi_count(String xunibi_count) {
        this.xunibi_count = xunibi_count;
    }

    /**
     * Overwrites every field of this object with the matching field of m, including uid and the
     * login flag, then returns this. This is a full replace, not a merge: if this has token "a"
     * and m has token null, token becomes null afterwards. m must be non-null, because its first
     * getter call would otherwise throw NullPointerException. String is immutable and each field
     * is only reassigned, so a later setter call on either object does not change the other.
     */
    public UserInfo update(UserInfo m) {
        // Calls run in field-declaration order, the same order writeToParcel uses. This makes it
        // easy to check line by line that no field is left out of the copy.
        setUId(m.getUid());
        setToken(m.getToken());
        setExpired(m.getExpired());
        setRefreshtoken(m.getRefreshtoken());
        setUsername(m.getUsername());
        setMobile(m.getMobile());
        setEmail(m.getEmail());
        setmachineid_1(m.getmachineid_1());
        setmachineid_2(m.getmachineid_2());
        setmachineid_3(m.getmachineid_3());
        setnicheng(m.getnicheng());
        setheadpic(m.getheadpic());
        setuserbkpic(m.getuserbkpic());
        setcountry(m.getcountry());
        setlang(m.getlang());
        setsex(m.getsex());
        setbirthday(m.getbirthday());
        setuser_type(m.getuser_type());
        setshenfen(m.getshenfen());
        setqianming_text(m.getqianming_text());
        setqianming_voice(m.getqianming_voice());
        settime_reg(m.gettime_reg());
        settime_login(m.gettime_login());
        setgps_jingdu(m.getgps_jingdu());
        setgps_weidu(m.getgps_weidu());
        setip_address(m.getip_address());
        setgps_city(m.getgps_city());
        setthirdid_1(m.getthirdid_1());
        setthirdid_2(m.getthirdid_2());
        setthirdid_3(m.getthirdid_3());
        setthirdid_4(m.getthirdid_4());
        setthirdid_5(m.getthirdid_5());
        setthirdid_6(m.getthirdid_6());
        setthirdid_7(m.getthirdid_7());
        setthirdid_8(m.getthirdid_8());
        setxunibi_count(m.getxunibi_count());
        setneirong_fabu_count(m.getneirong_fabu_count());
        setneirong_canyu_count(m.getneirong_canyu_count());
        settiaozhan_create_count(m.gettiaozhan_create_count());
        settiaozhan_canyu_count(m.gettiaozhan_canyu_count());
        setguanzhu_count(m.getguanzhu_count());
        setfensi_count(m.getfensi_count());
        setshoucang_count(m.getshoucang_count());
        setdianzan_count(m.getdianzan_count());
        setbeidianzan_count(m.getbeidianzan_count());
        setheimingdan_count(m.getheimingdan_count());
        setfenxiang_count(m.getfenxiang_count());
        sethaoyou_count(m.gethaoyou_count());
        setdengji_caifu(m.getdengji_caifu());
        setcaifu_value(m.getcaifu_value());
        setdengji_jingyan(m.getdengji_jingyan());
        setjingyan_value(m.getjingyan_value());
        setnianlingduan(m.getnianlingduan());
        setxingzuo(m.getxingzuo());
        setaihao(m.getaihao());
        setsetting(m.getsetting());
        setthirdid_1_otherinfo(m.getthirdid_1_otherinfo());
        setthirdid_2_otherinfo(m.getthirdid_2_otherinfo());
        setthirdid_3_otherinfo(m.getthirdid_3_otherinfo());
        setthirdid_4_otherinfo(m.getthirdid_4_otherinfo());
        setthirdid_5_otherinfo(m.getthirdid_5_otherinfo());
        setthirdid_6_otherinfo(m.getthirdid_6_otherinfo());
        setthirdid_7_otherinfo(m.getthirdid_7_otherinfo());
        setthirdid_8_otherinfo(m.getthirdid_8_otherinfo());
        setother1(m.getother1());
        setother2(m.getother2());
        setother3(m.getother3());
        setother4(m.getother4());
        setother5(m.getother5());

        // Copied separately from the strings, so after update this object reports the same login
        // state as m, whatever it reported before.
        setLogin(m.isLogin());
        // Returning this lets a call be chained, for example new
        // UserInfo().update(other).getUid().
        return this;
    }

    /**
     * Zero tells the framework the flattened form holds no file descriptors or other special
     * objects, which holds because only strings and one byte are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 69 strings and then one byte, in exactly the order the Parcel constructor reads them.
     * Parcel entries have no names, so position is the only link between a write and its read. If
     * a string were inserted after email here but not there, machineid_1 would receive the
     * inserted value, every later field would shift by one, and the flag byte would be read from
     * the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString returns it as null, so unset fields keep
        // their null value after a round trip, with no substitution.
        dest.writeString(this.uid);
        dest.writeString(this.token);
        dest.writeString(this.expired);
        dest.writeString(this.refreshtoken);
        dest.writeString(this.username);
        dest.writeString(this.mobile);
        dest.writeString(this.email);
        dest.writeString(this.machineid_1);
        dest.writeString(this.machineid_2);
        dest.writeString(this.machineid_3);
        dest.writeString(this.nicheng);
        dest.writeString(this.headpic);
        dest.writeString(this.userbkpic);
        dest.writeString(this.country);
        dest.writeString(this.lang);
        dest.writeString(this.sex);
        dest.writeString(this.birthday);
        dest.writeString(this.user_type);
        dest.writeString(this.shenfen);
        dest.writeString(this.qianming_text);
        dest.writeString(this.qianming_voice);
        dest.writeString(this.time_reg);
        dest.writeString(this.time_login);
        dest.writeString(this.gps_jingdu);
        dest.writeString(this.gps_weidu);
        dest.writeString(this.ip_address);
        dest.writeString(this.gps_city);
        dest.writeString(this.thirdid_1);
        dest.writeString(this.thirdid_2);
        dest.writeString(this.thirdid_3);
        dest.writeString(this.thirdid_4);
        dest.writeString(this.thirdid_5);
        dest.writeString(this.thirdid_6);
        dest.writeString(this.thirdid_7);
        dest.writeString(this.thirdid_8);
        dest.writeString(this.xunibi_count);
        dest.writeString(this.neirong_fabu_count);
        dest.writeString(this.neirong_canyu_count);
        dest.writeString(this.tiaozhan_create_count);
        dest.writeString(this.tiaozhan_canyu_count);
        dest.writeString(this.guanzhu_count);
        dest.writeString(this.fensi_count);
        dest.writeString(this.shoucang_count);
        dest.writeString(this.dianzan_count);
        dest.writeString(this.beidianzan_count);
        dest.writeString(this.heimingdan_count);
        dest.writeString(this.fenxiang_count);
        dest.writeString(this.haoyou_count);
        dest.writeString(this.dengji_caifu);
        dest.writeString(this.caifu_value);
        dest.writeString(this.dengji_jingyan);
        dest.writeString(this.jingyan_value);
        dest.writeString(this.nianlingduan);
        dest.writeString(this.xingzuo);
        dest.writeString(this.aihao);
        dest.writeString(this.setting);
        dest.writeString(this.thirdid_1_otherinfo);
        dest.writeString(this.thirdid_2_otherinfo);
        dest.writeString(this.thirdid_3_otherinfo);
        dest.writeString(this.thirdid_4_otherinfo);
        dest.writeString(this.thirdid_5_otherinfo);
        dest.writeString(this.thirdid_6_otherinfo);
        dest.writeString(this.thirdid_7_otherinfo);
        dest.writeString(this.thirdid_8_otherinfo);
        dest.writeString(this.other1);
        dest.writeString(this.other2);
        dest.writeString(this.other3);
        dest.writeString(this.other4);
        dest.writeString(this.other5);
        // A boolean is written as one byte, 1 for true and 0 for false, because writeByte is the
        // primitive used to carry it.
        dest.writeByte(this.mIsLogin ? (byte) 1 : (byte) 0);
    }

    /**
     * Copy constructor that delegates everything to update, so it copies the same full set of
     * fields. info must be non-null, or update throws on its first getter call before any field is
     * assigned.
     */
    public UserInfo(UserInfo info) {
        update(info);
    }

    /**
     * Rebuilds an instance by reading in the same order writeToParcel wrote. It is protected, so
     * outside code creates instances from a Parcel through CREATOR.
     */
    protected UserInfo(Parcel in) {
        // The first read matches the first write, uid. Each following line consumes the next
        // string in the stream, so the lines cannot be reordered on their own.
        this.uid = in.readString();
        this.token = in.readString();
        this.expired = in.readString();
        this.refreshtoken = in.readString();
        this.username = in.readString();
        this.mobile = in.readString();
        this.email = in.readString();
        this.machineid_1 = in.readString();
        this.machineid_2 = in.readString();
        this.machineid_3 = in.readString();
        this.nicheng = in.readString();
        this.headpic = in.readString();
        this.userbkpic = in.readString();
        this.country = in.readString();
        this.lang = in.readString();
        this.sex = in.readString();
        this.birthday = in.readString();
        this.user_type = in.readString();
        this.shenfen = in.readString();
        this.qianming_text = in.readString();
        this.qianming_voice = in.readString();
        this.time_reg = in.readString();
        this.time_login = in.readString();
        this.gps_jingdu = in.readString();
        this.gps_weidu = in.readString();
        this.ip_address = in.readString();
        this.gps_city = in.readString();
        this.thirdid_1 = in.readString();
        this.thirdid_2 = in.readString();
        this.thirdid_3 = in.readString();
        this.thirdid_4 = in.readString();
        this.thirdid_5 = in.readString();
        this.thirdid_6 = in.readString();
        this.thirdid_7 = in.readString();
        this.thirdid_8 = in.readString();
        this.xunibi_count = in.readString();
        this.neirong_fabu_count = in.readString();
        this.neirong_canyu_count = in.readString();
        this.tiaozhan_create_count = in.readString();
        this.tiaozhan_canyu_count = in.readString();
        this.guanzhu_count = in.readString();
        this.fensi_count = in.readString();
        this.shoucang_count = in.readString();
        this.dianzan_count = in.readString();
        this.beidianzan_count = in.readString();
        this.heimingdan_count = in.readString();
        this.fenxiang_count = in.readString();
        this.haoyou_count = in.readString();
        this.dengji_caifu = in.readString();
        this.caifu_value = in.readString();
        this.dengji_jingyan = in.readString();
        this.jingyan_value = in.readString();
        this.nianlingduan = in.readString();
        this.xingzuo = in.readString();
        this.aihao = in.readString();
        this.setting = in.readString();
        this.thirdid_1_otherinfo = in.readString();
        this.thirdid_2_otherinfo = in.readString();
        this.thirdid_3_otherinfo = in.readString();
        this.thirdid_4_otherinfo = in.readString();
        this.thirdid_5_otherinfo = in.readString();
        this.thirdid_6_otherinfo = in.readString();
        this.thirdid_7_otherinfo = in.readString();
        this.thirdid_8_otherinfo = in.readString();
        this.other1 = in.readString();
        this.other2 = in.readString();
        this.other3 = in.readString();
        this.other4 = in.readString();
        this.other5 = in.readString();
        // Any nonzero byte counts as true, so a 1 written by writeToParcel comes back as true and
        // a 0 comes back as false.
        this.mIsLogin = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires a public static final field named exactly CREATOR. The
     * framework looks it up to unmarshal instances, for example from an Intent extra or a Bundle.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads exactly 69 strings and one byte
            // from source's current position.
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The framework fills the
            // array when it unmarshals a UserInfo array.
            return new UserInfo[size];
        }
    };
}
