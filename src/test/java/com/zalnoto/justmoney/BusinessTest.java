/*
 * Checks the business screen, which lists the signed-in agent's plans with totals, and the
 * installment screen it opens. The first test reads the list rows and the two summary fields
 * outside the rows. The second presses a row's view button, captures the Intent that would start
 * Business_Details and builds that activity from it, so the extras reach it just as they would in
 * the app.
 */
package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BusinessTest extends StubServerTest {

    @Test
    public void listsTheAgentsPlansWithTotals() throws Exception {
        Business_Activity activity = Robolectric.setupActivity(Business_Activity.class);
        LinearLayout rows = activity.findViewById(R.id.linear_payment);
        // Rows appear only after the response is delivered on the main looper.
        waitFor(() -> rows.getChildCount() > 0);

        assertEquals(2, rows.getChildCount());
        assertEquals("MC501", text(rows.getChildAt(0).findViewById(R.id.membercode_tv)));
        assertEquals("JFD4Year", text(rows.getChildAt(1).findViewById(R.id.plantype_tv)));
        assertEquals("24000", text(rows.getChildAt(1).findViewById(R.id.plamt_tv)));
        // These summary fields are outside the row container, so they are read from the activity
        // itself.
        assertEquals("25000", text(activity.findViewById(R.id.installment_tv)));
        assertEquals("36000", text(activity.findViewById(R.id.plan_amount)));
    }

    @Test
    public void clickHereShowsThePlansInstallments() throws Exception {
        Business_Activity list = Robolectric.setupActivity(Business_Activity.class);
        LinearLayout plans = list.findViewById(R.id.linear_payment);
        waitFor(() -> plans.getChildCount() > 0);
        // The row's view button starts the details screen with the member id under ID and the plan
        // reference under REF.
        plans.getChildAt(0).findViewById(R.id.view).performClick();
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals("M501", started.getStringExtra("ID"));
        assertEquals("P501", started.getStringExtra("REF"));

        // Building from the captured Intent passes those extras on, so the details request uses
        // M501 and P501.
        Business_Details details = Robolectric.buildActivity(Business_Details.class, started).setup().get();
        LinearLayout rows = details.findViewById(R.id.linear_payment);
        waitFor(() -> rows.getChildCount() > 0);

        // Plan P501 has three installments in the data.
        assertEquals(3, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("MC501", text(first.findViewById(R.id.membercode_tv)));
        assertEquals("Sunita Roy", text(first.findViewById(R.id.membername_tv)));
        assertEquals("JRD1Year", text(first.findViewById(R.id.plantype_tv)));
        assertEquals("12000", text(first.findViewById(R.id.plamt_tv)));
        assertEquals("1000", text(first.findViewById(R.id.InstAmount_tv)));
        assertEquals("12800", text(first.findViewById(R.id.maturityamount_tv)));
        assertEquals("1", text(first.findViewById(R.id.mvy_tv)));
        assertEquals("9830000501", text(first.findViewById(R.id.mobile_tv)));
        assertEquals("05/01/2026", text(first.findViewById(R.id.duedate_tv)));
        assertEquals("05/01/2026", text(first.findViewById(R.id.Depositdate_tv)));
        assertEquals("Paid", text(first.findViewById(R.id.Status_tv)));
        // The first installment is paid and the third is still due.
        assertEquals("Due", text(rows.getChildAt(2).findViewById(R.id.Status_tv)));
    }
}
