/*
 * Drives the team collection report by picking the two dates through their DatePickerDialogs and
 * pressing submit. The first test reads the rows for one range, then a second range, waiting on a
 * changed value because the row count stays the same. The second test shows that a missing from
 * date is flagged on its field and that no request is sent.
 */
package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class TeamCollectionReportTest extends StubServerTest {

    /** Taps the field, picks the date (month counted from 0) and confirms. */
    private static void pick(EditText field, int year, int month, int day) {
        // Tapping the field is what opens its picker, which becomes the latest dialog.
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's callback write the chosen date into the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportsEachAgentsCollectionsForThePickedRange() throws Exception {
        Team_Collection_Report activity = Robolectric.setupActivity(Team_Collection_Report.class);
        EditText from = activity.findViewById(R.id.editText1);
        EditText to = activity.findViewById(R.id.editText2);
        LinearLayout rows = activity.findViewById(R.id.linear_payment);

        pick(from, 2026, 0, 1);
        pick(to, 2026, 0, 31);
        // Month 0 appears as 01, so the field shows the month plus one, in day/month/year order
        // with two-digit day and month.
        assertEquals("01/01/2026", from.getText().toString());
        assertEquals("31/01/2026", to.getText().toString());
        activity.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> rows.getChildCount() > 0);

        // The first row is the signed-in agent JM101 and the others are agents whose introducer is
        // JM101.
        assertEquals(4, rows.getChildCount());
        View self = rows.getChildAt(0);
        assertEquals("JM101", text(self.findViewById(R.id.AgentCode_tv)));
        // In this data the self collection of 25000 equals the JFD 24000 plus the JRD1 1000.
        assertEquals("25000", text(self.findViewById(R.id.scollection_tv)));
        assertEquals("25500", text(self.findViewById(R.id.tcollection_tv)));
        assertEquals("24000", text(self.findViewById(R.id.jfd_tv)));
        assertEquals("1000", text(self.findViewById(R.id.jrd1_tv)));
        assertEquals("JM101", text(rows.getChildAt(1).findViewById(R.id.introducercode_tv)));
        assertEquals("500", text(rows.getChildAt(1).findViewById(R.id.ddsmonth_tv)));

        pick(from, 2026, 1, 1);
        pick(to, 2026, 1, 28);
        activity.findViewById(R.id.submit_btn).performClick();
        // There are still four rows from the first range, so waiting on the row count would pass
        // at once; the wait is on a value that differs in the new range.
        waitFor(() -> text(rows.getChildAt(0).findViewById(R.id.scollection_tv)).equals("1000"));

        assertEquals(4, rows.getChildCount());
        assertEquals("2500", text(rows.getChildAt(0).findViewById(R.id.tcollection_tv)));
        assertEquals("1000", text(rows.getChildAt(2).findViewById(R.id.jrd5_tv)));
    }

    @Test
    public void aBlankDateIsRefused() throws Exception {
        Team_Collection_Report activity = Robolectric.setupActivity(Team_Collection_Report.class);
        EditText from = activity.findViewById(R.id.editText1);
        EditText to = activity.findViewById(R.id.editText2);
        // Only the to date is picked, leaving the from date blank.
        pick(to, 2026, 0, 31);

        activity.findViewById(R.id.submit_btn).performClick();

        assertEquals("Please Enter From Date", from.getError().toString());
        assertNull(to.getError());
        // The report stays empty because submit stopped at the blank date.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.linear_payment)).getChildCount());
        // No request went out: the picker is still the latest dialog, not a progress dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }
}
