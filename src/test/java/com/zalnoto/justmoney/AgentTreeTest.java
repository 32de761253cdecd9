/*
 * Checks the agent tree screen for the signed-in agent against the StubServer's data. It covers
 * both the list of agents below with their downline counts and the dialog shown when nobody is
 * below.
 */
package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AgentTreeTest extends StubServerTest {

    @Test
    public void showsEveryAgentBelowWithDownlineCount() throws Exception {
        Agent_Tree_Activity activity = Robolectric.setupActivity(Agent_Tree_Activity.class);
        LinearLayout rows = activity.findViewById(R.id.linear_payment);
        // Rows are added only after Volley delivers the response on the main looper, so the test
        // waits for the first row.
        waitFor(() -> rows.getChildCount() > 0);

        assertEquals("JustMoney", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // The data yields three agents below agent 101.
        assertEquals(3, rows.getChildCount());
        View first = rows.getChildAt(0);
        assertEquals("102", text(first.findViewById(R.id.AgentId_tv)));
        assertEquals("JM102", text(first.findViewById(R.id.AgentCode_tv)));
        assertEquals("Asha Sen", text(first.findViewById(R.id.AgentName_tv)));
        assertEquals("1", text(first.findViewById(R.id.DownlineCount_tv)));
        assertEquals("JM104", text(rows.getChildAt(1).findViewById(R.id.AgentCode_tv)));
    }

    @Test
    public void anAgentWithNoneBelowIsToldSo() throws Exception {
        // Agent 103 has nobody below in the data.
        signIn("103", "R103", "JM103");
        Agent_Tree_Activity activity = Robolectric.setupActivity(Agent_Tree_Activity.class);

        assertEquals("Oops! Agent Tree Not Available", dialogMessage());
        // With nothing below, no rows are added.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.linear_payment)).getChildCount());
    }
}
