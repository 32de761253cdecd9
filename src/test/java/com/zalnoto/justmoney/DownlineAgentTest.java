/*
 * Checks that the downline screen lists the agents the signed-in agent introduced, with each row's
 * code, names, CSC code, introducer and rank.
 */
package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DownlineAgentTest extends StubServerTest {

    @Test
    public void showsTheAgentsIntroduced() throws Exception {
        Downline_Agent activity = Robolectric.setupActivity(Downline_Agent.class);
        LinearLayout rows = activity.findViewById(R.id.linear_payment);
        // Rows arrive after the response is handled on the main looper.
        waitFor(() -> rows.getChildCount() > 0);

        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(0);
        assertEquals("JM102", text(row.findViewById(R.id.AgentCode_tv)));
        assertEquals("Asha Sen", text(row.findViewById(R.id.AgentName_tv)));
        assertEquals("Bimal Sen", text(row.findViewById(R.id.Fname_tv)));
        assertEquals("CSC02", text(row.findViewById(R.id.CSCCode_tv)));
        // Agent JM102 was introduced by the signed-in agent JM101.
        assertEquals("JM101", text(row.findViewById(R.id.introducercode_tv)));
        assertEquals("Team Leader", text(row.findViewById(R.id.rank_tv)));
        assertEquals("JM103", text(rows.getChildAt(1).findViewById(R.id.AgentCode_tv)));
    }
}
