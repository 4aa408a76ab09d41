/*
 * List adapter that binds picture entries to recycled rows and fills an in-memory cache from three
 * loaders. getView shows an animated placeholder, serves the bitmap when ImageCacheManager already
 * has it, and otherwise starts one load per holder, chosen by the path's suffix: a KaniRead decode
 * on the executor, a Fresco request for webp, or a PictureDecodeTask. Loaders put the bitmap in
 * the cache and post message 22 to PictureHandler, whose notifyDataSetChanged reruns getView so
 * the now-cached bitmap is shown.
 */
package app.picture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sydevo.kernel.KaniRead;
import com.rd.mhzm.PicDisplayActivity;
import com.rd.mhzm.model.WebPictureInfo;
import com.rd.mhzm.ui.DisplayImageView;
import com.rd.mhzm.utils.ImageCacheManager;
import com.dalvenor.gemplayer.R;

import app.common.BitmapUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 图片加载
 */

public final class PictureAdapter extends BaseAdapter {
    /**
     * Passed with the path to kaniOpen; read only by the bmp branch.
     */
    public String kaniKey;
    public PicDisplayActivity activity;
    public ExecutorService executor;
    public String placeholderUri;
    public PictureHandler handler;
    public ImageCacheManager cacheManager;
    public List<WebPictureInfo> pictures;

    @Override
    public final int getCount() {
        // A null list counts as empty.
        return pictures != null ? pictures.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    public final class ViewHolder {

        public DisplayImageView image;
        public SimpleDraweeView loadingView;
        public SimpleDraweeView pictureView;
        public boolean loaded;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are recycled: only a new row is inflated and gets a holder, while a reused row's
        // holder comes back from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.layout_pic_display, null);
            viewHolder = new ViewHolder();
            viewHolder.loaded = false;
            viewHolder.image = convertView.findViewById(R.id.divPicture);
            viewHolder.loadingView = convertView.findViewById(R.id.sdvPicLoading);
            viewHolder.pictureView = convertView.findViewById(R.id.sdvPicture);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The placeholder controller is rebuilt on every bind, even when the cached bitmap is
        // about to be shown.
        String uri = placeholderUri;
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        viewHolder.loadingView.setController(controller);

        final String path = pictures.get(position).getPath();
        // image's tag holds the path last bound to this holder, so comparing it tells whether the
        // recycled row now shows a different picture.
        if (!path.equals(viewHolder.image.getTag())) {
            viewHolder.loaded = false;
        }
        viewHolder.image.setTag(path);/*设置Tag*/

        try {
            Bitmap bitmap = cacheManager.getBitmap(path);
            if (bitmap != null) {
                viewHolder.image.setImageBitmap(bitmap);
                return convertView;
            }
            // loaded belongs to the holder and is cleared when it is bound to another path. Once a
            // holder has started a load, later binds of the same path only show what the cache
            // already holds.
            if (viewHolder.loaded) {
                return convertView;
            } else {
                viewHolder.loaded = true;
            }
            // Message 21 makes the handler show this holder's loading view until a loader posts
            // 22.
            handler.sendMessage(handler.obtainMessage(21, viewHolder));
            // The loader is picked by the path's ending: bmp, webp, or anything else.
            final boolean isBmp = path.endsWith("bmp");
            final ViewHolder holder = viewHolder;
            if (isBmp) {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            KaniRead kaniRead = new KaniRead();
                            long nHandle = kaniRead.kaniOpen(pictures.get(position).getPath(), kaniKey);
                            // A zero handle means the open failed; nothing is posted, so the
                            // loading view stays shown.
                            if (nHandle == 0) {
                                return;
                            }
                            // The finally closes the handle on every exit after a successful open,
                            // including the early return below.
                            try {
                                kaniRead.kaniGetFileType(nHandle);
                                int nEncryptBlockSize = kaniRead.kaniGetFileEncryptBlockSize(nHandle);
                                // Only a zero encrypt block size is read; any other value ends the
                                // task without a bitmap.
                                if (nEncryptBlockSize != 0) {
                                    return;
                                }
                                // The whole file is read into one array sized from the reported
                                // file size, cast to int.
                                int nFileSize = (int) kaniRead.kaniGetFileSize(nHandle);
                                byte[] buff = new byte[nFileSize];
                                kaniRead.kaniReadFileBuff(nHandle, buff, nFileSize);
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // The first pass only measures the image, so the sample size is
                                // chosen before any pixels are allocated.
                                opts.inJustDecodeBounds = true;
                                BitmapFactory.decodeByteArray(buff, 0, nFileSize, opts);
                                opts.inJustDecodeBounds = false;
                                opts.inPurgeable = true;
                                opts.inInputShareable = true;
                                // RGB_565 stores two bytes per pixel instead of four, with no
                                // alpha.
                                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                                // Gets the bounds just measured and 1920 * 1920; an inSampleSize
                                // of 2 halves each side and quarters the pixel count.
                                opts.inSampleSize = BitmapUtils.calculateSampleSize(opts, 1920 * 1920);
                                Bitmap decodeBitmap = BitmapFactory.decodeByteArray(buff, 0, nFileSize, opts);
                                if (decodeBitmap != null) {
                                    // Caching before posting 22 means the refresh the handler
                                    // triggers finds the bitmap in cacheManager.
                                    cacheManager.putBitmap(path, decodeBitmap);
                                    handler.sendMessage(handler.obtainMessage(22, holder));
                                }
                            } finally {
                                kaniRead.kaniCloseReadObject(nHandle);
                            }
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                boolean isWebP = path.endsWith("webp");
                if (isWebP) {

                    SimpleDraweeView textView = viewHolder.pictureView;
                    // Fresco's own view shows the picture until PictureLoadListener hides it after
                    // reading the disk-cached file.
                    textView.setVisibility(View.VISIBLE);
                    // setOldController lets Fresco reuse the controller already on the view.
                    AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setControllerListener(new PictureLoadListener(viewHolder, this, path))
                            .setOldController(textView.getController())
                            .setImageRequest(ImageRequestBuilder.newBuilderWithSource(
                                    Uri.parse(path))
                                    .build())
                            .build();
                    textView.setController(draweeController);
                } else {
                    // Any other suffix goes to PictureDecodeTask with the same holder, adapter and
                    // path.
                    executor.execute(new PictureDecodeTask(holder, this, path));
                }
            }
        } catch (IOException e) {
            // An IOException from the cache calls is only logged; the row is returned as it
            // stands.
            e.printStackTrace();
        }
        return convertView;
    }
}
