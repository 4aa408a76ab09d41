/*
 * Applies a seek bar position as the window brightness of a TextActivity and saves the position
 * under shared_read_brightness.
 */
package app.player;

import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import app.common.PrefsManager;
import app.common.PrefsStore;

import com.rd.mhzm.gem.TextActivity;

public final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    
    public final TextActivity activity;
    
    public BrightnessSeekListener(TextActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Scales progress by 1/255: 255 gives 1.0, and 128 gives about 0.502.
            float f = arg1 * (1.0f / 255.0f);
            lp.screenBrightness = f;
            Log.d("BrightnessUtils", "lp.screenBrightness == " + lp.screenBrightness);
            window.setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result of getInstance is not used; the value is written through the static
        // PrefsStore.putInt.
        PrefsManager.getInstance();
        PrefsStore.putInt("shared_read_brightness", arg1);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

}
