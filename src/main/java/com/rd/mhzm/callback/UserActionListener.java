/*
 * Callback pair for an action: success receives a path, failure receives a string.
 */
package com.rd.mhzm.callback;

public interface UserActionListener {

    void onSuccess(String path);

    void onFailed(String string);
}
