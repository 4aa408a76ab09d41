package com.synerel;

/**
 * App-wide switches of the billing module.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * True only when Google Play has reported an owned subscription or one-time product
     * (see {@link VipManager}).
     */
    public static boolean isVip() {
        return VipManager.getInstance().isVip();
    }
}
