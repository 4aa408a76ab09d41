/*
 * Hosts a tabbed screen of task fragments and a one-time face-swap purchase. onCreate inflates the
 * binding, attaches observers to the VIP view model, registers two result launchers and then calls
 * init, which subscribes to TaskEventBus and builds the tabs. When mLiveOrderSuccess emits, the
 * album launcher opens, and the first picked item goes to the swap-details launcher. Tab badges
 * show pending-draft counts from the local task view model, counted off the main thread. Both bus
 * listeners are removed in onDestroy.
 */
package com.daltetra.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.daltetra.demo.databinding.MainAiLayoutBinding
import com.daltetra.demo.ui.adapter.TaskFragmentStateAdapter
import com.daltetra.demo.ui.fragment.TaskFragment
import com.daltetra.demo.ui.viewmodel.LocalTaskViewModel
import com.daltetra.uisdk.ui.contract.SwapFaceDetailsContract
import com.google.android.material.tabs.TabLayoutMediator
import com.lannovo.album.api.AlbumContracts
import com.listeners.demo.VipViewModel
import com.ve.demo.model.SkuList
import com.alvaza.base.lib.utils.LogUtil
import com.synerel.Utils
import com.synerel.base.AbsBaseActvity
import eventbus.TaskEventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.TaskStateListener
import repository.DraftRepository
import state.TaskState

class MainAiActivity  : AbsBaseActvity(), TaskStateListener {
    /**
     * Fixes the tab order: position i stands for menuIds[i] in initMenu, onTaskStateChanged and
     * refreshBadges alike.
     */
    private val menuIds = DraftRepository.menuIds()
    private val taskViewModel: LocalTaskViewModel by lazy { ViewModelProvider(this)[LocalTaskViewModel::class.java] }

    val mViewModel: VipViewModel by lazy { ViewModelProvider(this)[VipViewModel::class.java] }
    lateinit var mBinding: MainAiLayoutBinding

    lateinit var albumLauncher: ActivityResultLauncher<Void?>
    private lateinit var mSwapFaceDetailsLauncher: ActivityResultLauncher<String?>
    private lateinit var draftAdapter: TaskFragmentStateAdapter
    private var extraStateListener: TaskStateListener? = null

    private fun initViewModel(){
        mViewModel.mLiveGPlayError.observe(this) { it ->
            if (it!=0) {
                onGPlayError(it!!)
            }
        }
        mViewModel.mLiveGPlayDisconnected.observe(this) {
            onGPlayTimeout()
            mBinding.startCreatingButton.isEnabled = false
        }

        mViewModel.mLiveFeature.observe(this) {
        }
        mViewModel.mLiveListProductDetails.observe(this) {
            LogUtil.i(TAG, "mLiveListProductDetails: $it")
            if (it != null) {
                val arrayList = ArrayList<SkuList.SkuInfo>()
                for (skuDetails in it) {
                    arrayList.add(SkuList.SkuInfo(skuDetails))
                }
            } else {
                // A null product list is handled like a timeout, and the start button is disabled
                // so no purchase can begin.
                onGPlayTimeout()
                mBinding.startCreatingButton.isEnabled = false
            }
        }
        mViewModel.mLiveInApp.observe(this) {
            LogUtil.i(TAG, "onSuccess: $it")
        }
        mViewModel.mLiveListHistoryRecord.observe(this) {
            Log.e(TAG, "initViewModel: mLiveListHistoryRecord  $it")
        }
        mViewModel.mLivePurchasedSkuId.observe(this) {
            Log.e(TAG, "initViewModel: mLivePurchasedSkuId  $it")
        }
        mViewModel.mLiveOrderSuccess.observe(this) {
            Log.e(TAG, "initViewModel: mLiveOrderSuccess  $it")
            // The bought face swap starts with the album pick.
            albumLauncher.launch(null)
        }
        mViewModel.mLiveOrderFailed.observe(this) {
            Log.e(TAG, "initViewModel: mLiveOrderFailed $it")
        }
    }

    private fun buyFaceChanging(){
        mViewModel.buyImp("face_changing_once")
    }

    private fun initMenu() {
        val fragmentList = mutableListOf<TaskFragment>()
        val draftMap = DraftRepository.menuNames(this)
        Log.e(TAG, "initMenu: $menuIds")
        for (menuTaskId in menuIds) {
            fragmentList += TaskFragment.newInstance(type = menuTaskId)
        }

        draftAdapter = TaskFragmentStateAdapter(supportFragmentManager, fragmentList, lifecycle)
        mBinding.viewPager.adapter = draftAdapter
        // Setting the limit to the fragment count keeps every tab's fragment alive rather than
        // recreating it on swipe.
        mBinding.viewPager.offscreenPageLimit = fragmentList.size
        TabLayoutMediator(mBinding.tabMenu, mBinding.viewPager) { tab, position ->
            tab.text = draftMap[menuIds[position]]
        }.attach()

        // This runs after attach() because refreshBadges loops over tabCount, which stays zero
        // until the mediator has filled the tabs.
        refreshBadges()
        if (menuIds.size <= 1) {
            // INVISIBLE hides a single-tab strip but keeps its layout space.
            mBinding.tabMenu.visibility = View.INVISIBLE
        }
    }

    override fun onTaskStateChanged(state: TaskState) {
        Log.e(TAG, "observe: $state")
        when (state.type()) {
            "task" -> {
                // With menuIds [a, b, c] and an index of c, this selects page 2; an unknown id
                // gives -1 from indexOf, which is raised to 0, the first tab.
                val realCurrentIndex = menuIds.indexOf(state.index()).coerceAtLeast(0)
                mBinding.viewPager.setCurrentItem(realCurrentIndex, false)
            }
            "refreshNum" -> refreshBadges()
        }
    }

    private fun init() {
        TaskEventBus.register(this)
        lifecycleScope.launch {

            initMenu()


            val localDrafts = taskViewModel.resultLiveData
            // Each emission of the draft results recomputes every badge.
            localDrafts.observe(this@MainAiActivity) {
                refreshBadges()
            }
        }


        // The reference is kept so onDestroy can unregister this second listener.
        extraStateListener = object : TaskStateListener {
            override fun onTaskStateChanged(state: TaskState) {
                Log.e(TAG, "observe: $state")
                when (state.type()) {
                    "task" -> {
                    }
                    "success" -> {

                    }
                    "share" -> {

                    }
                }
            }
        }.also { TaskEventBus.register(it) }

    }

    private fun refreshBadges() {
        val tabLayout = mBinding.tabMenu
        for (i in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(i) ?: continue
            // The badge is taken here on the main thread, so the coroutine below updates the badge
            // of the tab it was started for.
            val badge = tab.getOrCreateBadge() ?: continue
            // count in the background, update the badge on the main thread
            lifecycleScope.launch(Dispatchers.IO) {
                // One IO coroutine is launched per tab, and each counts the drafts for that tab's
                // menu id.
                val count = taskViewModel.countPendingDrafts(menuIds[i])
                withContext(Dispatchers.Main) {
                    if (count > 0) {
                        badge.isVisible = true
                        badge.number = count
                    } else {
                        badge.isVisible = false
                        badge.clearNumber()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = MainAiLayoutBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        initViewModel()

        // Launchers are registered in onCreate because the Activity Result API requires
        // registration before the activity is started.
        albumLauncher = registerForActivityResult(AlbumContracts()) {

            Log.e(TAG, "onCreate: $it")
            // A null or empty result is skipped; only the first picked item is passed to the
            // swap-details screen.
            if(it?.size?: 0 >0){
                mSwapFaceDetailsLauncher.launch(it?.get(0))

            }
        }

        // This is assigned in the same onCreate pass, so it is already set before any album result
        // can call it.
        mSwapFaceDetailsLauncher = registerForActivityResult(SwapFaceDetailsContract()){

            Log.e(TAG, "onCreate: $it")




        }

        init()



        val supportGooglePlay = Utils.isSupportGooglePlay(this)
        // When a non-null object comes back, dismissing it finishes the activity, and the purchase
        // button and view model setup below are skipped.
        if (supportGooglePlay != null) {
            supportGooglePlay.setOnDismissListener {
                finish()
            }
        } else {
            mBinding.startCreatingButton.setOnClickListener {

                buyFaceChanging()

            }
            // Billing is set up only on the path where the check above returns null.
            mViewModel.init(this, true)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register calls in init().
        TaskEventBus.unregister(this)
        // Nulling the field after unregistering keeps a repeated onDestroy from unregistering the
        // listener a second time.
        extraStateListener?.let { TaskEventBus.unregister(it) }
        extraStateListener = null
    }
}
