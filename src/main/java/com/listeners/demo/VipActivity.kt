/*
 * Runs the membership purchase screen: a promo video loops on a surface, plan rows for month, year
 * and forever show prices, and the buy button sends the chosen product id to VipViewModel. Prices
 * appear first from lists cached in SharedPreferences, then are replaced and re-cached when the
 * view model's LiveData delivers fresh product details. Restoring asks the view model for an owned
 * product, opens the Play Store subscription page, and re-checks membership when that screen
 * returns. The MediaPlayer lives only while the surface exists, and onPause/onResume keep its play
 * state across pauses.
 */
package com.listeners.demo

import android.content.Intent
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.Purchase
import com.dalrira.R
import com.dalrira.databinding.BuyActivityVipLayoutBinding
import com.ve.demo.model.SkuList
import com.alvaza.base.lib.utils.LogUtil
import com.alvaza.base.lib.utils.ParcelableUtils
import com.alvaza.base.lib.utils.StatusBarUtil
import com.synerel.FunctionManager
import com.synerel.Utils
import com.synerel.VipManager
import com.synerel.base.LanguageActivity
import java.io.File
import java.io.IOException

class VipActivity : LanguageActivity() {

    /**
     * Assigned first in onCreate; every listener, observer and companion helper reads views
     * through it, so none of them may run before onCreate.
     */
    private lateinit var bind: BuyActivityVipLayoutBinding

    private var mediaPlayer: MediaPlayer? = null                    // 视频播放器
    private var nLastIsPlaying = false                              // Activiy暂停时，播放器的状态,用于恢复播放
    /**
     * Keys inside the "vipSkuList" preferences file; each holds a SkuList parceled to a string by
     * ParcelableUtils.
     */
    private val KEY_SKU_LIST = "skuList"
    private val KEY_INAPP_LIST = "inAppList"
    private var mPreferences: SharedPreferences? = null
    /**
     * Only ever 1f or 0f, switched by onMuteClick and onMute; it is applied to both stereo
     * channels through setVolume.
     */
    private var factor = 1f                                         // 共享音量因子

    /**
     * Lazy, so the ViewModel is first fetched in initViewModel; it is scoped to this activity and
     * outlives configuration changes.
     */
    private val mViewModel: VipViewModel by lazy {
        ViewModelProvider(this)[VipViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bind = BuyActivityVipLayoutBinding.inflate(layoutInflater)
        setContentView(bind.root)
        // Observers are registered before mViewModel.init runs further down, so results that init
        // produces reach the UI.
        initViewModel()

        // The immersive status bar is applied unless the running package equals the literal
        // package name checked here.
        if (!TextUtils.equals("com.gilisoft.screenrecorder", packageName))
            StatusBarUtil.setImmersiveStatusBar(this, true)

        mPreferences = getSharedPreferences("vipSkuList", MODE_PRIVATE)
        // Nothing is stored on first launch, so the decoded lists are used below only through
        // ?.let and may be null.
        val skuString = mPreferences?.getString(KEY_SKU_LIST, "")
        val skuList = ParcelableUtils.toParcelObj(skuString, SkuList.CREATOR)
        val inAppString = mPreferences?.getString(KEY_INAPP_LIST, "")
        val inAppList = ParcelableUtils.toParcelObj(inAppString, SkuList.CREATOR)

        // Set before the player, the observers and the update methods start logging with it.
        TAG = "VipActivity"

        // Only registers surface callbacks; the player is created and started later, when the
        // surface exists.
        initPlayer()
        // 初始化数据
        val dialog = Utils.isSupportGooglePlay(this)
        // 先默认做成不支持时的UI
        bind.rbMouthLayout.visibility = View.GONE
        bind.rbYearLayout.visibility = View.GONE
        bind.rbForeverLayout.visibility = View.GONE
        // A non-null dialog means Play is unsupported: the VIP header is hidden and closing the
        // dialog closes this screen, with no billing setup.
        if (dialog != null) {
            // 不支持GP时，隐藏VIP的头，点击确定后，退出会员界面
            bind.vipCenter.vipCenter.visibility = View.GONE
            dialog.setOnDismissListener {
                finish()
            }
        } else {
            // Placeholder prices shown until updateSkuUI or updateInAppUI writes real ones; month
            // and forever write the same text into both their source and real price views.
            val vipMouth = getString(R.string.vip_mouth_cost, "10")
            bind.tvMouthCostSrc.text = vipMouth
            bind.tvMouthCostReal.text = vipMouth
            bind.tvYearCostSrc.text = getString(R.string.vip_year_cost, "99")
            val vipForever = getString(R.string.vip_forever_cost, "100")
            bind.tvForeverCostSrc.text = vipForever
            bind.tvForeverCostReal.text = vipForever

            checkVipUI()
            skuList?.list?.let {
                updateSkuUI(it)
            }
            inAppList?.list?.let {
                updateInAppUI(it)
            }
            mViewModel.init(this)
            initVipMsg()
        }
        initListener()
    }

    /**
     * Normally surfaceDestroyed has already released the player and nulled the field; this covers
     * a player that is still set.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.apply {
            this.stop()
            this.release()
            mediaPlayer = null
        }
    }

    /**
     * Remembers whether the video was playing, so onResume restarts only a video that was playing,
     * and one the user paused by tapping stays paused.
     */
    override fun onPause() {
        super.onPause()

        mediaPlayer?.apply {
            nLastIsPlaying = this.isPlaying
            if (nLastIsPlaying)
                pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (nLastIsPlaying) {
            mediaPlayer?.start()
        }
    }

    /**
     * The cached vip.mp4 is only deleted; playback reads vip.mp4 from the assets instead.
     */
    private fun initPlayer() {
        val videoPath = File(cacheDir, "vip.mp4")
        if (videoPath.exists()) videoPath.delete()

        // 点击视频时切换暂停/播放
        bind.vvMediaPlayer.setOnClickListener {
            mediaPlayer?.let {
                if (it.isPlaying) {
                    it.pause()
                } else {
                    it.start()
                }
            }
        }

        // A new player is built on each surfaceCreated and released on surfaceDestroyed, so a
        // surface that comes back gets a fresh player whose prepare listener starts it.
        bind.vvMediaPlayer.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(surfaceHolder: SurfaceHolder) {
                initMediaPlayer(surfaceHolder)
            }

            override fun surfaceChanged(surfaceHolder: SurfaceHolder, i: Int, i1: Int, i2: Int) {}
            override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
                releaseMediaPlayer()
            }
        })
    }

    private fun initViewModel() {
        // Any code other than OK goes to onGPlayError, and the buy button is disabled on every
        // emission of this LiveData, OK included.
        mViewModel.mLiveGPlayError.observe(this) { errCode: Int? ->
            if (errCode == null || errCode != BillingResponseCode.OK) {
                onGPlayError(errCode!!)
            }
            bind.btnBuyNow?.isEnabled = false
        }

        mViewModel.mLiveGPlayDisconnected.observe(this) {
            onGPlayTimeout()
            bind.btnBuyNow?.isEnabled = false
        }

        // A feature change may alter membership, so the free-trial badges and the VIP layout are
        // both redrawn.
        mViewModel.mLiveFeature.observe(this) {
            freshFreeState()
            checkVipUI()
        }

        // Each product detail becomes a SkuInfo; the list is rendered and persisted under
        // KEY_SKU_LIST so the next onCreate can show prices before billing answers. A null list is
        // treated as a timeout.
        mViewModel.mLiveListProductDetails.observe(this) { productDetails ->
            LogUtil.i(TAG, "mLiveListProductDetails: $productDetails")
            if (productDetails != null) {
                val skuList = arrayListOf<SkuList.SkuInfo>()
                for (item in productDetails) {
                    skuList.add(SkuList.SkuInfo(item))
                }
                updateSkuUI(skuList)
                freshFreeState()

                mPreferences?.edit()?.putString(
                    KEY_SKU_LIST,
                    ParcelableUtils.toParcelStr(SkuList(skuList))
                )?.apply()
            } else {
                onGPlayTimeout()
                bind.btnBuyNow?.isEnabled = false
            }
        }

        // The single in-app product is wrapped in a one-element list so it shares the SkuList
        // cache format; a null value is ignored here rather than treated as a timeout.
        mViewModel.mLiveInApp.observe(this) { productDetails ->
            LogUtil.i(TAG, "onSuccess: $productDetails")
            if (productDetails != null) {
                val inAppList = arrayListOf<SkuList.SkuInfo>()
                inAppList.add(SkuList.SkuInfo(productDetails))
                updateInAppUI(inAppList)
                mPreferences?.edit()?.putString(
                    KEY_INAPP_LIST,
                    ParcelableUtils.toParcelStr(SkuList(inAppList))
                )?.apply()
            }
        }

        // Delivers the purchase history requested by freshFreeState when no cached history was
        // available.
        mViewModel.mLiveListHistoryRecord.observe(this) { purchases ->
            checkFreeEnable(purchases!!)
        }

        mViewModel.mLivePurchasedSkuId.observe(this) { skuString ->
            checkSkuSubStateUI(skuString!!)
        }

        // On a finished order the layout is refreshed, RESULT_OK is set for the caller and the
        // screen closes.
        mViewModel.mLiveOrderSuccess.observe(this) {
            checkVipUI()
            setResult(RESULT_OK)
            onBackPressed()
        }

        // Only ITEM_ALREADY_OWNED gets its own message; null and every other code show the generic
        // failure.
        mViewModel.mLiveOrderFailed.observe(this) { errCode: Int? ->
            if (errCode == null || errCode != BillingResponseCode.ITEM_ALREADY_OWNED) {
                onToast(R.string.buy_failed)
            } else {
                onToast(R.string.buy_failed_already_owned)
            }
        }
    }

    /**
     * Marks an owned plan: shows its badge, then disables and unchecks both row and radio, so
     * onBuy's isEnabled checks can never pick it. Unknown ids are only logged.
     */
    private fun checkSkuSubStateUI(skuId: String) {
        LogUtil.i(TAG, "checkSkuSubStateUI: $skuId")
        when (skuId) {
            SKU_1_MOUTH -> {
                //月付已订阅
                bind.tvMonthSkuSubed.visibility = View.VISIBLE
                bind.rbMouthLayout.isEnabled = false
                bind.rbMouth.isEnabled = false
                bind.rbMouth.isChecked = false
            }

            SKU_1_YEAR -> {
                //年付已订阅
                bind.tvYearSkuSubed.visibility = View.VISIBLE
                bind.rbYearLayout.isEnabled = false
                bind.rbYear.isEnabled = false
                bind.rbYear.isChecked = false
            }

            SKU_FOREVER -> {
                //永久已订阅
                bind.tvForeverSkuSubed.visibility = View.VISIBLE
                bind.rbForeverLayout.isEnabled = false
                bind.rbForever.isEnabled = false
                bind.rbForever.isChecked = false
            }

            else -> {
                Log.e(TAG, "checkSkuSubStateUI: $skuId")
            }
        }
    }

    /**
     * Each radio and its surrounding row call setChecked with the same radio, so tapping anywhere
     * on a row selects that plan.
     */
    private fun initListener() {
        bind.btnBuyNow.setOnClickListener { onBuy() }

        bind.btnLeft.setOnClickListener { onBackPressed() }

        bind.rbYear.setOnClickListener { setChecked(bind.rbYear) }

        bind.rbYearLayout.setOnClickListener { setChecked(bind.rbYear) }

        bind.rbMouth.setOnClickListener { setChecked(bind.rbMouth) }

        bind.rbMouthLayout.setOnClickListener { setChecked(bind.rbMouth) }

        bind.rbForever.setOnClickListener { setChecked(bind.rbForever) }

        bind.rbForeverLayout.setOnClickListener { setChecked(bind.rbForever) }

        // The mute button is shown only on API 26 and above, the same level at which
        // initMediaPlayer sets audio attributes.
        if (Build.VERSION.SDK_INT >= 26) {
            bind.ivMute.visibility = View.VISIBLE
            bind.ivMute.setOnClickListener { onMuteClick() }
        } else {
            bind.ivMute.visibility = View.GONE
        }
    }

    /**
     * The video is an asset inside the APK, so the player is given the asset's file descriptor
     * plus its start offset and length instead of a path.
     */
    private fun initMediaPlayer(holder: SurfaceHolder) {
        try {
            mediaPlayer = MediaPlayer()

            if (Build.VERSION.SDK_INT >= 26) {
                val attributesBuilder = AudioAttributes.Builder()
                attributesBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC)
                mediaPlayer?.setAudioAttributes(attributesBuilder.build())
            }

            mediaPlayer?.setDisplay(holder)
            val assetData = assets.openFd("vip.mp4")
            mediaPlayer?.setDataSource(
                assetData.fileDescriptor,
                assetData.startOffset,
                assetData.length
            )
            // Closing right after setDataSource is allowed, because the player has taken what it
            // needs from the descriptor by then.
            assetData.close()
            // prepareAsync below returns at once; playback starts in this listener when
            // preparation finishes.
            mediaPlayer?.setOnPreparedListener { player ->
                player?.start()
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener for it.
            mediaPlayer?.setOnErrorListener { mediaPlayer: MediaPlayer, what: Int, extra: Int ->
                Log.e(TAG, "onError: $what,$extra")
                true
            }
            // Seeking to 0 and restarting on completion makes the video loop endlessly.
            mediaPlayer?.setOnCompletionListener {
                mediaPlayer?.seekTo(0)
                mediaPlayer?.start()
            }
            mediaPlayer?.prepareAsync()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Shared by surfaceDestroyed; stop is called only while playing, and nulling the field makes
     * the other player calls no-ops.
     */
    private fun releaseMediaPlayer() {
        mediaPlayer?.apply {
            if (isPlaying) stop()
            this.release()
            mediaPlayer = null
        }
    }

    /**
     * The string resource is split at "|" markers into link spans. For non-members, with text
     * "aaaa|bbbb|cc": secondIndex=4, thirdIndex=9, spans cover 0..3, 5..8 and 10..12, and the
     * character just before each bar stays outside its link. The bars themselves remain in the
     * shown text.
     */
    private fun initVipMsg() {
        var vipMsgStr = getString(R.string.vip_msg_info_1)
        val isVip = VipManager.getInstance().isVip

        // Members lose everything after the last bar, which removes the restore link;
        // "aaaa|bbbb|cc" becomes "aaaa|bbbb".
        if (isVip) {
            vipMsgStr = vipMsgStr.substring(0, vipMsgStr.lastIndexOf("|"))
        }
        var secondIndex = vipMsgStr.indexOf("|")
        val textColor = ContextCompat.getColor(this, R.color.splash_text_color)
        val builder = SpannableString(vipMsgStr)
        val policy = object : ClickableSpan() {
            override fun onClick(widget: View) {
                UserAgreementActivity.gotoAgree(this@VipActivity, false)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = textColor
                ds.isUnderlineText = false
            }
        }
        builder.setSpan(policy, 0, secondIndex - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        if (!isVip) {
            val thirdIndex = vipMsgStr.indexOf("|", secondIndex + 1)
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    UserAgreementActivity.gotoAgree(this@VipActivity, true)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = textColor
                    ds.isUnderlineText = false
                }
            }, secondIndex + 1, thirdIndex - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // 恢复购买
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onRestore()
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = textColor
                    ds.isUnderlineText = false
                }
            }, thirdIndex + 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else {
            // With the restore part cut off, the second link runs from just after the first bar to
            // the end of the text.
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    UserAgreementActivity.gotoAgree(this@VipActivity, true)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = textColor
                    ds.isUnderlineText = false
                }
            }, secondIndex + 1, vipMsgStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }


        bind.tvVipMsg.text = builder
        // LinkMovementMethod is what makes the ClickableSpans respond to taps.
        bind.tvVipMsg.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Runs on the cached list in onCreate and again on fresh details, with the later call
     * overwriting the prices. The month row is shown whenever its product is present; the year row
     * only when VipManager.enableAllSku is set.
     */
    private fun updateSkuUI(skuList: List<SkuList.SkuInfo>?) {
        skuList?.let {
            for (item in skuList) {
                LogUtil.i(TAG, "updateSkuUI: $item")
                if (SKU_1_MOUTH == item.sku) {
                    bind.tvMouthCostSrc.text = getString(R.string.vip_mouth_cost, item.originalPrice)
                    bind.tvMouthCostReal.text = getString(R.string.vip_mouth_cost, item.originalPrice)
                    bind.rbMouthLayout.visibility = View.VISIBLE
                } else if (SKU_1_YEAR == item.sku) {
                    bind.tvYearCostSrc.text = getString(R.string.vip_year_cost, item.originalPrice)
                    if (VipManager.enableAllSku)
                        bind.rbYearLayout.visibility = View.VISIBLE
                } else {
                    Log.e(TAG, "updateSkuUI: " + item.sku)
                }
            }
        }
    }

    /**
     * The forever row is enabled as soon as its product arrives, but made visible only when
     * VipManager.enableAllSku is set.
     */
    private fun updateInAppUI(inAppList: List<SkuList.SkuInfo>?) {
        inAppList?.let {
            for (item in inAppList) {
                Log.i(TAG, "updateInAppUI: item: $item")
                if (SKU_FOREVER == item.sku) {
                    bind.rbForeverLayout.isEnabled = true
                    bind.tvForeverCostSrc.text = getString(R.string.vip_forever_cost, item.originalPrice)
                    bind.tvForeverCostReal.text = getString(R.string.vip_forever_cost, item.originalPrice)
                    if (VipManager.enableAllSku)
                        bind.rbForeverLayout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * vipTime is always hidden; members see the VIP header and non-members the purchase layout.
     */
    private fun checkVipUI() {
        // Vip状态
        bind.vipCenter.vipTime.visibility = View.GONE
        if (VipManager.getInstance().isVip) {
            bind.unVipLayout.visibility = View.GONE
            bind.vipCenter.vipCenter.visibility = View.VISIBLE
        } else {
            bind.unVipLayout.visibility = View.VISIBLE
            bind.vipCenter.vipCenter.visibility = View.GONE
        }
    }

    /**
     * Uses the purchase history held by FunctionManager when it has entries; otherwise it asks the
     * view model to query, and the answer arrives through mLiveListHistoryRecord.
     */
    private fun freshFreeState() {
        val records = FunctionManager.getInstance().purchaseHistoryAsyncSubs
        if (records == null || records.isEmpty()) {
            mViewModel.queryPurchaseHistoryAsyncSubs()
        } else {
            checkFreeEnable(records)
        }
    }

    /**
     * Each free-trial badge is shown only when the view model's enableItemFree accepts that
     * product for these records.
     */
    private fun checkFreeEnable(records: List<Purchase>) {
        bind.tvFreeMonth?.let {
            it.visibility =
                if (mViewModel.enableItemFree(records, SKU_1_MOUTH)) View.VISIBLE else View.GONE
        }

        bind.tvFreeYear?.let {
            it.visibility =
                if (mViewModel.enableItemFree(records, SKU_1_YEAR)) View.VISIBLE else View.GONE
        }
    }

    /**
     * Priority is year, then month, then forever, and a plan counts only if it is checked and not
     * disabled. Example: the year row disabled as already subscribed and month checked gives
     * SKU_1_MOUTH. For forever the radio's own enabled state is checked, not the row's.
     */
    private fun onBuy() {
        var buySkuId: String? = null
        if (bind.rbYearLayout.isEnabled && bind.rbYear.isChecked) {
            buySkuId = SKU_1_YEAR
        } else if (bind.rbMouthLayout.isEnabled && bind.rbMouth.isChecked) {
            buySkuId = SKU_1_MOUTH
        } else if (bind.rbForever.isEnabled && bind.rbForever.isChecked) {
            buySkuId = SKU_FOREVER
        }

        // Dont buy when not select
        if (TextUtils.isEmpty(buySkuId)) {
            onToast(R.string.select_sub_avisible)
            return
        }

        mViewModel.buyImp(buySkuId!!)
    }

    /**
     * A null id opens the general subscriptions page. Otherwise the id and this app's package fill
     * the two %s slots of the deep link; id "x" gives "...?sku=x&package=" followed by
     * packageName.
     */
    private fun restoreImp(skuId: String?) {
        val encodeSkuId = skuId
        val uri = if (encodeSkuId == null) Uri.parse(PLAY_STORE_SUBSCRIPTION_URL)
        else {
            val playStoreUrl = String.format(
                PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL,
                encodeSkuId,
                packageName
            )
            Uri.parse(playStoreUrl)
        }
        val playStoreIntent = Intent(Intent.ACTION_VIEW)
        playStoreIntent.data = uri
        // Limits the intent to the Play Store app; if no such app is present, the start throws and
        // the exception is caught below.
        playStoreIntent.setPackage("com.android.vending")

        try {
            startActivityForResult(playStoreIntent, RC_RESTORE)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Every result code is treated alike: membership may have changed in the store, so the
     * subscription state, message links and layout are all rebuilt before checking isVip.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_RESTORE) {
            mViewModel.checkSubedUI()
            initVipMsg()
            checkVipUI()
            if (VipManager.getInstance().isVip) {
                onToast(R.string.restore_success)
                setResult(RESULT_OK)
                onBackPressed()
            }
        }
    }

    private fun onMute() {
        factor = 0f
        bind.ivMute.setImageResource(R.drawable.buy_music_original_mute)
        mediaPlayer?.setVolume(factor, factor)
    }

    /**
     * Does nothing before a player exists. Unmuting sets factor back to 1f and relies on the
     * setVolume call after the branch.
     */
    private fun onMuteClick() {
        // click when player is created
        if (mediaPlayer == null) return

        if (factor == 1f) {
            onMute()
        } else {
            factor = 1f
            bind.ivMute.setImageResource(R.drawable.buy_music_original_n)
        }
        mediaPlayer?.setVolume(factor, factor)
    }

    /**
     * The callback may run off the main thread, hence runOnUiThread for its toasts. On OK the
     * first id of the first purchase goes to restoreImp; an empty list shows a message instead.
     */
    internal fun onRestore() {
        val bSuccess = mViewModel.onRestore { billingResult, list ->
            LogUtil.i(TAG, "onRestore: " + billingResult.responseCode + " >" + list)
            if (billingResult.responseCode == BillingResponseCode.OK) {
                if (list.size > 0) {
                    if (list[0].skus.isNotEmpty()) {
                        restoreImp(list[0].skus[0])
                    }
                } else {
                    val msg = getString(R.string.restore_success_failed)
                    runOnUiThread { onToast(msg) }
                }
            } else {
                runOnUiThread { onToast(R.string.restore_failed) }
            }
        }
        // bSuccess is a nullable Boolean; only an explicit false from the view model shows an
        // immediate failure, null does not.
        if (bSuccess != null && !bSuccess) {
            onToast(R.string.restore_failed)
        }
    }

    override fun onToast(@StringRes strId: Int) {
        val msg = getString(strId)
        onToast(msg)
    }

    override fun onToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The three radios are grouped only by this method: exactly the passed radio and its row end
     * up checked, and every other radio and row are unchecked.
     */
    private fun setChecked(rb: RadioButton) {
        bind.rbYear.isChecked = rb === bind.rbYear
        bind.rbYearLayout.isChecked = rb === bind.rbYear

        bind.rbMouth.isChecked = rb === bind.rbMouth
        bind.rbMouthLayout.isChecked = rb === bind.rbMouth

        bind.rbForever.isChecked = rb === bind.rbForever
        bind.rbForeverLayout.isChecked = rb === bind.rbForever
    }

    companion object {
        // Entry points of the shared click listeners and observers (their kind/action 0).
        @JvmStatic
        fun onYearRowClick(activity: VipActivity, v: View) = activity.setChecked(activity.bind.rbYear)

        @JvmStatic
        fun onMonthRowClick(activity: VipActivity, v: View) = activity.setChecked(activity.bind.rbMouth)

        @JvmStatic
        fun onMonthButtonClick(activity: VipActivity, v: View) = activity.setChecked(activity.bind.rbMouth)

        @JvmStatic
        fun onForeverButtonClick(activity: VipActivity, v: View) = activity.setChecked(activity.bind.rbForever)

        @JvmStatic
        fun onMuteButtonClick(activity: VipActivity, v: View) = activity.onMuteClick()

        @JvmStatic
        fun onBuyClick(activity: VipActivity, v: View) = activity.onBuy()

        /** Hands an order result emitted by the view model to the observing callback. */
        @JvmStatic
        fun dispatchOrderResult(value: Any?, callback: Function1<Any?, Unit>) {
            callback(value)
        }

        /**
         * Matched in onActivityResult to know that the user is back from the Play Store page.
         */
        private const val RC_RESTORE = 999

        private const val PLAY_STORE_SUBSCRIPTION_URL: String =
            "https://play.google.com/store/account/subscriptions"

        private const val PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL: String =
            "https://play.google.com/store/account/subscriptions?sku=%s&package=%s"

        /**
         * Compared with SkuInfo.sku in the update methods and with the ids arriving on
         * mLivePurchasedSkuId, and passed to buyImp when bought.
         */
        private const val SKU_1_MOUTH = "pid_vlever_1_month"
        private const val SKU_1_YEAR = "pid_vlever_1_year"
        private const val SKU_FOREVER = "vip_vlever_forever"
    }
}
