/*
 * Binds a list of KanBaseInfo items into a RecyclerView grid of square cells, three across.
 * onBindViewHolder classifies each item by the extension of its cloud path. Paths ending in "bmp"
 * outside the comic category get a bitmap in bitmapView, taken from imageCache or produced by a
 * CoverLoadTask. Every other path gets a Fresco request in imageView. In the comic category the
 * method also builds the list of page paths and stores it as the row's tag. The pending task is
 * kept in imageView's tag so that onViewRecycled can cancel it; the task in turn reads reader,
 * items and imageCache from this adapter.
 */
package com.rd.mhzm.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.core.b;
import androidx.recyclerview.widget.RecyclerView;

import app.common.FileNameUtils;
import app.common.MediaTypes;
import picture.CoverItemClickListener;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sydevo.kernel.KaniRead;
import com.rd.mhzm.PicListActivity;
import com.rd.mhzm.model.KanBaseInfo;
import com.rd.mhzm.model.WebPictureInfo;
import com.rd.mhzm.utils.ImageCacheManager;
import com.dalvenor.gemplayer.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

public class ImageCoverAdapter extends RecyclerView.Adapter {
    /**
     * Entries are cast to KanBaseInfo wherever they are read, so every entry must be one.
     */
    public ArrayList items;
    /**
     * Compared with "comic" to decide whether page lists are built, and with "audios" to choose
     * the music placeholder.
     */
    public String category;
    /**
     * 图片缓存
     */
    public ImageCacheManager imageCache;
    public ExecutorService executor;
    /**
     * 屏幕宽度
     */
    public int screenWidth;
    /**
     * Shared with CoverLoadTask, which opens files through it on a background thread.
     */
    public KaniRead reader;
    /**
     * Used as the Context for resolving placeholder drawable names.
     */
    public PicListActivity activity;
    public ArrayList<WebPictureInfo> webPictures;

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when entries before it are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Create ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kani_image_item,
                parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.videoMark = view.findViewById(R.id.ivVideoMark);
        holder.bitmapView = view.findViewById(R.id.ivShowImageForBitmap);
        holder.imageView = view.findViewById(R.id.ivShowImage);
        // This listener does not stay: onBindViewHolder clears it and then installs a
        // CoverItemClickListener.
        view.setOnClickListener(holder);

        return holder;
    }

    /**
     * Bind ViewHolder
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder)viewHolder;

        String file = ((KanBaseInfo) items.get(position)).getCloudPath();
        // With no dot, lastIndexOf returns -1 and the whole path becomes the extension. For
        // "/a/Clip.MP4", fileext is ".mp4".
        int endIndex = file.lastIndexOf(".");
        String ext = file.substring(endIndex + 1);
        String fileext = (("." + ext)).toLowerCase();
        String type = "unkown";
        // The lists are checked in order, so the first match wins; if none matches, type stays
        // "unkown".
        if (MediaTypes.imageExtensions.contains(fileext)) {
            type = "image";
        } else if (MediaTypes.audioExtensions.contains(fileext)) {
            type = "music";
        } else if (MediaTypes.textExtensions.contains(fileext)) {
            type = "txt";
        } else if (MediaTypes.videoExtensions.contains(fileext)) {
            type = "video";
        } else if (MediaTypes.documentExtensions.contains(fileext)) {
            type = "pdf";
        }

        //three columns
        ViewGroup.LayoutParams imageViewLayoutParams = holder.imageView.getLayoutParams();
        int space = FileNameUtils.dpToPx(3.0F);
        int num = 3;
        // Integer division truncates: with screenWidth 1080 and a space of 9 px, each cell is
        // (1080 - 9) / 3 = 357 px square.
        int width = (screenWidth - space) / num;
        imageViewLayoutParams.height = width;
        imageViewLayoutParams.width = width;
        holder.imageView.setLayoutParams(imageViewLayoutParams);
        ViewGroup.LayoutParams bitmapLayoutParams = holder.bitmapView.getLayoutParams();
        bitmapLayoutParams.width = width;
        bitmapLayoutParams.height = width;
        holder.bitmapView.setLayoutParams(bitmapLayoutParams);
        // Clears state left by an earlier binding of this recycled holder before any branch runs.
        holder.itemView.setOnClickListener(null);
        holder.videoMark.setVisibility(View.GONE);
        // The test is case-sensitive and needs no dot, so "x.BMP" takes the Fresco branch while
        // any path ending in "bmp" takes this one.
        if ((file.endsWith("bmp"))) {
            if (category.equals("comic")) {
                String cloudPath;
                String prefix;
                String number;

                cloudPath = file;
                // The path needs "comic/", a later "/", "..." and a final "." here; a missing
                // marker makes substring throw, and non-digit text between "..." and the last "."
                // makes parseInt throw.
                String header = cloudPath.substring(0, cloudPath.lastIndexOf("comic/"));
                String ComicTitle = cloudPath.substring(cloudPath.lastIndexOf("comic/") + 6,
                        cloudPath.lastIndexOf("/"));
                prefix = header + "comic/" + ComicTitle + "/";
                number = (cloudPath.substring(cloudPath.lastIndexOf("...") + 3,
                        cloudPath.lastIndexOf(".")));
                int numCount = number.length();
                // A page number "012" gives numCount 3 and count 12, so the loop builds 12 paths,
                // each made of prefix, the page index formatted with formatStr, and the original
                // extension.
                int count = Integer.parseInt(number);
                String formatStr = b.b(numCount, "%0", "d");
                ArrayList<WebPictureInfo> webPictures = new ArrayList<WebPictureInfo>();
                for (int imgNum = 1; imgNum <= count; imgNum++) {
                    String fullPath = prefix + String.format(formatStr, imgNum)
                            + cloudPath.substring(cloudPath.lastIndexOf("."));
                    WebPictureInfo info = new WebPictureInfo();
                    info.setPath(fullPath);
                    webPictures.add(info);
                }
                //comic pages as Item tag
                holder.itemView.setTag(webPictures);
            } else {
                holder.imageView.setVisibility(View.GONE);
                holder.bitmapView.setVisibility(View.VISIBLE);
                // The cover path is both the cache key and the tag that CoverLoadTask checks
                // before showing its result.
                String coverPath = ((KanBaseInfo) items.get(position)).getCoverPath();
                try {
                    Bitmap bitmap = imageCache.getBitmap(coverPath);
                    if (bitmap == null) { //not cached yet, load in background
                        holder.bitmapView.setImageResource(R.drawable.bmp_pic_loading);
                        // The tag must be set before the task starts, because onPostExecute uses
                        // it to recognise a stale result.
                        holder.bitmapView.setTag(coverPath);
                        AsyncTask<Void, Integer, Bitmap> task = new CoverLoadTask(this, position,
                                holder, coverPath).execute();
                        // The task is kept on imageView because bitmapView's tag already holds the
                        // cover path.
                        holder.imageView.setTag(task);
                    } else {
                        holder.bitmapView.setImageResource(R.drawable.bmp_pic_loading);
                        //file type as Item tag
                        if (!TextUtils.isEmpty(((KanBaseInfo) items.get(position)).getType())) {
                            // The type string was written by an earlier CoverLoadTask; it is
                            // parsed back here, and the same 41–57 and 61–79 ranges decide the
                            // video mark.
                            int format = Integer.valueOf(((KanBaseInfo) items.get(position)).getType());
                            holder.itemView.setTag(format);
                            //Type
                            int imageFormat = (int)holder.itemView.getTag();
                            if ((imageFormat > 40 && imageFormat < 58)
                                    || (imageFormat > 60 && imageFormat < 80)) {
                                holder.videoMark.setVisibility(View.VISIBLE);
                            } else {
                                holder.videoMark.setVisibility(View.GONE);
                            }
                        }

                        holder.bitmapView.setImageBitmap(bitmap);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (category.equals("comic")) {
                String cloudPath;
                String prefix;
                String number;
                cloudPath = file;
                String header = cloudPath.substring(0, cloudPath.lastIndexOf("comic/"));
                String ComicTitle = cloudPath.substring(cloudPath.lastIndexOf("...") + 3,
                        cloudPath.lastIndexOf("/"));
                prefix = header + "comic/" + ComicTitle + "/";
                // Here the page count comes from the file-name stem: "/comic/T/030.jpg" gives
                // numCount 3 and count 30.
                number = (cloudPath.substring(cloudPath.lastIndexOf("/") + 1,
                        cloudPath.lastIndexOf(".")));
                int numCount = number.length();
                int count = Integer.parseInt(number);
                String formatStr = b.b(numCount, "%0", "d");
                ArrayList<WebPictureInfo> webPictures = new ArrayList<WebPictureInfo>();
                for (int imgNum = 1; imgNum <= count; imgNum++) {
                    String fullPath = prefix + String.format(formatStr, imgNum)
                            + cloudPath.substring(cloudPath.lastIndexOf("."));
                    WebPictureInfo info = new WebPictureInfo();
                    info.setPath(fullPath);
                    webPictures.add(info);
                }

                holder.itemView.setTag(webPictures);
            }

            holder.bitmapView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            String imageUri;
            // Without a cover path, video and audio items get a built-in drawable as an
            // android.resource URI built from the resource's package, type and entry names; other
            // items get an empty URI.
            if (TextUtils.isEmpty(((KanBaseInfo) items.get(position)).getCoverPath())) {
                Context context = activity;
                if (type.equals("video")) {
                    imageUri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                            + context.getResources().getResourcePackageName(R.drawable.shipin) + '/'
                            + context.getResources().getResourceTypeName(R.drawable.shipin) + '/'
                            + context.getResources().getResourceEntryName(R.drawable.shipin);
                } else if (type.equals("music") || category.equals("audios")) {
                    imageUri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                            + context.getResources().getResourcePackageName(R.drawable.yinyue) + '/'
                            + context.getResources().getResourceTypeName(R.drawable.yinyue) + '/'
                            + context.getResources().getResourceEntryName(R.drawable.yinyue);
                } else {
                    imageUri = "";
                }
            } else {
                imageUri = ((KanBaseInfo) items.get(position)).getCoverPath();
            }

            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUri))
                    .build();
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request).build();
            // Setting a new controller replaces the request left by the previous binding of this
            // view.
            holder.imageView.setController(controller);
        }

        //Item click
        holder.itemView.setOnClickListener(new CoverItemClickListener(this, file, position, holder, type));

        //Add for video mark
        if (type.equals("video") || type.equals("music")) {
            holder.videoMark.setVisibility(View.VISIBLE);
        }
    }

    //Item views
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SimpleDraweeView imageView;
        public ImageView bitmapView;
        public ImageView videoMark;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Empty; clicks go to the CoverItemClickListener set in onBindViewHolder.
         */
        @Override
        public void onClick(View view) {
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder)viewHolder;
        super.onViewRecycled(holder);
        //Cancel a pending cover load.
        AsyncTask<Void, Integer, Bitmap> task = (AsyncTask<Void, Integer, Bitmap>)holder.imageView
                .getTag();
        // The tag may hold a task from an earlier binding that has already finished; cancel(true)
        // then has no effect, while a running task that is cancelled skips onPostExecute.
        if (task != null) {
            task.cancel(true);
        }
    }
}
