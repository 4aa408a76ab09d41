package androidx.core.widget;

import com.rd.mhzm.gem.PlayerActivity;

/**
 * Runnable; target and kind select the job.
 * Kind 4: PlayerActivity starts the video whose path was just set (auto play next). Runs on a
 * pool thread and waits 200 ms for the stopped player first.
 */
public final class b implements Runnable {
    public final Object target;
    public final int kind;

    public b(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
                ((PlayerActivity) target).videoView.prepare();
                break;
            default:
                throw new IllegalStateException("b: no job for kind " + kind);
        }
    }
}
