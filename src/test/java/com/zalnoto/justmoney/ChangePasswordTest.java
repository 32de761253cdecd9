/*
 * Covers the change password form through its submit helper, which ServerErrorTest also reuses.
 * Empty fields get their own errors with no dialog shown, a confirmation that differs from the new
 * password gets a dialog, and a change succeeds only when the old password matches. The last test
 * also relies on the server keeping the changed password between requests.
 */
package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ChangePasswordTest extends StubServerTest {

    /**
     * Package-visible so ServerErrorTest can drive the same form; it types into the three fields
     * and presses the button on the activity it is given.
     */
    static Change_Password submit(Change_Password activity, String old, String password, String confirm) {
        ((EditText) activity.findViewById(R.id.oldpass)).setText(old);
        ((EditText) activity.findViewById(R.id.newpass)).setText(password);
        ((EditText) activity.findViewById(R.id.confpass)).setText(confirm);
        activity.findViewById(R.id.change_button).performClick();
        return activity;
    }

    @Test
    public void eachEmptyFieldGetsItsError() {
        Change_Password activity = submit(Robolectric.setupActivity(Change_Password.class), "", "", "");

        assertEquals("Please Enter Your Old Password", ((EditText) activity.findViewById(R.id.oldpass)).getError().toString());
        assertEquals("Please Enter Your New Password", ((EditText) activity.findViewById(R.id.newpass)).getError().toString());
        assertEquals("Please Enter Your Confirm Password", ((EditText) activity.findViewById(R.id.confpass)).getError().toString());
        // No dialog at all, so no request or progress dialog was started.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aDifferentConfirmationIsRefused() throws Exception {
        submit(Robolectric.setupActivity(Change_Password.class), "ravi@101", "new@101", "new@102");

        assertEquals("Confirm Password and New Password are not same", dialogMessage());
    }

    @Test
    public void changesThePasswordOnlyWithTheRightOldOne() throws Exception {
        Change_Password activity = submit(Robolectric.setupActivity(Change_Password.class), "ravi@101", "new@101", "new@101");
        assertEquals("Your Password Changed Sucessfully", dialogMessage());

        // The first change made new@101 the password, so giving ravi@101 as the old one again is
        // refused.
        submit(activity, "ravi@101", "other@101", "other@101");
        assertEquals("Your Password not Changed", dialogMessage());
    }
}
