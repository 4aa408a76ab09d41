package com.synerel.listener;

/**
 * Result of an order: the purchase token once the purchase is acknowledged, or the failure code.
 */
public interface IOrderCallBack {

    void onSuccess(String orderToken);

    void onFailed(int status, String message);
}
