/*
 * Holds the purchasable products as parcelable SkuInfo entries, so a list built from Play Billing
 * ProductDetails can be written to a Parcel and rebuilt from it. SkuInfo takes the product id and
 * title from ProductDetails, and a display price from either the one-time offer or a matching
 * subscription pricing phase. SkuList only wraps the list and leaves each element's parceling to
 * SkuInfo.CREATOR.
 */
package com.ve.demo.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.billingclient.api.ProductDetails;
import com.synerel.utils.LogUtil;

import java.util.List;

@Keep
public class SkuList implements Parcelable {

    @Keep
    public static final Creator<SkuList> CREATOR = new Creator<SkuList>() {
        @Override
        public SkuList createFromParcel(Parcel parcel) {
            return new SkuList(parcel);
        }

        @Override
        public SkuList[] newArray(int size) {
            return new SkuList[size];
        }
    };

    private List<SkuInfo> mList;

    public SkuList(List<SkuInfo> list) {
        mList = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores the count and then each element through its own writeToParcel. The
        // Parcel constructor reads them back in the same order with createTypedArrayList, and a
        // null list is written as -1 and read back as null.
        dest.writeTypedList(mList);
    }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes shows up in later
     * parcels.
     */
    public List<SkuInfo> getList() {
        return mList;
    }

    @Override
    public String toString() {
        return "SkuList{" +
                "mList=" + mList +
                '}';
    }

    /**
     * 实际Parcelable的构建方法
     */
    public SkuList(Parcel in) {
        mList = in.createTypedArrayList(SkuInfo.CREATOR);
    }

    @Keep
    public static class SkuInfo implements Parcelable {

        @Keep
        public static final Creator<SkuInfo> CREATOR = new Creator<SkuInfo>() {
            @Override
            public SkuInfo createFromParcel(Parcel parcel) {
                return new SkuInfo(parcel);
            }

            @Override
            public SkuInfo[] newArray(int size) {
                return new SkuInfo[size];
            }
        };

        private String sku;
        private String description;
        private String title;
        private String originalPrice;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the Parcel constructor exactly: sku, title, description,
            // originalPrice. All four are strings, so swapping two writes would silently swap the
            // values on read.
            dest.writeString(sku);
            dest.writeString(title);
            dest.writeString(description);
            dest.writeString(originalPrice);
        }

        public SkuInfo(Parcel in) {
            sku = in.readString();
            title = in.readString();
            description = in.readString();
            originalPrice = in.readString();
        }

        /**
         * This constructor fills only sku, title and originalPrice.
         */
        public SkuInfo(ProductDetails details) {
            sku = details.getProductId();
            title = details.getTitle();

            ProductDetails.OneTimePurchaseOfferDetails oneTimeDetails = details.getOneTimePurchaseOfferDetails();

            LogUtil.i(TAG, "SkuInfo: 内购商品: " + title + " " + oneTimeDetails);
            // A one-time product takes its price from its single offer. The subscription scan runs
            // only when that offer is absent.
            if (null != oneTimeDetails) {
                originalPrice = oneTimeDetails.getFormattedPrice();  // 用于 UI 显示的价格字符串
            } else if (null == oneTimeDetails) {
                // 获取所有订阅优惠的详细信息
                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = details.getSubscriptionOfferDetails();
                LogUtil.i(TAG, "SkuInfo:  订阅优惠列表: " + title + " " + subscriptionOfferDetails);

                // If the offer list is absent or empty, originalPrice stays null.
                if (null != subscriptionOfferDetails && !subscriptionOfferDetails.isEmpty()) {
                    // 遍历所有可用的优惠和价格阶段
                    int offSizeTag = subscriptionOfferDetails.size();
                    // Every phase of every offer is scanned, and each match overwrites
                    // originalPrice, so the last match wins. For example, offers with phases [P1W
                    // 0.00, P1M 4.99] and then [P1M 3.99] leave 3.99 for the monthly sku.
                    for (int i = 0; i < offSizeTag; i++) {
                        ProductDetails.SubscriptionOfferDetails offer = subscriptionOfferDetails.get(i);

                        String offerToken = offer.getOfferToken();
                        List<ProductDetails.PricingPhase> pricingPhaseList = offer.getPricingPhases().getPricingPhaseList();

                        // 订阅商品可能有多个价格阶段（免费试用期、入门优惠期、常规价）

                        int priceSizeTag = pricingPhaseList.size();
                        for (int j = 0; j < priceSizeTag; j++) {
                            ProductDetails.PricingPhase phase = pricingPhaseList.get(j);
                            String billingPeriod = phase.getBillingPeriod();
                            LogUtil.e(TAG, "SkuInfo: " + i + "/" + offSizeTag + " j:" + j + "/" + pricingPhaseList.size() + " " + sku + " billingPeriod:" + billingPeriod + " getBillingCycleCount:" + phase.getBillingCycleCount() + " " + phase.getRecurrenceMode() +
                                    " getFormattedPrice:" + phase.getFormattedPrice() +
                                    " offerToken:" + offerToken
                            );
                            // 找到 "P1M" (月度) 的常规价格阶段
                            if (TextUtils.equals(sku, "pid_vlever_1_month")) {
                                // Only these two product ids are checked against a billing period.
                                // Any other subscription sku keeps originalPrice null.
                                if (TextUtils.equals(billingPeriod, "P1M")) {
                                    // 找到后，从该阶段获取已格式化的价格字符串
                                    originalPrice = phase.getFormattedPrice();  // 用于 UI 显示的价格字符串
                                }
                            } else if (TextUtils.equals(sku, "pid_vlever_1_year")) {
                                if (TextUtils.equals(billingPeriod, "P1Y")) {
                                    // 找到后，从该阶段获取已格式化的价格字符串
                                    originalPrice = phase.getFormattedPrice();  // 用于 UI 显示的价格字符串
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * This field is declared after the constructor that uses it, which Java allows because a
         * static constant is set when the class is initialised.
         */
        private static final String TAG = "SkuInfo";

        public String getSku() {
            return sku;
        }

        public String getDescription() {
            return description;
        }

        public String getTitle() {
            return title;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        @Override
        public String toString() {
            return "SkuInfo{" +
                    "sku='" + sku + '\'' +
                    ", title='" + title + '\'' +
                    ", originalPrice='" + originalPrice + '\'' +
                    '}';
        }
    }

}
