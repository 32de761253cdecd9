package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class VideoTest extends StubServerTest {

    @Test
    public void showsEachLinkAndATapPlaysIt() throws Exception {
        VideoClass activity = Robolectric.setupActivity(VideoClass.class);
        GridView grid = activity.findViewById(R.id.gridview);
        // The test waits for the grid to get its first cell before it asserts anything, because
        // the cells may not be there right after setup.
        waitFor(() -> grid.getChildCount() > 0);

        assertEquals(2, grid.getChildCount());
        View cell = grid.getChildAt(1);
        assertEquals("http://videos.example/plan-guide",
                shadowOf((WebView) cell.findViewById(R.id.grid_image)).getLastLoadedUrl());
        // Robolectric records the started intent instead of launching it, so
        // getNextStartedActivity can read that intent back.
        cell.findViewById(R.id.clicklayer).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewVideo.class.getName(), play.getComponent().getClassName());
        assertEquals("http://videos.example/plan-guide", play.getStringExtra("url"));
    }

    @Test
    public void thePlayerLoadsItsUrl() {
        Intent play = new Intent(RuntimeEnvironment.getApplication(), WebViewVideo.class);
        play.putExtra("url", "http://videos.example/plan-guide");
        WebViewVideo player = Robolectric.buildActivity(WebViewVideo.class, play).setup().get();
        // The player's WebView is taken as the first child of the content frame.
        WebView page = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://videos.example/plan-guide", shadowOf(page).getLastLoadedUrl());
    }
}
