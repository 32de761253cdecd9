package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BusinessTest extends StubServerTest {

    @Test
    public void listsTheAgentsPlansWithTotals() throws Exception {
        Business_Activity activity = Robolectric.setupActivity(Business_Activity.class);
        LinearLayout rows = activity.findViewById(R.id.linear_payment);
        waitFor(() -> rows.getChildCount() > 0);

        assertEquals(2, rows.getChildCount());
        assertEquals("MC501", text(rows.getChildAt(0).findViewById(R.id.membercode_tv)));
        assertEquals("JFD4Year", text(rows.getChildAt(1).findViewById(R.id.plantype_tv)));
        assertEquals("24000", text(rows.getChildAt(1).findViewById(R.id.plamt_tv)));
        assertEquals("25000", text(activity.findViewById(R.id.installment_tv)));
        assertEquals("36000", text(activity.findViewById(R.id.plan_amount)));
    }
}
