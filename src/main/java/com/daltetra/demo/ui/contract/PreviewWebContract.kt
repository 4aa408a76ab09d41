/*
 * Launches PreviewTaskActivity with a PreviewConfig through the Activity Result API and reports
 * whether it finished with RESULT_OK; any other result code, including cancel, yields false.
 */
package com.daltetra.demo.ui.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.daltetra.demo.bean.PreviewConfig
import com.daltetra.demo.ui.activity.PreviewTaskActivity

class PreviewWebContract : ActivityResultContract<PreviewConfig, Boolean>() {
    override fun createIntent(context: Context, input: PreviewConfig): Intent {

        return PreviewTaskActivity.createIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }
}
