/*
 * Shows the album picker as a tab strip linked to a ViewPager whose pages come from
 * AlbumPagerAdapter, driven by the config read from AlbumConfigProvider. Selection state lives in
 * an AlbumViewModel scoped to the host activity, and page, mode and preview events are passed on
 * to the host, which must implement GalleryListener. Within initView, albumConfig must be assigned
 * before setupTabs runs, and pagerAdapter exists only after setupTabs, so refreshAlbum and the
 * albumChanges observer depend on that order.
 */
package com.lannovo.album.uisdk.ui.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.lannovo.album.R
import com.lannovo.album.api.AlbumConfig
import com.lannovo.album.api.AlbumConfigProvider
import com.lannovo.album.api.bean.MediaInfo
import com.lannovo.album.databinding.AlbumFragmentAlbumBinding
import com.lannovo.album.uisdk.ui.adapter.AlbumPagerAdapter
import com.lannovo.album.uisdk.viewmodel.AlbumViewModel
import com.google.android.material.tabs.TabLayout
import com.dalrivio.common.base.BaseFragment
import bean.AlbumChange
import listener.AlbumGalleryView
import listener.GalleryListener
import v2.MediaCountCallback

/**
 * 相册选择
 */
class GalleryFragment : BaseFragment(), AlbumGalleryView {
    lateinit var mBinding: AlbumFragmentAlbumBinding
    private lateinit var pagerAdapter: AlbumPagerAdapter

    /**
     * Scoped to the activity, so other fragments in the same activity share this selection list;
     * the first access needs the fragment to be attached.
     */
    private val albumViewModel by lazy { ViewModelProvider(requireActivity()).get(AlbumViewModel::class.java) }
    override fun getLayoutId(): Int {
        return R.layout.album_fragment_album
    }

    private lateinit var albumConfig: AlbumConfig
    private lateinit var photoTab: TabLayout.Tab
    private lateinit var videoTab: TabLayout.Tab
    private lateinit var allTab: TabLayout.Tab
    private lateinit var listener: GalleryListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement GalleryListener.
        listener = context as GalleryListener
    }

    override fun onMediaSelected(mediaInfo: MediaInfo, isAdd: Boolean) {
        listener.previewMedia(mediaInfo, isAdd) // 调用context方法
    }


    override fun addMedia(mediaInfo: MediaInfo, callback: MediaCountCallback) {
        val size = albumViewModel.mediaList.size
        albumViewModel.addMedia(mediaInfo)
        // The list size is compared before and after the add to detect growth: 3 then 4 reports 4;
        // if the add leaves the size at 3, it reports 0.
        val count = if (size < albumViewModel.mediaList.size) {
            albumViewModel.mediaList.size
        } else 0
        callback.onCountChanged(count)
    }

    /**
     * Returns true only when albumConfig.enabled is false.
     */
    override fun canSelectMore(): Boolean = !albumConfig.enabled

    override fun initView() {
        this.albumConfig = AlbumConfigProvider.get()

        // 初始化标签和 ViewPager
        setupTabs()

        // 监听相册变化
        albumViewModel.albumChanges.observe(viewLifecycleOwner, Observer { change: AlbumChange ->
            pagerAdapter.setFragmentId(change.mode, change.bucketId)
        })
    }

    override fun initData() {
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToParent is false because the returned root is attached by the fragment machinery.
        mBinding = AlbumFragmentAlbumBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /**
     * 刷新指定类型的相册
     * @param type 媒体类型
     * @param id 相册ID，默认为"0"
     */
    fun refreshAlbum(type: Int, id: String = "0") {
        // Throws UninitializedPropertyAccessException if called before initView has built the
        // adapter.
        pagerAdapter.setFragmentId(type, id)
    }




    /**
     * 设置标签和 ViewPager
     */
    private fun setupTabs() {
        // 初始化标签
        photoTab = mBinding.tabMenu.newTab()
        mBinding.tabMenu.addTab(photoTab)

        videoTab = mBinding.tabMenu.newTab()
        mBinding.tabMenu.addTab(videoTab)

        allTab = mBinding.tabMenu.newTab()
        mBinding.tabMenu.addTab(allTab)

        val supportType = albumConfig.support

        // 初始化 ViewPager 和适配器
        pagerAdapter = AlbumPagerAdapter(childFragmentManager, supportType, this)
        mBinding.viewPager.adapter = pagerAdapter

        // 设置预加载页面数量
        mBinding.viewPager.offscreenPageLimit = pagerAdapter.count

        // 设置初始页面
        mBinding.viewPager.post { selectInitialPage() }

        // 页面滑动监听
        mBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Only positions 0 to 2 are reported as modes; any other position is ignored.
                when (position) {
                    0 -> listener.onModeChanged(0)
                    1 -> listener.onModeChanged(1)
                    2 -> listener.onModeChanged(2)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })

        // 关联标签和 ViewPager
        mBinding.tabMenu.setupWithViewPager(mBinding.viewPager, false)

        // 设置标签可见性
        if (supportType != 0) {
            // With a single media type the tabs are hidden and only the pager shows.
            mBinding.tabMenu.visibility = View.GONE
        } else {
            // 初始化标签文本
            allTab = mBinding.tabMenu.getTabAt(0) ?: allTab
            videoTab = mBinding.tabMenu.getTabAt(1) ?: videoTab
            photoTab = mBinding.tabMenu.getTabAt(2) ?: photoTab
            allTab.text = getString(R.string.album_media_all)
            videoTab.text = getString(R.string.album_video)
            photoTab.text = getString(R.string.album_photo)
        }
    }



    private fun selectInitialPage() {
        // 根据支持的媒体类型设置初始页
        val pageCount = pagerAdapter.count

        // 页面少于三个时，直接显示第一页
        if (pageCount < 3) {
            // With fewer than three pages, firstIndex is ignored.
            mBinding.viewPager.setCurrentItem(0, false)
            return
        }
        // 根据默认打开页面设置
        when (albumConfig.firstIndex) {
            0 -> mBinding.viewPager.setCurrentItem(0, false)
            1 -> mBinding.viewPager.setCurrentItem(1, false)
            2 -> mBinding.viewPager.setCurrentItem(2, false)
            else -> mBinding.viewPager.setCurrentItem(0, false)
        }
    }

    companion object {
        /**
         * 获取 [GalleryFragment] 实例
         *
         * @return 返回 [GalleryFragment] 实例
         */
        @JvmStatic
        fun newInstance(): GalleryFragment {
            return GalleryFragment()
        }
    }


}
