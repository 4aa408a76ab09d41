/*
 * Stores audio encoding parameters in a seven-slot int array, one slot per field. The no-argument
 * constructor fills defaults, and isValid and setInvalidConfig both work on the channel count,
 * sample rate and bitrate.
 */
package com.alvaza.models.internal;

import java.util.Locale;

public class AudioConfiguration {
    /**
     * Slots: 0 sample rate, 1 channels, 2 quality, 3 mode, 4 bitrate, 5 bits per sample, 6 frame
     * size per buffer.
     */
    private int[] mValues = new int[7];

    public AudioConfiguration() {
        setDefaultConfiguration();
    }
    public AudioConfiguration(int[] values) {
        // Copies values.length entries and skips the defaults, so a shorter array leaves the
        // remaining slots at zero, and one longer than 7 throws.
        System.arraycopy(values, 0, mValues, 0, values.length);
    }

    /**
     * An overload rather than an override of Object.equals. It compares only sample rate, channels
     * and frame size per buffer, and a null argument throws.
     */
    public boolean equals(AudioConfiguration configuration) {
        return getInSamplerate() == configuration.getInSamplerate()
                && getNumChannels() == configuration.getNumChannels()
                && getFrameSizePerBuffer() == configuration.getFrameSizePerBuffer();
    }

    public int getBitPerSample() {
        return mValues[5];
    }

    /**
     * 获取输出音频的比特率
     *
     * @return the bitrate 输出音频的比特率
     */
    public int getBitrate() {
        return mValues[4];
    }

    public int[] getConfiguration() {
        // Returns the backing array itself, so writes to it change this configuration.
        return mValues;
    }

    public int getFrameSizePerBuffer() {
        return mValues[6];
    }

    public int getInSamplerate() {
        return mValues[0];
    }

    public int getMode() {
        return mValues[3];
    }

    /**
     * 获取输出声道声道数
     *
     * @return the num channels
     */
    public int getNumChannels() {
        return mValues[1];
    }

    public int getQuality() {
        return mValues[2];
    }

    public boolean isValid() {
        return getNumChannels() > 0 && getInSamplerate() > 0 && getBitrate() > 0;
    }

    public void setBitPerSample(int bitPerSample) {
        mValues[5] = bitPerSample;
    }

    /**
     * 设置输出音频的比特率
     *
     * @param bitrate 比特率
     */
    public void setBitrate(int bitrate) {
        mValues[4] = bitrate;
    }

    public void setDefaultConfiguration() {
        setInSamplerate(44100);
        // Bitrate is 128 * 1024 = 131072.
        setBitrate(128 * 1024);
        setQuality(100);
        setNumChannels(2);
        setBitPerSample(16);
        setMode(0);
        setFrameSizePerBuffer(192);
    }

    public void setFrameSizePerBuffer(int value) {
        mValues[6] = value;
    }

    public void setInSamplerate(int inSamplerate) {
        mValues[0] = inSamplerate;
    }

    public void setInvalidConfig() {
        // Writes the slots directly because setNumChannels would ignore 0; zeroing these three
        // makes isValid return false.
        mValues[1] = 0;
        mValues[0] = 0;
        mValues[4] = 0;
    }

    public void setMode(int mode) {
        mValues[3] = mode;
    }

    /**
     * 设置输出声道的声道数
     *
     * @param channelType 声道数
     */
    public void setNumChannels(int channelType) {
        // Counts of 0 or less are ignored, and the previous value stays.
        if (channelType > 0) {
            mValues[1] = channelType;
        }
    }

    public void setQuality(int quality) {
        mValues[2] = quality;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "bitrate:%d,sample rate:%d,channels:%d",
                getBitrate(), getInSamplerate(), getNumChannels());
    }
}
