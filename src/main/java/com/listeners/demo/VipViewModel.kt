/*
 * Wraps a Google Play billing handler for a purchase screen and reports each outcome through
 * LiveData fields that the UI observes. init must run first: it creates the handler and stores the
 * context, and once billing setup returns OK, checkSupport loads product details and existing
 * purchases. buyImp then builds an order from the cached product details, logs analytics events,
 * and posts failure, success or the purchased product id. Restore and history queries read past
 * purchases, and onCleared releases the handler.
 */
package com.listeners.demo

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.alvaza.base.lib.utils.LogUtil
import com.synerel.VipManager
import com.synerel.gplay.GPlayHandler
import com.synerel.gplay.ISkuDeatilsCallBack
import com.synerel.listener.IGPlay
import com.synerel.listener.IGPlayListener
import com.synerel.listener.IOrderCallBack
import com.synerel.listener.IQuerySubCallBack
import com.synerel.model.IOrderInfo
import com.synerel.model.KV
import com.synerel.utils.EventUtils
import res.WebViewStrings

@Suppress("unused", "PrivatePropertyName")
class VipViewModel : ViewModel() {
    private val TAG = "VipViewModel"
    /**
     * Set in init to the activity passed in, and used as the context for analytics events.
     */
    private lateinit var context: Context
    /**
     * Created in init, and every query and order goes through it; onCleared checks isInitialized
     * before recycling it.
     */
    private lateinit var mGPlay: IGPlay
    val mLiveGPlayError = MutableLiveData<Int>()
    /**
     * Void fields carry no data and are posted with null only to signal an event.
     */
    val mLiveGPlayDisconnected = MutableLiveData<Void>()
    /**
     * Holds the details of one in-app product; getTargetSku checks it before the list, and buyImp
     * needs it for face_changing_once.
     */
    var mLiveInApp = MutableLiveData<ProductDetails>()
    val mLiveFeature = MutableLiveData<Void>()
    /**
     * Filled by mIQuerySubCallBack; if it is null, buyImp posts a disconnected event for any id
     * other than face_changing_once.
     */
    val mLiveListProductDetails = MutableLiveData<List<ProductDetails>>()
    /**
     * Ids are posted one at a time; with postValue, several posts made before the main thread runs
     * collapse into the last one.
     */
    val mLivePurchasedSkuId = MutableLiveData<String>()

    val mLiveOrderSuccess = MutableLiveData<Void>()
    val mLiveOrderFailed = MutableLiveData<Int>()
    val mLiveListHistoryRecord = MutableLiveData<List<Purchase>>()

    /**
     * Rebuilt on each buyImp call and reset to null first, so a failed lookup leaves no stale
     * order.
     */
    private var mOrderInfo: IOrderInfo? = null

    /**
     * Only code 0 goes on to loading. Codes -2 and 3 post a string resource id as the error, and
     * any other code posts 0. With isOnce true it loads the face_changing_once details and the
     * in-app purchases; otherwise it loads the subscription list and both kinds of purchase.
     */
    private fun checkSupport(isOnce: Boolean) {
        Log.e(TAG, "checkSupport: $isOnce")
        mGPlay.isFeatureSupported { code ->
            when (code) {
                -2 -> mLiveGPlayError.postValue(WebViewStrings.gl_too_low)
                0 -> {
                    if (isOnce) {
                        queryFaceOnce()
                        checkSubFace()
                    } else {
                        mGPlay.querySubList(mIQuerySubCallBack)
                        checkSubedUI()
                    }
                    mLiveFeature.postValue(null)
                }
                3 -> mLiveGPlayError.postValue(WebViewStrings.goto_setting_google)
                else -> {
                    Log.e(TAG, "isFeatureSupported:$code")
                    mLiveGPlayError.postValue(0)
                }
            }
        }
    }

    /**
     * Returns null for a null or empty sku. If the single in-app details match, they win;
     * otherwise the first list entry with that productId is returned. For example, with mLiveInApp
     * holding vip_vlever_forever, that sku returns it without scanning the list.
     */
    private fun getTargetSku(sku: String?): ProductDetails? {
        if (TextUtils.isEmpty(sku)) {
            return null
        }
        val skuDetails = mLiveInApp.value
        if (skuDetails != null && TextUtils.equals(skuDetails.productId, sku)) {
            return skuDetails
        }
        val detailsList = mLiveListProductDetails.value
        detailsList?.let {
            for (i in it.indices) {
                val productDetails = it[i]
                if (productDetails.productId == sku) return productDetails
            }
        }
        return null
    }

    private fun queryFaceOnce() {
        // Failures are only logged, so mLiveInApp keeps its previous value, and buyImp quietly
        // returns for this product while that value is null.
        mGPlay.queryInAppList("face_changing_once", object : ISkuDeatilsCallBack {
            override fun onFailed(resultCode: Int, msg: String) {
                Log.e(TAG, "onFailed: $resultCode>$msg")
            }

            override fun onSkuDetails(skuDetails: ProductDetails?) {
                Log.e(TAG, "queryOnce: $skuDetails")
                mLiveInApp.postValue(skuDetails)
            }
        })
    }

    private fun queryForever() {
        mGPlay.queryInAppList("vip_vlever_forever", object : ISkuDeatilsCallBack {
            override fun onFailed(resultCode: Int, msg: String) {
                Log.e(TAG, "onFailed: $resultCode>$msg")
            }

            override fun onSkuDetails(skuDetails: ProductDetails?) {
                Log.e(TAG, "queryForever: $skuDetails")
                mLiveInApp.postValue(skuDetails)
            }
        })
    }

    /**
     * For face_changing_once, buyImp needs mLiveInApp to be loaded and returns silently if it is
     * not. Any other id needs the product list; if the list is missing, buyImp posts
     * mLiveGPlayDisconnected and returns.
     */
    fun buyImp(skuId: String?) {
        if (skuId == "face_changing_once") {
            mLiveInApp.value ?: return
        } else {
            mLiveListProductDetails.value ?: mLiveGPlayDisconnected.postValue(null).also { return }
        }
        mOrderInfo = null
        val skuDetails = getTargetSku(skuId)
        if (skuDetails != null) {
            mOrderInfo = IOrderInfo(skuDetails)
            mOrderInfo!!.setSkuId(skuId)
            // Both one-time ids are ordered as in-app products, and every other id is ordered as a
            // subscription.
            mOrderInfo?.type = if (skuId == "vip_vlever_forever" || skuId == "face_changing_once")
                IOrderInfo.Type.inApp else IOrderInfo.Type.sub

            if (skuId == "face_changing_once") {
                EventUtils.onEvent(context, "SubscriptionVipFace", KV("skuId", skuId))
            } else {
                EventUtils.onEvent(context, "SubscriptionVip", KV("skuId", skuId))
            }
            // Failure posts the billing result code. Success posts the purchased id when it is not
            // null, and then posts the success event.
            mGPlay.orderInAppById(mOrderInfo, object : IOrderCallBack {
                override fun onFailed(resultCode: Int, msg: String) {
                    Log.e(TAG, "onFailed: $resultCode  msg:$msg")
                    mLiveOrderFailed.postValue(resultCode)

                }

                override fun onSuccess(orderToken: String) {
                    Log.e(TAG, "onSuccess: $orderToken")
                    if (skuId != null) {
                        if (skuId == "face_changing_once") {
                            EventUtils.onEvent(
                                context, "SubscriptionVipSuccessFace",
                                KV("skuId", skuId), KV("token", orderToken)
                            )
                        } else
                            EventUtils.onEvent(
                                context, "SubscriptionVipSuccess", KV("skuId", skuId),
                                KV("token", orderToken)
                            )
                        mLivePurchasedSkuId.postValue(skuId)
                    }
                    mLiveOrderSuccess.postValue(null)
                }
            })
            return
        }
        // Reached when no cached details match skuId; this is only logged and posts no LiveData,
        // so the UI gets no failure signal.
        Log.e(TAG, "buyImp: unknow...")
    }

    /**
     * Posts the product ids of in-app purchases in PURCHASED state only; a null result posts
     * nothing.
     */
    fun checkSubFace() {
        mGPlay.queryPurchasesInApp { purchases ->
            if (purchases != null) {
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        Log.e(TAG, "checkSubFace: $purchase")
                        purchase.products?.forEach { mLivePurchasedSkuId.postValue(it) }
                    }
                }
            }
        }
    }

    /**
     * Runs two queries, one for subscriptions and one for in-app purchases. Each posts the ids of
     * purchased items and then hands the whole list, including items not in PURCHASED state, to
     * VipManager.
     */
    fun checkSubedUI() {
        mGPlay.queryPurchasesSubs { purchases ->
            if (purchases != null) {
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        purchase.products?.forEach { mLivePurchasedSkuId.postValue(it) }
                    }
                }
                VipManager.getInstance().initSub(purchases)
            }
        }
        mGPlay.queryPurchasesInApp { purchases ->
            if (purchases != null) {
                for (purchase in purchases) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        purchase.products?.forEach { mLivePurchasedSkuId.postValue(it) }
                    }
                }
                VipManager.getInstance().initInApp(purchases)
            }
        }
    }

    /**
     * Returns false as soon as any purchase in list contains sku, whatever its state. Otherwise it
     * returns true only when the cached details for sku have at least two subscription offers. For
     * example, offers [base, trial] give true, and [base] alone gives false.
     */
    fun enableItemFree(list: List<Purchase>?, sku: String): Boolean {
        if (list != null) {
            for (purchase in list) {
                if (purchase.products.contains(sku)) return false
            }
        }
        val detailsList = mLiveListProductDetails.value
        if (detailsList != null) {
            for (details in detailsList) {
                if (TextUtils.equals(details.productId, sku)) {
                    val size = details.subscriptionOfferDetails?.size
                    if (size!! >= 2) return true
                }
            }
        }
        return false
    }

    /**
     * The check is needed because init may never have run, which would leave mGPlay unset.
     */
    public override fun onCleared() {
        super.onCleared()
        if (::mGPlay.isInitialized) {
            mGPlay.recycle()
        }
    }

    /**
     * Passed to querySubList by checkSupport, and replaces the product list that buyImp and
     * getTargetSku read.
     */
    private val mIQuerySubCallBack: IQuerySubCallBack = IQuerySubCallBack { list ->
        LogUtil.i(TAG, "IQuerySubCallBack: $list")
        mLiveListProductDetails.postValue(list)
    }
    /**
     * Hands the listener straight to the handler and returns its result unchanged.
     */
    fun onRestore(listener: PurchasesResponseListener): Boolean? = mGPlay.queryPurchasesAsync(listener)
    //手动恢复Restore History
    fun queryPurchaseHistoryAsyncSubs() {
        // Only an OK response updates mLiveListHistoryRecord; any other response is dropped
        // without notice.
        mGPlay.queryPurchasesAsync { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                mLiveListHistoryRecord.postValue(purchases)
            }
        }
    }
    fun init(activity: Activity) {
        // Uses once = false, which loads the full subscription list and both kinds of purchase.
        init(activity, false)
    }

    /**
     * Must be called before any other method, because it sets context and mGPlay. An OK setup
     * leads to checkSupport, billing unavailable posts the settings string, and any other response
     * is ignored.
     */
    fun init(activity: Activity, once: Boolean) {
        context = activity
        mGPlay = GPlayHandler(activity)
        mGPlay.init(object : IGPlayListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                when (billingResult.responseCode) {
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE ->
                        mLiveGPlayError.postValue(WebViewStrings.goto_setting_google)
                    BillingClient.BillingResponseCode.OK ->
                        checkSupport(once)
                    else -> { }
                }
            }
            override fun onBillingServiceDisconnected() {
                // Only signals observers about the lost connection; nothing here reconnects.
                mLiveGPlayDisconnected.postValue(null)
            }
        })
    }

}
