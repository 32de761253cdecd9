package com.zalnoto.justmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnoto.data.PrefrencesShared;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.StubServer;

/**
 * Runs each test class against a fresh stand-in server on base_url's port, with agent 101 signed
 * in as the login screen would have left it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {

    protected static StubServer server;

    @Before
    public void startServerAndSignIn() throws Exception {
        if (server == null) {
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
            server = new StubServer(port, "stubs/data.json");
        }
        signIn("101", "R101", "JM101");
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    protected static void signIn(String id, String refId, String code) {
        PrefrencesShared shared = new PrefrencesShared(RuntimeEnvironment.getApplication());
        shared.setPrefrenceString("A_ID", id);
        shared.setPrefrenceString("A_RFID", refId);
        shared.setPrefrenceString("A_CODE", code);
    }

    /** Runs the main looper, where Volley delivers its answers, until done or ten seconds pass. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits for a dialog other than the progress one, and gives its message. */
    protected static String dialogMessage() throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    /** Whether the view shows a fetched picture: a bitmap of the stand-in's 64 by 64 pictures. */
    protected static boolean showsPicture(ImageView view) {
        Bitmap bitmap = view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
        return bitmap != null && bitmap.getWidth() == 64 && bitmap.getHeight() == 64;
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
