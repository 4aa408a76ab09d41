/*
 * setLetters replaces the letters, clears the touched index and redraws. onDraw splits the view's
 * height into one equal slot per letter. onTouchEvent maps the finger's y to the same slots, then
 * updates the bold letter, the text dialog and the listener only when the slot changes. On release
 * or cancel the dialog hides and the bold mark is cleared.
 */
package com.rd.mhzm.login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A vertical bar of index letters (one character each) beside a list. Touching or sliding over a
 * letter shows it large in the text dialog and reports the letter and its position.
 */
public class SideIndexBar extends View {
    public interface OnLetterChangedListener {
        void onChanged(String s, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String letters = "";
    private TextView textDialog;
    private OnLetterChangedListener listener;
    /**
     * Index of the letter under the finger, drawn bold; -1 when no finger is down.
     */
    private int touched = -1;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /** The letters, one character each, top to bottom. */
    public void setLetters(String letters) {
        this.letters = letters == null ? "" : letters;
        // Cleared because an index from the old letters could lie past the end of the new ones.
        touched = -1;
        invalidate();
    }

    /** The view that shows the touched letter while the finger is down. */
    public void setTextDialog(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = letters.length();
        if (count == 0) {
            return;
        }
        // Each letter gets an equal share of the height, e.g. a height of 260 px with 26 letters
        // gives 10 px slots.
        float slot = (float) getHeight() / count;
        for (int i = 0; i < count; i++) {
            paint.setFakeBoldText(i == touched);
            // Subtracting half of descent plus ascent (ascent is negative) centres the glyph on
            // the slot's middle, e.g. letter 2 with 10 px slots is centred at 25 px.
            canvas.drawText(letters.substring(i, i + 1), getWidth() / 2f, slot * i + slot / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = letters.length();
        // Returning false on an empty or unlaid bar means this view doesn't take the gesture.
        if (count == 0 || getHeight() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Example: y of 37 px on a 260 px bar with 26 letters gives 37 / 260 * 26 = 3.7,
                // truncated to 3; the clamp maps drags above or below the bar to the first or last
                // letter.
                int position = Math.max(0, Math.min(count - 1, (int) (event.getY() / getHeight() * count)));
                // Moves within the same slot don't repeat the callback or the redraw.
                if (position != touched) {
                    touched = position;
                    String letter = letters.substring(position, position + 1);
                    if (textDialog != null) {
                        textDialog.setText(letter);
                        textDialog.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onChanged(letter, position);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                if (textDialog != null) {
                    textDialog.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                // Other actions are still consumed so the gesture stays with this view.
                return true;
        }
    }
}
