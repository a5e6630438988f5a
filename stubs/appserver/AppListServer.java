// Stand-in for the studio's app-list server, which cannot be had here. It serves the two paths
// that SdAppsFragment asks for, over HTTPS on 127.0.0.1, from catalogue.json and the card images
// in img/ beside it:
//   /sdapps/CatLi/author?appid=..&author=..&hl=..   the author's apps, without the asking app
//   /sdapps/list/<author>_<language>0.json           all of the author's apps
//   /img/<file>                                      a card image
// Titles come in the language asked for, else in English. Its certificate is made at start with
// the JDK's keytool, and start() makes this JVM's HTTPS clients trust it.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class AppListServer {
    private static final char[] PASSWORD = "stubpass".toCharArray();
    private static final Pattern LIST_PATH = Pattern.compile("/sdapps/list/(.+)_([a-z]*)0\\.json");

    private final File dir;
    private final JSONArray apps;
    private HttpsServer server;

    private AppListServer(File dir) throws IOException, JSONException {
        this.dir = dir;
        String text = new String(Files.readAllBytes(new File(dir, "catalogue.json").toPath()), StandardCharsets.UTF_8);
        this.apps = new JSONObject(text).getJSONArray("apps");
    }

    /**
     * Starts the server on a free port of 127.0.0.1; dir holds catalogue.json and img/.
     */
    public static AppListServer start(File dir) throws Exception {
        AppListServer stub = new AppListServer(dir);
        SSLContext ssl = makeSslContext();
        stub.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        stub.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        stub.server.createContext("/", stub::handle);
        stub.server.start();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        return stub;
    }

    /**
     * host:port, the value for the app's host settings.
     */
    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static SSLContext makeSslContext() throws Exception {
        File store = File.createTempFile("appserver", ".p12");
        store.delete();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "appserver", "-keyalg", "RSA", "-keysize", "2048",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
                "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            keys.load(in, PASSWORD);
        }
        store.delete();
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ssl;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String base = "https://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            Matcher list = LIST_PATH.matcher(path);
            if (path.equals("/sdapps/CatLi/author")) {
                send(exchange, 200, "application/json", listApps(query.get("author"), query.get("hl"),
                        query.get("appid"), base).toString().getBytes(StandardCharsets.UTF_8));
            } else if (list.matches()) {
                send(exchange, 200, "application/json", listApps(list.group(1), list.group(2), null, base)
                        .toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && new File(dir, path.substring(1)).isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(dir, path.substring(1)).toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The author's apps in the catalogue's order, leaving out the one whose appid asks.
     */
    private JSONObject listApps(String author, String language, String appid, String base) throws JSONException {
        JSONArray last = new JSONArray();
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            if (!app.getString("author").equals(author) || app.getString("appid").equals(appid)) {
                continue;
            }
            JSONObject titles = app.getJSONObject("title");
            last.put(new JSONObject()
                    .put("title", titles.optString(language, titles.getString("en")))
                    .put("icon", base + "/img/" + app.getString("icon"))
                    .put("banner", base + "/img/" + app.getString("banner"))
                    .put("packagename", app.getString("packagename"))
                    .put("rank", app.getString("rank"))
                    .put("author", app.getString("author")));
        }
        return new JSONObject().put("last", last);
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
