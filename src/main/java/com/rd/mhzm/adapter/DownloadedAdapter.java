/*
 * Lists finished download tasks in a RecyclerView, one row per task showing the local file's name,
 * its size on disk and an icon for its type. The list is held by reference: setItems swaps it and
 * redraws, and getItems hands out that same list. Each row's delete button removes the task
 * through the DownloadManager singleton and from the list. Each row's open button passes the row
 * position to the listener given to setOnItemOpenListener, if one is set.
 */
package com.rd.mhzm.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.mhzm.download.DownloadManager;
import com.rd.mhzm.download.DownloadTask;
import com.rd.mhzm.LocalDirectoryBrowserActivity;
import com.rd.mhzm.OnItemOpenListener;
import com.rd.mhzm.utils.SizeFormatter;
import com.dalvenor.gemplayer.R;

import java.io.File;
import java.util.List;

public class DownloadedAdapter extends RecyclerView.Adapter<DownloadedAdapter.UploadHolder>{

    private List<DownloadTask> items;
    private OnItemOpenListener listener;

    public DownloadedAdapter(List<DownloadTask> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<DownloadTask> getItems(){
        return this.items;
    }

    @Override
    public UploadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the item's root layout params are not resolved against the
        // RecyclerView.
        View view = View.inflate(parent.getContext(), R.layout.downloaded_view_item,null);
        UploadHolder holder = new UploadHolder(view);
        return  holder;
    }

    public void setItems(List<DownloadTask> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemOpenListener(OnItemOpenListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(UploadHolder holder, final int position) {
        final DownloadTask task = this.items.get(position);
        // Name and size come from the file at the task's local path; File.length() returns 0 for a
        // missing file, so such a row shows a formatted zero.
        File file = new File(task.getLocalPath());
        holder.size.setText(SizeFormatter.format(file.length()));
        String name = file.getName();
        holder.title.setText(name);

        // The type string from getFileType picks the icon; a type that matches none of the
        // branches leaves whatever icon the reused holder showed before.
        String extension = LocalDirectoryBrowserActivity.getFileType(task.getLocalPath());
        if(extension.equals("image")){
            holder.icon.setImageResource(R.drawable.tupian);
        }else if(extension.equals("video")){
            holder.icon.setImageResource(R.drawable.shipin);
        }else if(extension.equals("txt")){
            holder.icon.setImageResource(R.drawable.wenben);
        }else if(extension.equals("music")){
            holder.icon.setImageResource(R.drawable.yinyue);
        }else if(extension.equals("kan")){
            holder.icon.setImageResource(R.drawable.ic_launcher);
        }else if(extension.equals("kanb")){
            holder.icon.setImageResource(R.drawable.ic_launcher);
        }else if(extension.equals("kanx")){
            holder.icon.setImageResource(R.drawable.ic_launcher);
        }else if(extension.equals("unkown")){
            holder.icon.setImageResource(R.drawable.weizhi);
        }

        // The listener captures the position the row was bound at; notifyDataSetChanged after the
        // removal rebinds the rows, so each captured position matches the shortened list again.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManager.getInstance().deleteDownloaded(task);
                // Removal by index shifts later tasks down; deleting row 2 of 5 moves the old row
                // 3 to index 2.
                items.remove(position);
                notifyDataSetChanged();
            }
        });
        holder.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on open does nothing.
                if(listener != null){
                    listener.onItemOpen(position);
                }
            }
        });
    }


    /**
     * Looks up the row's views once, when the row is inflated, so binding does no view lookups.
     */
    public class UploadHolder extends RecyclerView.ViewHolder{

        private ImageView icon;
        private TextView title;
        private TextView size;
        private ImageView deleteButton;
        private TextView openButton;

        public UploadHolder(View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.dvi_icon);
            this.title = itemView.findViewById(R.id.tvTitle);
            this.size = itemView.findViewById(R.id.tvSize);
            this.deleteButton = itemView.findViewById(R.id.ivDelete);
            this.openButton = itemView.findViewById(R.id.tvOpenDownloadFiles);
        }
    }
}
