/*
 * Dispatches clicks by action code, with the same downcasting pattern as the other listeners. Code
 * 3 writes row spacing 1 to the same preference key that PlayerClickListener uses for 3.
 */
package com.listeners.demo

import android.view.View
import app.common.PrefsManager
import app.common.PrefsStore
import com.rd.mhzm.LocalDirectoryBrowserActivity
import com.rd.mhzm.gem.PlayerMusicActivity
import com.rd.mhzm.gem.TextActivity
import com.synerel.base.LanguageActivity

/**
 * 多个页面共用的点击事件，按 action 分派
 */
class ReadingClickListener(val activity: LanguageActivity, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                VipActivity.onMonthButtonClick(activity as VipActivity, v)
            }

            1 -> {
                // 关闭目录页
                (activity as LocalDirectoryBrowserActivity).finish()
            }

            // Cancels the music screen's loadTask.
            2 -> {
                (activity as PlayerMusicActivity).loadTask.cancel()
            }

            3 -> {
                // 行距设为 1 并保存
                val textActivity = activity as TextActivity
                // Applied to the screen and to the controller, then persisted.
                textActivity.applyRowSpacing(1)
                textActivity.readController.setRowSpacing(1)
                checkNotNull(PrefsManager.getInstance().store)
                PrefsStore.putInt("shared_read_row_spacing", 1)
            }

            else -> {
                // back
                (activity as com.quarefen.demo.LanguageActivity).onBackPressed()
            }
        }
    }
}
