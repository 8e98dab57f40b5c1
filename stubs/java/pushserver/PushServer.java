// Stands in for the game's push server (GCMUtils' server URL setting): plain HTTP on 127.0.0.1 that answers
// /gcm/register.json and /gcm/unregister.json with 200 (or the statuses it is told) and keeps what was posted.
package pushserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer {

    private static final String TAG = "PushServer";

    /** One request as the server got it. */
    public static class Request {
        public final String path;
        public final String udid;
        public final Map<String, String> params;
        public final int status;

        Request(String path, String udid, Map<String, String> params, int status) {
            this.path = path;
            this.udid = udid;
            this.params = params;
            this.status = status;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new CopyOnWriteArrayList<Request>();
    private final Queue<Integer> statuses = new ConcurrentLinkedQueue<Integer>();

    /** Starts on 127.0.0.1, on a free port. */
    public PushServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/gcm/register.json", this::handle);
        server.createContext("/gcm/unregister.json", this::handle);
        server.start();
    }

    /** The URL to give as the push server's address. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next requests are answered with these statuses, one each, then 200 again. */
    public void answerNext(Integer... next) {
        statuses.addAll(Arrays.asList(next));
    }

    public List<Request> getRequests() {
        return new ArrayList<Request>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        Map<String, String> params = parseForm(readBody(exchange.getRequestBody()));
        if (!path.equals(exchange.getHttpContext().getPath())) {
            status = 404;
        } else if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else if (!statuses.isEmpty()) {
            status = statuses.poll();
        }
        requests.add(new Request(path, exchange.getRequestHeaders().getFirst("udid"), params, status));
        Log.d(TAG, exchange.getRequestMethod() + " " + path + " " + params + " -> " + status);
        byte[] body = (status == 200 ? "{\"result\":\"ok\"}" : "{\"result\":\"error\"}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}
