/*
 * One click listener whose behaviour is fixed by the action code passed at construction, with
 * target cast to whatever object that code expects. Action 0 forwards the click to VipActivity, 1
 * cancels a FullWidthDialog, and any other value treats the click as a language choice on
 * LanguageActivity. A target of the wrong type for its action fails with ClassCastException only
 * when clicked.
 */
package com.listeners.demo

import android.view.View
import app.common.FullWidthDialog
import com.quarefen.demo.LanguageActivity
import com.dalvenor.gemplayer.R
import com.synerel.ChangeLanguageHelper
import com.synerel.model.KV

/**
 * 多个页面共用的点击事件，按 action 分派
 */
class LanguageOptionClickListener(val target: Any, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                VipActivity.onMonthRowClick(target as VipActivity, v)
            }

            1 -> {
                // 取消对话框
                (target as FullWidthDialog).cancel()
            }

            else -> {
                // 语言选项
                val activity = target as LanguageActivity
                val language: String
                // Clearing all three checkmarks first means only the tapped row shows one
                // afterwards.
                activity.mBinding.radioButtonThird.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                activity.mBinding.radioButtonFirst.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                activity.mBinding.radioButtonSecond.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                // Ids map to a number and a tag: rbSize1 gives 1 and "zh", rbSize2 gives 2 and
                // "en", and any other id gives 0 and "sys". The same number goes to
                // chatDotSelectValue and to ChangeLanguageHelper.
                when (v.id) {
                    R.id.rbSize1 -> {
                        activity.mBinding.radioButtonFirst.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.config_rb_sure_p, 0)
                        activity.chatDotSelectValue = 1
                        language = "zh"
                        // The language is switched and the activity rebuilt only when the tapped
                        // value differs from the helper's current one. Re-tapping the selected row
                        // therefore only redraws the checkmark.
                        if (1 != ChangeLanguageHelper.getCurrentLanguage()) {
                            ChangeLanguageHelper.changeAppLanguage(activity, 1)
                            activity.recreate()
                        }
                    }
                    R.id.rbSize2 -> {
                        activity.mBinding.radioButtonSecond.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.config_rb_sure_p, 0)
                        activity.chatDotSelectValue = 2
                        language = "en"
                        if (2 != ChangeLanguageHelper.getCurrentLanguage()) {
                            ChangeLanguageHelper.changeAppLanguage(activity, 2)
                            activity.recreate()
                        }
                    }
                    else -> {
                        activity.mBinding.radioButtonThird.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.config_rb_sure_p, 0)
                        activity.chatDotSelectValue = 0
                        language = "sys"
                        if (ChangeLanguageHelper.getCurrentLanguage() != 0) {
                            ChangeLanguageHelper.changeAppLanguage(activity, 0)
                            activity.recreate()
                        }
                    }
                }
                // The event is sent on every tap, even when the language did not change. Each
                // branch assigns language, which the val requires.
                activity.onEvent("set_language_sel", KV("set_language_sel", language))
                return
            }
        }
    }
}
