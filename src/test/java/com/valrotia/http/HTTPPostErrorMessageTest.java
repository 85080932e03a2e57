/*
 * Runs HTTPPostErrorMessage under Robolectric against three endpoints: the ApiServer stub on a
 * free port, a port with nothing listening, and a server that announces a body but never sends it.
 * Each test first points the shared static Constants.API_SERVER_ADDRESS at its own endpoint, so
 * the task reads whichever address was set last. The listener stores what it is handed in fields.
 * The asserts read those fields only after the main looper is idled, because the task hands its
 * result to the listener on the main thread.
 */
package com.valrotia.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.valrotia.clearandgo.Constants;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HTTPPostErrorMessageTest {

    // What the listener was handed on the main thread
    private int responseCode = -1;
    private String response;
    private boolean error;

    /**
     * JUnit makes a new instance for each test method, so these fields start at -1, null and false
     * in every test; the -1 lets the error tests prove that the completed callback never ran.
     */
    private final OnTaskCompleted listener = new OnTaskCompleted() {
        @Override
        public void onPostErrorMessageCompleted(int responseCode, String jsonArrayResponse) {
            // The qualified this is needed because the parameter hides the field of the same name.
            HTTPPostErrorMessageTest.this.responseCode = responseCode;
            response = jsonArrayResponse;
        }

        @Override
        public void onPostErrorMessageError() {
            error = true;
        }
    };

    // Run the task as the app does, wait for the background work, then let onPostExecute run
    private void post(String... params) throws Exception {
        HTTPPostErrorMessage task = new HTTPPostErrorMessage(listener);
        task.execute(params).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void postedMessageReachesListenerAsInsertedRow() throws Exception {
        HttpServer server = ApiServer.start(0);
        try {
            // The server is stopped in finally once post has returned, so no running server is
            // left behind; the callback has already been recorded by then.
            Constants.API_SERVER_ADDRESS = "http://localhost:" + server.getAddress().getPort();
            post("ELM327 v1.5", "NO DATA", "readCodes");
        } finally {
            server.stop(0);
        }

        assertEquals(200, responseCode);
        assertFalse(error);
        JSONArray rows = new JSONArray(response);
        assertEquals(1, rows.length());
        JSONObject row = rows.getJSONObject(0);
        assertTrue(row.has("id"));
        // None of the three posted parameters is 30, so this checks a field that the task adds to
        // the posted object by itself.
        assertEquals(30, row.getInt("appVersionCode"));
        assertEquals("ELM327 v1.5", row.getString("elmVersion"));
        assertEquals("NO DATA", row.getString("errorMessage"));
        assertEquals("readCodes", row.getString("lastButtonClick"));
    }

    @Test
    public void noServerReachesErrorCallback() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once leaves a port that was free a moment ago,
        // so the post should find nothing listening.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Constants.API_SERVER_ADDRESS = "http://localhost:" + port;
        post("ELM327 v1.5", "NO DATA", "readCodes");

        assertTrue(error);
        assertEquals(-1, responseCode);
    }

    @Test
    public void bodyCutShortReachesErrorCallback() throws Exception {
        // The server sends 200 and the body's length, then hangs up before the body is read
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Announcing 100 body bytes and writing none makes reading the body fail after status 200
        // has arrived, so a 200 alone must not count as success.
        server.createContext("/", exchange -> exchange.sendResponseHeaders(200, 100));
        server.start();
        Constants.API_SERVER_ADDRESS = "http://localhost:" + server.getAddress().getPort();
        new HTTPPostErrorMessage(listener).execute("ELM327 v1.5", "NO DATA", "readCodes").get();
        server.stop(0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(error);
        // responseCode is still -1, so the completed callback never ran even though the server
        // sent 200.
        assertEquals(-1, responseCode);
    }
}
