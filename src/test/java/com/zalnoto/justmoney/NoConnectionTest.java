/*
 * Runs without StubServerTest, so nothing listens on base_url's port and the agent tree request
 * fails to connect; the screen is expected to report this with its connection dialog.
 */
package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoConnectionTest {

    @Test
    public void aScreenSaysWhenTheServerCannotBeReached() throws Exception {
        Robolectric.setupActivity(Agent_Tree_Activity.class);

        assertEquals("Please cheack your Internet Connection", StubServerTest.dialogMessage());
    }
}
