/*
 * Handles each LiveData emission in one of two ways picked by kind. Kind 0 treats target as a
 * Function1 and hands the value to VipActivity.dispatchOrderResult; any other kind treats target
 * as a KanBrowserActivity.
 */
package com.listeners.demo;

import androidx.lifecycle.Observer;

import com.rd.mhzm.gem.KanBrowserActivity;

import kotlin.jvm.functions.Function1;

public final class VipSwitchObserver implements Observer {
    public final int kind;
    public final Object target;

    public VipSwitchObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (kind) {
            case 0:
                VipActivity.dispatchOrderResult(obj, (Function1) this.target);
                break;
            default:
                KanBrowserActivity activity = (KanBrowserActivity) target;
                // The emitted value is ignored here: the adapter is given the activity's current
                // node and every row is redrawn.
                activity.fileAdapter.currentNode = activity.currentNode;
                activity.fileAdapter.notifyDataSetChanged();
                break;
        }
    }
}
