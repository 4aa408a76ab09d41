/*
 * Exercises the VIP screen opened from settings, running the billing library with no billing
 * service present. installPlayStore registers the store package; tests that call it get the
 * no-billing toast, while the test without it gets a dialog that finishes the screen on dismiss.
 * The purchase test supplies product details and a purchase itself. It reaches the SkuBilling held
 * inside the view model by reflection and calls its purchase and acknowledgement callbacks
 * directly, then reads VipManager and the screen's views for the outcome.
 */
package com.listeners.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.dalrira.R;
import com.quarefen.demo.SettingActivity;
import com.synerel.VipManager;
import com.synerel.gplay.GPlayHandler;
import com.synerel.gplay.SkuBilling;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;

import host.AppTestRunner;

@RunWith(AppTestRunner.class)
public class VipActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Play Store app is on the device (its billing service is still not there). */
    private static void installPlayStore() {
        // Registers the store's package, enabled, through the shadow package manager; nothing
        // provides its billing service.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.android.vending";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = true;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Opens the VIP screen the way the settings screen's VIP row does. */
    private static VipActivity openFromSettings() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.getMBinding().vipLayout.performClick();
        ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(VipActivity.class.getName(), started.intent.getComponent().getClassName());
        // The settings screen starts the VIP screen for request 302.
        assertEquals(302, started.requestCode);
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, started.intent).setup().get();
        // Drains the looper so billing setup callbacks posted to the main thread have run before
        // the tests assert.
        idle();
        return vip;
    }

    @Test
    public void vipRowOpensVipScreenUnpaid() {
        installPlayStore();
        VipActivity vip = openFromSettings();
        // the real billing library finds no billing service: the screen stays unpaid and cannot buy
        assertEquals(vip.getString(R.string.goto_setting_google), ShadowToast.getTextOfLatestToast());
        // With no billing service, the buy button stays disabled.
        assertFalse(vip.findViewById(R.id.btnBuyNow).isEnabled());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.unVipLayout).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.vipCenter).getVisibility());
        assertFalse(VipManager.getInstance().isVip());
    }

    @Test
    public void withoutPlayStoreDialogClosesScreen() {
        // Without installPlayStore the store package is absent, and the screen shows a dialog
        // instead of the toast.
        VipActivity vip = openFromSettings();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, vip.findViewById(R.id.vipCenter).getVisibility());
        dialog.dismiss();
        idle();
        // Dismissing the dialog finishes the VIP screen.
        assertTrue(vip.isFinishing());
    }

    @Test
    public void missingVideoLeavesMuteWorking() {
        // Built with no intent, not through settings.
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        SurfaceView video = vip.findViewById(R.id.vvMediaPlayer);
        // the surface comes up: the player is built, and the asset vip.mp4 is not in this build
        for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
            // Calling each registered callback's surfaceCreated by hand plays the surface coming
            // up, which is when the player gets built.
            callback.surfaceCreated(video.getHolder());
        }
        ImageView mute = vip.findViewById(R.id.ivMute);
        assertEquals(View.VISIBLE, mute.getVisibility());
        mute.performClick();
        // Each click switches the icon between the mute and normal drawables, checked through the
        // resource id each was created from.
        assertEquals(R.drawable.buy_music_original_mute, shadowOf(mute.getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(R.drawable.buy_music_original_n, shadowOf(mute.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void purchaseAnsweredOkAddsVip() throws Exception {
        installPlayStore();
        VipActivity vip = openFromSettings();
        // The activity's ViewModelProvider hands back the screen's own view model, so live data
        // set on it updates the screen.
        VipViewModel model = new ViewModelProvider(vip).get(VipViewModel.class);

        // the test answers the price query with a monthly subscription
        Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
        details.setAccessible(true);
        ProductDetails month = details.newInstance("{\"productId\":\"pid_vlever_1_month\",\"type\":\"subs\","
                + "\"title\":\"Month\",\"name\":\"Month\",\"description\":\"\",\"skuDetailsToken\":\"t\","
                + "\"subscriptionOfferDetails\":[{\"basePlanId\":\"m\",\"offerIdToken\":\"offer\",\"offerTags\":[],"
                + "\"pricingPhases\":[{\"priceAmountMicros\":990000,\"priceCurrencyCode\":\"USD\","
                + "\"formattedPrice\":\"$0.99\",\"billingPeriod\":\"P1M\",\"recurrenceMode\":1}]}]}");
        model.getMLiveListProductDetails().setValue(Collections.singletonList(month));
        idle();
        // The label joins the formatted price "$0.99" with " / month".
        assertEquals("$0.99 / month", ((TextView) vip.findViewById(R.id.tvMouthCostReal)).getText().toString());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.rbMouthLayout).getVisibility());

        // buying starts the billing flow; Play's purchase and its acknowledgement are the test's calls
        model.buyImp("pid_vlever_1_month");
        // Starting the billing flow alone does not grant VIP.
        assertFalse(VipManager.getInstance().isVip());
        SkuBilling billing = skuBilling(model);
        Purchase purchase = new Purchase("{\"orderId\":\"o1\",\"packageName\":\"" + vip.getPackageName() + "\","
                + "\"productId\":\"pid_vlever_1_month\",\"purchaseState\":0,\"purchaseToken\":\"token1\","
                + "\"acknowledged\":false}", "sig");
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // The purchase is reported with an OK result first; the acknowledgement for its token
        // follows.
        billing.onPurchasesUpdated(ok, Collections.singletonList(purchase));
        billing.new MyAcknowledgePurchaseResponseListener(purchase.getPurchaseToken()).onAcknowledgePurchaseResponse(ok);
        idle();

        // Once acknowledged, the user is VIP, the VIP view replaces the unpaid one, and the screen
        // finishes with RESULT_OK.
        assertTrue(VipManager.getInstance().isVip());
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vipCenter).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.unVipLayout).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertTrue(vip.isFinishing());
    }

    private static SkuBilling skuBilling(VipViewModel model) throws Exception {
        // The private field names mGPlay and mSkuBilling must match the classes; if either is
        // renamed, this throws NoSuchFieldException.
        Field gplay = VipViewModel.class.getDeclaredField("mGPlay");
        gplay.setAccessible(true);
        Field billing = GPlayHandler.class.getDeclaredField("mSkuBilling");
        billing.setAccessible(true);
        return (SkuBilling) billing.get(gplay.get(model));
    }
}
