/*
 * Opens the gallery screen for an album through open, which passes the album id and title as
 * Intent extras. One test waits for the grid of three named cells and their fetched pictures; the
 * other checks the dialog for an album with no pictures.
 */
package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GalleryTest extends StubServerTest {

    private static Gallery_Activity open(int album, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery_Activity.class);
        // The album id is an int extra and the title a String extra.
        intent.putExtra("PHOTO_ID", album);
        intent.putExtra("PHOTO_DES", title);
        return Robolectric.buildActivity(Gallery_Activity.class, intent).setup().get();
    }

    @Test
    public void showsTheAlbumsPicturesWithTheirNames() throws Exception {
        Gallery_Activity activity = open(7, "Annual Meet 2026");
        GridView grid = activity.findViewById(R.id.gridview);
        // Pictures arrive in a separate fetch after the cells exist, so the wait covers the cell
        // count and every picture.
        waitFor(() -> grid.getChildCount() == 3 && picture(grid, 0) && picture(grid, 1) && picture(grid, 2));

        assertEquals("Annual Meet 2026", text(activity.findViewById(R.id.cat_text)));
        assertEquals(3, grid.getChildCount());
        assertEquals("Stage", text(grid.getChildAt(0).findViewById(R.id.grid_text)));
        assertEquals("Team", text(grid.getChildAt(2).findViewById(R.id.grid_text)));
        for (int i = 0; i < 3; i++) {
            assertTrue(picture(grid, i));
        }
    }

    /**
     * Reads the cell's ImageView through showsPicture's 64 by 64 bitmap check.
     */
    private static boolean picture(GridView grid, int cell) {
        return showsPicture((ImageView) grid.getChildAt(cell).findViewById(R.id.grid_image));
    }

    @Test
    public void anUnknownAlbumIsToldSo() throws Exception {
        // Album 99 has no pictures in the data.
        open(99, "Old album");

        assertEquals("Opps!No Image Found On This Album", dialogMessage());
    }
}
