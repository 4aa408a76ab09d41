/*
 * Keeps the app's per-user state in one SharedPreferences file, named by spname and opened in
 * private mode through getsp, plus a few values held only in memory. Callers reach it through the
 * lazily created singleton from getInstance and must call init with a Context first, since getsp,
 * the request-parameter builders and getReportUrl all read the static mContext. Most put methods
 * write one key and commit at once, and the matching getters return a fixed default when the key
 * is absent. Category, favourite-id and like-id lists are kept as JSON array text, and putUserInfo
 * and getUserInfo mirror a UserInfo object field by field under plain string keys.
 */
package com.rd.mhzm.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alvaza.base.lib.utils.CoreUtils;
import com.rd.mhzm.model.Category;
import com.rd.mhzm.model.UserConfig;
import com.rd.mhzm.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供所有与Http交互的所需要的验证参数，以及缓存用户的一些常用信息
 */
public class UserTokenKeeper {

    /**
     * Application-wide Context set by init; every preferences read and write goes through it, so a
     * call that reaches getsp before init fails with a NullPointerException.
     */
    private static Context mContext;

    /**
     * Held only for callers that fetch it through getMainActivityContext; nothing else in this
     * class reads it.
     */
    private static Context mMainActivityContext;

    /**
     * In-memory category list for the home page; unlike the CATEGORY key it is never written to
     * preferences, so it starts empty whenever the singleton is created.
     */
    private ArrayList<Category> mArrHomePageCategory = new ArrayList<Category>();

    /**
     * Key names in the preferences file; values already saved on a device are found only under the
     * same key text, so these strings must not change.
     */
    private static final String ANONYMOUS_TOKEN = "anonymous_token";
    private static final String ACCESS_TOKEN = "access_token";  //登录用户token
    private static final String LOGIN_TOKEN = "token";             //获取的token
    private static final String COLLECT_LIST = "collect_list";  //收藏id
    private static final String LIKE_LIST = "like_list";  //点赞id
    private static final String IS_FIRST_START = "is_first_start";  //是否第一次启动
    private static final String SHARE_UPLOAD = "share_upload";  //分享视频到网站url
    private static final String KANX_RECOMMEND = "kanx_recommend";  //看型介绍url
    private static final String BBS_URL = "bbs_url";   //论坛
    private static final String CATEGORY = "catagory";  //分类
    private static final String NEWEST_VER = "newest_ver";  //最新版本号
    private static final String NEWEST_DESCURL = "newest_descurl";  //最新版本号说明
    private static final String NEWEST_FILEURL = "newest_fileurl";  //最新版本号下载url
    private static final String NEWEST_MUSTUPDATE = "newest_mustupdate";  //是否必须更新
    private static final String GEM_NORMAL_CONFIG = "gem_normal_config";   //gem播放器普通配置
    private static final String GEM_NO_PW_CONFIG = "gem_no_pw_config";    //gem播放器密码配置
    private static final String GEM_DECODE_LICENCE_VAL = "gem_decode_licence_val";    //gem播放器解密
    /**
     * Filled by init from CoreUtils.getDeviceInfo and returned by getMachineId; it stays null
     * until init runs.
     */
    private static String sMachineId;  //机器号


    /**
     * Created lazily by getInstance; with the private constructor this is the only instance the
     * class hands out.
     */
    private static UserTokenKeeper instance = null;

    private static final String backgroundplaymusic = "backgroundplaymusic"; //后台音乐播放
    private static final String isanchor = "isanchor";
    private static final String showdownloadtip = "showdownloadtip"; //是否显示提示下载

    /**
     * Name of the one preferences file that getsp opens; every key in this class lives in it, so
     * keys written by different methods share one namespace.
     */
    private static final String spname = "user";
    private static final String last_read_id = "last_read_id"; //上次读取数据的id

    private static final String birthday = "birthday"; //出生日期
    private static final String sex = "sex";
    /**
     * The key text is "arear[]" exactly as written; only updateInfo uses it, to store its area
     * argument.
     */
    private static final String area = "arear[]";
    private static final String address = "address"; //联系地址
    private static final String summary = "summary";
    private static final String avatar = "avatar"; //头像
    private static final String audioUrl = "audioUrl";

    private static final String uname = "uname";//用户名

    private static final String uid = "uid";  //用户ID
    private static final String guid = "guid";  //外用ID
    private static final String email = "email";
    private static final String phone = "phone";
    private static final String id = "id";
    private static final String sinauid = "sinauid";    //sina uid
    private static final String sinatoken = "sinatoken";
    private static final String qquid = "qquid";
    private static final String qqtoken = "qqtoken";
    private static final String wechatuid = "wechatuid";
    private static final String wechattoken = "wechattoken";
    private static final String tencentuid = "tencentuid";
    private static final String tencentutoken = "tencenttoken";

    private static final String info = "info";

    private static final String signature = "signature";
    /**
     * Cache for getIcon, filled from the avatar key on the first non-empty read.
     */
    private String icon;  //头像

    private static final String haspwd = "haspwd"; //是否设置隐私密码

    /**
     * getSex overwrites this on every call and updateInfo sets it after committing, so it is
     * always refreshed before it is returned.
     */
    private int msex;   //性别
    /**
     * The location lives only in memory, starts at 0.0 and changes only through setLocation.
     */
    private double latitude;
    private double longitude;

    /**
     * Cache for getAudioUrl, kept in step with the audioUrl key by setAudioUrl.
     */
    private String maudioUrl;

    /**
     * Private so that getInstance is the only way to get the keeper.
     */
    private UserTokenKeeper() {
    }

    /**
     * Must run before any call that touches preferences or CoreUtils through mContext, because it
     * sets the static context they use; it also reads the device id once into sMachineId.
     */
    public void init(Context context) {
        mContext = context;
        sMachineId = CoreUtils.getDeviceInfo(context);
    }

    /**
     * Returns the context given to init, or null before init has run.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Only stores the reference; the caller chooses which Context this is and when to replace it.
     */
    public void setMainActivityContext(Context context) {
        mMainActivityContext = context;
    }

    public Context getMainActivityContext() {
        return mMainActivityContext;
    }

    /**
     * A user counts as logged in when the uid key, written by putUserInfo, holds any non-empty
     * text; a missing key reads as "" and so as logged out.
     */
    public boolean isLogin() {
        if ("".equals(getUid())) {
            return false;
        }
        return true;
    }

    /**
     * commit saves synchronously on the calling thread, unlike apply; the other single-key put
     * methods follow the same get-editor, put, commit pattern.
     */
    public void putFirstStart(boolean isFirst) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(IS_FIRST_START, isFirst);
        edit.commit();
    }

    /** Whether the start screen may open the main screen only with a network (key "network_required", default false). */
    public boolean isNetworkRequired() {
        return getsp().getBoolean("network_required", false);
    }

    /** The page of the settings page's report link: the setting h11d_report_url (loopback here). */
    public String getReportUrl() {
        return mContext.getString(com.dalvenor.gemplayer.R.string.h11d_report_url);
    }

    /**
     * Defaults to true, so a fresh install counts as a first start until putFirstStart(false) is
     * stored.
     */
    public boolean isFirstStart() {
        return getsp().getBoolean(IS_FIRST_START, true);
    }

    /**
     * Read back by getShowDownloadTip, which treats a missing key as true.
     */
    public void putShowDownloadTip(boolean show) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(showdownloadtip, show);
        edit.commit();
    }

    /**
     * A missing key shows the tip; only a stored false from putShowDownloadTip hides it.
     */
    public boolean getShowDownloadTip() {
        boolean show = getsp().getBoolean(showdownloadtip, true);
        return show;
    }

    /**
     * Any non-zero value counts as set: getBaseHttpParm and getBaseHttpString send "1" for it and
     * "0" only for zero.
     */
    public void putHaspwd(int pwd) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(haspwd, pwd);
        edit.commit();
    }

    /**
     * Default 0 means the flag reads as unset until putHaspwd stores another value.
     */
    public int getHaspwd() {
        int nhaspwd = getsp().getInt(haspwd, 0);
        return nhaspwd;
    }

    public void putBackgroundPlayMusic(boolean play) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(backgroundplaymusic, play);
        edit.commit();
    }

    /**
     * Off unless putBackgroundPlayMusic(true) has been stored.
     */
    public boolean getBackgroundPlayMusic() {
        boolean play = getsp().getBoolean(backgroundplaymusic, false);
        return play;
    }

    /**
     * On Android a null version removes the key, after which getNewestVer returns "" again.
     */
    public void putNewestVer(String version) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(NEWEST_VER, version);
        edit.commit();
    }

    /**
     * Each newest-version getter returns "" when nothing is stored, so callers cannot tell an
     * absent value from a stored empty one.
     */
    public String getNewestVer() {
        return getsp().getString(NEWEST_VER, "");
    }

    public void putNewestDescUrl(String descUrl) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(NEWEST_DESCURL, descUrl);
        edit.commit();
    }

    public String getNewestDescUrl() {
        return getsp().getString(NEWEST_DESCURL, "");
    }

    public void putNewestFileUrl(String fileUrl) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(NEWEST_FILEURL, fileUrl);
        edit.commit();
    }

    public String getNewestFileUrl() {
        return getsp().getString(NEWEST_FILEURL, "");
    }

    /**
     * The must-update flag is kept as text exactly as supplied; this class does not interpret it.
     */
    public void putNewestMustUpdate(String mustUpdate) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(NEWEST_MUSTUPDATE, mustUpdate);
        edit.commit();
    }

    public String getNewestMustUpdate() {
        return getsp().getString(NEWEST_MUSTUPDATE, "");
    }

    /**
     * The URL setters store the string unchanged and their getters return "" when unset; no URL is
     * checked or normalised here.
     */
    public void putKanxRecommendUrl(String url) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(KANX_RECOMMEND, url);
        edit.commit();
    }

    public String getKanxRecommendUrl() {
        return getsp().getString(KANX_RECOMMEND, "");
    }

    public void putShareUploadUrl(String url) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(SHARE_UPLOAD, url);
        edit.commit();
    }

    public String getShareUploadUrl() {
        return getsp().getString(SHARE_UPLOAD, "");
    }

    public void putBbsUrl(String bbsUrl) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(BBS_URL, bbsUrl);
        edit.commit();
    }

    public String getBbsUrl() {
        return getsp().getString(BBS_URL, "");
    }

    /**
     * The gem config and licence values are opaque strings to this class; they are stored and
     * returned unchanged, with "" when absent.
     */
    public void putGemPlayNormalConfig(String config) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(GEM_NORMAL_CONFIG, config);
        edit.commit();
    }

    public String getGemPlayNormalConfig() {
        return getsp().getString(GEM_NORMAL_CONFIG, "");
    }

    public void putGemPlayNoPwConfig(String config) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(GEM_NO_PW_CONFIG, config);
        edit.commit();
    }

    public String getGemPlayNoPwConfig() {
        return getsp().getString(GEM_NO_PW_CONFIG, "");
    }

    public void putGemDecodeLicenceVal(String licenceVal) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(GEM_DECODE_LICENCE_VAL, licenceVal);
        edit.commit();
    }

    public String getGemDecodeLicenceVal() {
        return getsp().getString(GEM_DECODE_LICENCE_VAL, "");
    }

    /**
     * Keeps the caller's list by reference with no copy, so later changes the caller makes show
     * through getHomePageCategory.
     */
    public void putHomePageCategory(ArrayList<Category> arrCategory) {
        mArrHomePageCategory = arrCategory;
    }

    /**
     * Returns the list object held in the field, which starts as an empty list.
     */
    public ArrayList<Category> getHomePageCategory() {
        return mArrHomePageCategory;
    }

    /**
     * Saves only the id and name of each Category, one JSON object per entry, so getCategory can
     * rebuild entries from those two fields and nothing else survives the round trip.
     */
    public void putCategory(ArrayList<Category> arrCategory) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        JSONArray jsonArray = new JSONArray();

        try {
            for (Category c : arrCategory) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", c.getId());
                jsonObject.put("name", c.getName());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        edit.putString(CATEGORY, jsonArray.toString());
        edit.commit();
    }

    /**
     * When the stored text is missing or cannot be parsed as a JSON array, the catch leaves the
     * list empty; when one object lacks a usable id or name, the entries read before it are
     * returned and the rest are dropped.
     */
    public ArrayList<Category> getCategory() {
        ArrayList<Category> categoryList = new ArrayList<Category>();
        String strJson = getsp().getString(CATEGORY, "");
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(strJson);
            for (int nTemp = 0; nTemp < jsonArray.length(); ++nTemp) {
                JSONObject jsonObject = jsonArray.getJSONObject(nTemp);
                Category category = new Category(jsonObject.getInt("id"), jsonObject.getString("name"));
                categoryList.add(category);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categoryList;
    }

    /**
     * Stores under access_token, a key apart from both the login token key "token" and the
     * anonymous token key.
     */
    public void putToken(String _token) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(ACCESS_TOKEN, _token);
        edit.commit();
    }

    public String getToken() {
        return getsp().getString(ACCESS_TOKEN, "");
    }

    /**
     * Builds a new object on each call with os, mid, privatelogin and ver; mid is read from
     * CoreUtils each time rather than from sMachineId, and if a put throws, the object is returned
     * with the keys added before it.
     */
    public JSONObject getBaseHttpParm() {
        JSONObject mBasePramObject = new JSONObject();
        try {
            mBasePramObject.put("os", "android");
            mBasePramObject.put("mid", CoreUtils.getDeviceInfo(mContext));
            // Follows getHaspwd: a stored 0 gives "0", any other value, for example 2, gives "1".
            mBasePramObject.put("privatelogin", (getHaspwd() == 0 ? "0" : "1"));
            mBasePramObject.put("ver", CoreUtils.getVersionName(mContext));
        } catch (Exception e) {

        }
        return mBasePramObject;
    }

    /**
     * Joins the same four values as getBaseHttpParm in the same order with no separator, for
     * example "android", then the device id, then "0", then the version name; any change of order
     * or content changes the resulting string.
     */
    public String getBaseHttpString() {
        String tempString = "";
        tempString += "android";
        tempString += CoreUtils.getDeviceInfo(mContext);
        tempString += (getHaspwd() == 0 ? "0" : "1");
        tempString += CoreUtils.getVersionName(mContext);
        return tempString;
    }

    /**
     * Returns "" when no anonymous token has been stored.
     */
    public String getAnonymousToken() {
        return getsp().getString(ANONYMOUS_TOKEN, "");
    }

    public void putAnonymousToken(String token) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(ANONYMOUS_TOKEN, token);
        edit.commit();
    }

    /**
     * Shares the "token" key with putUserInfo, so whichever runs last decides what getLoginToken
     * and getUserInfo return.
     */
    public void putLoginToken(String _token) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(LOGIN_TOKEN, _token);
        edit.commit();
    }

    public String getLoginToken() {
        return getsp().getString(LOGIN_TOKEN, "");
    }

    /**
     * Reads the current list, appends, and rewrites the whole array; there is no duplicate check,
     * so adding the same id twice stores it twice.
     */
    public void putCollectId(String collectId) {
        List<String> collectList = getCollectList();
        collectList.add(collectId);

        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        JSONArray jsonArray = new JSONArray();
        for (String collect : collectList) {
            jsonArray.put(collect);
        }
        edit.putString(COLLECT_LIST, jsonArray.toString());
        edit.commit();
    }

    /**
     * List.remove(Object) drops only the first equal id, so an id added twice needs two removals;
     * removing an absent id rewrites the list unchanged.
     */
    public void removeCollectId(String collectId) {
        List<String> collectList = getCollectList();
        collectList.remove(collectId);
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        JSONArray jsonArray = new JSONArray();
        for (String collect : collectList) {
            jsonArray.put(collect);
        }
        edit.putString(COLLECT_LIST, jsonArray.toString());
        edit.commit();
    }

    /**
     * The null default marks a key never written; it and unparsable text both give an empty list.
     */
    public List<String> getCollectList() {
        List<String> collectList = new ArrayList<String>();
        String strJson = getsp().getString(COLLECT_LIST, null);
        if (strJson != null) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(strJson);
                for (int nTemp = 0; nTemp < jsonArray.length(); ++nTemp) {
                    collectList.add(jsonArray.getString(nTemp));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return collectList;
    }

    /**
     * Same read, append and rewrite scheme as putCollectId, under the like-list key and through
     * getZanList.
     */
    public void putLikeId(String likeId) {
        List<String> likeList = getZanList();
        likeList.add(likeId);
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        JSONArray jsonArray = new JSONArray();
        for (String like : likeList) {
            jsonArray.put(like);
        }
        edit.putString(LIKE_LIST, jsonArray.toString());
        edit.commit();
    }

    /**
     * As with removeCollectId, only the first equal id is removed.
     */
    public void removeLikeId(String likeId) {
        List<String> likeList = getZanList();
        likeList.remove(likeId);
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        JSONArray jsonArray = new JSONArray();
        for (String like : likeList) {
            jsonArray.put(like);
        }
        edit.putString(LIKE_LIST, jsonArray.toString());
        edit.commit();
    }

    /**
     * Reads the list that putLikeId and removeLikeId write; absent or unparsable text gives an
     * empty list.
     */
    public List<String> getZanList() {
        List<String> likeList = new ArrayList<String>();
        String strJson = getsp().getString(LIKE_LIST, null);
        if (strJson != null) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(strJson);
                for (int nTemp = 0; nTemp < jsonArray.length(); ++nTemp) {
                    likeList.add(jsonArray.getString(nTemp));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return likeList;
    }


    /**
     * Creates the single keeper on the first call; the returned instance still needs init before
     * its preferences methods work.
     */
    public static UserTokenKeeper getInstance() {
        if (instance == null) {
            instance = new UserTokenKeeper();
        }
        return instance;
    }

    /**
     * Static, so it can be read without the instance; it is null until init has run.
     */
    public static String getMachineId() {
        return sMachineId;
    }

    /**
     * Parses the stored sex text as an int: a stored int 2 reads as "2" and returns 2, while a
     * missing key or non-numeric text falls into the catch and returns 0.
     */
    public int getSex() {
        try {
            msex = Integer.parseInt(getSexString());
        } catch (NumberFormatException e) {
            msex = 0;
        }
        return msex;
    }

    /**
     * Goes through getAll instead of a typed getter, because the key may hold an Integer or a
     * String and a typed getter throws ClassCastException on the other type.
     */
    private String getSexString() {
        Object value = getsp().getAll().get(sex);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Android returns the same SharedPreferences object for the same name, so calling this on each
     * access does not reload the file.
     */
    private SharedPreferences getsp() {
        return mContext.getSharedPreferences(spname, Context.MODE_PRIVATE);
    }

    /**
     * Returns the cached value when non-empty; an empty or null cache re-reads the key on every
     * call, so "" is never kept as a cached result.
     */
    public String getAudioUrl() {
        if (TextUtils.isEmpty(maudioUrl)) {
            SharedPreferences sp = getsp();
            maudioUrl = sp.getString(audioUrl, "");
        }
        return maudioUrl;
    }

    /**
     * Writes the key first and then the cache, so the next getAudioUrl returns the new value
     * without reading preferences unless it is empty.
     */
    public void setAudioUrl(String _audiourl) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(audioUrl, _audiourl);
        edit.commit();
        maudioUrl = _audiourl;
    }

    /**
     * After a non-empty value is cached, later changes to the avatar key are not seen through this
     * method.
     */
    public String getIcon() {
        if (icon == null || "".equals(icon)) {
            icon = getsp().getString(avatar, "");
        }
        return icon;
    }

    /**
     * The "" default is what isLogin tests for.
     */
    public String getUid() {
        return getsp().getString(uid, "");
    }

    public String getGUid() {
        return getsp().getString(guid, "");
    }

    /**
     * Builds a fresh UserInfo from the keys putUserInfo writes, with "" for each missing string
     * and false for islogin; the key names here must match putUserInfo one for one, or a field
     * reads back as "".
     */
    public UserInfo getUserInfo() {
        UserInfo u = new UserInfo();
        u.setUId(getsp().getString(uid, ""));
        // LOGIN_TOKEN is the same "token" key that putUserInfo writes as a literal and
        // putLoginToken writes through the constant.
        u.setToken(getsp().getString(LOGIN_TOKEN, ""));
        u.setExpired(getsp().getString("expired", ""));
        u.setRefreshtoken(getsp().getString("refreshtoken", ""));
        u.setUsername(getsp().getString("username", ""));
        u.setMobile(getsp().getString("mobile", ""));
        u.setEmail(getsp().getString("email", ""));
        u.setmachineid_1(getsp().getString("machineid_1", ""));
        u.setmachineid_2(getsp().getString("machineid_2", ""));
        u.setmachineid_3(getsp().getString("machineid_3", ""));

        u.setnicheng(getsp().getString("nicheng", ""));
        u.setheadpic(getsp().getString("headpic", ""));
        u.setuserbkpic(getsp().getString("userbkpic", ""));
        u.setcountry(getsp().getString("country", ""));
        u.setlang(getsp().getString("lang", ""));
        u.setsex(getSexString());
        u.setbirthday(getsp().getString("birthday", ""));
        u.setuser_type(getsp().getString("user_type", ""));
        u.setshenfen(getsp().getString("shenfen", ""));

        u.setqianming_text(getsp().getString("qianming_text", ""));
        u.setqianming_voice(getsp().getString("qianming_voice", ""));
        u.settime_reg(getsp().getString("time_reg", ""));
        u.settime_login(getsp().getString("time_login", ""));
        u.setgps_jingdu(getsp().getString("gps_jingdu", ""));
        u.setgps_weidu(getsp().getString("gps_weidu", ""));
        u.setip_address(getsp().getString("ip_address", ""));
        u.setgps_city(getsp().getString("gps_city", ""));
        u.setthirdid_1(getsp().getString("thirdid_1", ""));

        u.setthirdid_2(getsp().getString("thirdid_2", ""));
        u.setthirdid_3(getsp().getString("thirdid_3", ""));
        u.setthirdid_4(getsp().getString("thirdid_4", ""));
        u.setthirdid_5(getsp().getString("thirdid_5", ""));
        u.setthirdid_6(getsp().getString("thirdid_6", ""));
        u.setthirdid_7(getsp().getString("thirdid_7", ""));
        u.setthirdid_8(getsp().getString("thirdid_8", ""));
        u.setxunibi_count(getsp().getString("xunibi_count", ""));
        u.setneirong_fabu_count(getsp().getString("neirong_fabu_count", ""));
        u.setneirong_canyu_count(getsp().getString("neirong_canyu_count", ""));

        u.settiaozhan_create_count(getsp().getString("tiaozhan_create_count", ""));
        u.settiaozhan_canyu_count(getsp().getString("tiaozhan_canyu_count", ""));
        u.setguanzhu_count(getsp().getString("guanzhu_count", ""));
        u.setfensi_count(getsp().getString("fensi_count", ""));
        u.setshoucang_count(getsp().getString("shoucang_count", ""));
        u.setdianzan_count(getsp().getString("dianzan_count", ""));
        u.setbeidianzan_count(getsp().getString("beidianzan_count", ""));
        u.setheimingdan_count(getsp().getString("heimingdan_count", ""));
        u.setfenxiang_count(getsp().getString("fenxiang_count", ""));
        u.sethaoyou_count(getsp().getString("haoyou_count", ""));

        u.setdengji_caifu(getsp().getString("dengji_caifu", ""));

        u.setcaifu_value(getsp().getString("caifu_value", ""));
        u.setdengji_jingyan(getsp().getString("dengji_jingyan", ""));
        u.setjingyan_value(getsp().getString("jingyan_value", ""));
        u.setnianlingduan(getsp().getString("nianlingduan", ""));
        u.setxingzuo(getsp().getString("xingzuo", ""));
        u.setaihao(getsp().getString("aihao", ""));
        u.setsetting(getsp().getString("setting", ""));
        u.setthirdid_1_otherinfo(getsp().getString("thirdid_1_otherinfo", ""));
        u.setthirdid_2_otherinfo(getsp().getString("thirdid_2_otherinfo", ""));
        u.setthirdid_3_otherinfo(getsp().getString("thirdid_3_otherinfo", ""));
        u.setthirdid_4_otherinfo(getsp().getString("thirdid_4_otherinfo", ""));
        u.setthirdid_5_otherinfo(getsp().getString("thirdid_5_otherinfo", ""));
        u.setthirdid_6_otherinfo(getsp().getString("thirdid_6_otherinfo", ""));
        u.setthirdid_7_otherinfo(getsp().getString("thirdid_7_otherinfo", ""));
        u.setthirdid_8_otherinfo(getsp().getString("thirdid_8_otherinfo", ""));

        u.setother1(getsp().getString("other1", ""));
        u.setother2(getsp().getString("other2", ""));
        u.setother3(getsp().getString("other3", ""));
        u.setother4(getsp().getString("other4", ""));
        u.setother5(getsp().getString("other5", ""));

        // The islogin flag is stored apart from uid; isLogin tests uid, not this flag.
        u.setLogin(getsp().getBoolean("islogin", false));
        return u;
    }

    /**
     * Stores the isanchor flag and commits at once.
     */
    public void setIsAnchor(boolean isAnchor) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(isanchor, isAnchor);
        edit.commit();
    }

    /**
     * This method and getUserConfig are the only users of the language,
     * isAllowFindMeByAddressBook, isDynamicCover and "id" keys; language doubles as the marker
     * that a config was saved.
     */
    public void putUserConfig(UserConfig userConfig) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt("language", userConfig.getLanguage());
        edit.putBoolean("isAllowFindMeByAddressBook", userConfig.isAllowFindMeByAddressBook());
        edit.putBoolean("isDynamicCover", userConfig.isDynamicCover());
        edit.putString("id", userConfig.getId());
        edit.commit();
    }

    /**
     * Uses -1 as the absent marker for language: nothing stored returns null, and a saved language
     * of -1 also reads as no config, while a saved 1 passes and is read again below.
     */
    public UserConfig getUserConfig() {
        if (getsp().getInt("language", -1) == -1) {
            return null;
        }

        UserConfig u = new UserConfig();
        u.setLanguage(getsp().getInt("language", 0));
        u.setAllowFindMeByAddressBook(getsp().getBoolean("isAllowFindMeByAddressBook", false));
        u.setDynamicCover(getsp().getBoolean("isDynamicCover", false));
        u.setId(getsp().getString("id", ""));
        return u;
    }

    public void PutUserInfo(LoginUserInfo u) {

    }

    /**
     * Writes every field in one editor and one commit, so the whole set reaches disk together; on
     * Android a null string value removes its key, which getUserInfo then reads back as "".
     */
    public void putUserInfo(UserInfo u) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        // This uid is what getUid and isLogin read.
        edit.putString("uid", u.getUid());
        edit.putString("token", u.getToken());
        edit.putString("expired", u.getExpired());
        edit.putString("refreshtoken", u.getRefreshtoken());
        edit.putString("username", u.getUsername());
        edit.putString("mobile", u.getMobile());
        edit.putString("email", u.getEmail());
        edit.putString("machineid_1", u.getmachineid_1());
        edit.putString("machineid_2", u.getmachineid_2());
        edit.putString("machineid_3", u.getmachineid_3());

        edit.putString("nicheng", u.getnicheng());
        edit.putString("headpic", u.getheadpic());
        edit.putString("userbkpic", u.getuserbkpic());
        edit.putString("country", u.getcountry());
        edit.putString("lang", u.getlang());
        // This String shares the key "sex" with the int written by updateInfo. The last writer
        // decides the stored type, and getUserInfo reads it back as text whichever type it holds.
        edit.putString("sex", u.getsex());
        edit.putString("birthday", u.getbirthday());
        edit.putString("user_type", u.getuser_type());
        edit.putString("shenfen", u.getshenfen());

        edit.putString("qianming_text", u.getqianming_text());
        edit.putString("qianming_voice", u.getqianming_voice());
        edit.putString("time_reg", u.gettime_reg());
        edit.putString("time_login", u.gettime_login());
        edit.putString("gps_jingdu", u.getgps_jingdu());
        edit.putString("gps_weidu", u.getgps_weidu());
        edit.putString("ip_address", u.getip_address());
        edit.putString("gps_city", u.getgps_city());
        edit.putString("thirdid_1", u.getthirdid_1());

        edit.putString("thirdid_2", u.getthirdid_2());
        edit.putString("thirdid_3", u.getthirdid_3());
        edit.putString("thirdid_4", u.getthirdid_4());
        edit.putString("thirdid_5", u.getthirdid_5());
        edit.putString("thirdid_6", u.getthirdid_6());
        edit.putString("thirdid_7", u.getthirdid_7());
        edit.putString("thirdid_8", u.getthirdid_8());
        edit.putString("xunibi_count", u.getxunibi_count());

        edit.putString("neirong_fabu_count", u.getneirong_fabu_count());
        edit.putString("neirong_canyu_count", u.getneirong_canyu_count());

        edit.putString("tiaozhan_create_count", u.gettiaozhan_create_count());
        edit.putString("tiaozhan_canyu_count", u.gettiaozhan_canyu_count());
        edit.putString("guanzhu_count", u.getguanzhu_count());
        edit.putString("fensi_count", u.getfensi_count());
        edit.putString("shoucang_count", u.getshoucang_count());
        edit.putString("dianzan_count", u.getdianzan_count());
        edit.putString("beidianzan_count", u.getbeidianzan_count());
        edit.putString("heimingdan_count", u.getheimingdan_count());

        edit.putString("fenxiang_count", u.getfenxiang_count());
        edit.putString("haoyou_count", u.gethaoyou_count());

        edit.putString("dengji_caifu", u.getdengji_caifu());
        edit.putString("caifu_value", u.getcaifu_value());
        edit.putString("dengji_jingyan", u.getdengji_jingyan());
        edit.putString("jingyan_value", u.getjingyan_value());
        edit.putString("nianlingduan", u.getnianlingduan());
        edit.putString("xingzuo", u.getxingzuo());
        edit.putString("aihao", u.getaihao());
        edit.putString("setting", u.getsetting());
        edit.putString("thirdid_1_otherinfo", u.getthirdid_1_otherinfo());
        edit.putString("thirdid_2_otherinfo", u.getthirdid_2_otherinfo());
        edit.putString("thirdid_3_otherinfo", u.getthirdid_3_otherinfo());
        edit.putString("thirdid_4_otherinfo", u.getthirdid_4_otherinfo());
        edit.putString("thirdid_5_otherinfo", u.getthirdid_5_otherinfo());
        edit.putString("thirdid_6_otherinfo", u.getthirdid_6_otherinfo());
        edit.putString("thirdid_7_otherinfo", u.getthirdid_7_otherinfo());
        edit.putString("thirdid_8_otherinfo", u.getthirdid_8_otherinfo());

        edit.putString("other1", u.getother1());
        edit.putString("other2", u.getother2());
        edit.putString("other3", u.getother3());
        edit.putString("other4", u.getother4());
        edit.putString("other5", u.getother5());
        edit.putBoolean("islogin", u.isLogin());
        edit.commit();
    }


    /**
     * Writes the profile fields in one commit; uname, address, info and the area key are written
     * only here, while birthday shares its key with putUserInfo.
     */
    public void updateInfo(String snick, int ssex, String sbirthday, String saddress, String minfo, String marea) {
        SharedPreferences sp = getsp();
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(uname, snick);
        edit.putString(birthday, sbirthday);
        // The key sex is stored as an int here, while putUserInfo stores the same key as a String.
        // getSex and getUserInfo both accept either stored type.
        edit.putInt(sex, ssex);
        edit.putString(address, saddress);
        edit.putString(info, minfo);
        edit.putString(area, marea);
        edit.commit();
        // Set after the commit so the field matches what was just stored.
        msex = ssex;
    }

    /**
     * Returns the last value given to setLocation, or 0.0 if none; it is not persisted.
     */
    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Takes longitude first and latitude second; callers must pass them in this order or the two
     * coordinates are stored swapped.
     */
    public void setLocation(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
