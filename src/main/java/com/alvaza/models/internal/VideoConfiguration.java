/*
 * Holds video encoder settings in a thirty-slot int array that getConfiguration returns directly.
 * Each field lives in a fixed slot. Slot 12 packs two fields, the hardware-encoder flag in bit 0
 * and the encoder type in the bits above it, so enableHWEncoder and setEncoderType each read the
 * other part before rewriting the slot. getProfileConfig builds preset configurations on top of
 * the defaults from setDefaultConfiguration.
 */
package com.alvaza.models.internal;

import com.alvaza.base.lib.utils.DeviceSupportUtils;

import java.util.Locale;

/**
 * 视频编码器配置文件
 */
public class VideoConfiguration {

    public static final int CODER_TYPE_H264_AVC = 0;
    public static final int CODER_TYPE_MPEG4_VISUAL = 1;
    public static final int CODER_TYPE_H265_HEVC = 2;
    public static final int PROFILE_LOW_QUALITY = 0;
    public static final int PROFILE_MEDIUM_QUALITY = 1;
    public static final int PROFILE_HIGH_QUALITY = 2;

    /**
     * Slots written here: 1-2 secondary size, 3 bitrate, 4 frame rate, 5-6 output size, 7-8
     * preview size, 9 rotation, 10 duration, 11 audio flag, 12 encoder flag and type, 13 decoder
     * flag, 14 max input buffer, 15 GIF repeat, 16 key frame time, 17 network optimization, 18
     * export quality, 19 background color, 20 preprocess, 21-22 profile and level, 23 export
     * limit, 24 operating rate.
     */
    private final int[] mValues = new int[30];

    public VideoConfiguration() {
        setDefaultConfiguration();
    }

    public VideoConfiguration(int[] values) {
        // Copies values.length entries with no defaults, so a shorter array leaves the rest at
        // zero, and one longer than 30 throws.
        System.arraycopy(values, 0, mValues, 0, values.length);

    }

    private void setSecondarySize(int width, int height) {
        mValues[1] = width;
        mValues[2] = height;
    }

    /**
     * @param quality : 0, 1, 2
     * @param portrait        : is Portrait mode.
     * @return the profile config
     */
    public static VideoConfiguration getProfileConfig(int quality, boolean portrait) {
        VideoConfiguration configuration = new VideoConfiguration();
        configuration.setDefaultConfiguration();
        int width, height;
        // Quality 0 gives 320x240 at 24 fps and 512 * 1024 bps. Quality 1 gives 480x320 in
        // portrait or 480x360 otherwise, at the same fps and bitrate. Quality 2 gives 640x480 at
        // 30 fps and 2 * 1024 * 1024 bps. Any other value keeps the defaults, and output, preview
        // and secondary sizes are always set alike.
        if (quality == PROFILE_LOW_QUALITY) {
            configuration.setVideoEncodingBitRate(512 * 1024);
            configuration.setVideoFrameRate(24);
            width = 320;
            height = 240;
            configuration.setVideoSize(width, height);
            configuration.setPreviewVideoSize(width, height);
            configuration.setSecondarySize(width, height);
        } else if (quality == PROFILE_MEDIUM_QUALITY) {

            configuration.setVideoEncodingBitRate(512 * 1024);
            configuration.setVideoFrameRate(24);
            width = 480;
            height = portrait ? 320 : 360;
            configuration.setVideoSize(width, height);
            configuration.setPreviewVideoSize(width, height);
            configuration.setSecondarySize(width, height);
        } else if (quality == PROFILE_HIGH_QUALITY) {

            configuration.setVideoEncodingBitRate(2 * 1024 * 1024);
            configuration.setVideoFrameRate(30);
            width = 640;
            height = 480;
            configuration.setVideoSize(width, height);
            configuration.setPreviewVideoSize(width, height);
            configuration.setSecondarySize(width, height);
        }
        return configuration;
    }

    public boolean HWDecoderEnabled() {
        return mValues[13] == 1;
    }

    /**
     * 是否启用硬件编码
     *
     * @return the boolean
     */
    public boolean HWEncoderEnabled() {
      // Bit 0 of slot 12; e.g. a slot value of 5 means enabled with encoder type 2.
      return   (mValues[12] & 1) == 1;

    }

    /**
     * Calc max input buffer size.
     *
     * @param size the size
     */
    public void calcMaxInputBufferSize(int size) {

        // Uses three quarters of width times height when that product is positive, e.g. 640x360 =
        // 230400 gives 172800; otherwise the given size is stored.
        final int length = getVideoWidth() * getVideoHeight();

        if (length > 0) {
            setVideoMaxInputBufferSize(length * 3 / 4);
        } else {
            setVideoMaxInputBufferSize(size);
        }

    }

    /**
     * 设置是否启用硬件解码
     *
     * @param enable 启用
     */
    public void enableHWDecoder(boolean enable) {
        mValues[13] = enable ? 1 : 0;
    }

    public void enableHWEncoder(boolean enable) {

        // Reads the encoder type before overwriting the slot so that it is kept; e.g. type 2 with
        // enable true stores 1 | 4 = 5.
        int coderType = getEncoderType();
        mValues[12] = (enable ? 1 : 0) | (coderType << 1);

    }

    public void enablePreprocess(boolean preprocess) {
        mValues[20] = preprocess ? 1 : 0;
    }

    /**
     * 比较两个VideoConfiguration是否相等
     *
     * @param vOut the v out
     * @return boolean
     */
    public boolean equals(VideoConfiguration vOut) {
        // Compares only width, height, frame rate and rotation; like the audio version, it
        // overloads rather than overrides Object.equals.
        return getVideoWidth() == vOut.getVideoWidth()
                && getVideoHeight() == vOut.getVideoHeight()
                && getVideoFrameRate() == vOut.getVideoFrameRate()
                && getVideoRotate() == vOut.getVideoRotate();
    }

    public int getBackgroundColor() {
        return mValues[19];
    }

    public int[] getConfiguration() {
        return mValues;
    }

    public int getDuration() {
        return mValues[10];
    }

    public int getEncoderType() {
        // Shifts off the enable bit; e.g. 3 >> 1 = 1.
        return mValues[12] >> 1;
    }

    public int getExportLimitTime() {
        return mValues[23];
    }

    public int getExportQuality() {
        return mValues[18];
    }

    public int getKeyFrameTime() {
        return mValues[16];
    }

    public int getOperatingRate() {
        return mValues[24];
    }

    /**
     * 是否启用预处理
     *
     * @return the preprocess enabled
     */
    public boolean getPreprocessEnabled() {
        return mValues[20] == 1;
    }

    /**
     * 预览分辨率长宽比
     *
     * @return the preview aspect ratio
     */
    public float getPreviewAspectRatio() {
        int width = mValues[7];
        int height = mValues[8];
        // Returns 0 when the preview height is 0; e.g. 640x360 gives about 1.778.
        return height == 0 ? 0 : (float) width / height;
    }

    public int getVideoEncodingBitRate() {
        return mValues[3];
    }

    /**
     * 获取视频的帧率
     *
     * @return the video frame rate
     */
    public int getVideoFrameRate() {
        return mValues[4];
    }

    /**
     * 获取输出视频的高
     *
     * @return 输出视频的高度
     */
    public int getVideoHeight() {
        return mValues[6];
    }

    public int getVideoRotate() {
        return mValues[9];
    }

    /**
     * 获取视频的宽
     *
     * @return 视频的宽度
     */
    public int getVideoWidth() {
        return mValues[5];
    }

    /**
     * 是否使用了音频
     *
     * @return boolean
     */
    public boolean hasAudio() {
        return (mValues[11] == 1);
    }

    public boolean isOptimizeForNet() {
        return mValues[17] == 1;
    }

    /**
     * Sets background color.
     *
     * @param backgroundColor 背景色
     */
    public void setBackgroundColor(int backgroundColor) {
        mValues[19] = backgroundColor;
    }

    public void setDefaultConfiguration() {
        // Earlier values are overwritten further down: frame rate ends at 30 and bitrate at
        // 4000000, leaving 640x360 at 30 fps with key frame time 1.
        setVideoEncodingBitRate(1 * 1024 * 1024);
        setVideoFrameRate(15);
        int width, height;
        width = 640;
        height = 360;
        setVideoSize(width, height);
        setPreviewVideoSize(width, height);
        setSecondarySize(width, height);
        setKeyFrameTime(1);
        setVideoFrameRate(30);
        enableHWDecoder(true);
        // On a new object slot 12 is still 0, so the type read back is 0 and the slot becomes 1:
        // AVC with hardware encoding on.
        enableHWEncoder(true);

        setVideoEncodingBitRate(4000000);
        setBackgroundColor(0xff000000);

        enablePreprocess(true);
        setOperatingRate(0);
    }

    public void setDuration(int duration) {
        mValues[10] = duration;
    }

    public void setEncoderProfileLevel(int profile, int level) {
        mValues[21] = profile;
        mValues[22] = level;
    }

    public boolean setEncoderType(int encoderType) {
        // Types outside 0..2 are rejected and the slot is left unchanged. The current enable bit
        // is kept; e.g. enabled with type 1 stores 2 | 1 = 3.
        if (encoderType < 0 || encoderType > CODER_TYPE_H265_HEVC) {

            return false;
        }
        mValues[12] = encoderType << 1 | (HWEncoderEnabled() ? 1 : 0);
        return true;
    }

    public void setExportLimitTime(int limitTime) {
        // Negative limits are stored as 0.
        mValues[23] = Math.max(0, limitTime);
    }

    public void setExportQuality(int videoExportQuality) {
        mValues[18] = videoExportQuality;

    }

    public void setGifAutoRepeat(boolean autoRepeat) {
        mValues[15] = autoRepeat ? 1 : 0;
    }

    public void setHasAudio(boolean hasAudio) {
        mValues[11] = hasAudio ? 1 : 0;
    }

    public void setKeyFrameTime(int keyFrameTime) {
        // Positive values are stored, and negative values are ignored. A value of 0 is stored only
        // when DeviceSupportUtils.checkSupportAllKeyFrame() returns true; otherwise it becomes 1.
        if (keyFrameTime > 0) {
            mValues[16] = keyFrameTime;
        } else if (keyFrameTime == 0) {
            keyFrameTime = DeviceSupportUtils.checkSupportAllKeyFrame() ? keyFrameTime : 1;
            mValues[16] = keyFrameTime;
        }
    }

    public void setOperatingRate(int operatingRate) {
        mValues[24] = operatingRate;
    }

    public void setOptimizeForNet(boolean optimizeForNet) {
        mValues[17] = optimizeForNet ? 1 : 0;

    }

    public void setPreviewVideoSize(int width, int height) {
        mValues[7] = width;
        mValues[8] = height;
    }

    public void setVideoEncodingBitRate(int value) {
        mValues[3] = value;
    }

    /**
     * 设置视频的编码帧率
     *
     * @param frameRate 帧率
     */
    public void setVideoFrameRate(int frameRate) {
        mValues[4] = frameRate;
    }

    public void setVideoMaxInputBufferSize(int value) {
        mValues[14] = value;
    }

    public void setVideoRotate(int value) {
        mValues[9] = value;

    }

    /**
     * 设置视频的宽高
     *
     * @param width  宽
     * @param height 高
     */
    public void setVideoSize(int width, int height) {
        mValues[5] = width;
        mValues[6] = height;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "vw:%d,vh:%d,bitrate:%d,frame rate:%d",
                getVideoWidth(), getVideoHeight(),
                getVideoEncodingBitRate(), getVideoFrameRate());
    }
}
