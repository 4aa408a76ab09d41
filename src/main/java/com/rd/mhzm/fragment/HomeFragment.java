/*
 * Home screen fragment that inflates the home layout, shows a version label and attaches click
 * listeners to the local-file row, the FTP row and the settings button. A result with request code
 * 400 and RESULT_OK starts KanBrowserActivity with the returned container path and inside
 * password.
 */
package com.rd.mhzm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.search.m_2;
import com.rd.mhzm.gem.KanBrowserActivity;
import com.dalvenor.gemplayer.R;
import com.listeners.demo.NavClickListener;
import com.listeners.demo.VipMultiClickListener;

public class HomeFragment extends Fragment {
    /**
     * Both rows are assigned in onCreateView and are null until the view exists.
     */
    public LinearLayout openLocalLayout;
    public LinearLayout openFtpLayout;

    /**
     * Any other request code or result code goes only to the superclass. The extras are forwarded
     * under the same keys, so a missing password arrives as null, which KanBrowserActivity turns
     * into an empty string.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && 400 == requestCode) {
            String path = data.getStringExtra("kan_file_local_path");
            String insidePw = data.getStringExtra("kan_file_inside_pw");

            final Intent intent = new Intent(getActivity(), KanBrowserActivity.class);
            intent.putExtra("kan_file_local_path", path);
            intent.putExtra("kan_file_inside_pw", insidePw);
            startActivity(intent);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        openLocalLayout = view.findViewById(R.id.ll_openload_local);
        openFtpLayout = view.findViewById(R.id.ll_open_ftp);
        TextView showVer = view.findViewById(R.id.tv_show_ver);

        showVer.setText(getString(R.string.version_code) + "5.9.5");
        openLocalLayout.setOnClickListener(new m_2(this, 3));
        openFtpLayout.setOnClickListener(new VipMultiClickListener(this, 2));

        view.findViewById(R.id.btnSetting).setOnClickListener(new NavClickListener(this, 1));
        return view;
    }

}
