/*
 * Dispatches clicks by action code, downcasting the shared LanguageActivity base to the screen
 * that code expects. Codes 0 to 4 cover VipActivity, closing, going back, the next music track and
 * setting row spacing to 3. Any other code opens the agreement page with false.
 */
package com.listeners.demo

import android.view.View
import app.common.PrefsManager
import app.common.PrefsStore
import com.quarefen.demo.SettingActivity
import com.rd.mhzm.ShowCanNotRidLimitActivity
import com.rd.mhzm.gem.PlayerActivity
import com.rd.mhzm.gem.PlayerMusicActivity
import com.rd.mhzm.gem.TextActivity
import com.synerel.base.LanguageActivity

/**
 * 多个页面共用的点击事件，按 action 分派
 */
class PlayerClickListener(val activity: LanguageActivity, val action: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                VipActivity.onForeverButtonClick(activity as VipActivity, v)
            }

            1 -> {
                // 关闭页面
                (activity as ShowCanNotRidLimitActivity).finish()
            }

            2 -> {
                // 返回
                (activity as PlayerActivity).onBackPressed()
            }

            3 -> {
                // 下一首
                val musicActivity = activity as PlayerMusicActivity
                val nextIndex = musicActivity.currentIndex + 1
                val listSize = musicActivity.musicList.size

                // There is no wrap-around. With currentIndex 4 and a list of size 5, nextIndex 5
                // exceeds 4 and the click does nothing.
                if (nextIndex <= listSize - 1) {
                    // The current track is stopped before the next item is handed to playItem.
                    musicActivity.player.stop()
                    musicActivity.playItem(musicActivity.musicList[musicActivity.currentIndex + 1])
                }
            }

            4 -> {
                // 行距设为 3 并保存
                val textActivity = activity as TextActivity
                // The spacing is set on the screen and on the read controller, then saved under
                // the key that ReadingClickListener also writes.
                textActivity.applyRowSpacing(3)
                textActivity.readController.setRowSpacing(3)
                // Throws IllegalStateException if the prefs store is null, before anything is
                // written.
                checkNotNull(PrefsManager.getInstance().store)
                PrefsStore.putInt("shared_read_row_spacing", 3)
            }

            else -> {
                // 跳转到协议页
                UserAgreementActivity.gotoAgree(activity as SettingActivity, false)
            }
        }
    }
}
