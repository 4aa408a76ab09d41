/*
 * RecyclerView adapter that shows one image per KanBaseInfo. Items of type "kan" are read as a
 * byte buffer from a container opened through KanRead and decoded with sampling; other items are
 * decoded straight from their local path. Each holder keeps the bitmap it displays, so that bitmap
 * can be recycled when the holder is bound again.
 */
package com.talnevex.recyclerview_gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sydevo.kernel.KanRead;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.ui.DisplayImageView;
import com.dalvenor.gemplayer.R;

import java.util.List;

/**
 * 专门显示图片的adapter
 */

public class RecyclerViewShowImageAdapter
        extends RecyclerView.Adapter<RecyclerViewShowImageAdapter.ViewHolder> {

    /**
     * Holds the views filled in by the generated binding, plus the bitmap currently shown.
     */
    public static  class ViewHolder extends RecyclerView.ViewHolder {

        DisplayImageView divPicture;
        SimpleDraweeView sdvPicLoading;

        public Bitmap bitmap;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind( this, itemView);
        }

    }

    private List<KanBaseInfo> infoList;

    private KanRead kanReader;

    public RecyclerViewShowImageAdapter(List<KanBaseInfo> infoList, KanRead kanReader) {
        this.infoList = infoList;
        this.kanReader = kanReader;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The view is detached before recycle, so it never draws a recycled bitmap.
        if (holder.bitmap != null) {
            holder.divPicture.setImageBitmap(null);
            holder.bitmap.recycle();
            holder.bitmap=null;
        }

        KanBaseInfo info=infoList.get(position);
        // getType must not be null, since equals is called on it.
        if(info.getType().equals("kan")) {
            String  kanInfo= info.getLocalPath();
            String paraInfo= info.getAllInfo();
            String fileName=info.getCloudPath();

            // A zero handle means the container did not open; no new image is set.
            long nOpenKan= kanReader.kanOpen(kanInfo, paraInfo);
            if (0 != nOpenKan) {
                try {
                // The cloud path, prefixed with a backslash, names the file inside the container.
                long nOpenFile = kanReader.kanOpenFile(nOpenKan, "\\" + fileName);
                if (0 != nOpenFile) {
                    // The size is cast to int and used directly as the buffer length.
                    int nFileSize = (int) kanReader.kanGetFileSize(nOpenKan, nOpenFile);
                    byte[] pBuff = new byte[nFileSize];
                    kanReader.kanReadFileBuff(nOpenKan, nOpenFile, pBuff, nFileSize);

                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // This pass only reads the image dimensions into options, which
                    // calculateSampleSize then uses.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(pBuff, 0, pBuff.length, options);

                    options.inJustDecodeBounds = false;
                    options.inPurgeable = true;
                    options.inInputShareable = true;
                    // RGB_565 stores 2 bytes per pixel, without alpha.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;

                    options.inSampleSize = app.common.BitmapUtils.calculateSampleSize(options, 3686400);
                    Bitmap bm=BitmapFactory.decodeByteArray(pBuff, 0, pBuff.length,options);
                    holder.divPicture.setImageBitmap(bm);
                    holder.bitmap=bm;
                    // The file is closed here, after a successful file open. The container is
                    // closed in the finally below, whatever happens.
                    kanReader.kanCloseFile(nOpenKan, nOpenFile);
                }
                } finally {
                    kanReader.kanClose(nOpenKan);
                }
            }
        } else {
            // decodeFile returns null when the file cannot be decoded, which leaves the view and
            // holder.bitmap empty.
            Bitmap bm=BitmapFactory.decodeFile( info.getLocalPath());
            holder.divPicture.setImageBitmap(bm);
            holder.bitmap=bm;
        }

    }

    @Override
    public int getItemCount() {
        // infoList is the caller's list, stored by reference, so its current size is reported.
        return infoList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from( parent.getContext() )
               .inflate(R.layout.layout_pic_display, parent,false);
        return new ViewHolder( itemView );
    }

}
