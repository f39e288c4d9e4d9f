package cn.solmenix.im.stub;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.solmenix.im.net.SealTalkUrl;

/**
 * Stand-in for the app's own HTTP API server (no replacement of its ~400 paths): a plain HTTP server on
 * 127.0.0.1, an ephemeral port. It records every request (method, path, query, body, headers) and answers
 * each path with the JSON a run or test put there with answer(path, json), else {"code":200}.
 * start() points SealTalkUrl.DOMAIN at it.
 */
public class ApiStandInServer {

    /** One recorded request. */
    public static class Call {
        public final String method, path, query, body;
        public final Map<String, List<String>> headers;

        Call(String method, String path, String query, String body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
        }
    }

    private final HttpServer server;
    private final Map<String, Object[]> answers = new ConcurrentHashMap<>();
    private final List<Call> calls = new CopyOnWriteArrayList<>();

    private ApiStandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                body = buf.toString("UTF-8");
            }
            String path = exchange.getRequestURI().getPath();
            calls.add(new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body,
                    exchange.getRequestHeaders()));
            Object[] a = answers.get(path);
            byte[] out = (a == null ? "{\"code\":200}" : (String) a[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(a == null ? 200 : (Integer) a[0], out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
    }

    /** Starts a server and points SealTalkUrl.DOMAIN at it. */
    public static ApiStandInServer start() {
        try {
            ApiStandInServer s = new ApiStandInServer();
            SealTalkUrl.DOMAIN = s.url();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** http://127.0.0.1:port, without a closing slash (as SealTalkUrl.DOMAIN). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Answers path (with or without its leading slash) with json from now on. */
    public void answer(String path, String json) {
        answer(path, 200, json);
    }

    public void answer(String path, int status, String json) {
        answers.put(path.startsWith("/") ? path : "/" + path, new Object[]{status, json});
    }

    /** Every request so far, oldest first. */
    public List<Call> calls() {
        return new ArrayList<>(calls);
    }

    /** The requests to path (with or without its leading slash). */
    public List<Call> calls(String path) {
        String p = path.startsWith("/") ? path : "/" + path;
        List<Call> r = new ArrayList<>();
        for (Call c : calls) if (c.path.equals(p)) r.add(c);
        return r;
    }

    public void stop() {
        server.stop(0);
    }
}
