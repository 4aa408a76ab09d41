package app.callback;

import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.rd.mhzm.ShowRidLimitActivity;

import java.io.File;

/**
 * Runnable jobs of several screens; target and kind select the job.
 * Kind 0: ShowRidLimitActivity, once its views are laid out: checks the file's serial number
 * against the list of invalid serials on a pool thread (the answer arrives through the view
 * model's resultLiveData, see LimitChangeObserver kind 0).
 * Kind 1: PdfActivity goes back one page (runs on the activity's render thread).
 * Kind 2: TextActivity redraws its chapter list after the selection changed.
 * Kind 3: the reader (ReadController) redraws its current page (after the chapter cache ran).
 */
public final class ActivityTask implements Runnable {
    public final Object target;
    public final int kind;

    public ActivityTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                final ShowRidLimitActivity activity = (ShowRidLimitActivity) target;
                final File listFile = new File(activity.getCacheDir(), "gcpinvalidsn.json");
                ThreadPoolUtils.executeEx(new Runnable() {
                    @Override
                    public void run() {
                        activity.viewModel.checkSnBlacklist(listFile);
                    }
                });
                break;
            }
            case 1: {
                com.rd.mhzm.gem.PdfActivity activity = (com.rd.mhzm.gem.PdfActivity) target;
                activity.showPage(activity.currentPage - 1);
                break;
            }
            case 2:
                ((com.rd.mhzm.gem.TextActivity) target).categoryAdapter.notifyDataSetChanged();
                break;
            case 3:
                ((reader.ReadController) target).pageView.refresh(false);
                break;
            default:
                throw new IllegalStateException("ActivityTask: no job for kind " + kind);
        }
    }
}
