/*
 * Shows the caller's contentView centred and widened to the window.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public final class FullWidthDialog extends Dialog {
  /**
   * Must be set before the dialog is first shown, since onCreate uses it directly.
   */
  public View contentView;

  public FullWidthDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    View contentView = this.contentView;
    // A minimum width beyond any screen makes the view take the full width the window allows.
    contentView.setMinimumWidth(10000);
    setContentView(contentView);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.gravity = Gravity.CENTER;
    onWindowAttributesChanged(params);
  }
}
