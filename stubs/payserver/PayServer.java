// Stand-in for the channel's pay server, which keeps each user's game coins. It serves HTTP on
// 127.0.0.1 at a free port; the host points the adapter's "pay_server_url" setting at getUrl().
// Balances are 0 unless a test's own call sets one. Both requests carry openid and zoneid:
//   /balance              -> {"ret":0,"balance":N}
//   /pay?amt=A&billno=B   -> {"ret":0,"balance":N} after deducting A, or {"ret":1004,"msg":...}
// A request without an openid is answered {"ret":1018,"msg":...}.
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayServer {
    private final Map<String, Integer> balances = new HashMap<>();
    private final HttpServer server;

    public PayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void setBalance(String openId, int coins) {
        balances.put(openId, coins);
    }

    public synchronized int getBalance(String openId) {
        return balances.getOrDefault(openId, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        String openId = query.getOrDefault("openid", "");
        int balance = getBalance(openId);
        String body;
        if (openId.isEmpty()) {
            body = "{\"ret\":1018,\"msg\":\"no signed-in user\"}";
        } else if (exchange.getRequestURI().getPath().equals("/pay")) {
            int amount = Integer.parseInt(query.get("amt"));
            if (amount > balance) {
                body = "{\"ret\":1004,\"msg\":\"balance " + balance + " is short of " + amount + "\"}";
            } else {
                setBalance(openId, balance - amount);
                body = "{\"ret\":0,\"balance\":" + (balance - amount) + "}";
            }
        } else {
            body = "{\"ret\":0,\"balance\":" + balance + "}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
