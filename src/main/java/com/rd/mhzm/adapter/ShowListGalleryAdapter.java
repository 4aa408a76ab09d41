/*
 * Shows a list of web pictures and keeps loaded bitmaps in the shared BitmapCache. On a cache hit,
 * getView sets the bitmap at once. On a miss it starts at most one load per holder, chosen by path
 * suffix: "bmp" files are read through KaniRead with the stored password on a 10-thread pool,
 * "webp" files through a drawee controller, and any other path over HTTP on the same pool. A
 * finished load caches the bitmap and posts to the handler, which hides the loading view and calls
 * notifyDataSetChanged, so getView runs again and takes the cache-hit branch. setUrl supplies the
 * loading view's source, and setPassword the key read by bmp loads.
 */
package com.rd.mhzm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import auX.aUx.AuX.AUx.Aux;
import auX.aUx.AuX.Aux.aux.aUx_2;
import auX.aUx.AuX.Aux.aux.auX_2;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydevo.kernel.KaniRead;
import com.rd.mhzm.model.WebPictureInfo;
import com.rd.mhzm.ui.DisplayImageView;
import com.rd.mhzm.utils.BitmapCache;
import com.rd.mhzm.utils.DensityUtil;
import com.rd.mhzm.utils.ImageSampler;
import com.rd.mhzm.web.WebUtils;
import com.dalvenor.gemplayer.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShowListGalleryAdapter extends BaseAdapter{

    private List<WebPictureInfo> pictures;
    private Context context;
    private BitmapCache bitmapCache;
    private ExecutorService executor;

    /**
     * Built without a Looper argument, so it handles messages on the thread that constructs the
     * adapter. Code 21 shows the loading view of the holder in obj, 22 hides it and redraws, and
     * 23 only redraws.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg)
        {
            if (msg.what == 21) {
                ViewHolder holder = (ViewHolder) msg.obj;
                holder.sdvPicLoading.setVisibility(View.VISIBLE);
            } else if (msg.what == 22) {
                ViewHolder holder = (ViewHolder) msg.obj;
                holder.sdvPicLoading.setVisibility(View.GONE);
                notifyDataSetChanged();
            } else if (msg.what == 23) {
                notifyDataSetChanged();
            }
        }
    };

    private String password;
    private String url;

    public ShowListGalleryAdapter(Context context){
        // Runs the bmp and HTTP loads, up to 10 at once.
        this.executor = Executors.newFixedThreadPool(10);
        this.context = context;
        // The cache comes from getInstance, so bitmaps are shared beyond this adapter.
        bitmapCache = BitmapCache.getInstance(this.context);
    }

    @Override
    public int getCount() {
        // Non-null ad data adds one row: 5 pictures give a count of 6. A null pictures list gives
        // 0 either way.
        String adData = WebUtils.getAdData();
        if(adData == null){
            return pictures != null ? pictures.size() : 0;
        }else {
            return pictures != null ? pictures.size() + 1 : 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Indexes pictures directly, with no ad offset.
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder ;
        // The holder is stored as the view's tag and reused along with the recycled view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_pic_display, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A controller for the loading view is built from url on every getView call and set on
        // sdvPicLoading.
        Aux controllerBuilder = aUx_2.c().a(url);
        controllerBuilder.a(true);
        auX.aUx.AuX.AUx.aux progressController = ((auX_2) controllerBuilder).a();
        viewHolder.sdvPicLoading.setController(progressController);

        final ViewHolder holder = viewHolder;
        String path = pictures.get(position).getPath();
        // divPicture's tag records the path the holder last showed. A different path means the
        // holder was recycled onto another picture, so its requested flag resets and a load may
        // start for the new path.
        if (!path.equals(holder.divPicture.getTag())) {
            viewHolder.requested = false;
        }
        holder.divPicture.setTag(path);

        try {
            // An IOException from the cache is caught at the end of the method, and the row is
            // returned as it stands.
            final Bitmap bitmap = bitmapCache.get(path);
            if (bitmap == null) {
                // requested belongs to the holder and is cleared when it is bound to another
                // picture. Once a holder has started a load, later cache misses on the same picture
                // start no new load.
                if(!viewHolder.requested){
                    viewHolder.requested = true;
                    // Message 21 only queues the showing of the loading view; the handler shows it
                    // after getView returns.
                    Message msg = handler.obtainMessage();
                    msg.obj = holder;
                    msg.what = 21;
                    handler.sendMessage(msg);
                    // Suffix checks are case-sensitive on the raw path, so "photo.BMP" goes to the
                    // HTTP branch.
                    if (path.endsWith("bmp")) {//加密bmp
                        final ViewHolder viewHolder0 = viewHolder;
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    long handle;
                                    byte[] data2;
                                    KaniRead reader = new KaniRead();
                                    // A zero handle ends the load without posting 22. The loading
                                    // view then stays visible, and requested stops this holder
                                    // from trying again.
                                    handle = reader.kaniOpen(pictures.get(position).getPath(), password);
                                    if (handle == 0) return;
                                    reader.kaniGetFileType(handle);
                                    int blockSize = reader.kaniGetFileEncryptBlockSize(handle);
                                    // Only a zero block size is decoded; any other block size ends
                                    // the load without a bitmap or a message.
                                    if (blockSize == 0) {
                                        int length = (int) reader.kaniGetFileSize(handle);
                                        data2 = new byte[length];
                                        reader.kaniReadFileBuff(handle, data2, length);
                                        BitmapFactory.Options options = new BitmapFactory.Options();

                                        // The first decode reads only the dimensions into options,
                                        // so computeSampleSize can choose inSampleSize before any
                                        // pixels are allocated.
                                        options.inJustDecodeBounds = true;
                                        BitmapFactory.decodeByteArray(data2, 0, data2.length, options);

                                        options.inJustDecodeBounds = false;
                                        options.inPurgeable = true;

                                        options.inInputShareable = true;
                                        // RGB_565 stores 2 bytes per pixel with no alpha, against
                                        // 4 for ARGB_8888.
                                        options.inPreferredConfig = Bitmap.Config.RGB_565;

                                        options.inSampleSize = ImageSampler.computeSampleSize(options, -1, 3686400);
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(data2, 0, data2.length, options);

                                        //显示bitmap
                                        if (bitmap != null) {
                                            // The bitmap is cached before 22 is posted, so the
                                            // redraw that 22 triggers finds it.
                                            bitmapCache.put(path, bitmap, null);

                                            Message msg_1 = handler.obtainMessage();
                                            // The holder captured when the load began goes in the
                                            // message. If that row has since been recycled, 22
                                            // hides its loading view, while the redraw still binds
                                            // each row from the cache by its current path.
                                            msg_1.obj = viewHolder0;
                                            msg_1.what = 22;
                                            handler.sendMessage(msg_1);
                                        }
                                        reader.kaniCloseReadObject(handle);
                                    }
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (path.endsWith("webp")) {

                        // sdvPicture stays visible while the webp loads through the drawee
                        // controller built below.
                        holder.sdvPicture.setVisibility(View.VISIBLE);

                        auX.aUx.AuX.AUx.aUx_2 controllerListener = new auX.aUx.AuX.AUx.aUx_2() {
                            @Override
                            public void a(String id, Object imageInfo, Animatable animatable) {
                                super.a(id, imageInfo, animatable);
                                // Hides the drawee and reads the same path through DensityUtil
                                // into a bitmap, which is cached, so later getView calls for this
                                // path take the cache-hit branch.
                                holder.sdvPicture.setVisibility(View.GONE);

                                Bitmap bitmap = DensityUtil.loadBitmap(Uri.parse(path));
                                //显示bitmap
                                if (bitmap != null) {
                                    Message msg_1 = handler.obtainMessage();
                                    msg_1.obj = holder;
                                    msg_1.what = 22;
                                    handler.sendMessage(msg_1);

                                    try {
                                        bitmapCache.put(path, bitmap, null);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void b(String id, Throwable throwable) {
                                super.b(id, throwable);
                            }

                            @Override
                            public void a(String id, Throwable throwable) {
                                super.a(id, throwable);
                            }
                        };

                        auX.aUx.AUX.COn.aux request = auX.aUx.AUX.COn.Aux.b(Uri.parse(path)).a();
                        Aux webpControllerBuilder = aUx_2.c();
                        webpControllerBuilder.a(controllerListener);
                        webpControllerBuilder.a_3(holder.sdvPicture.getController());
                        webpControllerBuilder.c(request);
                        auX.aUx.AuX.AUx.aux controller = ((auX_2) webpControllerBuilder).a();
                        holder.sdvPicture.setController(controller);
                    }else{
                        final ViewHolder viewHolder0 = viewHolder;
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                            try {
                                // Any path that does not end in bmp or webp must parse as a URL;
                                // if it does not, the MalformedURLException is printed and nothing
                                // is posted.
                                URL theUrl = new URL(path);
                                HttpURLConnection conn = (HttpURLConnection) theUrl.openConnection();
                                InputStream inputStream = conn.getInputStream();
                                // Read whole, so that the bounds pass can run before the sample size
                                // is chosen.
                                byte[] data = org.apache.commons.io.IOUtils.toByteArray(inputStream);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                                options.inJustDecodeBounds = false;
                                options.inPurgeable = true;
                                options.inInputShareable = true;
                                options.inPreferredConfig = Bitmap.Config.RGB_565;
                                options.inSampleSize = ImageSampler.computeSampleSize(options, -1, 3686400);
                                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                                //显示bitmap
                                if(bitmap != null){
                                    bitmapCache.put(path, bitmap, null);

                                    Message msg_1 = handler.obtainMessage();
                                    msg_1.obj = viewHolder0;
                                    msg_1.what = 22;
                                    handler.sendMessage(msg_1);
                                }
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            }
                        });
                    }
                }
            } else {
                // Cache hit: the bitmap is set directly, with no loading-view message.
                holder.divPicture.setImageBitmap(bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Read by each bmp load when its worker runs, so a change affects only loads started
     * afterwards.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Read on every getView call for the loading view's controller.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    class ViewHolder {
        DisplayImageView divPicture;
        SimpleDraweeView sdvPicture;
        SimpleDraweeView sdvPicLoading;
        /**
         * Set when this holder starts a load and cleared when it is bound to a new path; it stops
         * repeated loads while the cache still misses.
         */
        boolean requested;

        ViewHolder(View view) {
            this.requested = false;
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Swaps the list and redraws; a holder's requested flag resets only where its new path differs
     * from the one in its tag.
     */
    public void setPictures(List<WebPictureInfo> pictures){
        this.pictures = pictures;
        this.notifyDataSetChanged();
    }
}
