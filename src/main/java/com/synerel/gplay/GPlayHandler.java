/*
 * Implements the IGPlay billing contract on top of a SkuBilling made for the given activity,
 * delegating most calls directly. Ordering is the stateful path. orderInAppById stores the order
 * info and callback and loads product details if they are missing. orderSub then launches the
 * purchase and, on success, records the product with VipManager before notifying the stored
 * callback. recycle clears that callback and sets a flag that stops further purchase launches.
 */
package com.synerel.gplay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.PurchasesResponseListener;
import com.synerel.VipManager;
import com.synerel.listener.IGPlay;
import com.synerel.listener.IGPlayListener;
import com.synerel.listener.IGPlaySupport;
import com.synerel.listener.IOrderCallBack;
import com.synerel.listener.IQuerySubCallBack;
import com.synerel.model.IOrderInfo;
import com.synerel.utils.LogUtil;

public class GPlayHandler implements IGPlay {

    private String TAG = "GPlayHandler";
    private Activity mActivity;
    private IOrderInfo mIOrderInfo;
    private IOrderCallBack mIOrderCallBack;
    private final SkuBilling mSkuBilling;
    /**
     * Set by recycle and checked before each purchase launch, including one waiting on an
     * asynchronous details lookup.
     */
    private boolean isRecycled = false;

    public GPlayHandler(Activity activity) {
        this.mActivity = activity;
        this.mSkuBilling = new SkuBilling(activity);
    }

    @Override
    public void init(IGPlayListener gplayListener) {
        mSkuBilling.startConnection(gplayListener);
    }

    @Override
    public void isFeatureSupported(IGPlaySupport googlePlaySupport) {
        mSkuBilling.isFeatureSupported(googlePlaySupport);
    }

    @Override
    public void orderInAppById(IOrderInfo orderInfo, IOrderCallBack iOrderCallBack) {
        // These are kept in fields because the purchase result arrives later through orderSub's
        // callback.
        this.mIOrderCallBack = iOrderCallBack;
        this.mIOrderInfo = orderInfo;
        LogUtil.i(TAG, "orderInAppById: " + orderInfo.getSkuId() + " details:" + orderInfo.getSkuDetails());
        // Details already cached on the order info skip the lookup. A lookup result is stored back
        // on it, so a repeat order can reuse it.
        if (orderInfo.getSkuDetails() != null) {
            if (!isRecycled) {
                orderSub(orderInfo.getSkuDetails());
            }
        } else {
            mSkuBilling.queryByIdInApp(orderInfo.getSkuId(), new ISkuDeatilsCallBack() {
                @Override
                public void onSkuDetails(ProductDetails skuDetails) {
                    orderInfo.setSkuDetails(skuDetails);
                    if (!isRecycled) {
                        orderSub(skuDetails);
                    }
                }

                @Override
                public void onFailed(int status, String message) {
                    // A lookup failure goes to the callback passed in, not to the field, so it is
                    // delivered even after recycle has cleared the field.
                    iOrderCallBack.onFailed(status, message);
                }
            });
        }
    }

    @Override
    public void queryInAppList(String productType, ISkuDeatilsCallBack iSkuDeatilsCallBack) {
        mSkuBilling.queryByIdInApp(productType, iSkuDeatilsCallBack);
    }

    @Override
    public boolean queryPurchasesAsync(PurchasesResponseListener listener) {
        return mSkuBilling.queryPurchasesAsync(listener);
    }

    @Override
    public void queryPurchasesInApp(Callback cb) {
        mSkuBilling.queryPurchasesInApp(cb);
    }

    @Override
    public void queryPurchasesSubs(Callback cb) {
        mSkuBilling.queryPurchasesSubs(cb);
    }

    @Override
    public void querySubList(IQuerySubCallBack iQuerySubCallBack) {
        mSkuBilling.querySubList(iQuerySubCallBack);
    }

    private void orderSub(final ProductDetails skuDetails) {
        mSkuBilling.orderSub(mActivity, skuDetails, new IOrderCallBack() {
            @Override
            public void onFailed(int status, String message) {
                onOrderSubFailed(status, message);
            }

            @Override
            public void onSuccess(String orderId) {
                String skuId = skuDetails.getProductId();
                // The order info receives the purchased product ID and order ID before the
                // entitlement is recorded.
                mIOrderInfo.setSku(skuId, orderId);
                // Two product IDs are recorded as subscriptions and one as a one-time purchase.
                // Any other product is not recorded with VipManager but still reports success.
                if (TextUtils.equals(skuId, "pid_vlever_1_month") || TextUtils.equals(skuId, "pid_vlever_1_year")) {
                    VipManager.getInstance().addSub(skuId);
                } else if (TextUtils.equals(skuId, "vip_vlever_forever")) {
                    VipManager.getInstance().addInApp(skuId);
                }
                onOrderSubSuccess(orderId);
            }
        });
    }

    private void onOrderSubFailed(int status, String message) {
        // The callback is null after recycle, so results that arrive late are dropped.
        if (mIOrderCallBack != null) {
            mIOrderCallBack.onFailed(status, message);
        }
    }

    private void onOrderSubSuccess(String orderId) {
        if (mIOrderCallBack != null) {
            mIOrderCallBack.onSuccess(orderId);
        }
    }

    @Override
    public void recycle() {
        this.mIOrderCallBack = null;
        isRecycled = true;
        mSkuBilling.recycle();
    }

}
