/*
 * Shows either the end-user license agreement or the privacy policy in a web view, chosen by a
 * boolean extra that gotoAgree writes under the TAG key. onCreate inflates the binding, reports an
 * analytics event with the flag, sets the title bar and loads the matching page. The pause, resume
 * and destroy callbacks each forward to the web view so its state follows the activity lifecycle.
 */
package com.listeners.demo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes

import com.dalrira.R
import com.dalrira.databinding.BuyActivityAgreementLayoutBinding
import com.ve.demo.web.RdWebView
import com.alvaza.base.lib.utils.StatusBarUtil
import com.synerel.base.LanguageActivity
import com.synerel.model.KV

class UserAgreementActivity : LanguageActivity() {
    /**
     * Resolves the string resource and hands the text to the String overload below.
     */
    fun initMainBar(@StringRes strId: Int) {
        initMainBar(getString(strId))
    }

    private lateinit var bind: BuyActivityAgreementLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = BuyActivityAgreementLayoutBinding.inflate(layoutInflater)
        setContentView(bind.root)
        StatusBarUtil.setImmersiveStatusBar(this, true)
        // The extra defaults to true, so a launch without it shows the agreement rather than the
        // policy.
        val isAgree = intent.getBooleanExtra(UserAgreementActivity.TAG, true)
        onEvent(UserAgreementActivity.TAG, KV("isAgree", "" + isAgree))
        initMainBar(if (isAgree) R.string.config_user_greement else R.string.config_privacy_policy)
        // The address pair depends on the running package name: one package gets the first pair of
        // pages, every other package the second pair.
        val url: String =
            if (TextUtils.equals("com.thundershare.videorecx", packageName)) {
                if (isAgree) "http://www.vendor-one.example/end-user-license-agreement.html"
                else  "http://www.vendor-one.example/privacy.html"
            } else {
                if (isAgree) "https://www.vendor-two.example/end-user-license-agreement.htm"
                else  "https://www.vendor-two.example/privacy.htm"
            }
        bind.webView?.loadUrl(url)
    }

    override fun onDestroy() {
        super.onDestroy()
        bind.webView?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        bind.webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        bind.webView?.onResume()
    }

    /**
     * Views are looked up by id instead of through the binding; the !! and the TextView cast both
     * throw if the layout lacks those ids.
     */
    fun initMainBar(text: String?) {
        findViewById<View>(R.id.btnLeft)!!.setOnClickListener { onBackPressed() }
        (findViewById<View>(R.id.tvTitle) as TextView).text = text
    }

    companion object {
        private const val TAG = "UserAgreementActivity"

        /** Entry point of the shared click listener (UserClickListener type 0): the back button. */
        @JvmStatic
        fun onBackClick(activity: UserAgreementActivity, v: View) = activity.onBackPressed()

        /**
         * Pass true for the agreement and false for the privacy policy; onCreate reads this flag
         * back under the same TAG key.
         */
        @JvmStatic
        fun gotoAgree(context: Context, isAgree: Boolean) {
            val intent = Intent(context, UserAgreementActivity::class.java).apply {
                putExtra(TAG, isAgree)
            }
            context.startActivity(intent)
        }
    }
}
