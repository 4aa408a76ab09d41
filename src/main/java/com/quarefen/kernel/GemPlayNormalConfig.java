/*
 * Carries the playback settings of one protected file as public fields. An instance is passed,
 * with a file path, to GemRead.gemGetPlayNormalConfig, which returns a boolean. Through IWatermark
 * it exposes the watermark's random flag, refresh frequency and left and top offsets, and only the
 * frequency can be changed that way. toString prints every field for logging.
 */
package com.quarefen.kernel;

public class GemPlayNormalConfig implements IWatermark {

    /**
     * Protection type codes with fixed values 0 to 4, held as int while the settings fields below
     * are all long.
     */
    public static final int CP_TYPE_NORMAL  = 0;
    public static final int CP_TYPE_NO_PW   = 1;
    public static final int CP_TYPE_SAME_PW = 2;
    public static final int CP_TYPE_DIFF_PW = 3;
    public static final int CP_TYPE_DRMUSB  = 4;

    /**
     * Until something assigns them, numeric settings start at 0 and string settings start as null,
     * by Java field defaults.
     */
    public long   dwCPFileType;     //  文件类型
    public long   dwDeviceType;     //  设备类型
    public long   dwMachineCodeStatus;  //  机器码类型

    public String szProjectID;
    public String szVerifyHit;
    public String szPlayerTitle;    //  播放器标题
    public String szVerifyTitle;    //  验证窗口标题
    public String szBuyHit;         //  客户购买提示信息
    public String szBuyUrl;
    public String szStartPlayUrl;
    public String szEndPlayUrl;

    public long   dwApsectType;
    public long   nAutoFullScreen;

    public long   nWatermarkFontSize;
    /**
     * The colour is held four ways: nWatermarkClr, szWatermarkClr and separate R, G and B parts.
     * Nothing here derives one from another, so they agree only if whoever sets them keeps them in
     * step.
     */
    public long   nWatermarkClr;
    public String szWatermarkClr;
    public long   nWatermarkClrR;
    public long   nWatermarkClrG;
    public long   nWatermarkClrB;
    public long   nWatermarkRandom; //  是否随机位置
    public long   nWatermarkFreq;   //  刷新频率
    public long   nWatermarkLeft;   //  水印距离左边
    /**
     * The name nWatermarTop is matched by getWatermarTop in IWatermark, so a rename must touch
     * both.
     */
    public long   nWatermarTop;    //  水印距离顶边

    public long   nDisableVirMachine;   //  虚拟机禁止
    public long   nDisableOnLine;       //  在线播放禁止
    public long   nLockKeyborad;        //  锁定键盘
    public long   nLockMouse;           //  锁定鼠标
    public long   nDisableSnapshot;    //  抓拍禁止
    public long   nCheckSRecoder;       //  录音软件禁止
    public long   nAntiCopyMode;        //  防复制模式
    public long   nAntiCopyAutoFreq;
    public long   nAntiCopyNum;

    public String szBlackListGetUrl;
    public String szSN;

    /**
     * The four getters return the fields as stored, with no range check or default, so an unset
     * config yields 0 for each.
     */
    @Override
    public long getWatermarkRandom() {
        return nWatermarkRandom;
    }

    @Override
    public long getWatermarkFreq() {
        return nWatermarkFreq;
    }

    @Override
    public long getWatermarkLeft() {
        return nWatermarkLeft;
    }

    @Override
    public long getWatermarTop() {
        return nWatermarTop;
    }

    @Override
    public void setWatermarkFreq(long i) {
        // The only setter overwrites nWatermarkFreq, so a later getWatermarkFreq and toString show
        // the new value.
        nWatermarkFreq=i;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are not. A null szSN prints as
        // szSN='null' while an empty one prints as szSN='', so the two stay distinguishable in
        // logs.
        return "GemPlayNormalConfig{" +
                "dwCPFileType=" + dwCPFileType +
                ", dwDeviceType=" + dwDeviceType +
                ", dwMachineCodeStatus=" + dwMachineCodeStatus +
                ", szProjectID='" + szProjectID + '\'' +
                ", szVerifyHit='" + szVerifyHit + '\'' +
                ", szPlayerTitle='" + szPlayerTitle + '\'' +
                ", szVerifyTitle='" + szVerifyTitle + '\'' +
                ", szBuyHit='" + szBuyHit + '\'' +
                ", szBuyUrl='" + szBuyUrl + '\'' +
                ", szStartPlayUrl='" + szStartPlayUrl + '\'' +
                ", szEndPlayUrl='" + szEndPlayUrl + '\'' +
                ", dwApsectType=" + dwApsectType +
                ", nAutoFullScreen=" + nAutoFullScreen +
                ", nWatermarkFontSize=" + nWatermarkFontSize +
                ", nWatermarkClr=" + nWatermarkClr +
                ", szWatermarkClr='" + szWatermarkClr + '\'' +
                ", nWatermarkClrR=" + nWatermarkClrR +
                ", nWatermarkClrG=" + nWatermarkClrG +
                ", nWatermarkClrB=" + nWatermarkClrB +
                ", nWatermarkRandom=" + nWatermarkRandom +
                ", nWatermarkFreq=" + nWatermarkFreq +
                ", nWatermarkLeft=" + nWatermarkLeft +
                ", nWatermarTop=" + nWatermarTop +
                ", nDisableVirMachine=" + nDisableVirMachine +
                ", nDisableOnLine=" + nDisableOnLine +
                ", nLockKeyborad=" + nLockKeyborad +
                ", nLockMouse=" + nLockMouse +
                ", nDisableSnapshot=" + nDisableSnapshot +
                ", nCheckSRecoder=" + nCheckSRecoder +
                ", nAntiCopyMode=" + nAntiCopyMode +
                ", nAntiCopyAutoFreq=" + nAntiCopyAutoFreq +
                ", nAntiCopyNum=" + nAntiCopyNum +
                ", szBlackListGetUrl='" + szBlackListGetUrl + '\'' +
                ", szSN='" + szSN + '\'' +
                '}';
    }
}
