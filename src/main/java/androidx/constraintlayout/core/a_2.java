package androidx.constraintlayout.core;

import com.rd.mhzm.viewmodel.ShowRidLimitActivityViewModel;

import functional.Mapper;

/**
 * Mapper of LocalDirectoryBrowserActivity's play-deadline check: any value to the network time
 * (epoch milliseconds as text, "" when it cannot be had).
 */
public final class a_2 implements Mapper {
    /** Outlined helper: a builder that starts with the text. */
    public static StringBuilder d(String text) {
        return new StringBuilder(text);
    }

    @Override
    public Object apply(Object value) {
        return ShowRidLimitActivityViewModel.fetchNetworkDate();
    }
}
