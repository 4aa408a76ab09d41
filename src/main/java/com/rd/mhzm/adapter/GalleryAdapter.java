/*
 * Feeds a list of bitmaps to an AdapterView, one row per bitmap: each row shows its bitmap in a
 * DisplayImageView over a Fresco view that plays the animation at loadingUri. setData replaces the
 * bitmap and position lists and triggers a redraw, and each drawn bitmap is also handed to a
 * static BitmapListener when one is set.
 */
package com.rd.mhzm.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rd.mhzm.ui.DisplayImageView;
import com.dalvenor.gemplayer.R;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {
    /**
     * Static, so one listener is shared by every adapter instance and outlives them.
     */
    private static BitmapListener listener;
    public List<Bitmap> items;
    public Context context;
    public String loadingUri;
    /** List position (thumbnail index) of each row. */
    public List<Integer> positionList = new ArrayList<>();

    public GalleryAdapter(Context context) {
        // Handler() binds to the calling thread's Looper, so the constructor must run on a thread
        // that has one, such as the main thread. Messages 21 and 22 expect a ViewHolder in obj: 21
        // shows the loading view, 22 hides it and redraws; 23 only redraws.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int count = msg.what;
                if (count == 21) {
                    ((ViewHolder) msg.obj).sdvPicLoading.setVisibility(View.VISIBLE);
                } else if (count == 22) {
                    ((ViewHolder) msg.obj).sdvPicLoading.setVisibility(View.INVISIBLE);
                    GalleryAdapter.this.notifyDataSetChanged();
                } else if (count == 23) {
                    GalleryAdapter.this.notifyDataSetChanged();
                }
            }
        };
        this.context = context;
    }

    public void setImageUrl(String url) {
        this.loadingUri = url;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the AdapterView does not ask for rows before setData
        // supplies bitmaps.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with its bitmap across setData.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent drops the layout parameters set on the layout's root
            // element in XML.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_pic_display, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A fresh controller is built from loadingUri for every row on each call, so all rows share
        // the same loading image.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(loadingUri)
                .setAutoPlayAnimations(true)
                .build();
        viewHolder.sdvPicLoading.setController(controller);
        Bitmap bitmap = items.get(position);
        viewHolder.divPicture.setImageBitmap(bitmap);
        // Fires on every getView, so scrolling back to a row reports its bitmap again.
        if (listener != null) {
            listener.onBitmap(bitmap);
        }
        return convertView;
    }

    /**
     * Both lists are kept by reference, and positionList is never read by getView.
     */
    public void setData(List<Integer> position, List<Bitmap> bitmaps) {
        this.positionList = position;
        this.items = bitmaps;
        notifyDataSetChanged();
    }

    public List<Integer> getPositions() {
        return this.positionList;
    }

    public interface BitmapListener {
        void onBitmap(Bitmap bitmap);
    }

    public static class ViewHolder {
        DisplayImageView divPicture;
        SimpleDraweeView sdvPicLoading;

        ViewHolder(View view) {
            divPicture = view.findViewById(R.id.divPicture);
            sdvPicLoading = view.findViewById(R.id.sdvPicLoading);
        }
    }
}
