/*
 * Extends the audio settings with video encoder settings kept in one VideoConfiguration, and adds
 * static probes of the device's encoders through MediaCodecList. Most setters clamp or adjust
 * their input, write it into that configuration and return this for chaining. Output shape is held
 * in one of two modes: an explicit aspect ratio in mAspectRatio with only a width stored, or a
 * full width and height from which the ratio is derived. setAspectRatio enters the first mode, and
 * setVideoSize with two positive sides enters the second.
 */
package com.alvaza.models;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecInfo.CodecProfileLevel;
import android.media.MediaCodecList;

import com.alvaza.models.internal.VideoConfiguration;

public class VideoConfig extends AudioConfig {
    private static final String TAG = "VideoConfig";
    /**
     * Cached profile/level list of the first AVC encoder found, shared by every instance and
     * filled by checkEncoderProfile.
     */
    private static CodecProfileLevel[] mAVCProfileLevels;
    private String mVideoDescription;
    /**
     * A value of 0 or more is an explicit aspect ratio; -1 means getAspectRatio computes width
     * over height from the stored size.
     */
    private float mAspectRatio = -1f;
    /**
     * 生成正方形  压缩视频
     */
    private boolean mCalcSquareSize = false;
    private final VideoConfiguration mVideoConfiguration = new VideoConfiguration();

    public static void checkEncoderProfile() {
        // A null result, when no encoder lists AVC, leaves the field null, so the next call scans
        // the codec list again.
        if (mAVCProfileLevels == null) {
            mAVCProfileLevels = getEncoderProfileLevels("video/avc");
        }
    }

    /**
     * Returns the profile levels of the first encoder, in codec list order, that names the MIME
     * type case-insensitively, or null when none does.
     */
    private static CodecProfileLevel[] getEncoderProfileLevels(String mimeType) {
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if (mimeType.equalsIgnoreCase(type)) {
                    MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo
                            .getCapabilitiesForType(mimeType);
                    return codecCapabilities.profileLevels;
                }
            }

        }
        return null;
    }

    public static MediaCodecInfo.VideoCapabilities getEncoderVideoCapabilities(String mimeType) {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] codecInfos = mediaCodecList.getCodecInfos();
        // The first encoder whose capabilities query for the type succeeds wins; an encoder that
        // does not support the type throws from getCapabilitiesForType and is skipped.
        for (MediaCodecInfo encoder : codecInfos) {
            if (encoder.isEncoder()) {
                try {
                    MediaCodecInfo.CodecCapabilities capabilities = encoder.getCapabilitiesForType(mimeType);
                    return capabilities.getVideoCapabilities();
                } catch (RuntimeException e) {
                }
            }
        }
        return null;
    }

    /**
     * True as soon as any encoder lists the HEVC MIME type, compared case-insensitively; decoders
     * are skipped.
     */
    public static boolean isSupportH265() {
        int mediaCodecCount = MediaCodecList.getCodecCount();
        for (int i = 0; i < mediaCodecCount; i++) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }
            String[] types = codecInfo.getSupportedTypes();
            for (String type : types) {
                if ("video/hevc".equalsIgnoreCase(type)) {
                    return true;
                }
            }

        }
        return false;
    }

    public VideoConfig() {
        // Replaces the default 640x360 size with width 640 and height 0 and sets the ratio to 0,
        // so a new instance reports an aspect ratio of 0 until a size or ratio is set.
        setAspectRatio(0);
    }

    public VideoConfig(final boolean enablePreprocess) {
        // Runs the default constructor first, so the preprocess flag given here overrides the
        // default of true.
        this();

        mVideoConfiguration.enablePreprocess(enablePreprocess);
    }

    /**
     * 返回列表中profile与给定值相同的最后一项，没有则返回null
     */
    @SuppressLint("NewApi")
    private CodecProfileLevel isSupportProfileLevel(CodecProfileLevel[] list, int level) {
        CodecProfileLevel resultLevel = null;
        // The level argument is compared with each entry's profile field; later matches overwrite
        // earlier ones, and the list must not be null.
        for (CodecProfileLevel avcProfileLevel : list) {
            if (avcProfileLevel.profile == level) {
                resultLevel = avcProfileLevel;
            }
        }
        return resultLevel;
    }

    /**
     * 设置是否启用硬件解码
     *
     * @param enable 启用
     */
    public VideoConfig enableHWDecoder(final boolean enable) {
        mVideoConfiguration.enableHWDecoder(enable);
        return this;
    }

    public VideoConfig enableHWEncoder(final boolean enable) {
        mVideoConfiguration.enableHWEncoder(enable);
        return this;
    }

    public VideoConfig enablePreprocess(boolean preprocess) {
        mVideoConfiguration.enablePreprocess(preprocess);

        return this;
    }

    /**
     * 获取当前视频的长宽比
     *
     * @return
     */
    public float getAspectRatio() {
        final int w = mVideoConfiguration.getVideoWidth();
        final int h = mVideoConfiguration.getVideoHeight();

        // With no usable size, a pending -1 becomes 0, so this returns 0 instead of dividing by
        // zero or by a negative height.
        if (w <= 0 || h <= 0) {
            if (mAspectRatio < 0) {
                mAspectRatio = 0f;
            }
        }
        if (mAspectRatio >= 0) {
            return mAspectRatio;
        }

        // Reached only in size mode with both sides positive, e.g. 1280x720 gives 1.7777778.
        return (w * 1.f / h);
    }

    public int getBackgroundColor() {
        return mVideoConfiguration.getBackgroundColor();
    }

    public int getKeyFrameTime() {
        return mVideoConfiguration.getKeyFrameTime();
    }

    public VideoConfiguration getVideoConfiguration() {
        return mVideoConfiguration;
    }

    public String getVideoDescription() {
        return mVideoDescription;
    }

    /**
     * 获取视频的编码比特率
     *
     * @return
     */
    public int getVideoEncodingBitRate() {
        return mVideoConfiguration.getVideoEncodingBitRate();
    }

    /**
     * 获取视频的编码帧率
     *
     * @return
     */
    public int getVideoFrameRate() {
        return mVideoConfiguration.getVideoFrameRate();
    }

    /**
     * 获取视频的编码高度
     *
     * @return
     */
    public int getVideoHeight() {

        return mVideoConfiguration.getVideoHeight();
    }

    /**
     * 获取视频编码宽度
     *
     * @return
     */
    public int getVideoWidth() {
        return mVideoConfiguration.getVideoWidth();
    }

    /**
     * Reads the flag stored in the video configuration, not the inherited audio settings.
     */
    public boolean hasAudio() {
        return mVideoConfiguration.hasAudio();
    }

    /**
     * 是否生成正方形的视频
     */
    public boolean isCalcSquareSize() {
        return mCalcSquareSize;
    }

    public boolean isEnableHWDecoder() {
        return mVideoConfiguration.HWDecoderEnabled();
    }

    /**
     * 是否启用硬件编码
     *
     * @return
     */
    public boolean isEnableHWEncoder() {
        return mVideoConfiguration.HWEncoderEnabled();
    }

    public boolean isOptimizeForNet() {
        return mVideoConfiguration.isOptimizeForNet();
    }

    public VideoConfig setAspectRatio(final int maxSize, final float aspectRatio) {
        // A negative ratio is ignored and nothing changes. Otherwise the width becomes maxSize but
        // at least 2, and the height becomes 0; e.g. (1080, 0.5625f) stores 1080x0 with ratio
        // 0.5625.
        if (aspectRatio >= 0) {
            mAspectRatio = aspectRatio;
            setVideoSize(Math.max(maxSize, 2), 0);
        }
        return this;
    }

    public void setBackgroundColor(int color) {
        mVideoConfiguration.setBackgroundColor(color);
    }

    /**
     * 生成正方形  压缩视频
     *
     * @param calcSquareSize 是否生成正方形的视频
     */
    @Deprecated
    public VideoConfig setCalcSquareSize(boolean calcSquareSize) {
        this.mCalcSquareSize = calcSquareSize;
        return this;
    }

    public VideoConfig setExportQuality(int quality) {
        mVideoConfiguration.setExportQuality(quality);
        return this;
    }

    /**
     * 设置关键帧的间隔时间
     *
     * @param time
     * @return
     */
    public VideoConfig setKeyFrameTime(int time) {
        mVideoConfiguration.setKeyFrameTime(time);
        return this;
    }

    public VideoConfig setOptimizeForNet(boolean optimize) {
        mVideoConfiguration.setOptimizeForNet(optimize);
        return this;
    }

    public void setVideoDescription(String videoDescription) {
        this.mVideoDescription = videoDescription;
    }

    public VideoConfig setVideoEncodingBitRate(int bitRate) {
        // Caps the rate at 200 * 1024 * 1024 = 209715200; lower values, including zero or
        // negatives, pass through unchanged.
        int maxRate = Math.min(200 * 1024 * 1024, bitRate);
        mVideoConfiguration.setVideoEncodingBitRate(maxRate);
        return this;
    }

    public VideoConfig setVideoFrameRate(int frameRate) {
        // Caps the frame rate at 240; smaller values pass through unchanged.
        int min = Math.min(240, frameRate);
        mVideoConfiguration.setVideoFrameRate(min);
        return this;
    }

    public VideoConfig setVideoSize(int width, int height) {
        // With both sides positive, each is clamped to 2..7680, e.g. (10000, 1) becomes 7680x2,
        // and the ratio is then derived from the size. Otherwise the values are stored raw and
        // mAspectRatio is left as it is.
        if (width > 0 && height > 0) {
            width = Math.max(2, Math.min(7680, width));
            height = Math.max(2, Math.min(7680, height));
            mVideoConfiguration.setVideoSize(width, height);

            mAspectRatio = -1f;
        } else {
            mVideoConfiguration.setVideoSize(width, height);
        }
        return this;
    }

    public VideoConfig setAspectRatio(float aspectRatio) {
        return setAspectRatio(640, aspectRatio);
    }

    @Override
    public String toString() {
        // AudioConfig does not override toString, so the prefix is Object's class-name-and-hash
        // form, and a never-set audio configuration prints as null.
        return super.toString() + " video:" + mAspectRatio + " vc:" + mVideoConfiguration + " ,audio:" + getAudioConfiguration();
    }
}
