package com.google.firebase.crashlytics.internal.concurrency;

import com.rd.mhzm.viewmodel.ShowRidLimitActivityViewModel;

import functional.Mapper;

/**
 * Mappers of several screens; target and kind select the job.
 * Kind 1: ShowRidLimitActivity's expiry check of a USB-copy user: any value to the network time
 * (epoch milliseconds as text, "" when it cannot be had).
 * Kind 2 (item click): TextActivity's background picker: the position is the colour index; it is
 * applied to the page (and saved), and the check mark moves to it.
 */
public final class c_2 implements Mapper, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final Object target;
    public final int kind;

    public c_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object apply(Object value) {
        switch (kind) {
            case 1:
                return ShowRidLimitActivityViewModel.fetchNetworkDate();
            default:
                throw new IllegalStateException("c_2: no job for kind " + kind);
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter, android.view.View view, int position) {
        switch (kind) {
            case 2: {
                com.rd.mhzm.gem.TextActivity activity = (com.rd.mhzm.gem.TextActivity) target;
                activity.readController.setBgIndex(position);
                activity.loadBgBeans(position);
                adapter.notifyDataSetChanged();
                break;
            }
            default:
                throw new IllegalStateException("c_2: no item click for kind " + kind);
        }
    }
}
