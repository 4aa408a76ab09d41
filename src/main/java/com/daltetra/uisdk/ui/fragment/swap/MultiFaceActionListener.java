package com.daltetra.uisdk.ui.fragment.swap;

/**
 * Same mapping as FaceLibraryActionListener: confirm opens the gallery launcher and discard opens
 * the camera launcher.
 */
public class MultiFaceActionListener implements FaceLibraryCoreFragment.OptionDialogListener {

    public final MultiFaceFragment fragment;

    public MultiFaceActionListener(MultiFaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        MultiFaceFragment.getGalleryLauncher(fragment).launch(null);
    }

    @Override
    public void onDiscard() {
        MultiFaceFragment.getCameraLauncher(fragment).launch(null);
    }
}
