package com.rd.mhzm.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the older support-library pages (DiscoveryFragment, MyPageFragment): the page's root
 * view (set by the page in onCreateView), its context from onAttach, a lookup in the root view and
 * a short toast.
 */
public class BaseV4Fragment extends Fragment {
    protected View mRootView;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /** A view of the page's root view, null before onCreateView set it. */
    public View findViewById(int id) {
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    /** A short toast; does nothing once the page is detached. */
    public void showToast(String text) {
        Context context = getActivity() != null ? getActivity() : mContext;
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
