package com.synerel.listener;

/**
 * Answer of IGPlay.isFeatureSupported: the billing response code.
 */
public interface IGPlaySupport {
    void onClient(int code);
}
