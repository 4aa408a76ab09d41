/*
 * Tests video playback in PlayerActivity, opened through Containers.open on a.mp4 of a container
 * holding a.mp4 and b.mp4. The pack's header gives each video a 600000 ms duration. idleFor
 * advances the main looper's clock, and tick() gives the player's real progress thread time to
 * report. The tests cover play and pause, playing the next video at the end, the seek bar and jump
 * buttons, the anti-copy question and sum quiz, and a USB-copy user's play-time cap. @After tears
 * the activity down through the stored controller.
 */
package com.rd.mhzm.gem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvenor.gemplayer.R;
import com.google.gson.JsonParser;
import com.quarefen.kernel.DrmUSBCoppUserParam;
import com.quarefen.kernel.GemRead;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.common.UserSettings;
import host.AppTestRunner;
import kernelstub.GemPack;

/** gem/PlayerActivity on video, opened as the container browser opens a video entry. */
@RunWith(AppTestRunner.class)
public class PlayerActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by write() and read by open() and by the USB-copy test, which signs a user in between
     * the two calls.
     */
    private File gem;
    /**
     * Kept so close() can run the rest of the lifecycle.
     */
    private ActivityController<PlayerActivity> screen;

    /** Closes the player, so its progress timer does not outlive the test. */
    @After
    public void close() {
        // Still null when a test fails before open(); pause, stop and destroy run in lifecycle
        // order.
        if (screen != null) screen.pause().stop().destroy();
    }

    /** Two ten-minute videos. */
    private void write(GemPack pack) throws Exception {
        gem = tmp.newFile("movie.gem");
        // Both entries are 1 KiB of zeros; the player takes their length from the media header,
        // 600000 ms each, written with unquoted keys and single quotes that JsonParser reads
        // leniently.
        pack.password("pw").add("public/a.mp4", new byte[1024]).add("public/b.mp4", new byte[1024])
                .header(new JsonParser().parse("{media:{'public/a.mp4':{duration:600000},"
                        + "'public/b.mp4':{duration:600000}}}").getAsJsonObject())
                .write(gem);
    }

    /** Opens the written container's a.mp4 from the browser. */
    private PlayerActivity open() {
        // setup() runs the activity up to resumed, and idle() then runs what it posted.
        screen = Robolectric.buildActivity(PlayerActivity.class,
                Containers.open(gem, "pw", "a.mp4", "a.mp4=video", "b.mp4=video")).setup();
        PlayerActivity a = screen.get();
        idle();
        return a;
    }

    private PlayerActivity openVideo(GemPack pack) throws Exception {
        write(pack);
        return open();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the view's 100 ms progress timer (a real thread) report, then runs the main looper. */
    private static void tick() throws InterruptedException {
        // Four rounds of 100 ms real sleep, each followed by running the main looper, so the 100
        // ms timer reports at least once.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private static String text(PlayerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void playAndPause() throws Exception {
        PlayerActivity a = openVideo(new GemPack());
        assertEquals("a.mp4", a.videoTitleView.getText().toString());
        // The test expects state 3 once the video is open, and 2 after the pause button.
        assertEquals(3, a.videoView.getState());
        // Five seconds of looper time, then a tick so the timer writes the time label: 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        tick();
        assertEquals("00:05", text(a, R.id.tvVideoPlayTime));
        a.playPauseButton.performClick();
        assertEquals(2, a.videoView.getState());
        // While paused the position must stay put through another five seconds.
        int paused = a.videoView.getPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(paused, a.videoView.getPosition());
        a.playPauseButton.performClick();
        assertEquals(3, a.videoView.getState());
    }

    @Test
    public void autoPlayNextSwitchPlaysTheNextVideoAtTheEnd() throws Exception {
        PlayerActivity a = openVideo(new GemPack());
        // a tap on the switch
        long t = android.os.SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart make a tap, which turns the switch on.
        a.autoPlayNextSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        a.autoPlayNextSwitch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(a.autoPlayNext);
        // 601 s of looper time runs past the 600 s end of a.mp4.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(601));
        // Up to 20 ticks, about eight seconds, for the title to switch to b.mp4.
        for (int i = 0; i < 20 && !a.videoTitleView.getText().toString().equals("b.mp4"); i++) tick();
        tick();
        assertEquals("b.mp4", a.videoTitleView.getText().toString());
        assertEquals(3, a.videoView.getState());
        // A position under 1000 ms means b.mp4 started from its beginning.
        assertTrue(a.videoView.getPosition() < 1000);
    }

    @Test
    public void seekBarAndTheJumpButtons() throws Exception {
        PlayerActivity a = openVideo(new GemPack());
        // A change with fromUser true seeks to 120000 ms, 02:00; the remaining label shows 600000
        // - 120000 = 480000 ms as -08:00.
        shadowOf(a.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(a.progressSeekBar, 120000, true);
        assertEquals(120000, a.videoView.getPosition());
        assertEquals("02:00", text(a, R.id.tvVideoPlayTime));
        assertEquals("-08:00", text(a, R.id.tvVideoPlayRemainTime));
        a.findViewById(R.id.btnForward).performClick();
        // Forward adds 30 s, 120000 to 150000; rewind then takes 10 s off, giving 140000.
        assertEquals(150000, a.videoView.getPosition());
        a.findViewById(R.id.btnRewind).performClick();
        assertEquals(140000, a.videoView.getPosition());
    }

    @Test
    public void antiCopyQuestionWrongThenRight() throws Exception {
        // A pack with one anti-copy question and its answer.
        PlayerActivity a = openVideo(new GemPack().faq("Capital of France?", "Paris", 1));
        // Seeks to 59950 ms, just short of one minute; after a tick the question dialog is up and
        // playback is paused.
        shadowOf(a.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(a.progressSeekBar, 59950, true);
        tick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(2, a.videoView.getState());
        assertEquals("Capital of France?", ((TextView) dialog.findViewById(R.id.tvDownloadTipText)).getText().toString());
        EditText answer = dialog.findViewById(R.id.etAnswer);
        // Lower-case "paris" is rejected with a toast and the dialog stays open, so the comparison
        // is case-sensitive.
        answer.setText("paris");
        dialog.findViewById(R.id.tvDownload).performClick();
        assertEquals("Wrong answer", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The exact answer closes the dialog and playback resumes.
        answer.setText("Paris");
        dialog.findViewById(R.id.tvDownload).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, a.videoView.getState());
    }

    @Test
    public void sumQuizOfModeOneTakesTheRightSum() throws Exception {
        // With nAntiCopyMode and nAntiCopyAutoFreq both 1, the question is a sum quiz instead of a
        // stored question.
        PlayerActivity a = openVideo(new GemPack().set("normal.nAntiCopyMode", 1).set("normal.nAntiCopyAutoFreq", 1));
        shadowOf(a.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(a.progressSeekBar, 59950, true);
        tick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String question = ((TextView) dialog.findViewById(R.id.tvDownloadTipText)).getText().toString();
        // The question is one digit, plus, one digit, equals, e.g. "3+4=".
        assertTrue(question, question.matches("\\d\\+\\d="));
        ((EditText) dialog.findViewById(R.id.etAnswer)).setText(String.valueOf(
                (question.charAt(0) - '0') + (question.charAt(2) - '0')));
        // The answer was computed from characters 0 and 2, so "3+4=" is answered 7.
        dialog.findViewById(R.id.tvDownload).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(3, a.videoView.getState());
    }

    @Test
    public void usbCopyUserStopsAtThePlayTimeCap() throws Exception {
        // Users are indexed from 0, so users.1.nPlayTime caps the second user, guest, at 90 s.
        write(new GemPack().type(4).user("admin", "a1").user("guest", "g1").set("users.1.nPlayTime", 90));
        // what a guest login (ShowRidLimitActivity.verifyUserPassword) stores before the browser opens
        DrmUSBCoppUserParam guest = new DrmUSBCoppUserParam();
        // gemGetUSBCopyUser2 reads the second user, the guest, from the written file.
        new GemRead().gemGetUSBCopyUser2(gem.getAbsolutePath(), guest);
        UserSettings.getInstance().savePwConfig(guest);
        PlayerActivity a = open();
        // 85 s is under the 90 s cap, so the video keeps playing.
        shadowOf(a.progressSeekBar).getOnSeekBarChangeListener().onProgressChanged(a.progressSeekBar, 85000, true);
        tick();
        assertEquals(3, a.videoView.getState());
        // Six more seconds bring playback past 90 s: the player pauses and shows the play-time tip
        // formatted with "90".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        tick();
        assertEquals(2, a.videoView.getState());
        assertEquals(a.getString(R.string.play_playtime_tip, "90"), ShadowToast.getTextOfLatestToast());
    }
}
