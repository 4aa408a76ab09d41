/*
 * Launches AlbumActivity with no input and returns the string list from the "media_list" extra.
 * Any non-OK result, null intent or missing extra gives an empty list, so callers never receive
 * null.
 */
package com.lannovo.album.api

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.lannovo.album.uisdk.ui.activity.AlbumActivity

class AlbumContracts : ActivityResultContract<Void?, ArrayList<String>>() {
    override fun createIntent(context: Context, input: Void?): Intent {
        return AlbumActivity.createIntent(context)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ArrayList<String> {
        var result: ArrayList<String>? = null
        if (resultCode == Activity.RESULT_OK) {
            result = intent?.getStringArrayListExtra("media_list")
        }
        return result ?: arrayListOf()
    }

    companion object
}
