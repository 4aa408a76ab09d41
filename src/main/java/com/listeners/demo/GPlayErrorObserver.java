package com.listeners.demo;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * Forwards each emitted value, with the stored callback, to VipActivity.dispatchOrderResult (it hands the value to the callback).
 */
public final class GPlayErrorObserver implements Observer {
    public final Function1 callback;

    public GPlayErrorObserver(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onChanged(Object obj) {
        VipActivity.dispatchOrderResult(obj, callback);
    }
}
