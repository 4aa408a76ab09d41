package androidx.appcompat.app;

import com.rd.mhzm.gem.PlayerActivity;

/**
 * Runnable; target and kind select the job.
 * Kind 6: PlayerActivity plays its only video again, through its play button.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                ((PlayerActivity) target).playPauseButton.callOnClick();
                break;
            case 5:
                // PdfActivity, when the file forbids snapshots: no screenshots of the window.
                ((android.app.Activity) target).getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
                break;
            default:
                throw new IllegalStateException("a_2: no job for kind " + kind);
        }
    }
}
