/*
 * Replaces the usual server with a plain HttpServer on base_url's port that answers every path
 * with status 500. Both the password change and the profile update are driven against it, and each
 * must show the generic failure dialog. The server is stopped in finally so the port is free for
 * later test classes.
 */
package com.zalnoto.justmoney;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ServerErrorTest {

    @Test
    public void aPasswordChangeOrProfileUpdateThatTheServerFailsIsReported() throws Exception {
        // The same port the app's requests go to, read from base_url.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.base_url)).getPort();
        // A backlog of 0 leaves the system default.
        HttpServer failing = HttpServer.create(new InetSocketAddress(port), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "Server error".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        try {
            // Reuses ChangePasswordTest's helper to fill and submit the form.
            ChangePasswordTest.submit(Robolectric.setupActivity(Change_Password.class), "ravi@101", "new@101", "new@101");
            assertEquals("Something went wrong, please try again", StubServerTest.dialogMessage());

            // Clears the first failure dialog so the next dialogMessage waits for the profile
            // update's own dialog.
            ShadowAlertDialog.reset();
            // Only the Fname extra is given; the update is sent with whatever else the editor
            // holds.
            Edit_Profile edit = Robolectric.buildActivity(Edit_Profile.class,
                    new Intent().putExtra("Fname", "Mohan Kumar")).setup().get();
            edit.findViewById(R.id.update_btn).performClick();
            assertEquals("Something went wrong, please try again", StubServerTest.dialogMessage());
        } finally {
            // A delay of 0 stops the server at once, even if an exchange is in progress.
            failing.stop(0);
        }
    }
}
