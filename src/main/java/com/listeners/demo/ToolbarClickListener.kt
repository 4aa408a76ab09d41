/*
 * Dispatches toolbar clicks by action code, downcasting the shared activity per branch. Branches
 * cover VipActivity, closing, copying the machine code, toggling the player's extra settings
 * panel, going back in music and opening the chapter drawer. Any other code opens the agreement
 * page with true.
 */
package com.listeners.demo

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import androidx.core.view.GravityCompat
import com.quarefen.demo.SettingActivity
import com.rd.mhzm.ShowCanNotRidLimitActivity
import com.rd.mhzm.ShowRidLimitActivity
import com.rd.mhzm.gem.PlayerActivity
import com.rd.mhzm.gem.PlayerMusicActivity
import com.rd.mhzm.gem.TextActivity
import com.dalvenor.gemplayer.R
import com.synerel.base.LanguageActivity

/**
 * 多个页面共用的点击事件，按 action 分派
 */
class ToolbarClickListener(val activity: LanguageActivity, val action: Int) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                VipActivity.onMuteButtonClick(activity as VipActivity, view)
            }

            1 -> {
                // 关闭页面
                (activity as ShowCanNotRidLimitActivity).finish()
            }

            2 -> {
                // 复制机器码
                val showRidLimitActivity = activity as ShowRidLimitActivity
                // "clipboard" is the value of Context.CLIPBOARD_SERVICE.
                val cm = showRidLimitActivity.getSystemService("clipboard") as ClipboardManager
                // The copied text is the machine code view's tag, not its displayed text. A tag
                // that is not a String throws ClassCastException.
                cm.setPrimaryClip(ClipData.newPlainText("Label", showRidLimitActivity.machineCodeView.tag as String?))
                showRidLimitActivity.onToast(showRidLimitActivity.getString(R.string.tv_copy_machine_code_success))
            }

            3 -> {
                // 切换更多设置面板
                val playerActivity = activity as PlayerActivity
                // Only when the panel is currently showing are the video view's two dock-hiding
                // calls run, in this order.
                if (playerActivity.settingMoreLayout.isShown) {
                    playerActivity.videoView.removeHideDockViewRunnable()
                    playerActivity.videoView.HideDockViewRunnable()
                }
                // isShown is read again here, so the panel flips between GONE and VISIBLE. isShown
                // is also false when an ancestor is hidden.
                playerActivity.settingMoreLayout.visibility =
                    if (playerActivity.settingMoreLayout.isShown) View.GONE else View.VISIBLE
                // Called with true on every toggle, whichever way the panel went.
                playerActivity.updateSpeedUi(true)
            }

            4 -> {
                // 关闭页面
                (activity as PlayerMusicActivity).onBackPressed()
            }

            5 -> {
                // 打开章节目录
                val textActivity = activity as TextActivity
                // The chapter list is refreshed around the current chapter before the drawer opens
                // from the start edge.
                textActivity.refreshChapterList(textActivity.readController.currentChapter)
                textActivity.openDrawerWithSensor()
                textActivity.drawerLayout.openDrawer(GravityCompat.START)
            }

            else -> {
                // 跳转到协议页
                UserAgreementActivity.gotoAgree(activity as SettingActivity, true)
            }
        }
    }
}
