// Stand-in for WeChat's web API at https://api.weixin.qq.com (/sns/oauth2/access_token,
// /sns/userinfo) and the avatar image its headimgurl names; WeChat is a sign-in service that is not
// rebuilt (README: "Stand-ins"). One user signs in for one app. The run reaches it through
// https.proxyHost/https.proxyPort (a CONNECT tunnel) and trusts its own certificate, made by keytool.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * start makes a throwaway certificate and serves it on a loopback HTTPS port. It also opens a
 * loopback CONNECT proxy whose tunnels all lead to that server, whatever host the client names. It
 * then sets https.proxyHost/https.proxyPort and makes its own certificate the only one
 * HttpsURLConnection trusts by default, until stop restores both. Unlike WeChat, the token
 * endpoint accepts any non-empty code it has not seen before, rather than only codes it issued.
 * Its tokens never expire, although expires_in says 7200, and no refresh_token is returned.
 * userinfo gives only openid, nickname and headimgurl. The openid is "o" plus the MD5 of
 * appId:nickname, so it is the same on every run.
 */
public class WeChatApi {
    private final String appId;
    private final String secret;
    private final String nickname;
    /** The user's openid for this app. */
    public final String openId;
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
    private HttpsServer server;
    private ServerSocket proxy;
    private SSLSocketFactory priorFactory;

    private WeChatApi(String appId, String secret, String nickname) {
        this.appId = appId;
        this.secret = secret;
        this.nickname = nickname;
        openId = "o" + VideoApi.md5(appId + ":" + nickname);
    }

    public static WeChatApi start(String appId, String secret, String nickname) throws Exception {
        WeChatApi api = new WeChatApi(appId, secret, nickname);
        SSLContext ssl = certificate();
        api.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        api.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        api.server.createContext("/", api::handle);
        api.server.start();
        api.proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(api::accept);
        accept.setDaemon(true);
        accept.start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(api.proxy.getLocalPort()));
        api.priorFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
        return api;
    }

    public void stop() throws IOException {
        server.stop(0);
        proxy.close();
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        HttpsURLConnection.setDefaultSSLSocketFactory(priorFactory);
    }

    /** A fresh key and certificate for api.weixin.qq.com, served and trusted alike. */
    private static SSLContext certificate() throws Exception {
        File store = File.createTempFile("wechat-standin", ".p12");
        store.delete();
        store.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "api", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=api.weixin.qq.com", "-ext", "SAN=dns:api.weixin.qq.com", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "standin", "-keypass", "standin")
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, "standin".toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(keys);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ssl;
    }

    /** The proxy: each CONNECT becomes a byte tunnel to the HTTPS server. */
    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tunnel(Socket client) {
        try (Socket c = client; Socket upstream = new Socket("127.0.0.1", server.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            String end = "\r\n\r\n";
            for (int matched = 0, b; matched < end.length(); ) {
                if ((b = in.read()) < 0) {
                    return;
                }
                matched = b == end.charAt(matched) ? matched + 1 : b == '\r' ? 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> copy(upstream, c));
            back.start();
            copy(c, upstream);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the tunnel ends with either side
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // closed
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> q = VideoApi.parseForm(query == null ? "" : query);
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            JSONObject out = new JSONObject();
            if (path.equals("/sns/oauth2/access_token")) {
                String code = q.get("code");
                if (!appId.equals(q.get("appid")) || !secret.equals(q.get("secret"))) {
                    out.put("errcode", 40013).put("errmsg", "invalid appid");
                } else if (code == null || code.isEmpty() || !usedCodes.add(code)) {
                    out.put("errcode", 40029).put("errmsg", "invalid code");
                } else {
                    String token = UUID.randomUUID().toString();
                    tokens.put(token, openId);
                    out.put("access_token", token).put("expires_in", 7200).put("openid", openId).put("scope", "snsapi_userinfo");
                }
            } else if (path.equals("/sns/userinfo")) {
                if (!openId.equals(q.get("openid")) || !openId.equals(tokens.get(q.get("access_token")))) {
                    out.put("errcode", 40001).put("errmsg", "invalid credential");
                } else {
                    out.put("openid", openId).put("nickname", nickname)
                            .put("headimgurl", "https://api.weixin.qq.com/avatar/" + openId + ".png");
                }
            } else if (path.equals("/avatar/" + openId + ".png")) {
                type = "image/png";
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = type.equals("image/png") ? avatar() : out.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /** A plain blue square. */
    private byte[] avatar() throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, new Color(0x2e86de).getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
