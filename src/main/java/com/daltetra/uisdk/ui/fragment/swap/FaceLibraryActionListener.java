/*
 * Connects the option dialog's two buttons to a FaceLibraryManagerFragment's launchers: confirm
 * opens the gallery picker and discard opens the camera, and each is skipped when that launcher
 * was never registered because no contract was supplied.
 */
package com.daltetra.uisdk.ui.fragment.swap;

public class FaceLibraryActionListener implements FaceLibraryCoreFragment.OptionDialogListener {

    public final FaceLibraryManagerFragment fragment;

    public FaceLibraryActionListener(FaceLibraryManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        if (FaceLibraryManagerFragment.getGalleryLauncher(fragment) != null) {
            FaceLibraryManagerFragment.getGalleryLauncher(fragment).launch(null);
        }
    }

    @Override
    public void onDiscard() {
        if (FaceLibraryManagerFragment.getCameraLauncher(fragment) != null) {
            FaceLibraryManagerFragment.getCameraLauncher(fragment).launch(null);
        }
    }
}
