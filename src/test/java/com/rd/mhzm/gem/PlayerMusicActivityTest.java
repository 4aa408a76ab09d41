/*
 * Builds a password-protected gem container with two music entries and one text entry, then opens
 * PlayerMusicActivity with the intent that Containers.open makes for a.mp3. The test then moves
 * through the tracks with the next button and with the list popup. After each action, untilPlaying
 * waits until the track has switched and is playing, so every assertion sees the new track.
 */
package com.rd.mhzm.gem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.dalvenor.gemplayer.R;

import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import host.AppTestRunner;
import kernelstub.GemPack;

/** gem/PlayerMusicActivity, opened as the container browser opens a music entry. */
@RunWith(AppTestRunner.class)
public class PlayerMusicActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Waits for the player's single-thread executor to switch the source, and for it to play. */
    private static void untilPlaying(PlayerMusicActivity a) throws Exception {
        // The executor is single-threaded, so an empty task's future completes only after every
        // task queued before it has run.
        a.mExecutor.submit(() -> { }).get();
        // Polls at most 250 times, 20 ms apart (about five seconds), idling the main looper each
        // time so results posted back from the executor are delivered. On timeout it falls through
        // and the asserts report the state.
        for (int i = 0; i < 250 && (a.mIsLoading || a.player.getState() != 3); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nextButtonAndListPlayOtherTracks() throws Exception {
        File gem = tmp.newFile("songs.gem");
        new GemPack().password("pw").add("public/a.mp3", new byte[64]).add("public/b.mp3", new byte[64])
                .add("public/notes.txt", "x")
                .header(new JsonParser().parse("{media:{'public/a.mp3':{duration:300000},"
                        + "'public/b.mp3':{duration:300000}}}").getAsJsonObject())
                .write(gem);
        ActivityController<PlayerMusicActivity> screen = Robolectric.buildActivity(PlayerMusicActivity.class,
                Containers.open(gem, "pw", "a.mp3", "a.mp3=music", "notes.txt=txt", "b.mp3=music")).setup();
        PlayerMusicActivity a = screen.get();
        untilPlaying(a);
        assertEquals("a.mp3", a.mName.getText().toString());
        assertEquals(3, a.player.getState());
        // a.mp3 is the first of the two tracks, so there is nothing to go back to.
        assertEquals(false, a.mPreviousButton.isEnabled());
        a.mNextButton.performClick();
        untilPlaying(a);
        assertEquals("b.mp3", a.mName.getText().toString());
        // The inner name keeps a backslash separator, though the pack was written with
        // public/b.mp3.
        assertEquals("public\\b.mp3", a.cloudUrl);
        assertEquals(3, a.player.getState());
        // b.mp3 is the last track, so next is disabled.
        assertEquals(false, a.mNextButton.isEnabled());

        // the list popup: a tap on the first row plays it
        a.mListIv.performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_music_list);
        assertEquals(2, list.getAdapter().getCount());
        // getView with no convertView gives a fresh row; clicking its layout_item runs that row's
        // listener.
        list.getAdapter().getView(0, null, list).findViewById(R.id.layout_item).performClick();
        untilPlaying(a);
        assertEquals("a.mp3", a.mName.getText().toString());
        assertEquals(3, a.player.getState());
        screen.pause().stop().destroy();
    }
}
