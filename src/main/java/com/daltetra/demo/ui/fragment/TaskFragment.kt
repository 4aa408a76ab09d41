/*
 * Shows a pull-to-refresh list of task drafts of one draft type, read from the fragment arguments,
 * and lets the user preview, continue editing or delete a draft. initView sets up the adapter,
 * registers with TaskEventBus, observes the view model's result LiveData and starts the first
 * load. Every reload goes through loadDrafts to viewModel.refreshDrafts, and the observer fills
 * the list only when the emitted data equals this fragment's draftType. Tapping a row stores the
 * draft in viewModel.currentDraft and opens a menu that acts on it. The preview launcher is
 * registered in initData, and previewDraft and onTaskStateChanged need it to exist already.
 */
package com.daltetra.demo.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.daltetra.api.DalteTraInit
import com.daltetra.demo.R
import com.daltetra.demo.bean.PreviewConfig
import com.daltetra.demo.databinding.FragmentTaskBinding
import com.daltetra.demo.ui.adapter.TaskAdapter
import com.daltetra.demo.ui.contract.PreviewWebContract
import com.daltetra.demo.ui.viewmodel.LocalTaskViewModel
import com.daltetra.uisdk.bean.TaskDraft
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalrivio.common.base.BaseFragment
import com.dalrivio.common.ui.dialog.SelectDialog
import eventbus.TaskEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.TaskStateListener
import repository.DraftRepository
import state.TaskState
import util.AdapterNotifier
import util.PreferenceDelegates
import java.util.ArrayList

/**
 * Implements TaskStateListener so TaskEventBus can call onTaskStateChanged; it registers in
 * initView and unregisters in onDestroy.
 */
class TaskFragment: BaseFragment(), TaskStateListener {

    /**
     * Set in createView and cleared in onDestroy; every use goes through safe calls, so view
     * updates after that do nothing.
     */
    private var binding: FragmentTaskBinding? = null
    private lateinit var taskAdapter: TaskAdapter
    /**
     * Created lazily on first access and scoped to this fragment.
     */
    private val viewModel: LocalTaskViewModel by lazy {
        ViewModelProvider(this).get(LocalTaskViewModel::class.java)
    }
    /**
     * Read through PreferenceDelegates.argument under the same key newInstance writes, with 0
     * given as the default.
     */
    private val draftType: Int by PreferenceDelegates.argument(type, 0)
    private lateinit var previewTaskLauncher: ActivityResultLauncher<PreviewConfig>
    private val TAG = "TaskFragment"

    companion object {
        private const val type = "type"

        @JvmStatic
        fun newInstance(type: Int) = TaskFragment().apply {
            arguments = Bundle().apply {
                // The Int is boxed and stored as a Serializable under the key "type".
                putSerializable(TaskFragment.type, type)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task
    }

    /**
     * 初始化Adapter
     */
    private fun initAdapter(){
        val context = requireContext()
        val typeNames = DraftRepository.loadTypeNames(context)

        taskAdapter = TaskAdapter(typeNames)

        binding?.draftList?.run {
            AdapterNotifier.attach(this, taskAdapter, context, 1)
        }

        // 添加子布局点击监听
        taskAdapter.addChildClickViewIds(R.id.ivMore)
        // 设置列表项点击监听
        taskAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        // 设置子项点击监听
        taskAdapter.setOnItemChildClickListener(){ adapter, view, position ->
            onItemChildClick(adapter, view, position)
        }
        //设置下拉刷新事件
        binding?.swipeRefresh?.setOnRefreshListener { onRefresh() }
    }

    /**
     * 列表选中item回调
     * */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Assumes every adapter item is a TaskDraft; any other item type throws here.
        viewModel.currentDraft = taskAdapter.getItem(position) as TaskDraft
        showMenu()
    }

    private fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val draft = taskAdapter.getItem(position) as TaskDraft
        // Chooses the action from draft.state. For example, state 2 with isWait true opens the
        // preview, while state 2 with isWait false continues editing only when isContinueEdit() is
        // true.
        when(draft.state){
            -1 -> {
                if (draft.isContinueEdit()){
                    continueEdit(draft)
                }else{
                    showToastMessage(getString(R.string.task_statue_failed))
                }
            }

            0 -> {
                continueEdit(draft)
            }

            1 -> {
                showToastMessage(getString(R.string.task_proceing))
            }

            else ->{
                if (draft.isWait){
                    previewDraft(draft)
                }else{
                    // Unlike state -1, a draft that cannot be continued here is ignored without a
                    // toast.
                    if (!draft.isContinueEdit()) return
                    continueEdit(draft)
                }
            }
        }
    }

    /**
     * 下拉刷新回调
     * */
    private fun onRefresh() {
        loadDrafts()
    }

    /**
     * 延续编辑
     * */
    private fun continueEdit(taskDraft: TaskDraft){
    }

    /**
     * 预览草稿
     */
    private fun previewDraft(taskDraft: TaskDraft){
        // Needs previewTaskLauncher, which initData has to have registered first.
        previewTaskLauncher.launch(
            PreviewConfig(
               taskDraft.taskModel,
                taskDraft.dbId
            )
        )
    }

    private fun deleteCurrentDraft() {
        // With no draft selected, nothing is deleted and no reload happens.
        val current = viewModel.currentDraft ?: return
        // The delete call runs on the IO dispatcher. The event notification, reload and toast
        // run on the main thread.
        lifecycleScope.launch(Dispatchers.IO){
            val result = DalteTraInit.deleteDraft(current)
            withContext(Dispatchers.Main){
                // Listeners are notified first, then this list reloads; the toast text depends on
                // the boolean the delete call returned.
                TaskEventBus.notifyChanged()
                loadDrafts()
                showToastMessage(if (result) "删除草稿成功" else "删除草稿失败")
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView() {
        initAdapter()
        TaskEventBus.register(this)

        // Bound to the view lifecycle, so updates stop when the view is destroyed. An emission
        // whose data is null or a different type is ignored, which also leaves the refresh spinner
        // running.
        viewModel.resultLiveData.observe(viewLifecycleOwner) {
            Log.e(TAG, "init: $draftType ${it.data}", )
            if (null != it.data && it.data == draftType) {
                binding?.swipeRefresh?.isRefreshing = false
                Log.e(TAG, "init: data:${viewModel.getDraftsOfType(draftType)}", )
                // A null list from the view model is replaced with an empty one, so stale rows are
                // cleared.
                taskAdapter.setList(viewModel.getDraftsOfType(draftType) ?: ArrayList())
                Log.e(TAG, "init: ${taskAdapter.itemCount}", )
                taskAdapter.notifyDataSetChanged()
                updateEmptyView()
            }
        }
        loadDrafts()
    }

    override fun initData() {
        // registerForActivityResult must run before the fragment is started, so initData has to be
        // called that early.
        previewTaskLauncher = registerForActivityResult(
            PreviewWebContract()
        ) { result -> onPreviewResult(result) }
    }

    private fun onPreviewResult(result: Boolean?) {
        // The returned value is ignored. Any return from the preview notifies listeners, and this
        // fragment reloads through onTaskStateChanged if it is registered.
        TaskEventBus.notifyChanged()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // attachToParent is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = FragmentTaskBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onTaskStateChanged(state: TaskState) {
        // Reloads on every state change, even for other types. A preview opens only for a
        // completed task whose taskModel matches this fragment's draftType.
        loadDrafts()
        if (state.taskModel != draftType) {
            return
        }
        if (state.isCompleted) {
            previewTaskLauncher.launch(PreviewConfig(state.taskModel, state.dbId))
        }
    }

    private fun loadDrafts() {
        viewModel.refreshDrafts(draftType)
    }

    private fun updateEmptyView() {
        // menuLayout serves as the empty-state view: it is shown only when the adapter holds no
        // items.
        binding?.menuLayout?.visibility = if (taskAdapter.data.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * 展示更多
     * */
    private fun showMenu() {
        // The draft is captured when the menu opens. The edit action uses this captured draft,
        // while delete reads viewModel.currentDraft again.
        val current = viewModel.currentDraft ?: return
        val taskModel: Int = current.taskModel
        val mContext = requireContext()
        val items = ArrayList<SelectDialog.DialogOption>()

        // Models 1 and 2 get a redo option. Other models get an edit option only when the draft is
        // not waiting and can be continued. A delete option is appended in every case once its
        // icon loads.
        if (taskModel == 2 || taskModel == 1) {
            val redoIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_task_redo)
            redoIcon?.let {
                // 设置Drawable的尺寸
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                val title = getString(R.string.menu_task_redo)
                items.add(
                    SelectDialog.DialogOption(title, redoIcon)
                )
            }
        } else if (!current.isWait && current.isContinueEdit()) {
            val editIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_task_edit)
            editIcon?.let {
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                val title = getString(R.string.menu_task_edit)
                items.add(SelectDialog.DialogOption(title, editIcon))
            }
        }

        val deleteIcon = ContextCompat.getDrawable(mContext, R.drawable.ic_task_delete)
        deleteIcon?.let {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
            val title = getString(R.string.menu_delete)
            items.add(SelectDialog.DialogOption(title, deleteIcon))
        }
        val dialog = SelectDialog.SelectDialogBuilder(mContext)
            .setOptions(items)
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setListener(object : SelectDialog.OptionSelectListener {
                override fun onSelected(index: Int) {
                    // The index refers to items in the order they were added above.
                    val select = items[index]
                    // The option is matched by its title text against the same string resources,
                    // so the three menu titles must stay distinct.
                    when (select.name) {
                        getString(
                            R.string.menu_task_redo
                        ) -> {}
                        getString(
                            R.string.menu_task_edit
                        ) -> continueEdit(current)
                        getString(
                            R.string.menu_delete
                        ) -> deleteCurrentDraft()
                        else -> {}
                    }
                }
            })
            .build()
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here pairs with the registration in initView, so the bus stops calling
        // this fragment.
        TaskEventBus.unregister(this)
        binding = null
    }
}
