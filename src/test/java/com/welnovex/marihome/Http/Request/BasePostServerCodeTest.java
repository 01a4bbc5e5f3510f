/*
 * Runs MainActivity against a single-route HttpServer on a free loopback port, reached through the
 * marihome.api system property, and checks how the app reacts to the fixed code. One test expects
 * the logged-in flag cleared, the access token removed and MainActivity started again; the other
 * expects a dialog whose title is the update-available string.
 */
package com.welnovex.marihome.Http.Request;

import static com.welnovex.marihome.StubBackendRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welnovex.marihome.Database.SharePreference.Auth.SpAuth;
import com.welnovex.marihome.Database.SharePreference.Setting.SpSetting;
import com.welnovex.marihome.Modules.MainActivity;
import com.welnovex.marihome.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The codes 10300 (log out) and 99999 (update the app), which the stub backend never sends, served by a
 * local handler that answers every request with the same code.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePostServerCodeTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Created by serve(); stop() calls it unconditionally, so every test has to call serve()
     * first.
     */
    private HttpServer server;

    private void serve(String code) throws Exception {
        // The body is built once and sent unchanged to every request; for "10300" it reads
        // {"message":"success","code":"10300"}.
        byte[] reply = ("{\"message\":\"success\",\"code\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, and the port actually bound is read back once
        // the server has started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            // The exact byte length goes out as the content length, so the client reads a
            // fixed-size body.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // The test relies on the app taking its API base address from this property, so every
        // request lands on this server.
        System.setProperty("marihome.api", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
        // Clearing the property keeps later tests from sending requests to a stopped server.
        System.clearProperty("marihome.api");
    }

    @Test
    public void code10300LogsOut() throws Exception {
        serve("10300");
        SpSetting spSetting = new SpSetting(context);
        spSetting.setLogging(true);
        new SpAuth(context).setAccess_token("token-1");

        // The test sends no request itself; it relies on MainActivity's start-up making one that
        // receives the fixed code.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> !spSetting.getLogging());
        assertNull(new SpAuth(context).getAccess_token());
        assertEquals(MainActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void code99999AsksForAnUpdate() throws Exception {
        serve("99999");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog only appears once the reply has been handled, so the test polls for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.update_available), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
    }
}
