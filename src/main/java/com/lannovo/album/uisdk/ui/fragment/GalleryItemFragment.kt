/*
 * Shows the media of one type, chosen by the "type" argument, as a three-column grid and passes
 * taps back to the host album screen. initView observes the view model's media list, builds the
 * adapter over the view model's items and then asks for loading. Each list it receives toggles the
 * empty view, refreshes the grid and hides the progress bar. Taps on existing files become
 * MediaInfo objects for the listener, while missing files only raise a toast. setListener must be
 * called before initView, because building the adapter reads the listener.
 */
package com.lannovo.album.uisdk.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager

import com.lannovo.album.R
import com.lannovo.album.api.bean.MediaInfo
import com.lannovo.album.databinding.AlbumFragmentGalleryItemBinding
import com.lannovo.album.uisdk.ui.adapter.AlbumAdapter
import com.lannovo.album.uisdk.viewmodel.GalleryViewModel
import com.alvaza.base.gallery.IImage
import com.alvaza.base.lib.utils.FileUtils
import com.dalrivio.common.base.BaseFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import util.AdapterNotifier
import util.PreferenceDelegates

import model.AlbumItem

import listener.AlbumGalleryView
import listener.AlbumItemListener

/**
 * 相册媒体文件列表碎片类
 * 该类主要负责展示和管理相册中的媒体文件，如图片和视频
 */
class GalleryItemFragment : BaseFragment() {


    /**
     * 用于在相册界面和该碎片之间进行通信
     */
    private lateinit var mListener: AlbumGalleryView
    /**
     * 相册适配器，用于显示媒体文件列表
     */
    private lateinit var mAdapter: AlbumAdapter

    /**
     * 空视图，当没有媒体文件时显示
     */
    private var emptyView: View?=null
    /**
     * 视图绑定对象，用于绑定该碎片的布局文件
     */
    private lateinit var mBinding: AlbumFragmentGalleryItemBinding
    
    /**
     * 相册视图的视图模型，惰性初始化
     */
    private val viewModel: GalleryViewModel by lazy {
        // Scoped to this fragment, so initView, loadItems, selectItem and setupAdapter all share
        // one instance.
        ViewModelProvider(this)[GalleryViewModel::class.java]
    }

    /**
     * 媒体文件类型，通过委托属性进行管理
     */
    private val mType: Int by PreferenceDelegates.argument("type", 0)

    /**
     * 初始化视图和数据
     */
    override fun initView() {
        val liveData = viewModel.getMediaList()
        liveData.observe(viewLifecycleOwner) {
            Log.e(logTag, "init: $it")
            // The no-media view is a stub that can be inflated only once. The first empty list
            // inflates and caches it, later empty lists just show it again, and a non-empty list
            // hides it if it exists.
            if(it.size<=0){
                if(emptyView==null){
                    emptyView = mBinding.vsNoMedia.inflate()
                }else{
                    emptyView?.visibility = View.VISIBLE
                }
            }else{
                emptyView?.visibility = View.GONE
            }
            // Also runs for an empty list, so the adapter is refreshed in that case too.
            loadItems(it)
            mBinding.progressBar.visibility = View.GONE
        }
        setupAdapter()
        viewModel.loadMedia(mType)//获取数据
    }

    /**
     * 加载媒体文件列表项
     * @param items 媒体文件列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadItems(items: List<AlbumItem>) {
        lifecycleScope.launch(Dispatchers.IO) {
            // The update and the full notifyDataSetChanged run on the main thread, as RecyclerView
            // adapter changes must.
            withContext(Dispatchers.Main) {
                viewModel.updateItems(items)
                mAdapter.notifyDataSetChanged()
            }
        }

    }

    /**
     * 设置相册回调
     * @param listener 回调
     */
    fun setListener(listener: AlbumGalleryView) {
        mListener = listener
    }

    /**
     * 创建视图
     * @param inflater 布局填充器
     * @param container 父容器
     * @return 填充后的视图
     */
    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // The binding is kept for initView and setupAdapter, which read vsNoMedia, progressBar and
        // rvAlbum from it.
        mBinding = AlbumFragmentGalleryItemBinding.inflate(layoutInflater, container, false)
        return mBinding.root
    }

    /**
     * 获取布局资源ID
     * @return 布局资源ID
     */
    override fun getLayoutId(): Int {
        return R.layout.album_fragment_gallery_item
    }

    companion object {
        /**
         * 创建GalleryItemFragment的新实例
         * @param type 媒体文件类型
         * @return GalleryItemFragment的新实例
         */
        @JvmStatic
        fun newInstance(type: Int): GalleryItemFragment {
            val fragment = GalleryItemFragment()
            val arg = Bundle()
            arg.putInt("type", type)
            fragment.arguments = arg
            return fragment
        }
    }

    /**
     * 按ID交给视图模型处理当前类型
     * @param id ID
     */
    fun selectItem(id: String) {
        // Passes the fragment's own media type along with the id.
        viewModel.loadFolder(mType,id)
    }


    /**
     * 设置相册适配器
     */
    private fun setupAdapter() {
        // Reads mListener, so it fails if setListener has not been called first. The adapter is
        // built over the view model's item list, which loadItems updates before notifying.
        mAdapter = AlbumAdapter(mListener.canSelectMore(),viewModel.getItems())
        mAdapter.setItemListener(object : AlbumItemListener {
            override fun onItemClick(pos: Int, cell: AlbumItem) {
                var cb: IImage? = cell.getImage()
                // A cell without an image is ignored. One whose file no longer exists on disk gets
                // a toast instead of being added.
                if (null != cb) {
                    if(FileUtils.isExist(cb.dataPath)) {
                        val mediaInfo =
                            MediaInfo(cb.dataPath, cell.getDuration(), cell.getType())
                        mListener.addMedia(mediaInfo) {
                            // Only a positive count from the listener marks the cell. For example,
                            // 3 shows the number 3 at pos, while zero or less leaves the cell
                            // unchanged.
                            if (it > 0)
                                mAdapter.showNumber(pos, it)
                        }
                    }else{
                        showToast(R.string.album_file_not_found)
                    }
                }
            }

            override fun onItemPreview(cell: AlbumItem) {
                // 查看
                var cb: IImage? = cell.getImage()
                if (null != cb) {
                    if(FileUtils.isExist(cb.dataPath)) {
                        val mediaInfo = MediaInfo(cb.dataPath,cell.getDuration(), cell.getType())
                        // Hands the file over for preview with false as the flag, unlike a tap,
                        // which adds it through addMedia.
                        mListener.onMediaSelected(mediaInfo, false)
                    }else{
                        showToast(R.string.album_file_not_found)
                    }
                }
            }
        })
        val context = requireContext()
        // Attaches the adapter to rvAlbum with a three-column grid layout.
        AdapterNotifier.bind(
            mBinding.rvAlbum, mAdapter,
            GridLayoutManager(context, 3)
        )
    }

    private val logTag = "GalleryItemFragment"
}
