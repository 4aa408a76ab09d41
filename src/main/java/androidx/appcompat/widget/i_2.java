package androidx.appcompat.widget;

import app.player.DockController;

/**
 * Runnable; target and kind select the job.
 * Kind 1: after a right answer to a sum question (PlainAnswerClickListener), the question guard
 * of PlayerActivity is cleared, so the next question can be asked.
 */
public final class i_2 implements Runnable {
    public final Object target;
    public final int kind;

    public i_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ((DockController) target).activity.isQuestionShowing = false;
                break;
            default:
                throw new IllegalStateException("i_2: no job for kind " + kind);
        }
    }
}
