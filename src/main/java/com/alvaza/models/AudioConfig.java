/*
 * Holds audio encoding settings in a lazily created AudioConfiguration. Until
 * setAudioEncodingParameters first runs, the getters return 0 for bitrate, channels and sample
 * rate, and getAudioConfiguration returns null.
 */
package com.alvaza.models;

import com.alvaza.models.internal.AudioConfiguration;

/**
 * 仅音频的配置信息
 */
public class AudioConfig {
    private AudioConfiguration mAudioConfiguration;

    /**
     * 获取音频的比特率
     *
     * @return
     */
    public int getAudioBitrate() {
        return mAudioConfiguration != null ? mAudioConfiguration.getBitrate() : 0;
    }

    /**
     * 获取音频的配置信息
     *
     * @return
     */
    public AudioConfiguration getAudioConfiguration() {
        return mAudioConfiguration;
    }

    /**
     * 获取音频的通道数
     *
     * @return
     */
    public int getAudioNumChannels() {
        return mAudioConfiguration != null ? mAudioConfiguration.getNumChannels() : 0;
    }

    /**
     * 获取音频采样率
     *
     * @return
     */
    public int getAudioSampleRate() {
        return mAudioConfiguration != null ? mAudioConfiguration.getInSamplerate() : 0;
    }

    /**
     * 设置音频编码参数
     *
     * @param channelType 音频通道数量
     * @param sampleRate  采样数
     * @param bitrate     比特率
     */
    public AudioConfig setAudioEncodingParameters(int channelType, int sampleRate, int bitrate) {
        // The first call builds a configuration with the class defaults. A channel count of 0 or
        // less, which setNumChannels ignores, therefore leaves 2 channels in place; e.g. (0,
        // 48000, 96000) gives 2 channels.
        if (mAudioConfiguration == null) {
            mAudioConfiguration = new AudioConfiguration();
        }
        mAudioConfiguration.setBitrate(bitrate);
        mAudioConfiguration.setNumChannels(channelType);
        mAudioConfiguration.setInSamplerate(sampleRate);

        return this;
    }
}
