/*
 * Binds task drafts to list rows for a BaseQuickAdapter: each row gets a cover image, an update
 * time, the draft name, a status label and a type label looked up in the map given at
 * construction. formatUpdateTime only needs a Context and a timestamp, so it can also be called
 * outside row binding.
 */
package com.daltetra.demo.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.widget.ImageView
import com.daltetra.uisdk.bean.TaskDraft
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import loader.ImageLoader
import res.Drawables
import res.Ids
import res.Layouts
import res.Strings
import utils.DisplayUtils
import utils.DurationFormat

/**
 * Adapter for the task draft list.
 */
class TaskAdapter(private val menuList: Map<Int, String>) :
    BaseQuickAdapter<TaskDraft, BaseViewHolder>(Layouts.item_draft) {

    /**
     * Both sizes are converted from dp to pixels once per adapter and reused for the corner radius
     * and the width and height of every icon.
     */
    private val cornerRadius = DisplayUtils.dp2px(6f)
    private val imageSize = DisplayUtils.dp2px(60f)

    override fun convert(holder: BaseViewHolder, item: TaskDraft) {
        // The cover is used first; when it is null or empty the preview path is used instead, even
        // if that is empty too.
        val imgPath = if (!TextUtils.isEmpty(item.cover)) item.cover else item.previewPath
        Log.e(
            tag,
            "convert: $itemCount >$imgPath $holder $item"
        )
        ImageLoader.loadImage(
            holder.getView<ImageView>(Ids.ivIcon),
            imgPath,
            Drawables.pecom_ic_default,
            cornerRadius,
            true,
            item.time.toString(),
            imageSize,
            imageSize
        )
        holder.setText(
            Ids.tvTime,
            formatUpdateTime(context, item.time)
        )
        holder.setText(
            Ids.tvName,
            item.showName
        )
        holder.setText(
            Ids.tvStatus,
            when (item.state) {
                // State 1 means in progress, -1 failed, and 2 through 4 success; any other value,
                // such as 0, gets the generic label.
                1 -> Strings.task_statue_doing
                -1 -> Strings.task_statue_failed
                2, 3, 4 -> Strings.task_statue_success
                else -> Strings.task_statue_other
            }
        )
        // Tasks with a state below 3 are marked as new
        holder.setVisible(
            Ids.ivTaskNew,
            item.state < 3
        )
        // A task model with no entry in menuList shows the literal "AI".
        holder.setText(
            Ids.tvType,
            menuList[item.taskModel] ?: "AI"
        )
    }

    /**
     * Relative text for updates within the last five hours, otherwise the formatted date.
     */
    fun formatUpdateTime(context: Context, time: Long): String {
        val resTime: String
        val duration = System.currentTimeMillis() - time
        // Five hours is 18,000,000 ms; anything older, and a zero time, shows the formatted date
        // instead.
        if (duration > 1000 * 3600 * 5 || time == 0L) {
            val date = DurationFormat.format(time)
            resTime = context.getString(Strings.task_update_time, date)
        } else {
            // Despite its name, second holds whole elapsed minutes. For example, 150 minutes gives
            // hour 2 and minute 30, so the hour text is shown; 30 seconds gives 0 and the now
            // text, and a future time does the same.
            val second = (duration / 1000 / 60).toInt()
            var minute = 0
            var hour = 0
            if (second >= 60) {
                minute = second % 60
                hour = second / 60
            } else if (second < 60) {
                minute = second
            }
            resTime = if (hour > 0) {
                context.getString(Strings.task_update_time_hour, hour)
            } else if (minute >= 1) {
                context.getString(Strings.task_update_time_seconds, minute)
            } else {
                context.getString(Strings.task_update_time_now)
            }
        }
        return resTime
    }

    private val tag = "TaskAdapter"
}
