/*
 * Defines the contract for the app's Google Play billing layer: connection setup, feature checks,
 * product and purchase queries, purchase launch by product ID, and cleanup. GPlayHandler
 * implements it by delegating to SkuBilling. Results come back through the listener and callback
 * types rather than through return values, except for the boolean from queryPurchasesAsync.
 */
package com.synerel.listener;

import com.android.billingclient.api.PurchasesResponseListener;
import com.synerel.gplay.Callback;
import com.synerel.gplay.ISkuDeatilsCallBack;
import com.synerel.model.IOrderInfo;

public interface IGPlay {

    /**
     * 查询商品列表详情失败
     */
    int QUERY_SKUDETAILS_FAILED_CODE = -201;

    /**
     * 初始化
     */
    void init(IGPlayListener gplayListener);

    /**
     * 查询是否支持购买某一种类型的商品项目
     */
    void isFeatureSupported(IGPlaySupport googlePlaySupport);

    /**
     * 查询需要下单的商品的具体信息
     */
    void queryInAppList(String skuId, ISkuDeatilsCallBack iSkuDeatilsCallBack);

    /**
     * 查询当前用户已购买成功的sub/in app商品项目
     */
    boolean queryPurchasesAsync(PurchasesResponseListener listener);

    /**
     * 查询当前用户已购买成功的in app商品项目
     */
    void queryPurchasesInApp(Callback cb);

    /**
     * 查询当前用户已购买成功的sub商品项目
     */
    void queryPurchasesSubs(Callback cb);

    /**
     * 查询 订阅信息
     */
    void querySubList(IQuerySubCallBack iQuerySubCallBack);

    /**
     * 根据skuId下单接口
     */
    void orderInAppById(IOrderInfo sku, IOrderCallBack iOrderCallBack);

    /**
     * 退出 清理
     */
    void recycle();
}
