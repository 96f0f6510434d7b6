// Stand-in for the lesson server behind http://video-api.example/Api/... (the maker's server can't
// be had; README: "Stand-ins"). It answers from a catalogue file, checks each request's sign in the
// field order the app builds it, and refuses a wrong sign with HTTP 403.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * start loads the catalogue, binds an HttpServer to a free loopback port and sets
 * http.proxyHost/http.proxyPort, so this JVM's plain-HTTP connections that honour those properties
 * reach handle until stop clears them. handle takes the endpoint from the last path segment and
 * answers getTime without any sign. For getItemVideo it picks the sign order by whether the form
 * sends mid. Each reply it can build is wrapped as {code, result}, with code 1 only for status
 * 200; code 0 comes with 403 for a sign mismatch and with 404 when answer finds nothing. The
 * expected sign is the lowercase 32-digit hex MD5 of the listed values joined with no separator,
 * and the account's values stand in for the app's fields.
 */
public class VideoApi {
    /** The small catalogue that ships with the stand-in. */
    public static final String CATALOGUE = "stubs/servers/catalogue.json";
    /** Each endpoint's sign: MD5 over these fields in this order; jgcode, password and key are the app's. */
    static final Map<String, String> SIGNS = new HashMap<>();

    static {
        SIGNS.put("getTbmulus", "jgcode nianji password xueduan xueke time key");
        SIGNS.put("getTbmuluDetail", "jgcode mid password time key");
        SIGNS.put("getItemVideo/mid", "jgcode mid password type time key");
        SIGNS.put("getItemVideo/rid", "jgcode password rid type time key");
        SIGNS.put("getVpidVideo", "jgcode password vp_id time key");
        SIGNS.put("getVideoLists", "jgcode password vid time key");
        SIGNS.put("getVideoUrl", "jgcode password uid vid vkname time key");
    }

    private final JSONObject catalogue;
    private final Map<String, String> account = new HashMap<>();
    private HttpServer server;

    private VideoApi(String catalogueFile, String jgcode, String password, String key) throws IOException, JSONException {
        catalogue = new JSONObject(new String(Files.readAllBytes(Paths.get(catalogueFile)), StandardCharsets.UTF_8));
        account.put("jgcode", jgcode);
        account.put("password", password);
        account.put("key", key);
    }

    /** Serves on 127.0.0.1 and points this JVM's plain HTTP at it (http.proxyHost/http.proxyPort). */
    public static VideoApi start(String catalogueFile, String jgcode, String password, String key) throws Exception {
        VideoApi api = new VideoApi(catalogueFile, jgcode, password, key);
        api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.server.createContext("/Api/", api::handle);
        api.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.server.getAddress().getPort()));
        return api;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        int status = 200;
        Object result;
        try {
            if (endpoint.equals("getTime")) {
                result = String.valueOf(System.currentTimeMillis() / 1000);
            } else if (!signed(endpoint.equals("getItemVideo") ? endpoint + (form.containsKey("mid") ? "/mid" : "/rid") : endpoint, form)) {
                status = 403;
                result = "sign error";
            } else {
                result = answer(endpoint, form);
                if (result == null) {
                    status = 404;
                    result = "not found";
                }
            }
            byte[] body = new JSONObject().put("code", status == 200 ? 1 : 0).put("result", result).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            OutputStream os = exchange.getResponseBody();
            os.write(body);
            os.close();
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        }
    }

    private boolean signed(String signName, Map<String, String> form) {
        String order = SIGNS.get(signName);
        if (order == null || !form.containsKey("sign")) {
            return false;
        }
        StringBuilder text = new StringBuilder();
        for (String field : order.split(" ")) {
            text.append(account.containsKey(field) ? account.get(field) : form.get(field));
        }
        return md5(text.toString()).equals(form.get("sign"));
    }

    private Object answer(String endpoint, Map<String, String> form) throws JSONException {
        JSONArray out = new JSONArray();
        JSONObject videos = catalogue.getJSONObject("videos");
        switch (endpoint) {
            case "getTbmulus":
                JSONArray books = catalogue.getJSONArray("textbooks");
                for (int i = 0; i < books.length(); i++) {
                    JSONObject book = books.getJSONObject(i);
                    if (book.getString("xueduan").equals(form.get("xueduan")) && book.getString("xueke").equals(form.get("xueke"))
                            && book.getString("nianji").equals(form.get("nianji"))) {
                        out.put(new JSONObject().put("id", book.getString("id")).put("name", book.getString("name")));
                    }
                }
                return out;
            case "getTbmuluDetail":
                JSONArray all = catalogue.getJSONArray("textbooks");
                for (int i = 0; i < all.length(); i++) {
                    if (all.getJSONObject(i).getString("id").equals(form.get("mid"))) {
                        return all.getJSONObject(i).getJSONArray("units");
                    }
                }
                return out;
            case "getItemVideo":
                String by = form.containsKey("mid") ? "mid" : "rid";
                JSONArray vpIds = catalogue.getJSONObject("items").getJSONObject(by).optJSONArray(form.get(by));
                for (int i = 0; vpIds != null && i < vpIds.length(); i++) {
                    out.put(new JSONObject().put("vp_id", vpIds.getString(i)));
                }
                return out;
            case "getVpidVideo":
                JSONObject vp = catalogue.getJSONObject("vps").optJSONObject(form.get("vp_id"));
                return vp == null ? out : out.put(vp);
            case "getVideoLists":
                for (String id : form.get("vid").split(",")) {
                    JSONObject video = videos.optJSONObject(id);
                    if (video != null) {
                        out.put(new JSONObject().put("id", id).put("name", video.getString("name"))
                                .put("vkname", video.getString("vkname")).put("mulu_detail_id", video.getString("mulu_detail_id")));
                    }
                }
                return out;
            case "getVideoUrl":
                JSONObject video = videos.optJSONObject(form.get("vid"));
                if (video == null || !video.getString("vkname").equals(form.get("vkname"))) {
                    return null;
                }
                return new JSONObject().put("url", video.getString("url"));
            default:
                return null;
        }
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
