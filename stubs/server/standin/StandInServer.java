/*
 * Stand-in for the vendor's backend (module server, central server and user centre), which cannot
 * be had here. A small com.sun.net.httpserver server on 127.0.0.1:80, and on 443 over TLS with the
 * certificate in stubs/server/standin.p12 (stubs/hosts points the app's host names at it), serving
 * only the endpoints the app calls, each answer computed from the request and from the data in
 * stubs/server/data.json, which it keeps and changes in memory.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class StandInServer {

    /** One request as the handlers see it. */
    public static class Call {
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;

        Call(String path, Map<String, String> query, byte[] body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public JsonObject json() {
            return JsonParser.parseString(text()).getAsJsonObject();
        }

        /** The children of an XML request's root element. */
        public Map<String, String> xml() throws Exception {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(text()))).getDocumentElement();
            Map<String, String> fields = new LinkedHashMap<>();
            NodeList children = root.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    fields.put(node.getNodeName(), node.getTextContent());
                }
            }
            return fields;
        }
    }

    interface Handler {
        String handle(Call call) throws Exception;
    }

    private static StandInServer running;

    final Gson gson = new Gson();
    final JsonObject data;
    final JsonObject ec;
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, Handler> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private HttpsServer tlsServer;

    StandInServer(File dataFile) throws Exception {
        data = JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        ec = data.getAsJsonObject("ec");
        new FrameworkEndpoints(this).register();
        new SharePushEndpoints(this).register();
        new ArticleEndpoints(this).register();
        new PictureEndpoints(this).register();
        new ShopEndpoints(this).register();
    }

    /** Starts the one server of this process (on 127.0.0.1:80 and 443), or returns it when it runs. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            StandInServer standIn = new StandInServer(new File("stubs/server/data.json"));
            standIn.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            standIn.server.createContext("/", standIn::serve);
            standIn.server.start();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("stubs/server/standin.p12")) {
                keys.load(in, "standin".toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
            keyManagers.init(keys, "standin".toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            standIn.tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            standIn.tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls));
            standIn.tlsServer.createContext("/", standIn::serve);
            standIn.tlsServer.start();
            running = standIn;
        }
        return running;
    }

    /** Stops the server, as a backend that does not answer; start() brings up a fresh one. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running.tlsServer.stop(0);
            running = null;
        }
    }

    public JsonObject data() {
        return data;
    }

    /** The captcha last sent to this phone, as the SMS would carry it. */
    public String captchaFor(String phone) {
        return captchas.get(phone);
    }

    private void serve(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            Handler handler = routes.get(path);
            byte[] reply;
            int status = 200;
            if (handler == null) {
                status = 404;
                reply = "not found".getBytes(StandardCharsets.UTF_8);
            } else if (!(exchange instanceof HttpsExchange) && String.valueOf(exchange.getRequestHeaders().getFirst("Host")).startsWith("app.membercard.example")) {
                // the user centre carries member data and answers over TLS only
                status = 403;
                reply = "TLS required".getBytes(StandardCharsets.UTF_8);
            } else {
                String text = handler.handle(new Call(path, query(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody())));
                reply = text.getBytes(StandardCharsets.UTF_8);
                String type = text.startsWith("<?xml") ? "text/xml" : text.startsWith("<") ? "text/html" : "application/json";
                exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            }
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws Exception {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    // ---- helpers shared by the endpoint groups

    String newCaptcha(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        captchas.put(phone, code);
        return code;
    }

    /** DES (ECB, PKCS5) with the EC's key, Base64: how the server hands out platform keys. */
    String desEncrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(ec.get("desKey").getAsString().getBytes(StandardCharsets.UTF_8))));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    boolean knownEc(String ecid) {
        return ec.get("ecid").getAsString().equals(ecid);
    }

    JsonObject findUser(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (value.equals(user.getAsJsonObject().get(field).getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    JsonArray array(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** An XML reply: Result 1 or 0, then the given nodes in order. */
    static String xml(boolean ok, Map<String, String> nodes) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Response><Result>")
                .append(ok ? 1 : 0).append("</Result>");
        if (nodes != null) {
            for (Map.Entry<String, String> node : nodes.entrySet()) {
                xml.append('<').append(node.getKey()).append('>').append(node.getValue().replace("&", "&amp;").replace("<", "&lt;"))
                        .append("</").append(node.getKey()).append('>');
            }
        }
        return xml.append("</Response>").toString();
    }

    static JsonObject object(Object... keysAndValues) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof JsonElement) {
                object.add((String) keysAndValues[i], (JsonElement) value);
            } else if (value instanceof Number) {
                object.addProperty((String) keysAndValues[i], (Number) value);
            } else if (value instanceof Boolean) {
                object.addProperty((String) keysAndValues[i], (Boolean) value);
            } else {
                object.addProperty((String) keysAndValues[i], value == null ? null : value.toString());
            }
        }
        return object;
    }
}
