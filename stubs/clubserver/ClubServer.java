// Stand-in for the club's server: a small HTTP server on 127.0.0.1 that answers Communication's four actions.
// It registers and removes devices' push tokens, and answers business data and branch links from the data it is started with.
package clubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClubServer {

    private final HttpServer server;
    private final String appLink;
    private final String facebookLink;
    // DeviceUUID -> the arguments it registered with (MemberSysId, FiraBaseToken, ...)
    private final Map<String, Map<String, String>> devices = new ConcurrentHashMap<>();

    public ClubServer(String appLink, String facebookLink) throws IOException {
        this.appLink = appLink;
        this.facebookLink = facebookLink;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Account/", this::handle);
        server.start();
    }

    // The address to give StaticClass.WS_URL
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/Account/";
    }

    public Map<String, Map<String, String>> devices() {
        return devices;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String action = exchange.getRequestURI().getPath().substring("/Account/".length());
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String device = form.get("DeviceUUID");
        int status = 200;
        String answer;
        if (action.equals("PostFirebaseToken") && device != null) {
            devices.put(device, form);
            answer = "{\"Devices\":" + devices.size() + "}";
        } else if (action.equals("RemoveFirebaseToken") && device != null) {
            answer = "{\"Removed\":" + (devices.remove(device) != null) + "}";
        } else if (action.equals("GetBusinessData")) {
            answer = "{\"AppLink\":" + quote(appLink) + "}";
        } else if (action.equals("GetBranchLinks")) {
            answer = "{\"ContactData\":{\"ZipCode\":" + quote(facebookLink) + "}}";
        } else {
            status = 400;
            answer = "{}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
