/*
 * Shows a horizontal list of image thumbnails, one row per KanBaseInfo item, with row width taken
 * from layoutConfig.second and side padding from layoutConfig.first. When loadLocal is set, each
 * row's bitmap is decoded, with downsampling, either from an entry inside a gem archive read
 * through gemReader or from a plain local file; otherwise each row shows the shared placeholder.
 * Each holder keeps the bitmap it shows so the next bind can recycle it first.
 */
package com.talnevex.recyclerview_gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.common.BitmapUtils;
import app.common.FileNameUtils;
import app.gallery.GalleryClickListener;
import app.gallery.IntPair;

import com.quarefen.kernel.EditorUtils;
import com.quarefen.kernel.GemRead;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.ui.ExtCircleImageView;
import com.dalvenor.gemplayer.R;
import com.synerel.gplay.ForwardingHandler;

import java.util.ArrayList;

public class RecyclerViewAutoCenterAdapter extends RecyclerView.Adapter {

    public Boolean loadLocal;
    public Bitmap placeholder;
    public IntPair layoutConfig;
    public GemRead gemReader;
    public ArrayList items;
    public ForwardingHandler gplayConfig;
    public HViewHolder lastHolder;

    // Always throws.
    public RecyclerViewAutoCenterAdapter() {
        throw null;
    }

    public RecyclerViewAutoCenterAdapter(int i) {
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hor_image_list_item, parent, false);
        // Width is set once per created view, so a row that is later rebound keeps the width from
        // layoutConfig.second.
        setItemView(view);
        return new HViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HViewHolder viewHolder = (HViewHolder) holder;

        // Releasing the previous bitmap before loading the next keeps memory bounded as rows are
        // rebound. The view is cleared before recycle so it never draws a recycled bitmap.
        if (viewHolder.cachedBitmap != null) {
            // The shared placeholder must not be recycled
            if (viewHolder.cachedBitmap != placeholder) {
                viewHolder.imageView.setImageBitmap(null);
                viewHolder.cachedBitmap.recycle();
            }
            viewHolder.cachedBitmap = null;
        }

        View root = viewHolder.itemView;
        int itemCount = items.size();
        int padding = layoutConfig.first;
        root.setPadding(padding, 0, padding, 0);

        // Setup click listener
        viewHolder.itemView.setOnClickListener(new GalleryClickListener(this, viewHolder, position));

        KanBaseInfo item = (KanBaseInfo) items.get(position);

        // Load image
        if (loadLocal) {
            ExtCircleImageView imageView = viewHolder.imageView;
            String localPath = item.getLocalPath();
            if (item.getType().equals("gem")) {
                // Load gem file image
                String pwd = item.getAllInfo();
                String entryPath = item.getCloudPath();
                String smartPath = EditorUtils.getSmartUriPath(viewHolder.itemView.getContext(), localPath);
                // A handle of 0 counts as failure and leaves the row's image unset. The item's
                // getAllInfo value is passed as the password, and its cloud path names the entry
                // inside the archive.
                long gemHandle = gemReader.gemOpen(smartPath, pwd);

                if (gemHandle != 0L) {
                    // The finally block closes the archive handle even if reading or decoding
                    // throws.
                    try {
                    // Entry names get a leading backslash, so a cloud path img/a.jpg is opened as
                    // \img/a.jpg.
                    long fileHandle = gemReader.gemOpenFile(gemHandle, '\\' + entryPath);
                    if (fileHandle != 0L) {
                        int fileSize = (int) gemReader.gemGetFileSize(gemHandle, fileHandle);
                        byte[] buffer = new byte[fileSize];
                        gemReader.gemReadFileBuff(gemHandle, fileHandle, buffer, fileSize);

                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // The first decode only reads the image dimensions into opts.
                        // calculateSampleSize uses them with the limit 3686400 to pick a
                        // downsampling factor before the real decode.
                        opts.inJustDecodeBounds = true;
                        BitmapFactory.decodeByteArray(buffer, 0, fileSize, opts);

                        opts.inJustDecodeBounds = false;
                        opts.inPurgeable = true;
                        opts.inInputShareable = true;
                        // RGB_565 uses two bytes per pixel instead of four, which halves the
                        // decoded bitmap's memory.
                        opts.inPreferredConfig = Bitmap.Config.RGB_565;
                        opts.inSampleSize = BitmapUtils.calculateSampleSize(opts, 3686400);

                        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, fileSize, opts);
                        imageView.setImageBitmap(bitmap);
                        viewHolder.cachedBitmap = bitmap;
                        gemReader.gemCloseFile(gemHandle, fileHandle);
                    }
                    } finally {
                        gemReader.gemClose(gemHandle);
                    }
                }
            } else {
                // Load local file image
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // This is the same two-pass decode as the gem branch, but it reads straight from
                // localPath and keeps the default pixel config.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localPath, opts);
                opts.inSampleSize = BitmapUtils.calculateSampleSize(opts, 3686400);
                opts.inJustDecodeBounds = false;

                Bitmap bitmap = null;
                // If decoding fails, bitmap stays null. The view is then cleared and cachedBitmap
                // stays null, so the next bind has nothing to recycle.
                try {
                    bitmap = BitmapFactory.decodeFile(localPath, opts);
                } catch (Exception e) {
                    // ignore
                }
                imageView.setImageBitmap(bitmap);
                viewHolder.cachedBitmap = bitmap;
            }
        } else {
            ExtCircleImageView imageView = viewHolder.imageView;
            imageView.setImageBitmap(placeholder);
            viewHolder.cachedBitmap = placeholder;
        }

        // Each bind resets the checked state, so a selection is not carried over from the row's
        // previous item.
        viewHolder.imageView.setChecked(false);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    private void setItemView(View view) {
        IntPair config = this.layoutConfig;
        int width = config.second;
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

    /**
     * Holds a row's image view and the bitmap last set on it. That bitmap is a decoded one this
     * holder owns, the shared placeholder, or null.
     */
    public static class HViewHolder extends RecyclerView.ViewHolder {
        public final ExtCircleImageView imageView;
        public Bitmap cachedBitmap;

        public HViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ivItemImage);
            imageView.setBorderWidth(FileNameUtils.dpToPx(1.0F));
        }
    }
}
