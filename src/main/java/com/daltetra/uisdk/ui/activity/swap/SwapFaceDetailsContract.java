/*
 * Result contract that opens TemplateDetailActivity with a video path under "_path" and reads back
 * an AIEditResult parcelable from the "resultBack" extra. Any result other than RESULT_OK, or a
 * missing intent, gives null.
 */
package com.daltetra.uisdk.ui.activity.swap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltetra.uisdk.bean.data.AIEditResult;

public class SwapFaceDetailsContract extends ActivityResultContract<String, AIEditResult> {
    @Override
    public AIEditResult parseResult(int resultCode, @Nullable Intent intent) {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // API 33 added the typed getParcelableExtra overload; older versions fall back to the
            // untyped call.
            if (Build.VERSION.SDK_INT >= 33) {
                return intent.getParcelableExtra("resultBack", AIEditResult.class);
            }
            return intent.getParcelableExtra("resultBack");
        }
        return null;
    }

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, String videoPath) {
        Intent intent = new Intent(context, TemplateDetailActivity.class);
        intent.putExtra("_path", videoPath);
        return intent;
    }
}
