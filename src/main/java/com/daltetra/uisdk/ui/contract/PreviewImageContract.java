/*
 * Adapts the image preview screen to the Activity Result API. A path string goes in through
 * PreviewImageActivity's intent factory, and an edited result string comes back under EDIT_RESULT,
 * which the preview screen sets with getIntent and the caller reads in parseResult.
 */
package com.daltetra.uisdk.ui.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltetra.uisdk.ui.activity.PreviewImageActivity;

@Keep
public class PreviewImageContract extends ActivityResultContract<String, String> {

    public static final String EDIT_RESULT = "edit_result";

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, String input) {
        return PreviewImageActivity.newIntent(context, input);
    }

    @Override
    public String parseResult(int resultCode, @Nullable Intent intent) {
        // A cancelled screen or a missing intent yields null, and the fragments' onPhotoPicked
        // callbacks ignore null.
        if (resultCode != Activity.RESULT_OK || intent == null) return null;
        return intent.getStringExtra(EDIT_RESULT);
    }

    public static Intent getIntent(String result) {
        Intent intent = new Intent();
        intent.putExtra(EDIT_RESULT, result);
        return intent;
    }

}
