/*
 * Starts PreviewActivity with a PreviewInfo and returns the PreviewInfo placed under the "preview"
 * extra. A non-OK result or null intent yields null, as does a missing extra.
 */
package com.lannovo.album.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.lannovo.album.api.bean.PreviewInfo
import com.lannovo.album.uisdk.ui.activity.PreviewActivity

class PreviewContracts : ActivityResultContract<PreviewInfo, PreviewInfo?>() {
    override fun createIntent(context: Context, input: PreviewInfo): Intent {
        return PreviewActivity.createIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PreviewInfo? {
        if (resultCode == Activity.RESULT_OK && intent != null) {
            // The expected type comes from the return type, so the extra is read back as a
            // PreviewInfo.
            return intent.getParcelableExtra("preview")
        }
        return null
    }

    companion object
}
