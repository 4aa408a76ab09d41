package com.quarefen.kernel;

/**
 * Watermark placement settings. setWatermarkFreq is the only member that changes state.
 */
public interface IWatermark {

    /**
     *
     * @return
     * 是否随机位置
     */
    long getWatermarkRandom();

    /**
     * @return
     * 刷新频率
     **/
    long getWatermarkFreq();

    /**
     *
     * @return
     * 水印距离左边
     */
    long getWatermarkLeft();

    /**
     * @return
     * 水印距离顶边
     */
    long getWatermarTop();

    void setWatermarkFreq(long i);
}
