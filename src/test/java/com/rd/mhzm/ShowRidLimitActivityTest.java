/*
 * Tests the unlock screen that the local browser opens with request code 401 for containers of
 * type 3 and 4. For a licence container it checks the machine code shown and copied to the
 * clipboard, and that a non-matching key is refused with a toast. For a USB-copy container with
 * two users, it checks the user/password layout and the warning dialog about unregistered users.
 * It also checks that one user's name with another user's password is refused. The right pair must
 * finish with RESULT_OK and the container password in kan_file_inside_pw.
 */
package com.rd.mhzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.os.Looper;
import android.view.View;

import com.dalvenor.gemplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.AppTestRunner;
import kernelstub.GemPack;

@RunWith(AppTestRunner.class)
public class ShowRidLimitActivityTest {

    /** Opens file from the local browser, which sends it to the unlock screen (request 401). */
    private ShowRidLimitActivity unlockScreen(GemPack pack, String name) throws Exception {
        // Adds one public/a.txt entry and writes the pack into the folder OpenFlow browses before
        // opening it.
        File f = pack.add("public/a.txt", "hi").write(new File(OpenFlow.dir(), name));
        ShadowActivity.IntentForResult started = OpenFlow.opened(OpenFlow.view(f));
        assertEquals(ShowRidLimitActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(401, started.requestCode);
        return Robolectric.buildActivity(ShowRidLimitActivity.class, started.intent).setup().get();
    }

    @Test
    public void licenceKeyRefused() throws Exception {
        ShowRidLimitActivity screen = unlockScreen(new GemPack().password("pw").type(3), "lic.gem");
        // The bare code is kept in the tag. The label may carry a prefix, so only its end must
        // match.
        String code = (String) screen.machineCodeView.getTag();
        assertTrue(screen.machineCodeView.getText().toString().endsWith(code));
        screen.copyMachineCodeView.performClick();
        ClipboardManager cm = screen.getSystemService(ClipboardManager.class);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());

        screen.licenseKeyEdit.setText("AAAA-BBBB-CCCC");
        screen.ridLimitView.performClick();
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void usbCopyUserWithRightAndWrongPassword() throws Exception {
        // The users are admin/a1 and guest/g1. Entering guest with a1 pairs one user's name with
        // the other user's password.
        ShowRidLimitActivity screen = unlockScreen(new GemPack().password("pw").type(4)
                .user("admin", "a1").user("guest", "g1"), "usb.gcp");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pwdLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.licenseLayout).getVisibility());

        screen.userNameEdit.setText("guest");
        screen.pwdEdit.setText("a1");
        screen.ridLimitView.performClick();
        // the file's users are not registered: the warning comes first
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        // Once the warning is dismissed and queued work has run, the wrong pair must only raise a
        // toast and keep the screen open.
        warning.findViewById(R.id.btnNegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please enter the user name and password", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        screen.pwdEdit.setText("g1");
        screen.ridLimitView.performClick();
        // The warning appears on this attempt too and is dismissed before the screen can finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result carries the container password pw, not the user's password g1.
        assertEquals("pw", shadowOf(screen).getResultIntent().getStringExtra("kan_file_inside_pw"));
    }
}
