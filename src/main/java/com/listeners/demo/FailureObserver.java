package com.listeners.demo;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * Forwards each emitted value, with the stored callback, to VipActivity.dispatchOrderResult (it hands the value to the callback).
 */
public final class FailureObserver implements Observer {
    public final Function1 callback;

    public FailureObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        VipActivity.dispatchOrderResult(obj, callback);
    }
}
