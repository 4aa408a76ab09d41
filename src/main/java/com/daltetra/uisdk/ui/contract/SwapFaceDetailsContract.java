/*
 * Opens TemplateDetailActivity with a path under the "_path" extra and reads back an AIEditResult
 * parcel under "resultBack". createResultIntent builds the matching result intent, so the
 * "resultBack" key in both methods must stay identical.
 */
package com.daltetra.uisdk.ui.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltetra.uisdk.bean.data.AIEditResult;
import com.daltetra.uisdk.ui.activity.swap.TemplateDetailActivity;

public class SwapFaceDetailsContract extends ActivityResultContract<String, AIEditResult> {
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, String _path) {
        Intent intent = new Intent(context, TemplateDetailActivity.class);
        intent.putExtra("_path", _path);
        return intent;
    }

    @Override
    public AIEditResult parseResult(int resultCode, @Nullable Intent intent) {
        if (resultCode != Activity.RESULT_OK || intent == null) {
            return null;
        }
        // SDK 33 and later use the class-typed getParcelableExtra overload; earlier releases only
        // offer the untyped form, whose result is typed by the method's return type.
        return Build.VERSION.SDK_INT >= 33
                ? intent.getParcelableExtra("resultBack", AIEditResult.class)
                : intent.getParcelableExtra("resultBack");

    }

    public static Intent createResultIntent(AIEditResult fileResultInfo) {
        Intent intent = new Intent();
        intent.putExtra("resultBack", fileResultInfo);
        return intent;
    }
}
