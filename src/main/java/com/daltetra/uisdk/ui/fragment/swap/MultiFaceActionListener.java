/*
 * Routes the option dialog's buttons to a MultiFaceFragment's launchers: confirm opens the gallery
 * contract and discard opens the camera contract, each only when CallbackRegistry supplied that
 * contract and the launcher was registered.
 */
package com.daltetra.uisdk.ui.fragment.swap;

public class MultiFaceActionListener implements FaceLibraryCoreFragment.OptionDialogListener {

    public final MultiFaceFragment fragment;

    public MultiFaceActionListener(MultiFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        if (MultiFaceFragment.getGalleryLauncher(fragment) != null) {
            MultiFaceFragment.getGalleryLauncher(fragment).launch(null);
        }
    }

    @Override
    public void onDiscard() {
        if (MultiFaceFragment.getCameraLauncher(fragment) != null) {
            MultiFaceFragment.getCameraLauncher(fragment).launch(null);
        }
    }
}
