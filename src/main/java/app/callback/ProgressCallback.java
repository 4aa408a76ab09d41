/*
 * Contract for reporting an integer progress value and a text message.
 */
package app.callback;

public interface ProgressCallback {
    void setProgress(int percent);
    void showMessage(String str);
}
