// Stand-in for the app's restaurant backend server (the real one can't be had): a small HTTP server
// on 127.0.0.1. Every POST, whatever its path, is a form-encoded call dispatched on `job` (see Jobs);
// GET serves the guests' side (a table's call button, the wallet that pays a QR code) and images.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Store store;
    private final Jobs jobs;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private volatile boolean verbose;

    private BackendServer(int port, String seedPath) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(seedPath, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        jobs = new Jobs(store);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the data of the seed file. */
    public static BackendServer start(int port, String seedPath) {
        try {
            return new BackendServer(port, seedPath);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start: " + e, e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    /** e.g. "http://127.0.0.1:8090/" */
    public String getBaseUrl() { return store.baseUrl; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** args: [port, default 8090] [seed file, default stubs/backend/seed.json]; prints the base URL. */
    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090,
                args.length > 1 ? args[1] : "stubs/backend/seed.json");
        s.verbose = true;
        System.out.println(s.getBaseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("POST".equals(ex.getRequestMethod())) {
                Map<String, String> p = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                Map<String, Object> answer;
                synchronized (store) { answer = jobs.call(p); }
                if (verbose) System.out.println(p.get("job") + " -> " + answer.get("code") + " " + answer.get("info"));
                json(ex, answer);
                return;
            }
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", placeholder(path));
            } else if (path.equals("/qr")) {
                send(ex, 200, "image/png", qr(store.baseUrl + "guest/pay?order_no=" + Jobs.g(q, "order_no")));
            } else if (path.equals("/guest/call")) {
                synchronized (store) { json(ex, guestCall(q)); }
            } else if (path.equals("/guest/pay")) {
                synchronized (store) { json(ex, guestPay(q)); }
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** A table's call button: GET /guest/call?table_id=101&content=加水 */
    private Map<String, Object> guestCall(Map<String, String> q) {
        Store.Table t = store.tables.get(Jobs.g(q, "table_id"));
        if (t == null) return Jobs.fail("-5001", "桌位不存在");
        String content = Jobs.g(q, "content").isEmpty() ? "呼叫服务员" : Jobs.g(q, "content");
        Map<String, Object> r = Jobs.ok("呼叫成功");
        r.put("call_id", store.addCall(t, content).id);
        return r;
    }

    /** The guest's wallet paying the order's QR code: GET /guest/pay?order_no=... */
    private Map<String, Object> guestPay(Map<String, String> q) {
        Store.Order o = store.orders.get(Jobs.g(q, "order_no"));
        if (o == null) return Jobs.fail("-5004", "订单不存在");
        if ("-4".equals(o.status)) return Jobs.fail("-5005", "订单已撤销");
        if (o.open()) store.settle(o, o.pending_pay_type, Store.now());
        Map<String, Object> r = Jobs.ok("支付成功");
        r.put("order_no", o.order_no);
        r.put("pay_amt", Store.money(o.pay_amt));
        return r;
    }

    // ---- transport ----
    static Map<String, String> form(String s) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void json(HttpExchange ex, Object answer) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---- images ----
    /** A solid square whose colour follows from the image's name. */
    static byte[] placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        return png(img);
    }

    static byte[] qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 256, 256);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
        return png(img);
    }

    static byte[] png(BufferedImage img) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
