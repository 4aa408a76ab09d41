/*
 * Shows an image whose URI arrives in the share_code_url_path extra, sized to fill its container,
 * and lets the user send it to another app. Tapping share loads the bitmap from that URI, writes
 * it as share_code.jpg in the share directory, and hands a FileProvider content URI to a system
 * chooser with read permission granted.
 */
package com.rd.mhzm;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rd.mhzm.utils.DensityUtil;
import com.rd.mhzm.utils.ImageSampler;
import com.rd.mhzm.utils.PathUtils;
import com.dalvenor.gemplayer.R;

import java.io.File;

public class ShareCodeActivity extends BaseActivity {

    private RelativeLayout shareCodeLayout;
    private SimpleDraweeView shareCodeImage;
    private TextView shareButton;
    private String imageUrlPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        imageUrlPath = getIntent().getStringExtra("share_code_url_path");

        shareCodeLayout = (RelativeLayout) findViewById(R.id.rlShareCodeImage);
        // The resize is posted with a 10 ms delay because the container has no measured size
        // during onCreate. By the time the runnable runs, shareCodeImage has been assigned below,
        // so the reference here is not null.
        shareCodeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = shareCodeImage.getLayoutParams();
                params.width = shareCodeLayout.getWidth();
                params.height = shareCodeLayout.getHeight();
                shareCodeImage.setLayoutParams(params);
                shareCodeImage.setImageURI(imageUrlPath);
            }
        }, 10);

        shareCodeImage = (SimpleDraweeView) findViewById(R.id.ivShareCodeImage);
        shareButton = (TextView) findViewById(R.id.tvShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bitmap is rebuilt from the URI on each tap, and the same file name is used
                // each time, so the previous share file is written over.
                Bitmap bitmap = DensityUtil.getBitmap(Uri.parse(imageUrlPath));
                String path = PathUtils.getShareDir() + "share_code.jpg";
                ImageSampler.saveBitmap(bitmap, path);

                File file = new File(path);
                Intent imageIntent = new Intent(Intent.ACTION_SEND);
                imageIntent.setType("image/png");
                // FileProvider turns the file into a content URI under the app's provider
                // authority, so the receiving app reads it through the provider and not through a
                // raw path.
                imageIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ShareCodeActivity.this, "com.dalvenor.gemplayer.fileprovider", file));
                // Without this flag the receiving app could not open the content URI.
                imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(imageIntent, ""));
            }
        });
    }
}
