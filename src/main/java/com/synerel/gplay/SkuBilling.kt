/*
 * Wraps a Google Play BillingClient to query product details and purchases, launch purchase flows
 * and acknowledge purchases, passing results to listener interfaces. startConnection must run
 * first, because it builds the client that every other method reaches through a nullable field;
 * before that, calls on billingClient are skipped by the safe-call operator. Results of a launched
 * flow arrive in onPurchasesUpdated, which acknowledges unacknowledged PURCHASED items. The
 * acknowledge listener then reports success or failure to the IOrderCallBack stored by orderSub.
 * Once recycle sets isRecycled, results delivered through most listeners are logged but no longer
 * forwarded.
 */
package com.synerel.gplay

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryProductDetailsResult
import com.android.billingclient.api.QueryPurchasesParams
import com.synerel.listener.IGPlayListener
import com.synerel.listener.IGPlaySupport
import com.synerel.listener.IOrderCallBack
import com.synerel.listener.IQuerySubCallBack
import com.synerel.utils.LogUtil
import java.util.ArrayList

/**
 * Holds the Context only so startConnection can build the BillingClient from it.
 */
class SkuBilling(private var context: Context) {
    private val TAG = "SkuBilling"
    /**
     * Set once by recycle and never cleared; checked before most callbacks are forwarded.
     */
    private var isRecycled: Boolean = false

    private var billingClient: BillingClient? = null

    /**
     * Holds the product passed to the most recent orderSub call.
     */
    var mBuyProductDetails: ProductDetails? = null

    /**
     * Receives order outcomes: onFailed from onPurchasesUpdated and from a failed acknowledgement,
     * and onSuccess with the purchase token once an acknowledgement returns OK. Each orderSub call
     * replaces it.
     */
    var mIOrderCallBack: IOrderCallBack? = null
    /**
     * 核对支付服务，确认付费
     */
    private fun acknowledgePurchase(purchaseToken: String) {
        // Before startConnection has built the client, the purchase stays unacknowledged and
        // nothing is reported.
        if (billingClient == null) return
        val params = AcknowledgePurchaseParams
            .newBuilder()
            .setPurchaseToken(purchaseToken).build()
        Log.e(TAG, "acknowledgePurchase:$params")
        // The listener keeps the token so the success callback can hand it back to the caller.
        billingClient?.acknowledgePurchase(params, MyAcknowledgePurchaseResponseListener(purchaseToken))
    }

    /**
     * Fetches the purchases of one product type and acknowledges any PURCHASED ones not yet
     * acknowledged. It then hands the whole list, pending purchases included, to the callback, or
     * null on a non-OK response.
     */
    private fun queryPurchasesAsync(skuType: String, callback: Callback){
        if(billingClient == null) callback.onList(null)
        Log.e(TAG, "queryPurchasesAsync 订单列表: $skuType")
        billingClient?.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(skuType).build()){result, list ->
            Log.e(TAG, "queryPurchasesAsync: ${result.responseCode} ${result.debugMessage} >$list")
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Acknowledgement is asynchronous, so callback.onList below can run before any
                // acknowledgement result reaches mIOrderCallBack.
                for (purchase in list){
                    val purchaseState = purchase.purchaseState
                    LogUtil.i(TAG, "queryPurchases: 已订阅?：${purchaseState} >$purchase")
                    if (purchaseState == Purchase.PurchaseState.PURCHASED) {
                        Log.e(TAG, "queryPurchases: 内购商品|已订阅 $skuType $purchase")
                        // Purchases that are already acknowledged are left alone, so repeated
                        // queries do not acknowledge them twice.
                        if (!purchase.isAcknowledged) {//需要确认
                            acknowledgePurchase(purchase.purchaseToken)
                        }
                    }else{
                        Log.e(TAG, "未支付的订单:${purchase.originalJson}")
                    }
                }
                callback.onList(list)
            }else{
                callback.onList(null)
            }
        }
    }

    /**
     * Only sets the flag; the BillingClient connection is not ended here.
     */
    fun recycle() {
        this.isRecycled = true
    }

    /**
     * Purchases updated by a billing flow: purchased ones are acknowledged, failures go to the
     * order callback.
     */
    fun onPurchasesUpdated(billingResult: BillingResult, list: List<Purchase>?) {
        val responseCode = billingResult.responseCode
        LogUtil.e(TAG, "startConnection:  $responseCode 结果：$billingResult > 订单列表$list")
        // After recycle, the result is logged but neither acknowledged nor reported.
        if (!isRecycled) {
            // An OK code with a null list fails this test and falls to the final else, where it is
            // reported through onFailed with code OK.
            if (responseCode == BillingResponseCode.OK && list != null) {
                LogUtil.e(TAG, "onPurchasesUpdated:下单并支付成功")
                if (list.isNotEmpty()) {
                    for (purchase in list) {
                        LogUtil.e(TAG, "startConnection: 订单详情:$purchase")
                        // PENDING purchases are only logged here. They are acknowledged only when
                        // this method or queryPurchasesAsync later sees them as PURCHASED. Other
                        // states match no branch.
                        when (purchase.purchaseState) {
                            Purchase.PurchaseState.PENDING -> {
                                Log.e(TAG, "startConnection: 待处理的订单:${purchase.originalJson}")
                            }
                            //处理订单(未确认的)
                            Purchase.PurchaseState.PURCHASED -> {
                                // An already acknowledged purchase produces no callback at all, so
                                // onSuccess is reached only through the acknowledgement listener.
                                if (!purchase.isAcknowledged) {
                                    acknowledgePurchase(purchase.purchaseToken)
                                }
                            }
                        }
                    }
                }else{
                    Log.e(TAG, "startConnection:订单列表null")
                }
            } else if (responseCode == BillingResponseCode.USER_CANCELED){
                Log.e(TAG, "startConnection:用户主动取消")
                mIOrderCallBack?.onFailed(responseCode, billingResult.debugMessage)
            }else if (responseCode == BillingResponseCode.ITEM_ALREADY_OWNED){
                Log.e(TAG, "startConnection: 订阅失败：${billingResult.debugMessage}")
                mIOrderCallBack?.onFailed(responseCode, billingResult.debugMessage)
            }else{
                Log.e(TAG, "startConnection:未知状态:${billingResult.responseCode} msg:${billingResult.debugMessage}")
                mIOrderCallBack?.onFailed(responseCode, billingResult.debugMessage)
            }
        }
    }

    /**
     * Builds a new client on each call, replacing the one in the field, and routes flow results to
     * onPurchasesUpdated. Pending purchases are enabled for one-time products, so a PENDING state
     * can reach onPurchasesUpdated.
     */
    fun startConnection(igPlayListener: IGPlayListener){
        billingClient =
            BillingClient.newBuilder(context)
                .setListener { billingResult: BillingResult, list: List<Purchase>? -> onPurchasesUpdated(billingResult, list) }
                .enablePendingPurchases(
                    PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
                ).build()

        // Setup is asynchronous; the listener forwards the disconnect or setup outcome to
        // igPlayListener unless the object has been recycled.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                Log.e(TAG, "onBillingServiceDisconnected: $this")
                if (!isRecycled) {
                    igPlayListener?.onBillingServiceDisconnected()
                }
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                Log.e(TAG, "onBillingSetupFinished: 初始化:${billingResult.responseCode} >${billingResult.debugMessage}")
                if (!isRecycled) {
                    igPlayListener?.onBillingSetupFinished(billingResult)
                }
            }

        }
        )

    }

    /**
     * Reports the response code of a synchronous feature check. Nothing is reported if the client
     * was never built or the object is recycled.
     */
    fun isFeatureSupported(igPlayListener: IGPlaySupport){
        val billingResult = billingClient?.isFeatureSupported("fff")
        Log.e(TAG, "isFeatureSupported: ${billingResult?.responseCode} msg:${billingResult?.debugMessage}")
        if (!isRecycled) {
            if (billingResult != null) {
                igPlayListener.onClient(billingResult.responseCode)
            }
        }
    }

    /**
     * Starts a purchase flow for one product. A subscription gets the token of its first offer,
     * while a product whose subscription offer list is null is sent without a token. The purchase
     * outcome arrives later in onPurchasesUpdated, not from this method.
     */
    fun orderSub(activity: Activity, productDetails: ProductDetails, callBack: IOrderCallBack) {
        // SkuDetails查询返回成功后，参数设置
        mBuyProductDetails = productDetails
        LogUtil.i(TAG, "orderSub: $productDetails")
        val billingParams: BillingFlowParams
        //订阅类型商品
        val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken
        val productDetailsParamsList: List<BillingFlowParams.ProductDetailsParams> = if (offerToken != null) {
            listOf(
                //获得每个商品的详细参数
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
        } else {
            listOf(
                //获得每个商品的详细参数
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build()
            )
        }

        //开启支付流程入参
        billingParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList)
            .setIsOfferPersonalized(true)
            .build()
        // billingClient中的launchBillingFlow方法开启支付流程，返回支付结果回调给我们定义的PurchasesUpdatedListener
        val responseCode: BillingResult? = billingClient?.launchBillingFlow(activity, billingParams)

        Log.e(TAG, "orderSub: $responseCode")
        // Stored after the launch call. Results reported later by onPurchasesUpdated and the
        // acknowledge listener go to this callback.
        mIOrderCallBack = callBack
        // The launch result is only logged; a failed launch is not reported to callBack.
        val result: String =
            if (responseCode != null && responseCode.responseCode == BillingClient.BillingResponseCode.OK) "下单请求成功" else "下单请求失败"
        Log.e(TAG, "orderSub: $result")

    }

    /**
     * Queries the details of one product and passes the first match to callback.onSkuDetails. It
     * reports -201 with the debug message when the code is not OK or the list is empty.
     */
    fun queryByIdInApp(skuId: String, callback: ISkuDeatilsCallBack){
        LogUtil.i(TAG, "queryByIdInApp:$skuId")
        //根据skuid获取类型
        var skuType  = BillingClient.ProductType.INAPP
        // Only PID_MOUTH and PID_YEAR are queried as subscriptions; every other id is treated as a
        // one-time product. For example, PID_YEAR gives SUBS, while PID_FACE_CHANGE gives INAPP.
        if (TextUtils.equals(skuId, PID_MOUTH) || TextUtils.equals(skuId, PID_YEAR)){
            skuType = BillingClient.ProductType.SUBS
        }
        val skuInfo = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(skuId).setProductType(skuType).build();
        val list = ArrayList<QueryProductDetailsParams.Product>()
        list.add(skuInfo)
        billingClient?.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder()
                .setProductList(list)
                .build()
        ) { billingResult, result ->
            LogUtil.i(TAG, "queryByIdInApp: ${billingResult.responseCode} >${billingResult.debugMessage}")
            if (!isRecycled) {
                Log.e(TAG, "queryByIdInApp: skuId：$skuId skuType:$skuType  商品详情List：${result.productDetailsList}")
                if (billingResult.responseCode == BillingResponseCode.OK && result.productDetailsList.isNotEmpty()) {
                    val skuDetails: ProductDetails = result.productDetailsList[0]
                    Log.e(TAG, "queryByIdInApp: skuDetails.sku:${skuDetails.productId}  商品详情：$skuDetails")
                    callback.onSkuDetails(skuDetails)
                } else {
                    Log.e(
                        TAG,
                        "queryByIdInApp: 商品详情失败：${billingResult.responseCode} msg:${billingResult.debugMessage}"
                    )
                    callback.onFailed(-201, billingResult.debugMessage)
                }
            }
        }
    }

    /**
     * Queries both subscription products in a single request. The result goes to onSubListResult
     * together with this instance, so it can check isRecycled.
     */
    fun querySubList(callBack: IQuerySubCallBack){
        val subMouth = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(PID_MOUTH).setProductType(BillingClient.ProductType.SUBS).build()
        val subYear = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(PID_YEAR).setProductType(BillingClient.ProductType.SUBS).build()
        val list = ArrayList<QueryProductDetailsParams.Product>()
        list.add(subMouth)
        list.add(subYear)
        var mBillingClient =  billingClient
        mBillingClient?.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(list).build()) { billingResult, result ->
            onSubListResult(this, callBack, billingResult, result)
        }
    }

    /**
     * Subscription purchases pass through the acknowledging query path before reaching callback.
     */
    fun queryPurchasesSubs(callback: Callback){
        queryPurchasesAsync(BillingClient.ProductType.SUBS, callback)
    }

    /**
     * Same path as queryPurchasesSubs, for one-time products.
     */
    fun queryPurchasesInApp(callback: Callback){
        queryPurchasesAsync(BillingClient.ProductType.INAPP, callback);
    }

    /**
     * Unlike the private overload, this hands raw SUBS purchases to the caller's listener without
     * acknowledging them. It returns true whether or not a client exists.
     */
    fun queryPurchasesAsync(listener: PurchasesResponseListener): Boolean {
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build(),listener)
        return true
    }

    /**
     * Declared inner so it reads isRecycled and mIOrderCallBack of the enclosing instance when the
     * response arrives, not when it is created.
     */
    inner class MyAcknowledgePurchaseResponseListener(private val token: String) : AcknowledgePurchaseResponseListener {
        override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
            Log.e(
                TAG,
                "onAcknowledgePurchaseResponse:" + billingResult.responseCode + " >msg:" + billingResult.debugMessage
            )

            if (!isRecycled) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Runs once per acknowledged purchase, so a flow or query with several
                    // unacknowledged purchases can produce several onSuccess calls.
                    mIOrderCallBack?.onSuccess(token)
                } else {
                    Log.e(TAG, "onAcknowledgePurchaseResponse:确认购买失败,responseCode:" + billingResult.responseCode+",msg:"+billingResult.debugMessage)
                    mIOrderCallBack?.onFailed(billingResult.responseCode, billingResult.debugMessage)
                }
            }
        }
    }

    companion object {

        const val VIP_FOREVER = "vip_vlever_forever"
        //完整版月卡
        const val PID_MOUTH = "pid_vlever_1_month"
        //完整版年卡
        const val PID_YEAR = "pid_vlever_1_year"
        //换脸
        const val PID_FACE_CHANGE = "face_changing_once"

        /**
         * Kept in the companion, so it reads the recycle flag and tag through the SkuBilling
         * instance passed in.
         */
        private fun onSubListResult(skuBilling: SkuBilling, callBak: IQuerySubCallBack, billingResult: BillingResult, result: QueryProductDetailsResult){
            LogUtil.i(skuBilling.TAG, "queryList:   code:${billingResult.responseCode} >${billingResult.debugMessage}")
            if (!skuBilling.isRecycled) {
                if (billingResult.responseCode == BillingResponseCode.OK && result.productDetailsList.isNotEmpty()) {
                    for (skuDetails in result.productDetailsList){
                        LogUtil.e(skuBilling.TAG, "queryList: $skuDetails")
                    }
                    callBak.onSuccess(result.productDetailsList)
                } else {
                    Log.e(skuBilling.TAG, "queryList: 查询订阅列表失败：${billingResult.responseCode} msg:${billingResult.debugMessage}")
                    // Failure and empty results still go through onSuccess, with null in place of
                    // a list, so callers tell failure apart by the null.
                    callBak.onSuccess(null)
                }
            }
        }


    }
}
