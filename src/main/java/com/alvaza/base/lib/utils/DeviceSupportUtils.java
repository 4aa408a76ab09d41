/*
 * Decides device capability flags by matching the build brand and model against fixed tables and
 * against lists that callers add at run time. In each row, the brand must equal the uppercased
 * Build.BRAND and the model fragment must occur in the uppercased Build.MODEL. Added entries are
 * stored as brand, separator, device in one string and split back before matching. The preset rows
 * stay; only the added lists can be cleared. getDeviceID builds a digit string from the lengths of
 * build fields.
 */
package com.alvaza.base.lib.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public final class DeviceSupportUtils {
    /**
     * split is given Pattern.quote of this separator because it contains regex metacharacters such
     * as ^ and ..
     */
    private final static String SPLITLINE = "^!___.^";
    /**
     * These rows lack support for all key frames. A row matches when its brand column equals the
     * brand and its second column occurs anywhere in the model.
     */
    private static String[][] devices = {
            {"HUAWEI", "HUAWEI P6"},//简单包含
            {"HUAWEI", "NEXUS"},//简单包含
            {"HUAWEI", "ALE"},
            {"HUAWEI", "EVA"},
            {"HUAWEI", "VIE"},
            {"HUAWEI", "LON-AL"},
            {"HUAWEI", "MHA-AL"},
            {"HONOR", "STF"},
            {"HONOR", "DUK"},
            {"HONOR", "KNT"},
            {"HONOR", "H60"},
            {"HONOR", "FRD"},
            {"HONOR", "PRA"},
            {"HUAWEI", "MT"},
            {"HUAWEI", "NXT"}
    };

    private static String[][] UnSupportRgbxIRList = {
            {"SAMSUNG", "N7100"},
    };

    /**
     * A hardware name containing this text turns off all key frames before any table is checked.
     */
    private static final String HAISI_CPU = "HI";
    private static ArrayList<String> customList;
    private static ArrayList<String> customRgbxIRList;

    /***
     * 添加具体列表设备名称。比如品牌和设备名称
     *
     * @param brand  品牌
     * @param device 设备名称
     */
    public static void addUnSupportAllKeyFrameDevice(String brand, String device) {
        // Matching compares with uppercased build values, so only upper-case brand and device
        // entries can ever match.
        if (TextUtils.isEmpty(brand) || TextUtils.isEmpty(device)) return;

        if (customList == null) customList = new ArrayList<>();
        customList.add(brand + SPLITLINE + device);// 将要去字符放入到自定义列表中。
    }

    /**
     * 设置添加不支持RGBX中间格式的设备
     *
     * @param brand  品牌
     * @param device 设备名称
     */
    public static void addUnSupportRgbxIRDevice(String brand, String device) {
        if (TextUtils.isEmpty(brand) || TextUtils.isEmpty(device)) return;

        if (customRgbxIRList == null) customRgbxIRList = new ArrayList<>();
        customRgbxIRList.add(brand + SPLITLINE + device);
    }

    /***
     * 检测设备是否支持RGBX中间格式
     *
     * @return true  可以使用RGBX中间格式
     */

    private static boolean checkFormatRGBX() {
        // Uppercasing here uses the default Locale, while checkSupportAllKeyFrame uses
        // Locale.ROOT.
        String brand = Build.BRAND.toUpperCase(Locale.getDefault());
        final String sModel = Build.MODEL.toUpperCase(Locale.getDefault());

        // An empty brand or model counts as supported.
        if (TextUtils.isEmpty(sModel) || TextUtils.isEmpty(brand)) return true;

        // 检测预设支持设别。
        boolean sBool = true;  // Support RGBX
        if (UnSupportRgbxIRList != null) {
            final int size = UnSupportRgbxIRList.length;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (isExists(UnSupportRgbxIRList[i], brand, sModel)) {
                        sBool = false;
                        break;
                    }
                }
                // 检测是否存在于自定义列表中。
                if (sBool && customRgbxIRList != null) {
                    final int length = customRgbxIRList.size();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            String[] item = null;
                            try {
                                item = customRgbxIRList.get(i).split(Pattern.quote(SPLITLINE));
                            } catch (Exception ignored) {
                            }
                            // A null item left by a failed split gives no match.
                            if (isExists(item, brand, sModel)) {
                                sBool = false;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return sBool;
    }

    /***
     * 检测设备是否支持全关键帧
     *
     * @return true  支持全关键帧
     */
    public static boolean checkSupportAllKeyFrame() {
        // Any hardware name containing HAISI_CPU returns false at once, without looking at brand
        // or model.
        final String sCPU = Build.HARDWARE.toUpperCase(Locale.ROOT);// cpu
        if (!TextUtils.isEmpty(sCPU) && sCPU.contains(HAISI_CPU)) {
            return false;
        }
        boolean sBool = true;  // Support all key frame
        final String brand = Build.BRAND.toUpperCase(Locale.ROOT);// 品牌
        final String sModel = Build.MODEL.toUpperCase(Locale.ROOT);// 设备名称

        // 检测预设支持设别。
        if (devices != null) {
            final int size = devices.length;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (isExists(devices[i], brand, sModel)) {
                        sBool = false;
                        break;
                    }
                }
                // 检测是否存在于自定义列表中。
                if (sBool && customList != null) {
                    final int length = customList.size();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            String[] item = null;
                            try {
                                item = customList.get(i).split(Pattern.quote(SPLITLINE));
                            } catch (Exception ignored) {
                            }
                            if (isExists(item, brand, sModel)) {
                                sBool = false;
                                break;
                            }
                        }
                    }
                }

            }
        }
        return sBool;
    }

    /**
     * items[0] must equal the brand exactly, while items[1] only has to occur in the model. For
     * example, {"B", "NX"} matches brand "B" with model "B NXT-L29". A null array never matches.
     */
    public static boolean isExists(String[] items, String sBrand, String sModel) {
        if (items != null) {
            return items[0].equals(sBrand) && sModel.contains(items[1]);
        }
        return false;
    }

    /***
     * 清空当前关键帧检测自定义列表。预设列表是无法去除的。
     */
    public static void clear() {
        // Setting the list to null makes the next add start a new list.
        if (customList != null) {
            customList.clear();
            customList = null;
        }
    }

    public static void clearUnRgbxList() {
        if (customRgbxIRList != null) {
            customRgbxIRList.clear();
            customRgbxIRList = null;
        }
    }

    /**
     * Returns 2 when the RGBX check passes and 1 otherwise.
     */
    public static int getImageReaderFormat() {
        return checkFormatRGBX() ? 2 : 1;
    }

    /**
     * Because the expression starts with a String, each + appends a digit instead of summing. The
     * result is "35" followed by 13 digits, each the length of one Build field mod 10; a BRAND of
     * length 14 gives 4. Devices with the same field lengths get the same id.
     */
    public static String getDeviceID() {
        return "35" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10;
    }

}
