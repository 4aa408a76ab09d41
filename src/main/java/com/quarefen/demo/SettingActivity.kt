/*
 * Settings screen that wires rows for language, rating, privacy policy, user agreement, cache
 * clearing and a membership entry. When a child screen returns RESULT_OK for request 800, resultOk
 * is set and the activity is recreated so the new settings take effect. The flag survives that
 * recreation through onSaveInstanceState and onRestoreInstanceState under resultKey. On back, the
 * flag turns into RESULT_OK for the screen that started this one.
 */
package com.quarefen.demo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.rd.mhzm.BaseActivity
import com.dalvenor.gemplayer.R
import com.dalvenor.gemplayer.databinding.ActivitySettingLayoutBinding
import com.listeners.demo.UserAgreementActivity
import com.listeners.demo.UserClickListener
import com.listeners.demo.NavClickListener
import com.alvaza.base.lib.utils.StatusBarUtil
import com.synerel.ChangeLanguageHelper
import com.rd.mhzm.utils.DialogUtils
import com.rd.mhzm.utils.PathUtils
import com.facebook.drawee.backends.pipeline.Fresco

class SettingActivity : BaseActivity() {

    lateinit var mBinding: ActivitySettingLayoutBinding

    /**
     * Starts false in every new instance, so its value after recreate comes only from the saved
     * bundle.
     */
    var resultOk = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e(TAG, "onActivityResult: $requestCode $resultCode $this")
        if (resultCode == Activity.RESULT_OK) {
            // Only this request code with RESULT_OK marks a change; any other result is just
            // logged.
            if (requestCode == 800) {
                // remember the change so it is reported back when leaving
                resultOk = true
                // The flag must be set before recreate, because recreate saves state from this
                // instance and rebuilds the screen from that bundle.
                recreate()
            }
        }
    }

    override fun onBackPressed() {
        Log.e(TAG, "onBackPressed: $resultOk")
        // The result has to be set before super.onBackPressed finishes the activity, or the caller
        // never sees it.
        if (resultOk) setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySettingLayoutBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        StatusBarUtil.setImmersiveStatusBar(this, true)
        onEvent("SettingActivity")
        mBinding.titleLayout.titleText.setText(R.string.setting)
        // The version shown is a literal formatted into the resource string, not read from the
        // installed package.
        mBinding.tvAppVersion.text = getString(R.string.current_app_version, "5.9.5")
        val languages = resources.getStringArray(R.array.language)
        val appLanguage = ChangeLanguageHelper.getAppLanguage(this)

        // The stored language value is used directly as an index, so a value outside the array
        // bounds throws.
        mBinding.configLayout.tvLanguageValue.text = languages[appLanguage]
        mBinding.configLayout.configlanguagelayout.setOnClickListener(UserClickListener(this, 4))
        mBinding.configLayout.configscorelayout.setOnClickListener {
           gotoGooglePlay()
        }
        mBinding.configLayout.configprivacypolicylayout.setOnClickListener {
            UserAgreementActivity.gotoAgree(this@SettingActivity, false)
        }
        mBinding.configLayout.configusergreementlayout.setOnClickListener {
            UserAgreementActivity.gotoAgree(this@SettingActivity, true)
        }

        mBinding.titleLayout.leftIcon.setOnClickListener { onBackPressed() }

        mBinding.configLayout.configcachelayout.setOnClickListener {
            // Asks, then empties the cache folders and the image pipeline's caches.
            DialogUtils.createAlertDialog(this, "", getString(R.string.sure_to_clear_cache),
                getString(R.string.sure), { _, _ ->
                    PathUtils.getCachePaths().forEach(PathUtils::deleteDirectory)
                    // After the folders are deleted, the image library's memory and disk caches
                    // are cleared, and only then is the success toast shown.
                    Fresco.getImagePipeline().clearCaches()
                    onToast(R.string.clear_cache_success)
                }, getString(R.string.cancel), null, true, null).show()
        }

        mBinding.vipLayout.setOnClickListener(NavClickListener(this, 5))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The flag is written before super so it sits in the same bundle the system keeps across
        // recreate.
        outState.putBoolean(resultKey, resultOk)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // A bundle without the key yields false, so a missing entry counts as no change.
        resultOk = savedInstanceState.getBoolean(resultKey)
    }

    val resultKey : String = "nResultOk"

    companion object {
        @JvmField
        val defaultCode = 0
    }

}
