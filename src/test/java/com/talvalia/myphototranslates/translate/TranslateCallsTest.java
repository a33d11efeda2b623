package com.talvalia.myphototranslates.translate;

import com.sun.net.httpserver.HttpServer;
import com.talvalia.myphototranslates.BaiduTranslate.TransApi;
import com.talvalia.myphototranslates.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TranslateCallsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 0, (byte) 0xFF, (byte) 0xD9};
    private File pic;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        pic = tmp.newFile("pic.jpg");
        Files.write(pic.toPath(), jpeg);
    }

    private static String md5(byte[] b) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(b)));
    }

    /** 等 OkHttp 线程的回调：返回 "ok:回复" 或 "fail:异常" */
    private static String await(AtomicReference<String> ref) {
        TestSupport.idleUntil(() -> ref.get() != null);
        return ref.get();
    }

    private static HttpStringCallback callback(AtomicReference<String> ref) {
        return new HttpStringCallback() {
            @Override
            protected void onSuccess(String s) {
                ref.set("ok:" + s);
            }

            @Override
            protected void onFailure(Throwable t) {
                ref.set("fail:" + t);
            }
        };
    }

    @Test
    public void wordThroughTransApi() throws Exception {
        JSONObject reply = new TransApi("appid", "key").getTransResult("apple", "en", "zh");
        assertEquals("苹果", reply.getJSONArray("trans_result").getJSONObject(0).getString("dst"));
    }

    @Test
    public void pictureThroughPicTranslate() throws Exception {
        Config config = new Config("appid", "key");
        config.lang(Language.EN, Language.ZH);
        config.pic(pic.getPath());
        config.erase(0);
        config.paste(1);
        PicTranslate picTranslate = new PicTranslate();
        picTranslate.setConfig(config);
        AtomicReference<String> ref = new AtomicReference<>();
        picTranslate.trans(callback(ref));
        String reply = await(ref);
        assertTrue(reply, reply.startsWith("ok:"));
        String img = new JSONObject(reply.substring(3)).getJSONObject("data").getString("pasteImg");
        assertArrayEquals(jpeg, Base64.getDecoder().decode(img));
    }

    @Test
    public void picSignerOrder() throws Exception {
        Config config = new Config("app1", "sk9");
        HttpParams params = new HttpParams();
        params.put("salt", "123");
        params.put("cuid", "CU");
        params.put("mac", "mac");
        assertEquals(md5("app1123CUmacsk9".getBytes(StandardCharsets.UTF_8)), PicSigner.sign(config, params));
        params.put("image", pic, "image/jpeg");
        String src = "app1" + md5(jpeg) + "123CUmacsk9";
        assertEquals(md5(src.getBytes(StandardCharsets.UTF_8)), PicSigner.sign(config, params));
    }

    @Test
    public void httpClientFormMultipartAndFailure() throws Exception {
        AtomicReference<String> seen = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen.set(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + "\n"
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("OK".getBytes());
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p";
        try {
            HttpParams params = new HttpParams();
            params.put("q", "a b");
            params.put("to", "中");
            AtomicReference<String> ref = new AtomicReference<>();
            new HttpClient().post(url, params, callback(ref));
            assertEquals("ok:OK", await(ref));
            assertEquals("POST application/x-www-form-urlencoded\nq=a%20b&to=%E4%B8%AD", seen.get());

            params.put("image", pic, "image/jpeg");
            ref.set(null);
            new HttpClient().post(url, params, callback(ref));
            assertEquals("ok:OK", await(ref));
            String body = seen.get();
            assertTrue(body, body.startsWith("POST multipart/form-data; boundary="));
            assertTrue(body, body.contains("name=\"image\"; filename=\"pic.jpg\"")
                    && body.contains(new String(jpeg, StandardCharsets.ISO_8859_1))
                    && body.contains("name=\"q\"") && body.contains("\r\n\r\na b\r\n"));
        } finally {
            server.stop(0);
        }

        int port;
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        AtomicReference<String> ref = new AtomicReference<>();
        HttpParams params = new HttpParams();
        params.put("q", "apple");
        new HttpClient().post("http://127.0.0.1:" + port + "/p", params, callback(ref));
        assertTrue(ref.toString(), await(ref).startsWith("fail:java.net.ConnectException"));
    }
}
