package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.rd.mhzm.PassWordActivity;

/**
 * Runnable jobs of several screens; target and kind select the job.
 * Kind 1: PassWordActivity, once laid out: puts the cursor at the end of the password field and
 * shows the keyboard for it.
 */
public final class ShowPasswordKeyboard implements Runnable {
    public final Object target;
    public final int kind;

    public ShowPasswordKeyboard(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                PassWordActivity activity = (PassWordActivity) target;
                if (activity.isFinishing()) {
                    return;
                }
                activity.passwordInput.requestFocus();
                activity.passwordInput.setSelection(activity.passwordInput.getText().length());
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(activity.passwordInput, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
            default:
                throw new IllegalStateException("ShowPasswordKeyboard: no job for kind " + kind);
        }
    }
}
