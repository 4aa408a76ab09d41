/*
 * Passes the status from each IGPlaySupport.onClient call to VipViewModel.onSupportChecked,
 * together with the flag and view model fixed at construction.
 */
package com.listeners.demo;

import com.synerel.listener.IGPlaySupport;

public final class VipPlaySupportListener implements IGPlaySupport {
    public final boolean flag;
    public final VipViewModel viewModel;

    public VipPlaySupportListener(VipViewModel viewModel, boolean flag) {
        this.flag = flag;
        this.viewModel = viewModel;
    }

    @Override
    public final void onClient(int status) {
        VipViewModel.onSupportChecked(this.flag, this.viewModel, status);
    }
}
