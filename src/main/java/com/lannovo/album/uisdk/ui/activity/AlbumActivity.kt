/*
 * Hosts a multi-select media picker with an album directory dropdown, a gallery fragment and a
 * horizontal strip of selected items. Selection is held by AlbumViewModel. Each change to its
 * selected LiveData reaches updateSelectionStatus, which enforces the count limits from
 * AlbumConfigProvider's config, refreshes the strip and writes the counter text. confirmSelection
 * checks the same config and returns the chosen paths as a "media_list" result. The
 * activity-result launchers are registered in initExtra, and init builds the views only while
 * galleryFragment is null; after that it only refreshes the album.
 */
package com.lannovo.album.uisdk.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lannovo.album.R
import com.lannovo.album.api.AlbumConfigProvider
import com.lannovo.album.api.PreviewContracts
import com.lannovo.album.api.bean.MediaInfo
import com.lannovo.album.api.bean.MediaType
import com.lannovo.album.api.bean.PreviewInfo
import com.lannovo.album.databinding.AlbumActivityAlbumBinding
import com.lannovo.album.uisdk.ui.adapter.DirectoryAdapter
import com.lannovo.album.uisdk.ui.adapter.SelectedAdapter
import com.lannovo.album.uisdk.ui.fragment.GalleryFragment
import com.lannovo.album.uisdk.viewmodel.AlbumViewModel
import com.alvaza.base.lib.utils.CoreUtils
import com.alvaza.base.lib.utils.StatusBarUtil
import com.dalrivio.common.base.BaseActivity
import com.dalrivio.common.helper.RecyclerItemTouchHelper
import com.dalrivio.common.ui.dialog.OptionsDialog
import com.dalrivio.common.widget.RecyclerViewCornerRadius
import callback.DialogCallback
import callback.ItemTouchCallback
import bean.AlbumChange
import contract.ContractProvider
import permission.DisplayUtils
import listener.GalleryListener

/**
 * Multi-media album (multiple choice)
 */
class AlbumActivity : BaseActivity(), GalleryListener {

    companion object {
        /**
         * Gets the Intent to start the album page
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, AlbumActivity::class.java)
        }

        val videoSuffixes = mutableListOf(".wmv")
    }

    /**
     * Lazy, so the view model is created on first access; ViewModelProvider scopes it to this
     * activity, so it outlives configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this)[AlbumViewModel::class.java] }

    /**
     * Read once when the activity is constructed; every limit check and flag below reads this same
     * object.
     */
    private val config = AlbumConfigProvider.getConfig()

    override fun getLayoutId() = R.layout.album_activity_album

    override suspend fun getPermissionsToRequest(): List<String> {
        val permissions = mutableListOf<String>()
        // The list starts empty and is filled by DisplayUtils.checkPermissions according to
        // config.support.
        DisplayUtils.checkPermissions(this, permissions, true, config.support)
        return permissions
    }

    /**
     * Launcher for the media preview
     */
    lateinit var mPreviewContract: ActivityResultLauncher<PreviewInfo>
    /**
     * Stays null when ContractProvider supplies no contract, and then launchPicker does nothing.
     */
    private var pickLauncher: ActivityResultLauncher<Void?>? = null
    var galleryFragment: GalleryFragment? = null

    override fun initExtra() {
        super.initExtra()
        // Registration happens here because the Activity Result API requires launchers to be
        // registered before the activity is started. The preview callback is empty, so nothing
        // comes back from the preview screen.
        mPreviewContract = registerForActivityResult(PreviewContracts()) {}
        ContractProvider.getContract()?.let {
            pickLauncher = registerForActivityResult(it) { uris ->
                if (uris?.size ?: 0 > 0) {
                    // The last AlbumChange is the one that the directory click handler in
                    // setupDirectories passes to changeAlbum. Reusing its mode and bucketId keeps
                    // the user in the same album after shooting; without one, refreshAlbum(2) is
                    // used.
                    val change = viewModel.getAlbumChangeLiveData().value
                    if (change != null && galleryFragment != null) {
                        galleryFragment?.refreshAlbum(change.mode, change.bucketId)
                    } else {
                        galleryFragment?.refreshAlbum(2)
                    }
                }
            }
        }
    }

    override fun createContentView(): View {
        mBinding = AlbumActivityAlbumBinding.inflate(layoutInflater)
        return mBinding.root
    }

    /**
     * Shooting
     */
    private fun launchPicker() {
        pickLauncher?.launch(null)
    }

    /**
     * Confirm the selection
     */
    private fun confirmSelection() {
        val selectedMedias = viewModel.getSelectedList()
        val size = selectedMedias.size
        // An empty selection returns silently, with no toast.
        if (size <= 0) return
        var paths: ArrayList<String>? = null
        // Three rule sets are checked in order: the maxCount/minCount range first, then the typed
        // quotas, and otherwise no limit at all.
        if (config.minCount > 0 || config.maxCount > 0) {
            // Accepted only when size lies in maxCount..minCount inclusive; for example, with
            // maxCount=2 and minCount=5, sizes 2 to 5 pass.
            if (size in config.maxCount..config.minCount) {
                paths = ArrayList<String>().apply {
                    addAll(selectedMedias.map { it.path })
                }
            }
        } else if (config.extraCountA > 0 || config.extraCountB > 0 || config.extraCountC > 0) {
            var videoCount = 0
            var imageCount = 0
            selectedMedias.forEach {
                when (it.type) {
                    MediaType.TYPE_VIDEO -> videoCount++
                    else -> imageCount++
                }
            }
            // Example with extraCountA=1, extraCountB=1 and extraCountC=2: the total must be
            // exactly 4 with at least 1 video and 2 images. So 1 video and 3 images passes, 2
            // videos and 2 images passes, and 0 videos and 4 images fails.
            if (config.extraCountB <= videoCount && config.extraCountC <= imageCount && (config.extraCountA + config.extraCountB + config.extraCountC) == (videoCount + imageCount)) {
                paths = ArrayList<String>().apply {
                    addAll(selectedMedias.map { it.path })
                }
            }
        } else {
            paths = ArrayList<String>().apply {
                addAll(selectedMedias.map { it.path })
            }
        }
        // A null paths list means the limits were not met, so the toast shows and the activity
        // stays open.
        paths?.let {
            val intent = Intent()
            intent.putStringArrayListExtra("media_list", it)
            setResult(RESULT_OK, intent)
            finish()
        } ?: onToast(R.string.album_error_media_num)
    }

    override fun onBackPressedExit() {
        // After the user has tapped the manage button, the base exit handling is skipped.
        if (!uManagerShown)
            super.onBackPressedExit()
    }

    private var uManagerShown = false

    private fun showExitDialog() {
        // Confirming discards the selection by finishing without a result; cancelling keeps
        // everything as it was.
        OptionsDialog.OptionsDialogBuilder.createWithDefaultButtons(
            this, getString(R.string.album_exit), getString(R.string.album_give_up), true, true, object : DialogCallback {
                override fun onSure() {
                    finish()
                }

                override fun onCancel() {}
            }).show()
    }

    override fun previewMedia(info: MediaInfo, selected: Boolean) {
        // Preview opens only when config.enabled is false; selected is passed for both of
        // PreviewInfo's flag arguments.
        if (!config.enabled) {
            mPreviewContract.launch(PreviewInfo(info, selected, selected))
        }
    }

    override fun init() {
        // When the permission helper reports that the manage bar is needed, the bar is shown;
        // otherwise it is hidden if it exists.
        if (getPermissionHelper()!!.shouldShowManageBar(config.support)) {
            // A ViewStub can be inflated only once, so later calls reuse the inflated view and
            // only restore its visibility.
            if (uManagerView == null) {
                uManagerView = mBinding.vStubBarLayout.inflate()
            } else if (uManagerView?.visibility != View.VISIBLE) {
                uManagerView?.visibility = View.VISIBLE
            }
            uManagerView?.findViewById<View>(R.id.btnUManager)?.setOnClickListener {
                uManagerShown = true
                getPermissionHelper()?.openManagePage(config.support)
            }
        } else {
            uManagerView?.visibility = View.GONE
        }
        // On the first call galleryFragment is null, so the whole UI is built. Later calls, for
        // example after returning from the manage page, only reload the gallery.
        galleryFragment?.refreshAlbum(2) ?: run {
            setupViews()
        }
    }

    private fun initViewModel() {
        // The observer is bound to this activity's lifecycle, so updates stop once it is
        // destroyed.
        viewModel.getSelectedLiveData().observe(this) {
            updateSelectionStatus(it)
        }
    }

    var uManagerView: View? = null
    private var selectedAdapter: SelectedAdapter? = null
    private lateinit var mBinding: AlbumActivityAlbumBinding

    // 0: all media, 1: video, 2: photo
    override fun onModeChanged(type: Int) {
        // The button text comes from directoryTitles, which setupDirectories fills. A type outside
        // 0–2 still updates mediaMode but leaves the button text unchanged.
        mediaMode = type
        when (type) {
            0 -> mBinding.btnDirectory.text = directoryTitles[0]
            1 -> mBinding.btnDirectory.text = directoryTitles[1]
            2 -> mBinding.btnDirectory.text = directoryTitles[2]
        }
    }

    /**
     * mediaMode decides which directories are loaded and which directoryTitles slot the user's
     * album choice is written to.
     */
    private var mediaMode = config.support

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // An open directory list is closed first. After that, a non-empty selection asks for
        // confirmation before leaving.
        if (mBinding.rlDirectory.visibility == View.VISIBLE) {
            toggleDirectoryList()
        } else if (viewModel.getSelectedList().size > 0)
            showExitDialog()
        else
            finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The immersive status bar is set before super.onCreate, ahead of the base class setup.
        StatusBarUtil.setImmersiveStatusBar(this, false)
        super.onCreate(savedInstanceState)
        mediaMode = config.support
    }

    /**
     * Shows or hides the camera button
     */
    private fun setFooterShown(show: Boolean) {
        // INVISIBLE rather than GONE keeps the button's layout space, so the bar does not shift.
        mBinding.btnCamera.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Update the selection status
     * Update the album selection
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateSelectionStatus(path: String) {
        // Runs on every emission of the selected LiveData. In order, it handles single-pick
        // auto-confirm, refreshes the Next button and the strip, removes the newest item when a
        // limit is exceeded, then writes the counter text.
        val selectedMedias = viewModel.getSelectedList()
        when {
            // Single-pick mode, where minCount is 1 or the three quotas add up to 1: the first
            // pick confirms at once, skipping all UI updates.
            selectedMedias.size == 1 && (config.minCount == 1 || (config.extraCountA + config.extraCountB + config.extraCountC) == 1) -> {
                confirmSelection()
                return
            }
        }

        mBinding.btnNext.isEnabled = selectedMedias.size > 0
        // The hint is shown only while nothing is selected.
        mBinding.tvMediaHint.visibility = if (mBinding.btnNext.isEnabled) View.GONE else View.VISIBLE

        selectedAdapter?.notifyDataSetChanged()
        // For a non-empty value, the strip scrolls to the newest entry, which is the last
        // position.
        if (path != "") {
            mBinding.rvCheckedMedia.smoothScrollToPosition(selectedMedias.size - 1)
        }
        var videoNum = 0
        var imageNum = 0
        selectedMedias.forEach {
            when (it.type) {
                MediaType.TYPE_VIDEO -> videoNum++
                else -> imageNum++
            }
        }
        when {
            // Example with extraCountA=1 and extraCountC=2: a third image passes (3 ≤ 3). A fourth
            // gives 4 > 3, so the toast reports 3 and the last-added item is removed.
            config.extraCountC > 0 && imageNum > config.extraCountC + config.extraCountA -> {
                onToast(getString(R.string.album_file_num_limit, imageNum + videoNum - 1))
                viewModel.removeSelected(selectedMedias.last())
                return
            }
            // True only when extraCountB is at least 1 and the video count exceeds it plus the
            // either-type share extraCountA.
            config.extraCountB > 0 && videoNum > config.extraCountB + config.extraCountA -> {
                onToast(getString(R.string.album_file_num_limit, imageNum + videoNum - 1))
                viewModel.removeSelected(selectedMedias.last())
                return
            }
            // Here minCount works as a ceiling on the total; with minCount=9, a tenth item is
            // removed again.
            config.minCount > 0 && imageNum + videoNum > config.minCount -> {
                onToast(getString(R.string.album_file_num_limit, imageNum + videoNum - 1))
                viewModel.removeSelected(selectedMedias.last())
                return
            }
        }
        // No range limit is set, so the text depends on whether typed quotas exist.
        if (config.minCount <= 0 && config.maxCount <= 0) {
            if (config.extraCountA <= 0 && config.extraCountB <= 0 && config.extraCountC <= 0) {
                // 无数量限制的模式
                val description = StringBuffer()
                //The video above 0
                if (videoNum > 0) {
                    // Each part appears only when its count is above zero, so an empty selection
                    // leaves the text blank.
                    description.append("${getString(R.string.album_video)}:$videoNum")
                }
                //The image above 0
                if (imageNum > 0) {
                    description.append("  ${getString(R.string.album_photo)}:$imageNum")
                }
                mBinding.tvImportNum.text = description.toString()
                return
            }

            // 有数量限制的模式
            val extraMinCount = config.extraCountA + config.extraCountB + config.extraCountC
            // White marks a quota that has been met and red one that has not. The video and photo
            // parts need at least their quota; the total must match extraMinCount exactly.
            val videoTextColor = if (videoNum >= config.extraCountB) "#ffffff" else "#ff0000"
            val pictureTextColor = if (imageNum >= config.extraCountC) "#ffffff" else "#ff0000"
            val allTextColor = if (extraMinCount == selectedMedias.size) "#ffffff" else "#ff0000"

            // Example with extraCountA=1, extraCountB=1 and extraCountC=2, after picking 1 video
            // and 2 images: video 1/1 and photo 2/2 are white, and the total 3/4 is red.
            val extraTextStr = "${getString(R.string.album_video)}:" +
                    "<font color='${videoTextColor}'>$videoNum</font>/${config.extraCountB}&nbsp; ${
                    getString(
                        R.string.album_photo
                    )}:<font color='${pictureTextColor}'>$imageNum</font>/${config.extraCountC}&nbsp; ${
                    getString(
                        R.string.album_all
                    )}:<font color='$allTextColor'>${selectedMedias.size}</font>" +
                    "/${extraMinCount}"
            // From API 24 the flags overload is used; 0 is FROM_HTML_MODE_LEGACY. Older versions
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBinding.tvImportNum.text = Html.fromHtml(extraTextStr, 0)
            } else {
                mBinding.tvImportNum.text = Html.fromHtml(extraTextStr)
            }
        } else {
            //Mode with limits on quantity
            val textColorMax = if (selectedMedias.size >= config.maxCount && config.minCount >= selectedMedias.size) "#ffffff" else "#ff0000"
            val description = StringBuilder()
            // For support 0, the video count, photo count and the total against the range are
            // shown. For 1 and 2, the range and only the video or image count are shown. Any other
            // value leaves the text empty.
            when (config.support) {
                0 -> {
                    description.append("${getString(R.string.album_video)}：$videoNum&nbsp; ")
                    description.append(
                        "${getString(R.string.album_photo)}：$imageNum&nbsp; "
                    )
                    description.append("${getString(R.string.album_all)}：<font color='$textColorMax'>${selectedMedias.size}</font>/")
                    description.append("(" + config.maxCount + "-" + config.minCount + ")")
                }

                1 -> {
                    description.append("${getString(R.string.album_select_tip)}：${config.maxCount}-${config.minCount},&nbsp; ")
                    description.append(
                        "${getString(R.string.album_select_already)}：$videoNum"
                    )
                }

                2 -> {
                    description.append("${getString(R.string.album_select_tip)}：${config.maxCount}-${config.minCount},&nbsp; ")
                    description.append("${getString(R.string.album_select_already)}：$imageNum")
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mBinding.tvImportNum.text = Html.fromHtml(description.toString(), 0)
            } else {
                mBinding.tvImportNum.text = Html.fromHtml(description.toString())
            }
        }
    }

    /**
     * Album list hidden/displayed
     */
    private fun toggleDirectoryList() {
        if (mBinding.rlDirectory.visibility == View.GONE) {
            // Opening is indirect: the panel only becomes visible when the directories LiveData
            // emits, in the observer set up in setupDirectories.
            viewModel.loadDirectories(mediaMode)
        } else {
            val animation = AnimationUtils.loadAnimation(
                this@AlbumActivity, R.anim.album_top_out
            )
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // The panel is hidden only when the slide-out animation ends, so it stays visible
                // while animating.
                override fun onAnimationEnd(animation: Animation) {
                    mBinding.rlDirectory.visibility = View.GONE
                    if (!config.hidden)
                        // The camera button is restored unless config.hidden keeps it hidden.
                        setFooterShown(true)
                }

                override fun onAnimationRepeat(animation: Animation) {}

            })
            mBinding.rvDirectory.startAnimation(animation)
            mBinding.ivArrow.setImageResource(R.drawable.album_ic_arrow_down)
        }
    }

    /**
     * Create the album list name list
     */
    private val directoryTitles = mutableListOf<String>()

    private fun setupDirectories() {
        // The order fixes the index layout used by onModeChanged and the mode switches: 0 for all
        // media, 1 for video, 2 for photo.
        directoryTitles.add(getString(R.string.album_camera_roll))
        directoryTitles.add(getString(R.string.album_all_video))
        directoryTitles.add(getString(R.string.album_all_photo))
        mBinding.rvDirectory.layoutManager = LinearLayoutManager(
            this@AlbumActivity, RecyclerView.VERTICAL, false
        )
        val items = viewModel.getDirectories()
        val adapter = DirectoryAdapter(items)
        mBinding.rvDirectory.adapter = adapter
        val decoration = RecyclerViewCornerRadius(mBinding.rvDirectory)
        decoration.setCornerRadii(0, 0, CoreUtils.dip2px(this, 15f), CoreUtils.dip2px(this, 15f))
        mBinding.rvDirectory.addItemDecoration(decoration)
        // A tap closes the list, shows the album name on the button and stores it in the current
        // mode's title slot. The stored name is later passed to selectByName to highlight the same
        // row.
        adapter.setOnItemClickListener { _, _, position ->
            toggleDirectoryList()
            val direcInfo = adapter.getItem(position)
            mBinding.btnDirectory.text = direcInfo.name
            when (mediaMode) {
                1 -> directoryTitles[1] = direcInfo.name
                2 -> directoryTitles[2] = direcInfo.name
                else -> directoryTitles[0] = direcInfo.name
            }
            // The AlbumChange posted here is what the picker result handler in initExtra reads to
            // refresh the same album.
            viewModel.changeAlbum(AlbumChange(mediaMode, direcInfo.bucketId))
        }
        // Every emission renames the all-media entry for the current mode, stores the list,
        // highlights the current title and slides the panel in.
        viewModel.getDirectoriesLiveData().observe(this) {
            for (direcInfo in it) {
                // Bucket "0" is the entry that holds all media
                if (direcInfo.bucketId == "0") {
                    when (mediaMode) {
                        1 -> direcInfo.name = getString(R.string.album_all_video)
                        2 -> direcInfo.name = getString(R.string.album_all_photo)
                        else -> direcInfo.name = getString(R.string.album_camera_roll)
                    }
                    // Only the first all-media entry is renamed.
                    break
                }
            }
            viewModel.setDirectories(it)
            adapter.selectByName(
                when (mediaMode) {
                    1 -> directoryTitles[1]
                    2 -> directoryTitles[2]
                    else -> directoryTitles[0]
                }
            )
            mBinding.ivArrow.setImageResource(R.drawable.album_ic_arrow_up)
            mBinding.rlDirectory.visibility = View.VISIBLE
            // The camera button is hidden while the list is open; the close animation's end
            // restores it.
            setFooterShown(false)
            val animation = AnimationUtils.loadAnimation(
                this@AlbumActivity, R.anim.album_top_in
            )
            mBinding.rvDirectory.startAnimation(animation)
        }
    }

    /**
     * Set up the selected file list adapter
     */
    private fun setupSelectedList() {
        val selectedMedias = viewModel.getSelectedList()
        // The strip's adapter is built on the list returned by getSelectedList, and
        // updateSelectionStatus refreshes it with notifyDataSetChanged.
        val adapter = SelectedAdapter(selectedMedias)
        mBinding.rvCheckedMedia.adapter = adapter
        // Registering the delete icon as a child click makes that icon remove the item, while a
        // tap anywhere else on the item opens the preview.
        adapter.addChildClickViewIds(R.id.ivDelete)
        adapter.setOnItemClickListener { _, _, position ->
            previewMedia(adapter.getItem(position), true)
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            viewModel.removeSelected(adapter.getItem(position))
        }

        ItemTouchHelper(RecyclerItemTouchHelper(false, object : ItemTouchCallback {
            // Returns false when the adapter has not been assigned yet, so nothing is removed.
            override fun onSwiped(position: Int): Boolean {
                selectedAdapter?.let {
                    val item = it.getItem(position)
                    viewModel.removeSelected(item)
                } ?: return false
                return true
            }

            // Records that a drag has happened, so clearView does a full refresh only after a drag
            // and not after a swipe.
            private var dragStarted = false

            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun clearView(viewHolder: RecyclerView.ViewHolder?) {
                // The drag mask is removed whenever the gesture ends.
                viewHolder?.run {
                    selectedAdapter?.setMaskVisible(this as BaseViewHolder, false)
                }

                if (dragStarted) {
                    // After a drag, a full refresh rebinds every cell once the item-by-item moves
                    // are done.
                    selectedAdapter?.notifyDataSetChanged()
                    dragStarted = false
                }
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return true
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // The mask is shown only for drag gestures, not for swipes.
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    dragStarted = true
                    viewHolder?.run {
                        selectedAdapter?.setMaskVisible(this as BaseViewHolder, true)
                    }
                }
            }

            override fun onMove(fromPosition: Int, toPosition: Int): Boolean {
                // The view model's order is updated first, then the same move is animated in the
                // strip, so both orders stay in step.
                viewModel.moveSelected(fromPosition, toPosition)
                selectedAdapter?.notifyItemMoved(fromPosition, toPosition)
                return true
            }
        })).attachToRecyclerView(mBinding.rvCheckedMedia)
        // Assigned after the touch helper is attached; the callbacks above read this field only
        // when gestures run later.
        this.selectedAdapter = adapter
    }

    /**
     * Update the bottom tool bar
     */
    private fun updateBottomLayout() {
        mBinding.rlAlbumBottomBar.visibility =
            if (config.minCount == 1 || (config.extraCountA + config.extraCountB + config.extraCountC == 1))
                View.GONE
            else
                View.VISIBLE
        setupSelectedList()
        viewModel.refreshSelected(false)
    }

    /**
     * Show the album
     */
    private fun showGallery() {
        galleryFragment = GalleryFragment.newInstance()
        galleryFragment?.let {
            // commitAllowingStateLoss lets the transaction go through even after the state has
            // been saved, at the risk of that fragment state being lost.
            supportFragmentManager.beginTransaction().replace(R.id.fragmentAlbum, it).commitAllowingStateLoss()
        }
    }

    /**
     * Set up the view
     */
    private fun setupViews() {
        // The close button goes through onBackPressed, so it follows the same order: close the
        // directory list, then confirm discarding the selection, then finish.
        mBinding.btnClose.setOnClickListener { onBackPressed() }
        mBinding.btnNext.setOnClickListener { confirmSelection() }
        mBinding.btnCamera.setOnClickListener { launchPicker() }
        //Switch the top directory name button
        mBinding.btnDirectory.setOnClickListener { toggleDirectoryList() }
        //The list arrows on the right of TITLE
        mBinding.ivArrow.setOnClickListener { toggleDirectoryList() }
        mBinding.rlDirectory.setOnClickListener { toggleDirectoryList() }
        //Camera button visibility
        mBinding.btnCamera.visibility = if (config.hidden) View.INVISIBLE else View.VISIBLE
        // The layout manager is set before updateBottomLayout attaches the strip's adapter.
        mBinding.rvCheckedMedia.layoutManager = LinearLayoutManager(
            this@AlbumActivity, RecyclerView.HORIZONTAL, false
        )
        // setupDirectories runs first so that directoryTitles is filled before any onModeChanged
        // call indexes it.
        setupDirectories()
        showGallery()
        updateBottomLayout()
        initViewModel()
    }
}
