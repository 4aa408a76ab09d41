/*
 * Shows one photo or video full screen from a PreviewInfo read under the key "preview", lets the
 * user toggle its selected state, and hands a copy back as a RESULT_OK extra with the same key
 * when onBackPressed runs. init finishes at once when there is no info; otherwise setupContent
 * inflates either the image stub or the video stub. For video, playVideo, pauseVideo and seekVideo
 * share the VideoView, the play-state icon and one ProgressRunnable that reposts itself every 100
 * ms to move the slider and time text. Every pause or seek removes that runnable, and playVideo
 * posts it again. The prepared flag and savedPosition carry playback across onPause and onResume.
 */
package com.lannovo.album.uisdk.ui.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

import com.google.android.material.slider.Slider
import com.lannovo.album.R
import com.lannovo.album.api.bean.MediaType
import com.lannovo.album.api.bean.PreviewInfo
import com.lannovo.album.databinding.AlbumActivityPreviewBinding
import com.alvaza.base.lib.utils.StatusBarUtil
import com.dalrivio.common.base.BaseActivity
import com.dalrivio.common.widget.material.ExtSlider

import kotlin.jvm.JvmStatic

import util.PreferenceDelegates
import utils.DurationFormat

class PreviewActivity : BaseActivity() {
    lateinit var mBinding: AlbumActivityPreviewBinding

    var videoView: VideoView? = null
    var progressText: TextView? = null
    var progressSlider: ExtSlider? = null
    var totalText: TextView? = null
    var playStatusImage: ImageView? = null

    /**
     * Read through PreferenceDelegates under the same "preview" key that createIntent and
     * onBackPressed use for the intent extra; null makes init finish the activity.
     */
    val mPreviewInfo: PreviewInfo? by PreferenceDelegates.preference<PreviewInfo?>("preview")

    /** 视频保存的时间 */
    private var savedPosition = -1

    /**
     * One lazily created instance, because removeCallbacks only cancels the same Runnable object
     * that was posted.
     */
    val progressRunnable: Runnable by lazy { ProgressRunnable(this) }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun createContentView(): View? {
        mBinding = AlbumActivityPreviewBinding.inflate(layoutInflater)
        return mBinding.root
    }

    private fun setupContent() {
        mBinding.btnClose.setOnClickListener { onBackPressed() }

        // The box stays unchecked when there is no info.
        mBinding.cbSelected.isChecked = mPreviewInfo?.selected ?: false
        mPreviewInfo?.let {
            // Any type other than TYPE_VIDEO is shown as a photo.
            if (it.mediaInfo.type == MediaType.TYPE_VIDEO) {
                showVideo(it)
            } else {
                showPhoto(it)
            }
        }
    }

    /**
     * Set to true only in the video's prepared listener and cleared for photos and on errors, so
     * onPause, onResume and onDestroy leave a video that never loaded alone.
     */
    private var prepared: Boolean = false
    override fun init() {
        if (mPreviewInfo == null) {
            finish()
            return
        }

        setupContent()
    }

    fun showPhoto(info: PreviewInfo) {
        prepared = false
        // A ViewStub can be inflated only once, so this relies on setupContent running once per
        // activity.
        mBinding.vsImage.inflate().findViewById<ImageView>(R.id.photo)!!
            .setImageURI(Uri.parse(info.mediaInfo.path))
    }

    fun showVideo(info: PreviewInfo) {
        val view = mBinding.vsVideo.inflate()

        videoView = view.findViewById(R.id.video)
        progressText = view.findViewById(R.id.tvProgress)
        progressSlider = view.findViewById(R.id.sbProgress)
        totalText = view.findViewById(R.id.tvTotal)
        playStatusImage = view.findViewById(R.id.ivPlayStatue)

        videoView?.run {
            setVideoURI(Uri.parse(info.mediaInfo.path))

            setOnPreparedListener {
                // The texts are reset only when there is no saved position, so a resumed video
                // keeps the time it was showing; playback then starts automatically.
                if (savedPosition == -1) {
                    progressText?.text = formatTime(0)
                    totalText?.text = formatTime(it.duration)
                }

                playVideo()

                prepared = true
            }

            setOnErrorListener { _, _, _ ->
                onToast(R.string.album_preview_error)
                prepared = false

                // Returning false lets VideoView go on with its own error handling after the
                // toast.
                return@setOnErrorListener false
            }

            // 播放到尾部 回到头部
            setOnCompletionListener {
                seekVideo(0)

                progressSlider?.setNormalizedValue(0F)
                playStatusImage?.setImageResource(R.drawable.album_ic_player_play)
                progressText?.text = formatTime(0)

                removeCallbacks(progressRunnable)
            }
        }

        playStatusImage?.setOnClickListener {
            if (videoView!!.isPlaying) {
                pauseVideo()
            } else {
                playVideo()
            }
        }

        progressSlider?.run {
            addOnChangeListener { _, _, fromUser ->
                if (fromUser) {
                    // The normalized value scales to milliseconds; for example, 0.25 on an 8000 ms
                    // video gives 2000, which is shown and sought. The seek also stops the
                    // progress loop, so the slider is not pulled back while it is being dragged.
                    val sliderProgress = getNormalizedValue() * videoView!!.duration

                    progressText?.text = formatTime(sliderProgress.toInt())

                    seekVideo(sliderProgress.toInt())
                }
            }

            addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                // Records whether the video was playing when the drag began, so that release
                // resumes playback only in that case.
                private var isPlay = false

                override fun onStartTrackingTouch(slider: Slider) {
                    isPlay = if (videoView!!.isPlaying) {
                        pauseVideo()
                        true
                    } else {
                        false
                    }
                }

                override fun onStopTrackingTouch(slider: Slider) {
                    if (isPlay) {
                        playVideo()
                    }
                }
            })
        }
    }

    fun formatTime(progress: Int): String? {
        return DurationFormat.format(progress, false, true)
    }

    override fun onBackPressed() {
        // The result is set only when info exists, and it carries the checkbox state on a copy;
        // finish runs either way.
        mPreviewInfo?.copy()?.apply {
            selected = mBinding.cbSelected.isChecked

            Intent()
                .putExtra("preview", this)
                .let {
                    setResult(RESULT_OK, it)
                }
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        StatusBarUtil.setImmersiveStatusBar(this, false)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (prepared) {
            videoView?.run {
                stopPlayback()
            }
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        if (prepared) {
            videoView?.run {
                // Keeps the position for onResume before pausing; photos never set prepared, so
                // they skip this.
                savedPosition = currentPosition
                pauseVideo()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (prepared) {
            // 要判断是不是第一次打开
            if (savedPosition > 0 && videoView != null) {
                // Only a positive saved position resumes. Resetting to -1 lets a later prepare
                // initialize the texts again.
                seekVideo(savedPosition)
                savedPosition = -1

                playVideo()
            }
        }
    }


    fun seekVideo(mes: Int) {
        // Cancels pending progress updates so the slider is not moved by positions from before the
        // seek.
        videoView?.removeCallbacks(progressRunnable)

        videoView?.seekTo(mes)
    }


    fun pauseVideo() {
        if (videoView!!.isPlaying) {
            videoView?.pause()
        }
        playStatusImage?.setImageResource(R.drawable.album_ic_player_play)
        videoView?.removeCallbacks(progressRunnable)
    }

    fun playVideo() {
        // Seeking back to the position read before start also clears any pending runnable, so the
        // post below leaves exactly one progress loop running.
        val position = videoView!!.currentPosition
        videoView?.start()

        seekVideo(position)

        playStatusImage?.setImageResource(R.drawable.album_ic_player_pause)
        videoView?.post(progressRunnable)
    }

    /** 每 100ms 刷新一次进度条和进度文字 */
    class ProgressRunnable(private val activity: PreviewActivity) : Runnable {
        /**
         * Reposts itself before updating the UI, so the loop continues until pauseVideo, seekVideo
         * or completion removes it. For example, 3000 ms of a 12000 ms video sets the slider to
         * 0.25.
         */
        override fun run() {
            activity.videoView?.run {
                val position = currentPosition

                postDelayed(this@ProgressRunnable, 100)

                activity.progressSlider?.run {
                    setNormalizedValue(position * 1.0F / activity.videoView!!.duration)
                }

                activity.progressText?.text = activity.formatTime(position)
            }
        }
    }

    companion object {
        /**
         * Builds the launch intent with the info under "preview"; onBackPressed returns its
         * updated copy under the same key.
         */
        @JvmStatic
        fun createIntent(context: Context, previewInfo: PreviewInfo): Intent {
            return Intent(context, PreviewActivity::class.java)
                .putExtra("preview", previewInfo)
        }
    }
}
