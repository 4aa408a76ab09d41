/*
 * Horizontal progress dialog for an export. Fields set before showing are applied in onCreate.
 * setProgress clamps into 0..max and shows a one-decimal percentage. While exportTask is set, the
 * back key is ignored. The cancel view flags the task's activity as cancelled and dismisses that
 * activity's loading dialog.
 */
package ui.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.ExportCallback;
import com.rd.mhzm.LocalDirectoryBrowserActivity;
import com.dalvenor.gemplayer.R;

import java.math.BigDecimal;

public final class ExportProgressDialog extends Dialog
{
  public String message;

  public ProgressBar progressBar;
  public TextView messageView;

  public long progress;
  public long max;

  public TextView exportView;

  public TextView cancelView;
  public ExportCallback exportTask;

  /**
   * Before onCreate the views are null, so only the value is stored. Once the views exist, max
   * must be positive, because 0/0 is NaN and BigDecimal rejects it. Example: with max 3, progress
   * 1 shows "33.3%" and progress 5 is clamped to 3, showing "100.0%".
   */
  public void setProgress(long progress)
  {
    this.progress = Math.max(0, Math.min(max, progress));
    if (progressBar != null)
    {
      progressBar.setMax((int)max);
      progressBar.setProgress((int)this.progress);
      double amount = new BigDecimal((double)this.progress / max * 100).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
      exportView.setText(amount + "%");
    }
  }

  @Override
  public void onBackPressed()
  {
    if(exportTask==null)
    {
      super.onBackPressed();
    }

  }

  public ExportProgressDialog(Context context, int themeResId)
  {
    super(context, themeResId);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    View v = LayoutInflater.from(getContext()).inflate(R.layout.rd_horizontal_progress_dialog, null);
    messageView = (TextView) v.findViewById(R.id.tvMessage);
    progressBar = (ProgressBar) v.findViewById(R.id.horiProgress);
    exportView  = (TextView) v.findViewById(R.id.tvExportProgress);
    cancelView = (TextView) v.findViewById(R.id.tvCancelExport);

    cancelView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        ExportCallback task = exportTask;
        if(task!=null)
        {
          // mark the export as cancelled and close the activity's progress dialog
          LocalDirectoryBrowserActivity activity = (LocalDirectoryBrowserActivity) task.target;
          activity.copyCancelled = true;
          Dialog dialog = activity.loadingDialog;
          if(dialog != null)
          {
            dialog.dismiss();
            activity.loadingDialog = null;
          }
        }
      }
    });


    // Hidden at creation, so the cancel handler runs only after the view is made visible.
    cancelView.setVisibility(View.GONE);

    String message = this.message;
    this.message = message;
    if(messageView != null)
    {
      messageView.setText(message);
      messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    setContentView(v);

    if(progressBar != null)
    {
      progressBar.setIndeterminate(false);
    }
    // Applies any progress set before the views existed.
    setProgress(progress);
    super.onCreate(savedInstanceState);

    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.gravity = Gravity.CENTER;
    onWindowAttributesChanged(params);
  }

}
