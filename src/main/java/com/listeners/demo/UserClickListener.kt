/*
 * Runs one click action chosen by type, and each branch casts target to its own class, so a type
 * paired with the wrong target throws ClassCastException. The branches go back, set 4x speed,
 * toggle music playback, close a screen, open language choice or press a dialog's negative button.
 */
package com.listeners.demo

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.quarefen.demo.LanguageActivity
import com.quarefen.demo.SettingActivity
import com.rd.mhzm.gem.PlayerActivity
import com.rd.mhzm.gem.PlayerMusicActivity
import com.rd.mhzm.gem.SiteActivity
import app.common.MessageDialog

class UserClickListener(val target: Any, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> UserAgreementActivity.onBackClick(target as UserAgreementActivity, v)
            1 -> {
                val activity = target as PlayerActivity
                activity.playbackSpeed = 4.0
                activity.updateSpeedUi(false)
            }
            2 -> {
                val activity = target as PlayerMusicActivity
                // 3: playing, 2: paused
                if (activity.player.getState() == 3) {
                    activity.player.pause()
                } else if (activity.player.getState() == 2) {
                    activity.player.start()
                }
            }
            3 -> {
                val activity = target as SiteActivity
                activity.finish()
            }
            4 -> {
                val activity = target as SettingActivity
                activity.startActivityForResult(
                    Intent(activity, LanguageActivity::class.java),
                    800
                )
            }
            else -> {
                // Every type other than 0 to 4 lands here and is handled as the dialog's negative
                // button.
                val activity = target as MessageDialog
                activity.handleButton(DialogInterface.BUTTON_NEGATIVE)
            }
        }
    }
}
