/*
 * Completion callback for the Fresco request that getView starts for webp paths. When the final
 * image is set it reads the encoded file back from Fresco's main disk cache, decodes a sampled
 * RGB_565 copy in the same two passes as the bmp branch, stores it in the adapter's cache and
 * posts message 22 so the list redraws from the cache.
 */
package app.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;

import app.common.BitmapUtils;

import java.io.File;
import java.io.IOException;

public final class PictureLoadListener extends BaseControllerListener {

    public final PictureAdapter.ViewHolder holder;
    public final PictureAdapter adapter;
    public final String path;

    public PictureLoadListener(PictureAdapter.ViewHolder holder, PictureAdapter adapter, String path) {
        super();
        this.adapter = adapter;
        this.holder = holder;
        this.path = path;
    }

    @Override
    public final void onFinalImageSet(String id, Object imageInfo,
            Animatable animatable) {
        super.onFinalImageSet(id, imageInfo, animatable);
        // Fresco's view is hidden first and shown again only when no disk-cache file is found.
        holder.pictureView.setVisibility(View.GONE);

        String picturePath = path;
        Uri fileUri = Uri.parse(picturePath);
        BinaryResource resource = Fresco.getImagePipelineFactory()
                .getMainFileCache().getResource(new SimpleCacheKey(fileUri.toString()));
        // Without a cached file the picture stays in Fresco's view and only the loading view is
        // hidden; nothing goes into the adapter's cache.
        if (resource == null) {
            holder.pictureView.setVisibility(View.VISIBLE);
            holder.loadingView.setVisibility(View.GONE);
            return;
        }
        File cacheFile = ((FileBinaryResource) resource).getFile();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Measuring the bounds first lets the sample size be chosen before the full decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cacheFile.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = BitmapUtils.calculateSampleSize(options, 1920 * 1920);

        Bitmap decodeBitmap = BitmapFactory.decodeFile(cacheFile.getPath(), options);
        // A failed decode posts nothing, so the loading view stays visible while Fresco's view is
        // hidden.
        if (decodeBitmap != null) {
            adapter.handler.sendMessage(adapter.handler.obtainMessage(22, holder));
            try {
                adapter.cacheManager.putBitmap(picturePath, decodeBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
