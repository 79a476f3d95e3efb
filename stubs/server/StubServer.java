/*
 * Stand-in for the analytics web service and the affiliate lookup, on this machine. It keeps and
 * prints each event that submitevents receives, with the request's identity fields and user key;
 * gettests answers a group computed from the test key and the serial number; the affiliate
 * lookup answers from a small table of platform IDs, and 404 for any other.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class StubServer {
    private static final String ANALYTICS = "/Applications/V1//Analytics.svc/";
    private static final Map<String, String> AFFILIATES = Map.of("robolectric", "Robolectric Books");

    private final HttpServer mServer;
    private final BlockingQueue<JsonObject> mEvents = new LinkedBlockingQueue<>();

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts the server at the port of the given root URL. */
    public static StubServer start(String rootUrl) throws IOException {
        return new StubServer(URI.create(rootUrl).getPort());
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The next event received, with its request's fields, or null after ten seconds. */
    public JsonObject nextEvent() throws InterruptedException {
        return mEvents.poll(10, TimeUnit.SECONDS);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        System.out.println("StubServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI());
        JsonObject answer = new JsonObject();
        int status = 200;
        if (path.equals("/affiliate")) {
            String name = AFFILIATES.get(exchange.getRequestURI().getQuery().replace("platformId=", ""));
            answer.addProperty("AffiliateName", name);
            status = name == null ? 404 : 200;
        } else {
            JsonObject request = JsonParser.parseReader(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            if (path.equals(ANALYTICS + "submitevents")) {
                JsonArray events = request.remove("Events").getAsJsonArray();
                request.addProperty("UserKey", exchange.getRequestHeaders().getFirst("X-User-Key"));
                for (JsonElement event : events) {
                    JsonObject received = request.deepCopy();
                    event.getAsJsonObject().entrySet()
                            .forEach(field -> received.add(field.getKey(), field.getValue()));
                    System.out.println("StubServer received " + received);
                    mEvents.add(received);
                }
                answer.addProperty("Accepted", events.size());
            } else if (path.equals(ANALYTICS + "gettests")) {
                String key = request.get("TestKey").getAsString() + request.get("SerialNumber").getAsString();
                answer.addProperty("Group", Math.floorMod(key.hashCode(), 2) == 0 ? "A" : "B");
            } else {
                status = 404;
            }
        }
        System.out.println("StubServer answered " + status + " " + answer);
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
