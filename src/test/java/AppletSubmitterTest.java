/*
 * Starts a local HTTP server that records each request body and replies "ok". It checks that an
 * AppletSubmitter with a day cap of one posts the first report and refuses the second. A second
 * test checks that RequestCipher gives equal ciphertext for equal inputs, different ciphertext
 * when only the core class name changes, and output that does not contain the message.
 */
import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.applet.Applet;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class AppletSubmitterTest {

    @Test
    public void postsReportsUntilTheDaysCap() throws Exception {
        List<String> bodies = new ArrayList<>();
        // Port 0 makes the system pick a free port, which getAddress reports back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] ok = "ok".getBytes(StandardCharsets.UTF_8);
            // The length must be sent before the body, and it matches the two bytes written.
            exchange.sendResponseHeaders(200, ok.length);
            exchange.getResponseBody().write(ok);
            exchange.close();
        });
        server.start();
        try {
            AppletSubmitter client = new AppletSubmitter("127.0.0.1", "http://page/",
                    server.getAddress().getPort(), "/report", 1, 5);
            String body = "msg=" + client.buildMessage(3, true, 2) + "&" + client.getExtraParams();
            assertEquals("ok", client.sendRequest(client.openConnection(), body));
            assertNull(client.sendRequest(client.openConnection(), "msg=again"));
            // Only the first body reached the server, so the capped call posted nothing.
            assertEquals(List.of(body), bodies);
        } finally {
            // Stops the server without delay, even when an assertion has failed.
            server.stop(0);
        }
    }

    @Test
    public void cipherIsKeyedByTheCoreClass() {
        Applet applet = new Applet();
        // The address with its port becomes part of the cipher's key text.
        String address = new AppletSubmitter("127.0.0.1", "", 8080, "/report", 1, 1).buildUrl(true).toString();
        String msg = "ndecays=3";
        String once = new RequestCipher(applet, address, "Core").encrypt(msg);
        assertEquals(once, new RequestCipher(applet, address, "Core").encrypt(msg));
        assertNotEquals(once, new RequestCipher(applet, address, "Other").encrypt(msg));
        assertFalse(once.contains(msg));
    }
}
