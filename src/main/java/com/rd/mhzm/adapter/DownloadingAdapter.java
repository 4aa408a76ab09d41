/*
 * Shows in-progress download tasks, each with a progress bar, byte counts, average speed, a
 * pause/resume toggle and a delete button. There are two bind paths. A task carrying extra JSON is
 * titled from its "title" field, controlled by task object through resumeTask/pauseTask, and
 * checked against DownloadManager.activeTasks. A plain task is titled by file name, given an icon
 * by type, controlled by URL through startDownload/pauseDownload, and checked against
 * runningTasks. updateItem merges a status update into the list by URL, and an update with status
 * "over" drops the task from the list.
 */
package com.rd.mhzm.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rd.mhzm.download.task.ActiveDownloadTask;
import com.rd.mhzm.download.DownloadManager;
import com.rd.mhzm.download.DownloadTask;
import com.rd.mhzm.LocalDirectoryBrowserActivity;
import com.rd.mhzm.model.JSONObjectEx;
import com.rd.mhzm.utils.SizeFormatter;
import com.dalvenor.gemplayer.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class DownloadingAdapter extends RecyclerView.Adapter<DownloadingAdapter.UploadHolder>{

    /**
     * Held by reference: getItems returns this same list, and updateItem and delete taps change it
     * in place.
     */
    private List<DownloadTask> items;

    public DownloadingAdapter(List<DownloadTask> items) {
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
    public DownloadingAdapter.UploadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.downloading_view_item,null);
        DownloadingAdapter.UploadHolder holder = new DownloadingAdapter.UploadHolder(view);
        return  holder;
    }

    /**
     * Only the first task with an equal URL is handled. An "over" update removes it and redraws
     * every row; any other status replaces the stored task and redraws that row alone. An update
     * whose URL matches no task changes nothing.
     */
    public void updateItem(DownloadTask downloadTask){
        for(int i = 0; i < items.size(); i++){
            DownloadTask task = items.get(i);
            if(task.getUrl().equals(downloadTask.getUrl())){
                if("over".equals(downloadTask.getStatus())){
                    items.remove(i);
                    notifyDataSetChanged();
                }else{
                    items.set(i,downloadTask);
                    notifyItemChanged(i);
                }
                break;
            }
        }
    }

    @Override
    public void onBindViewHolder(DownloadingAdapter.UploadHolder holder, final int position) {

        // Non-empty JSON selects the first bind path; TextUtils.isEmpty treats null as empty, so
        // null JSON falls to the file-name path in the else branch.
        final DownloadTask task = this.items.get(position);
        String extraJson = task.getJson();
        if(!TextUtils.isEmpty(extraJson)){
            // A JSONException from parsing or from the title lookup skips the rest of this bind,
            // leaving the row's labels, progress and listeners as they were for the task it last
            // showed.
            try{
                JSONObjectEx json = new JSONObjectEx(extraJson);
                List<String> sources = new ArrayList<>();
                String title = json.getString("title");
                holder.title.setText(title);
                holder.icon.setImageResource(R.drawable.ic_launcher);
                // A total of zero shows an empty bar instead of dividing by zero.
                if(task.getTotal() == 0 ){
                    holder.progressBar.setProgress(0);
                }else{
                    // Scales progress to the bar's max; for example, 512 of 2048 bytes on a bar
                    // with max 100 gives 25.
                    float percent = task.getProgress() * holder.progressBar.getMax() / task.getTotal();
                    holder.progressBar.setProgress((int)percent);
                }

                // This path shows only the downloaded length, with " -" in place of the total.
                holder.size.setText(SizeFormatter.format(task.getDownloadLength()) + "/" + " -");

                // The status string picks the labels. A status outside download, error, pause,
                // cancel, over and make leaves the toggle and speed texts from the row's earlier
                // binding.
                if("download".equals(task.getStatus())){
                    long speed = 0;
                    // Averages the speed samples per second. For example, samples 100, 200 and 300
                    // give 200/s. speeds must be non-empty here, or the long division throws
                    // ArithmeticException.
                    for(Long l : task.speeds){
                        speed += l;
                    }
                    holder.speed.setText(SizeFormatter.format(speed/task.speeds.size()) + "/s");

                    //确定下状态
                    ActiveDownloadTask activeDownloadTask = DownloadManager.getInstance().activeTasks.get(task.getUrl());
                    // The task object itself is set to "pause" here, so a later tap on the toggle
                    // takes its resume branch rather than its pause branch.
                    if(activeDownloadTask == null){
                        task.setStatus("pause");
                        holder.toggleButton.setText("继续");
                    }else{
                        holder.toggleButton.setText("暂停");
                    }
                }else if("error".equals(task.getStatus())){
                    holder.toggleButton.setText("重试");
                    holder.speed.setText("下载出错");
                }else if("pause".equals(task.getStatus())){
                    holder.toggleButton.setText("继续");
                    holder.speed.setText("已暂停");
                }else if("cancel".equals(task.getStatus())){
                    holder.progressBar.setProgress(0);
                }else if("over".equals(task.getStatus())){
                    holder.progressBar.setProgress(holder.progressBar.getMax());
                }else if("make".equals(task.getStatus())){
                    holder.speed.setText("制作中...");
                }

                // The status is read when the toggle is tapped, not when the row is bound. The
                // label is set directly on the tap and is recomputed from the status on the next
                // bind; any status other than pause, error or download makes the tap do nothing.
                holder.toggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if("pause".equals(task.getStatus()) || "error".equals(task.getStatus())){
                            DownloadManager.getInstance().resumeTask(task);
                            ((TextView)v).setText("暂停");
                        }else if("download".equals(task.getStatus())){
                            DownloadManager.getInstance().pauseTask(task);
                            ((TextView)v).setText("继续");
                        }
                    }
                });

                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadManager.getInstance().deleteDownloading(task);
                        // Removes the task at the position captured at bind time; the full redraw
                        // then rebinds the remaining rows with their new positions.
                        items.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }catch (JSONException e){
                e.printStackTrace();
            }
        }else{
            // Plain path: the title comes from the task's file name and the type from its URL,
            // since there is no local path to read yet.
            holder.title.setText(task.getFileName());
            String extension = LocalDirectoryBrowserActivity.getFileType(task.getUrl());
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
            // Same zero-total guard and scaling as in the JSON path.
            if(task.getTotal() == 0 ){
                holder.progressBar.setProgress(0);
            }else{
                float percent = task.getProgress() * holder.progressBar.getMax() / task.getTotal();
                holder.progressBar.setProgress((int)percent);
            }

            // Shows bytes done over total bytes. For an "over" task the text is replaced below
            // with total over total, so a finished row reads as full.
            holder.size.setText(SizeFormatter.format(task.getProgress()) + "/" + SizeFormatter.format(task.getTotal()));

            if("download".equals(task.getStatus())){
                long speed = 0;
                // Same averaging, with the same non-empty requirement, as in the JSON path above.
                for(Long l : task.speeds){
                    speed += l;
                }
                holder.speed.setText(SizeFormatter.format(speed/task.speeds.size()) + "/s");

                //确定下状态
                DownloadTask activeDownloadTask = DownloadManager.getInstance().runningTasks.get(task.getUrl());
                // This path checks runningTasks, which holds DownloadTask values, where the JSON
                // path checks activeTasks.
                if(activeDownloadTask == null){
                    task.setStatus("pause");
                    holder.toggleButton.setText("继续");
                }else{
                    holder.toggleButton.setText("暂停");
                }
            }else if("error".equals(task.getStatus())){
                holder.toggleButton.setText("重试");
                holder.speed.setText("下载出错");
            }else if("pause".equals(task.getStatus())){
                holder.toggleButton.setText("继续");
                holder.speed.setText("已暂停");
            }else if("cancel".equals(task.getStatus())){
                holder.progressBar.setProgress(0);
            }else if("over".equals(task.getStatus())){
                holder.progressBar.setProgress(holder.progressBar.getMax());
                holder.size.setText(SizeFormatter.format(task.getTotal()) + "/" + SizeFormatter.format(task.getTotal()));
            }else if("make".equals(task.getStatus())){
                holder.speed.setText("制作中...");
            }

            // Plain tasks are started and paused by URL, not by passing the task object.
            holder.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("pause".equals(task.getStatus()) || "error".equals(task.getStatus())){
                        DownloadManager.getInstance().startDownload(task.getUrl());
                        ((TextView)v).setText("暂停");
                    }else if("download".equals(task.getStatus())){
                        DownloadManager.getInstance().pauseDownload(task.getUrl());
                        ((TextView)v).setText("继续");
                    }
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownloadManager.getInstance().deleteDownloading(task);
                    items.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }


    /**
     * Looks up the row's views once, when the row is inflated; progressBar's max is the scale used
     * for the percentage.
     */
    public class UploadHolder extends RecyclerView.ViewHolder{

        private ProgressBar progressBar;
        private ImageView icon;
        private TextView title;
        private TextView size;
        private TextView speed;
        private ImageView deleteButton;
        private TextView toggleButton;

        public UploadHolder(View itemView) {
            super(itemView);
            this.progressBar = itemView.findViewById(R.id.progress);
            this.icon = itemView.findViewById(R.id.dvi_icon);
            this.title = itemView.findViewById(R.id.tvTitle);
            this.size = itemView.findViewById(R.id.tvSize);
            this.speed = itemView.findViewById(R.id.tvSpeed);
            this.deleteButton = itemView.findViewById(R.id.ivDelete);
            this.toggleButton = itemView.findViewById(R.id.tvDownloadingFile);
        }
    }
}
