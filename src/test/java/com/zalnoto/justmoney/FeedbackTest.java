/*
 * Drives the feedback form through submit, which picks a type in the spinner, types a title and
 * message, and presses submit on a fresh activity. The tests check the stored feedback through the
 * StubServer's data, that the form is cleared after success, that errors land on the
 * TextInputLayouts, and that a refusal shows the server's message.
 */
package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedbackTest extends StubServerTest {

    private static Feedback_activity submit(int type, String title, String message) {
        Feedback_activity activity = Robolectric.setupActivity(Feedback_activity.class);
        ((Spinner) activity.findViewById(R.id.sp_complaintype)).setSelection(type);
        // Idling runs the spinner's selection callback before submit is pressed, so the chosen
        // type is the one sent.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.feed_title)).setText(title);
        ((EditText) activity.findViewById(R.id.feed_message)).setText(message);
        activity.findViewById(R.id.feed_submit).performClick();
        return activity;
    }

    @Test
    public void aComplaintIsKeptAndTheFormCleared() throws Exception {
        Feedback_activity activity = submit(1, "Late receipt", "The receipt for MC501 came a week late.");
        Spinner types = activity.findViewById(R.id.sp_complaintype);
        assertEquals("FeedBack", types.getItemAtPosition(0));
        assertEquals("Complain", types.getItemAtPosition(1));
        assertEquals("Suggestion", types.getItemAtPosition(2));

        assertEquals("Your Feedback Submitted Sucessfully", dialogMessage());
        // The server's stored data shows what was actually sent, not only what the dialog
        // reported.
        JSONObject kept = server.data().getJSONArray("feedback").getJSONObject(0);
        assertEquals("101", kept.getString("m_Msrno"));
        // The type is sent as position plus one: position 1, Complain, is stored as 2.
        assertEquals("2", kept.getString("m_Type"));
        assertEquals("Late receipt", kept.getString("m_Title"));
        assertEquals("The receipt for MC501 came a week late.", kept.getString("m_Description"));
        assertEquals("", text(activity.findViewById(R.id.feed_title)));
        assertEquals("", text(activity.findViewById(R.id.feed_message)));
    }

    @Test
    public void anEmptyTitleOrMessageIsRefused() {
        Feedback_activity activity = submit(0, "", "A message");
        TextInputLayout title = activity.findViewById(R.id.input_layout_title);
        // The error is set on the TextInputLayout rather than on the EditText inside it.
        assertEquals(activity.getString(R.string.invalidtitle), title.getError().toString());

        activity = submit(0, "A title", "");
        TextInputLayout message = activity.findViewById(R.id.input_layout_fmsg);
        assertEquals(activity.getString(R.string.invalidmsg), message.getError().toString());
        // Only the empty message is flagged, so the title check passes independently of it.
        assertNull(((TextInputLayout) activity.findViewById(R.id.input_layout_title)).getError());
    }

    @Test
    public void aRefusalShowsTheServersMessage() throws Exception {
        // Agent 999 is not in the data, so the server refuses the feedback.
        signIn("999", "R999", "JM999");
        submit(2, "An idea", "Evening collection hours.");

        assertEquals("Agent not found", dialogMessage());
    }
}
