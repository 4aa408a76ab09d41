/*
 * Alert dialog with an optional title, a message and two buttons. Callers fill the public fields
 * before showing it. onCreate inflates the layout, applies the texts and hides anything empty.
 * setTitle and setMessage only store the text until the views exist, and after that they also
 * update them.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;

import app.callback.MainActionClickListener;
import app.callback.PositiveButtonListener;
import com.listeners.demo.UserClickListener;

public final class MessageDialog extends Dialog {

  public String title;
  public String message;
  public TextView messageView;
  public TextView titleView;
  public View contentView;

  public String positiveText;
  public String negativeText;

  public MainActionClickListener positiveListener;
  public DialogInterface.OnClickListener negativeListener;

  /**
   * Becomes true only at the end of onCreate, once the views are bound.
   */
  public boolean created;

  /**
   * Takes a DialogInterface button constant. The listener, when set, runs before cancel, so it
   * still sees the dialog open. Any other value does nothing and leaves the dialog showing.
   */
  public void handleButton(int button) {
    if(button == BUTTON_POSITIVE) {
      if(positiveListener != null) {
        positiveListener.onClick(this, button);
      }
      cancel();
    }
    else if(button == BUTTON_NEGATIVE) {
      if(negativeListener != null) {
        negativeListener.onClick(this, button);
      }
      cancel();
    }

  }

  /**
   * Null or empty text hides the view instead of leaving a blank line.
   */
  public void setMessage(String message) {
    this.message = message;
    if(messageView != null) {
      if(!TextUtils.isEmpty(message)) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
      }
      else {
        messageView.setVisibility(View.GONE);
      }
    }
  }

  public void setTitle(String title) {
    this.title = title;
    if(titleView != null) {
      if(!TextUtils.isEmpty(title)) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
      }
      else {
        titleView.setVisibility(View.GONE);
      }
    }
  }

  public MessageDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    contentView = LayoutInflater.from(getContext()).inflate(R.layout.alert_dialog, null);
    setContentView(contentView);
    messageView = (TextView) contentView.findViewById(R.id.tvMessage);
    titleView = (TextView) contentView.findViewById(R.id.tvTitle);

    Button negativeView = (Button) contentView.findViewById(R.id.btnNegative);
    String negativeText = this.negativeText;
    Button view1 = (Button) findViewById(R.id.btnNegative);
    // A button with no text is hidden, but its click listener is still attached.
    if (TextUtils.isEmpty(negativeText)) {
      view1.setVisibility(View.GONE);
    }
    else {
      view1.setText(negativeText);
      view1.setVisibility(View.VISIBLE);
    }
    negativeView.setOnClickListener(new UserClickListener(this, 5));

    Button positiveView = (Button) contentView.findViewById(R.id.btnPositive);
    String positiveText = this.positiveText;
    Button view = (Button) findViewById(R.id.btnPositive);
    if (TextUtils.isEmpty(positiveText)) {
      view.setVisibility(View.GONE);
    }
    else {
      view.setText(positiveText);
      view.setVisibility(View.VISIBLE);
    }
    positiveView.setOnClickListener(new PositiveButtonListener(this, 5));

    // Applies the texts stored before creation, now that the views exist.
    setTitle(title);
    setMessage(message);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.gravity = Gravity.CENTER;
    onWindowAttributesChanged(params);

    // hide the divider between the buttons when only one of them is shown
    Button btnPositive = (Button) findViewById(R.id.btnPositive);
    Button btnCancel = (Button) findViewById(R.id.btnNegative);
    if (btnPositive.getVisibility() == View.GONE) {
      ImageView ivInterval = (ImageView) findViewById(R.id.ivInterval);
      ivInterval.setVisibility(View.GONE);
    }
    else if (btnCancel.getVisibility() == View.GONE) {
      ImageView ivInterval = (ImageView) findViewById(R.id.ivInterval);
      ivInterval.setVisibility(View.GONE);
    }
    created = true;
  }
}
