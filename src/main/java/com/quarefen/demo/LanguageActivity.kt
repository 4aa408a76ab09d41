package com.quarefen.demo

import android.app.Activity
import android.os.Bundle

import com.rd.mhzm.BaseActivity
import com.dalvenor.gemplayer.R
import com.dalvenor.gemplayer.databinding.ActivityLanguageLayoutBinding
import com.listeners.demo.LanguageOptionClickListener
import com.listeners.demo.ReadingClickListener
import com.alvaza.base.lib.utils.StatusBarUtil
import com.synerel.ChangeLanguageHelper

/**
 * Picks the app's language: Chinese, English or the system's. The choice is applied at once (the
 * option listener stores it and recreates the screen); leaving reports RESULT_OK when the language
 * differs from the one in force when the screen was opened.
 */
class LanguageActivity : BaseActivity() {

    lateinit var mBinding: ActivityLanguageLayoutBinding

    /** The selected language: 0 follows the system, 1 Chinese, 2 English. */
    var chatDotSelectValue = 0

    /** The language in force when the screen was opened; kept across recreate(). */
    private var entryLanguage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityLanguageLayoutBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        StatusBarUtil.setImmersiveStatusBar(this, true)

        chatDotSelectValue = ChangeLanguageHelper.getAppLanguage(this)
        entryLanguage = savedInstanceState?.getInt(entryKey, chatDotSelectValue) ?: chatDotSelectValue

        mBinding.titleBar.titleText.setText(R.string.hvip_language_title)
        mBinding.titleBar.leftIcon.setOnClickListener(ReadingClickListener(this, 4))

        // The check mark sits on the option now in force.
        val current = when (chatDotSelectValue) {
            1 -> mBinding.radioButtonFirst
            2 -> mBinding.radioButtonSecond
            else -> mBinding.radioButtonThird
        }
        current.isChecked = true
        current.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.config_rb_sure_p, 0)

        val optionListener = LanguageOptionClickListener(this, 2)
        mBinding.radioButtonFirst.setOnClickListener(optionListener)
        mBinding.radioButtonSecond.setOnClickListener(optionListener)
        mBinding.radioButtonThird.setOnClickListener(optionListener)
    }

    override fun onBackPressed() {
        if (chatDotSelectValue != entryLanguage) setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(entryKey, entryLanguage)
        super.onSaveInstanceState(outState)
    }

    private val entryKey: String = "entryLanguage"
}
