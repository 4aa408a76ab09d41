/*
 * Shows one image and lets the user close, pick a replacement, or confirm it. The path arrives in
 * the "_path" extra built by newIntent, is resolved through PathResolver, and is loaded into the
 * preview view at 500 by 500. A picked image replaces it in the same way. The pick contract comes
 * from CallbackRegistry, so the replace button does nothing when none is registered. Confirming
 * returns the current path through PreviewImageContract with RESULT_OK.
 */
package com.daltetra.uisdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.Nullable;

import com.daltetra.uisdk.ui.contract.PreviewImageContract;
import com.bumptech.glide.Glide;
import com.alvaza.base.lib.utils.StatusBarUtil;

import callbacks.CallbackRegistry;

import dialog.PreviewDialog;

import loader.ImageLoader;

import java.util.ArrayList;

import res.Id;
import res.Layout;

import utils.PathResolver;

public class PreviewImageActivity extends BaseActivity {

    public String imagePath;

    public ImageView previewImage;

    public ActivityResultLauncher<Void> pickLauncher;

    public PreviewDialog loadingDialog;

    /**
     * The extra key must match the one read in onCreate.
     */
    public static Intent newIntent(Context context, String imagePath) {
        Intent intent = new Intent(context, PreviewImageActivity.class);
        intent.putExtra("_path", imagePath);
        return intent;
    }

    public final void initViews() {
        findView(Id.btnClose).setOnClickListener(this::onCloseClick);
        previewImage = (ImageView) findView(Id.virtualImageView);
        findView(Id.replace).setOnClickListener(this::onReplaceClick);
        findView(Id.next).setOnClickListener(this::onNextClick);
    }

    public final void onCloseClick(View view) {
        onBackPressed();
    }

    public final void onReplaceClick(View view) {
        if (pickLauncher == null) {
            return;
        }
        // The launcher's input type is Void, so null is passed.
        pickLauncher.launch(null);
    }

    public final void onNextClick(View view) {
        // Returns the resolved path, which is the picked one if a replacement was chosen.
        setResult(RESULT_OK, PreviewImageContract.getIntent(imagePath));
        finish();
    }

    public final void onImagePicked(ArrayList<String> paths) {
        // Only the first picked path is used. A null or empty list leaves the current image in
        // place.
        if (paths != null && !paths.isEmpty()) {
            imagePath = PathResolver.resolvePath(this, paths.get(0));
            loadPreview();
        }
    }

    /**
     * The show flag is ignored, so any cancel dismisses the dialog.
     */
    public final void onDialogCancel(boolean show) {
        loadingDialog.dismiss();
    }

    public final void loadPreview() {
        ImageLoader.display(Glide.with(this), previewImage, imagePath, 500, 500);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes false, overriding the true set by the parent onCreate.
        StatusBarUtil.setImmersiveStatusBar(this, false);
        setContentView(Layout.ai_preview_image);
        ActivityResultContract contract = CallbackRegistry.getInstance().getPickContract();
        if (contract != null) {
            // registerForActivityResult has to be called before the activity is started, which is
            // why it happens here rather than on the button click.
            pickLauncher = registerForActivityResult(contract, result -> onImagePicked((ArrayList<String>) result));
        }
        Intent intent = getIntent();
        if (intent != null) {
            String imagePath = intent.getStringExtra("_path");
            if (imagePath != null) {
                this.imagePath = PathResolver.resolvePath(this, imagePath);
                Log.e(tag, "onCreate: " + this.imagePath);
            }
        }
        // initViews must run before loadPreview, because loadPreview needs previewImage to be set.
        initViews();
        loadPreview();

        // The dialog is shown on every creation and closed by its cancel callback or in onDestroy.
        loadingDialog = new PreviewDialog.Builder(this).setCancelCallback(this::onDialogCancel).build();
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        super.onDestroy();
    }

}
