/*
 * Base fragment holding the inflated root view, the host context and an isActive flag. The
 * lifecycle callbacks set the flag true on create, start and resume, and false on pause, stop and
 * view or fragment destruction. Subclasses inflate into rootView in their own onCreateView and
 * then look up children with findView.
 */
package com.daltetra.uisdk.ui.fragment.swap;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class AbsBaseFragment extends Fragment {

    public View rootView;
    public Context context;
    public boolean isActive = false;

    /**
     * The generic return lets callers assign the result to any View subtype without a cast. It
     * needs rootView to be set already, so it only works after a subclass has inflated its layout.
     */
    public <T extends View> T findView(int res) {
        return rootView.findViewById(res);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        isActive = true;
    }

    /**
     * The base version inflates nothing, so it returns null unless a subclass assigned rootView
     * first.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        isActive = true;
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        isActive = true;
    }

    @Override
    public void onStop() {
        isActive = false;
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    public void onResume() {
        isActive = true;
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        isActive = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        isActive = false;
        super.onDestroy();
    }
}
