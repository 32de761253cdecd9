/*
 * Drives the bank details form through its helper fill, which opens the screen, types the four
 * fields and presses submit. The tests cover a success that finishes the screen and shows up in
 * the profile, per-field errors that keep any request from being sent, and a server refusal whose
 * message is shown as given.
 */
package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class BankDetailTest extends StubServerTest {

    /**
     * Each call builds a fresh activity, so every test starts from an empty form.
     */
    private static BankDetail_Activity fill(String bank, String branch, String account, String ifsc) {
        BankDetail_Activity activity = Robolectric.setupActivity(BankDetail_Activity.class);
        ((EditText) activity.findViewById(R.id.fbankname)).setText(bank);
        ((EditText) activity.findViewById(R.id.fbranchname)).setText(branch);
        ((EditText) activity.findViewById(R.id.facno)).setText(account);
        ((EditText) activity.findViewById(R.id.fifsccode)).setText(ifsc);
        activity.findViewById(R.id.bank_submit).performClick();
        return activity;
    }

    @Test
    public void updatesTheBankShownInTheProfile() throws Exception {
        BankDetail_Activity activity = fill("Canara Bank", "Salt Lake", "50099887766", "CNRB0000555");

        assertEquals("Bank Information Update Sucessfully", dialogMessage());
        // Pressing OK on the success dialog is what closes the screen; the looper is then idled so
        // the finish takes effect before it is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A new profile screen reloads from the server, which shows the update was stored rather
        // than only echoed back.
        User_Profile profile = Robolectric.setupActivity(User_Profile.class);
        waitFor(() -> !text(profile.findViewById(R.id.ubankname)).isEmpty());
        assertEquals("Canara Bank", text(profile.findViewById(R.id.ubankname)));
        assertEquals("Salt Lake", text(profile.findViewById(R.id.ubranch)));
        assertEquals("50099887766", text(profile.findViewById(R.id.uaccno)));
        assertEquals("CNRB0000555", text(profile.findViewById(R.id.uifsccode)));
    }

    @Test
    public void eachEmptyFieldGetsItsErrorAndNothingIsSent() {
        // The branch is a single space and still gets the empty-field error, so whitespace-only
        // input counts as empty.
        BankDetail_Activity activity = fill("Canara Bank", " ", "", "CNRB0000555");

        assertNull(((EditText) activity.findViewById(R.id.fbankname)).getError());
        assertEquals("Please Enter Your Branch Name", ((EditText) activity.findViewById(R.id.fbranchname)).getError().toString());
        assertEquals("Please Enter Your Account No.", ((EditText) activity.findViewById(R.id.facno)).getError().toString());
        assertNull(((EditText) activity.findViewById(R.id.fifsccode)).getError());
        // No dialog of any kind appeared, so no request with its progress dialog went out.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRefusalShowsTheServersMessage() throws Exception {
        // Reference id R999 does not match agent 101's record, so the server refuses the update.
        signIn("101", "R999", "JM101");
        fill("Canara Bank", "Salt Lake", "50099887766", "CNRB0000555");

        assertEquals("Agent not found", dialogMessage());
    }
}
