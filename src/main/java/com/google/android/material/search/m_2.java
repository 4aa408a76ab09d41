package com.google.android.material.search;

import android.view.View;

import com.rd.mhzm.gem.PdfActivity;

/**
 * Click handler; target and kind select the job.
 * Kind 2: ShowFtpActivity's title back button asks whether to stop sharing (as back does).
 * Kind 3: HomeFragment's "open local file" starts LocalDirectoryBrowserActivity.
 * Kind 4: PdfActivity's "next" button goes on one page.
 */
public final class m_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public m_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 2:
                ((com.rd.mhzm.ShowFtpActivity) target).showExitDialog();
                break;
            case 3: {
                // HomeFragment's "open local file": the local file browser.
                androidx.fragment.app.Fragment fragment = (androidx.fragment.app.Fragment) target;
                fragment.startActivity(new android.content.Intent(fragment.requireActivity(),
                        com.rd.mhzm.LocalDirectoryBrowserActivity.class));
                break;
            }
            case 4: {
                PdfActivity activity = (PdfActivity) target;
                // On the last page this only shows a toast, as "previous" does on the first.
                if (activity.currentPage >= activity.pageCount - 1) {
                    activity.onToast(com.dalvenor.gemplayer.R.string.pdf_next_error);
                    return;
                }
                activity.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        activity.showPage(activity.currentPage + 1);
                    }
                });
                break;
            }
            default:
                throw new IllegalStateException("m_2: no job for kind " + kind);
        }
    }
}
