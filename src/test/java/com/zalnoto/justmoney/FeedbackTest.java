package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void emptyTitleIsRefused() {
        Feedback_activity activity = Robolectric.setupActivity(Feedback_activity.class);
        activity.findViewById(R.id.feed_submit).performClick();
        TextInputLayout title = activity.findViewById(R.id.input_layout_title);
        assertEquals(activity.getString(R.string.invalidtitle), title.getError().toString());
    }
}
