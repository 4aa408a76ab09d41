package androidx.appcompat.widget;

import com.rd.mhzm.gem.PdfActivity;

/**
 * Runnable; target and kind select the job.
 * Kind 3: PdfActivity (on its render thread) pulls the PDF out of the container, loads it and
 * shows the first page.
 */
public final class PdfOpener implements Runnable {
    public final Object target;
    public final int kind;

    public PdfOpener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3: {
                PdfActivity activity = (PdfActivity) target;
                activity.initGemFile();
                activity.initPdfFile();
                activity.showPage(0);
                break;
            }
            default:
                throw new IllegalStateException("PdfOpener: no job for kind " + kind);
        }
    }
}
