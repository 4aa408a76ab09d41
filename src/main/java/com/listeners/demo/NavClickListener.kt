/*
 * Runs one click action chosen by type, and each branch casts target to its own class, so a target
 * that does not match its type throws ClassCastException. The branches start a purchase, open
 * settings, step a PDF, set playback speed, cancel a task or navigate.
 */
package com.listeners.demo

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.callback.ActivityTask
import com.quarefen.demo.SettingActivity
import com.rd.mhzm.fragment.HomeFragment
import com.rd.mhzm.gem.PdfActivity
import com.rd.mhzm.gem.PlayerActivity
import com.rd.mhzm.gem.PlayerMusicActivity
import com.dalvenor.gemplayer.R
import com.synerel.interfaces.RoutePath

class NavClickListener(val target:Any, val type: Int):View.OnClickListener {
    override fun onClick(v: View) {
        when(type){
            0-> VipActivity.onBuyClick((target as VipActivity),v)
            1->{
                val fragment:Fragment = (target as HomeFragment)
                // The request is started on the host activity, so the result goes to that
                // activity's onActivityResult with request code 22, not to the fragment.
                fragment.requireActivity().startActivityForResult(Intent(fragment.activity, SettingActivity::class.java), 22)
            }
            2->{
                val activity = target as PdfActivity
                // A page index of zero or below shows a toast and returns, so no task is queued.
                if (activity.currentPage <= 0) {
                    activity.onToast(R.string.pdf_last_error)
                    return
                }
                activity.executor.execute(ActivityTask(activity, 1))
            }
            3->{
                val activity = target as PlayerActivity
                activity.playbackSpeed = 0.25
                activity.updateSpeedUi(false)
            }
            4->{
                val activity = target as PlayerMusicActivity
                activity.secondaryTask.cancel()
            }
            else->{
                val activity = target as SettingActivity
                RoutePath.navigation(activity, 302)
            }
        }
    }
}
