/*
 * Loads one grid cover off the UI thread for ImageCoverAdapter. doInBackground opens the item's
 * cloud path through the adapter's KaniRead to read its type code and records it on the row and
 * the item. If the item has a cover path, it reads and decodes that cover into a downsampled
 * bitmap. onPostExecute then shows the bitmap, applies the video-mark visibility worked out in the
 * background, and caches the bitmap. Cancellation is checked between every reader call so that a
 * recycled row's task stops early.
 */
package com.rd.mhzm.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import app.common.BitmapUtils;

import com.sydevo.kernel.KaniRead;
import com.rd.mhzm.model.KanBaseInfo;

import java.io.IOException;

/**
 * 解析封面图片的异步任务
 */
public final class CoverLoadTask extends AsyncTask<Void, Integer, Bitmap> {
    /**
     * Index into adapter.items, read several times during the background work; the item at this
     * index receives the detected type.
     */
    public final int position;
    public final ImageCoverAdapter.ViewHolder holder;
    /**
     * Cover path that the adapter also set as bitmapView's tag before starting the task;
     * onPostExecute compares the two, and the decoded bitmap is cached under this key.
     */
    public final String path;
    public final ImageCoverAdapter adapter;

    public CoverLoadTask(ImageCoverAdapter adapter, int position, ImageCoverAdapter.ViewHolder holder, String path) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.path = path;
    }

    @Override
    public Bitmap doInBackground(Void... arg0) {
        // Stays null after a failed open, a cancellation, an empty cover path, a non-zero block
        // size or an undecodable image; onPostExecute then leaves the loading placeholder in
        // place.
        Bitmap bitmap=null;
        //首先获取图片的类型
        if(!isCancelled()){
            KaniRead reader=adapter.reader;
            // kaniOpen returns a handle and 0 is treated as failure; every non-zero handle opened
            // in this method is closed on each branch, including the cancellation branches.
            long hRead = reader.kaniOpen(((KanBaseInfo) adapter.items.get(position)).getCloudPath(), ((KanBaseInfo) adapter.items.get(position)).getAllInfo());
            if(hRead!=0L){
                if(isCancelled()){
                    reader.kaniCloseReadObject(hRead);
                }else{
                    int type = reader.kaniGetFileType(hRead);
                    reader.kaniCloseReadObject(hRead);
                    if(!isCancelled()){
                        // The type is stored on the row and as a string on the item, so a later
                        // bind that hits the cache can rebuild the video mark from getType without
                        // reopening the file.
                        holder.itemView.setTag(type);
                        ((KanBaseInfo) adapter.items.get(position)).setType("" + type);
                        View videoMark=(View)holder.videoMark;
                        // Type codes 41–57 and 61–79 count as video. The chosen visibility is only
                        // kept in the mark's tag here and is applied in onPostExecute on the UI
                        // thread.
                        if((type>40&&type<58)||(type>60&&type<80)){
                            //如果为视频则显示视频标记
                            videoMark.setTag(View.VISIBLE);
                        }else{
                            //否则隐藏视频标记
                            videoMark.setTag(View.GONE);
                        }
                        if(!TextUtils.isEmpty(((KanBaseInfo) adapter.items.get(position)).getCoverPath())){
                            hRead=reader.kaniOpen(((KanBaseInfo) adapter.items.get(position)).getCoverPath(), ((KanBaseInfo) adapter.items.get(position)).getAllInfo());
                            if(hRead!=0L){
                                if(isCancelled()){
                                    //如果任务被取消，则直接返回
                                    reader.kaniCloseReadObject(hRead);
                                }else{
                                    // Only covers with a block size of 0 are read; any other value
                                    // closes the handle and the task returns null.
                                    int blockSize=reader.kaniGetFileEncryptBlockSize(hRead);
                                    if(isCancelled()){
                                        //如果任务被取消，则直接返回
                                        reader.kaniCloseReadObject(hRead);
                                    }else{
                                        if(blockSize==0){
                                            //获取图片的大小
                                            int imgSize=(int)reader.kaniGetFileSize(hRead);
                                            if(isCancelled()){
                                                //如果任务被取消，则直接返回
                                                reader.kaniCloseReadObject(hRead);
                                            }else{
                                                //开辟缓冲区读取图片数据
                                                byte[] buffer=new byte[imgSize];
                                                // The whole cover is read into one buffer whose size
                                                // comes from kaniGetFileSize.
                                                reader.kaniReadFileBuff(hRead, buffer, imgSize);
                                                reader.kaniCloseReadObject(hRead);
                                                if(isCancelled()){
                                                    //如果任务被取消，则直接返回
                                                }else{
                                                    //解析成位图
                                                    BitmapFactory.Options opts = new BitmapFactory.Options();
                                                    // The first pass decodes bounds only, so
                                                    // calculateSampleSize can see the image dimensions;
                                                    // the second pass decodes the subsampled bitmap in
                                                    // RGB_565, which uses two bytes per pixel.
                                                    opts.inJustDecodeBounds = true;
                                                    BitmapFactory.decodeByteArray(buffer, 0, imgSize, opts);
                                                    opts.inJustDecodeBounds = false;
                                                    opts.inPurgeable = true;
                                                    opts.inInputShareable = true;
                                                    opts.inPreferredConfig = Bitmap.Config.RGB_565;
                                                    opts.inSampleSize = BitmapUtils.calculateSampleSize(opts, 90000);
                                                    Bitmap bm = BitmapFactory.decodeByteArray(buffer, 0, imgSize, opts);
                                                    if(bm!=null){
                                                        bitmap=bm;
                                                    }
                                                }
                                            }
                                        }else{
                                            reader.kaniCloseReadObject(hRead);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        // A cancelled task never shows its result. The tag check drops results for a holder that
        // was rebound in the meantime: if a row bound to cover A is recycled and rebound to cover
        // B, the tag is B and A's bitmap is discarded.
        if(!isCancelled()){
            String tag=(String)holder.bitmapView.getTag();
            if(path.equals(tag)){
                if(result!=null){
                    holder.bitmapView.setImageBitmap(result);
                    View videoMark=(View)holder.videoMark;
                    // A non-null result means doInBackground reached the type step, so the mark's
                    // tag holds a View visibility constant.
                    videoMark.setVisibility((Integer)videoMark.getTag());
                    // Caching under path lets the next bind of this cover take the synchronous
                    // cache branch in the adapter; a failed write is only logged.
                    try {
                        //缓存已解析的图片
                        adapter.imageCache.putBitmap(path, result);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
