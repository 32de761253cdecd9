/*
 * Checks the profile screen and its editor. The first test reads every profile field and the
 * photo, then presses edit and inspects the Intent's extras. The second signs in as agent 102,
 * edits the profile, checks the stored record, and restarts the profile screen to see it load the
 * new values. The server stays up across a test class, so editing 102 leaves agent 101's record as
 * the first test expects it.
 */
package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProfileTest extends StubServerTest {

    @Test
    public void showsTheProfileAndPhotoAndOpensTheEditor() throws Exception {
        User_Profile profile = Robolectric.setupActivity(User_Profile.class);
        ImageView photo = profile.findViewById(R.id.user_dp);
        // The text fields and the photo fill in at different times, so the wait covers both.
        waitFor(() -> !text(profile.findViewById(R.id.uname)).isEmpty() && showsPicture(photo));

        assertEquals("Ravi Kumar", text(profile.findViewById(R.id.uname)));
        assertEquals("Mohan Kumar", text(profile.findViewById(R.id.ufname)));
        assertEquals("12 Park Street, Kolkata", text(profile.findViewById(R.id.uadd)));
        assertEquals("Branch Manager", text(profile.findViewById(R.id.urank)));
        assertEquals("12/04/1980", text(profile.findViewById(R.id.udob)));
        assertEquals("9830000101", text(profile.findViewById(R.id.mobile)));
        assertEquals("Male", text(profile.findViewById(R.id.usex)));
        assertEquals("ABCPK1234F", text(profile.findViewById(R.id.upanno)));
        assertEquals("State Bank", text(profile.findViewById(R.id.ubankname)));
        assertEquals("Park Street", text(profile.findViewById(R.id.ubranch)));
        assertEquals("30012345101", text(profile.findViewById(R.id.uaccno)));
        assertEquals("SBIN0000101", text(profile.findViewById(R.id.uifsccode)));
        assertTrue(showsPicture(photo));

        // The edit button passes the displayed values to Edit_Profile as extras, so the editor
        // starts filled in.
        profile.findViewById(R.id.edit_profile).performClick();
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(Edit_Profile.class.getName(), edit.getComponent().getClassName());
        assertEquals("Ravi Kumar", edit.getStringExtra("Name"));
        assertEquals("Mohan Kumar", edit.getStringExtra("Fname"));
        assertEquals("12 Park Street, Kolkata", edit.getStringExtra("Address"));
        assertEquals("12/04/1980", edit.getStringExtra("Dob"));
        assertEquals("9830000101", edit.getStringExtra("Mobile"));
        assertEquals("Male", edit.getStringExtra("Sex"));
        assertEquals("ABCPK1234F", edit.getStringExtra("Panno"));
    }

    @Test
    public void anEditedProfileIsSavedAndShownOnReturn() throws Exception {
        // Editing agent 102 keeps agent 101's record unchanged for the other test.
        signIn("102", "R102", "JM102");
        ActivityController<User_Profile> controller = Robolectric.buildActivity(User_Profile.class).setup();
        User_Profile profile = controller.get();
        waitFor(() -> !text(profile.findViewById(R.id.uname)).isEmpty());
        profile.findViewById(R.id.edit_profile).performClick();
        Intent started = shadowOf(profile).getNextStartedActivity();
        // Moves the profile screen to stopped, as it would be behind the editor, so restart can
        // later bring it back.
        controller.pause().stop();

        Edit_Profile edit = Robolectric.buildActivity(Edit_Profile.class, started).setup().get();
        EditText father = edit.findViewById(R.id.feed_fname);
        EditText address = edit.findViewById(R.id.feed_address);
        assertEquals("Bimal Sen", father.getText().toString());
        assertEquals("9830000102", ((EditText) edit.findViewById(R.id.feed_mobile)).getText().toString());
        father.setText("Bimal Chandra Sen");
        address.setText("2 River Road, Howrah");
        edit.findViewById(R.id.update_btn).performClick();

        assertEquals("Your Profile Update Sucessfully", dialogMessage());
        // Index 1 of the agents array is agent 102's record in the data.
        JSONObject stored = server.data().getJSONArray("agents").getJSONObject(1);
        assertEquals("Bimal Chandra Sen", stored.getString("Father"));
        assertEquals("2 River Road, Howrah", stored.getString("Correspondaddr"));
        // Pressing OK on the success dialog finishes the editor; idling lets the finish happen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());

        // Restart runs the profile screen's restart, start and resume steps; the wait shows it
        // reloads from the server on return.
        controller.restart();
        waitFor(() -> text(profile.findViewById(R.id.ufname)).equals("Bimal Chandra Sen"));
        assertEquals("Bimal Chandra Sen", text(profile.findViewById(R.id.ufname)));
        assertEquals("2 River Road, Howrah", text(profile.findViewById(R.id.uadd)));
    }
}
