package com.google.android.datatransport.runtime.scheduling.jobscheduling;

/**
 * The job attached to a progress dialog (ui.progress.ExportProgressDialog.exportTask): target is
 * the screen whose copy or export the dialog's cancel button stops.
 */
public abstract class ExportCallback {
    public final Object target;

    protected ExportCallback(Object target) {
        this.target = target;
    }
}
