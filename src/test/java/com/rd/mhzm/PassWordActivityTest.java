/*
 * Drives the password prompt for a protected container from start to finish. A container written
 * with password "secret" is opened from the local browser, and the request-for-result intent the
 * browser records starts PassWordActivity. A wrong entry only raises a toast and keeps the screen
 * open. The right one, with the save box ticked, finishes with RESULT_OK and puts the password in
 * the kan_file_inside_pw extra. That result is fed back to the browser, which must start
 * KanBrowserActivity with the same extra. A second prompt built from the same intent must show the
 * saved password.
 */
package com.rd.mhzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.rd.mhzm.gem.KanBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.AppTestRunner;
import kernelstub.GemPack;

@RunWith(AppTestRunner.class)
public class PassWordActivityTest {

    @Test
    public void wrongPasswordRefusedRightOneOpensAndIsSaved() throws Exception {
        File f = new GemPack().password("secret").type(0).add("public/a.txt", "hi")
                .write(new File(OpenFlow.dir(), "pw.gem"));
        LocalDirectoryBrowserActivity browser = OpenFlow.view(f);
        ShadowActivity.IntentForResult ask = OpenFlow.opened(browser);
        PassWordActivity screen = Robolectric.buildActivity(PassWordActivity.class, ask.intent).setup().get();
        // The first prompt starts empty, so the prefill checked at the end can only come from
        // ticking the save box.
        assertEquals("", screen.passwordInput.getText().toString());

        screen.passwordInput.setText("guess");
        screen.startLookView.performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.passwordInput.setText("secret");
        screen.savePasswordBox.setChecked(true);
        screen.startLookView.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("secret", result.getStringExtra("kan_file_inside_pw"));

        // the browser hands path and password on to the container browser
        shadowOf(browser).receiveResult(ask.intent, Activity.RESULT_OK, result);
        Intent open = shadowOf(browser).getNextStartedActivityForResult().intent;
        assertEquals(KanBrowserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("secret", open.getStringExtra("kan_file_inside_pw"));

        // next time the saved password is filled in
        PassWordActivity again = Robolectric.buildActivity(PassWordActivity.class, ask.intent).setup().get();
        assertEquals("secret", again.passwordInput.getText().toString());
        assertTrue(again.savePasswordBox.isChecked());
    }
}
