/*
 * Handles item clicks on the picture screen. A click one position past the last picture is
 * replayed to the clicked view as a synthetic tap. A click on any picture acts as the back button.
 */
package app.callback;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.rd.mhzm.PicDisplayActivity;

public final class PicItemClickListener implements AdapterView.OnItemClickListener {
    public final PicDisplayActivity activity;

    public PicItemClickListener(PicDisplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        
        if (position == this.activity.webPictureInfos.size()) {
            long nowTime = SystemClock.uptimeMillis();
            // Down and up events 100 ms apart, at view coordinates (10, 10), give the view's own
            // touch handling a short tap.
            MotionEvent downEvent = MotionEvent.obtain(nowTime, nowTime, MotionEvent.ACTION_DOWN,
                    10f, 10f, 0x0000000b);
            long downtime = nowTime + 100;
            MotionEvent upEvent = MotionEvent.obtain(downtime, downtime, MotionEvent.ACTION_UP, 10f,
                    10f, 0x0000000b);
            view.onTouchEvent(downEvent);
            view.onTouchEvent(upEvent);
        } else {
            activity.onBackPressed();
        }
    }
}
