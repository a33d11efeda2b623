/*
 * Checks PhotoTranslateActivity1, which is started with an image path and a target language,
 * against the translation server named by the translate.server system property. When the reply
 * arrives, its pasteImg image is written as a paste_ file in the cache directory and shown in
 * tran_imageview. If the activity is destroyed before the reply arrives, no such file is written.
 * setUp starts the shared server through TestSupport, which starts it only once; the second test
 * points the property at its own delayed server and restores it afterwards.
 */
package com.talvalia.myphototranslates;

import android.content.Intent;
import android.widget.ImageView;


import com.bumptech.glide.Glide;
import com.talvalia.myphototranslates.photoTranlate.PhotoTranslateActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PhotoTranslateActivity1Test {

    @Before
    public void setUp() {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void picture_showsRepliedPasteImage() throws Exception {
        // The cache directory holds both the uploaded photo and any paste_ file written from the
        // reply, so it is the one place the tests scan.
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = TestSupport.jpeg(new File(cache, "photo.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoTranslateActivity1.class)
                .putExtra("image", photo.getPath()).putExtra("to", "jp");
        PhotoTranslateActivity1 activity = Robolectric.buildActivity(PhotoTranslateActivity1.class, intent).setup().get();
        ImageView view = activity.findViewById(R.id.tran_imageview);
        // The upload and reply happen off the main thread, so the looper runs until the image view
        // has a drawable.
        TestSupport.idleUntil(() -> view.getDrawable() != null);
        // 显示的是回复的 pasteImg：替身原样返回上传的图片
        File[] pasted = cache.listFiles((d, n) -> n.startsWith("paste_"));
        // Exactly one paste_ file means the reply was written once.
        assertEquals(1, pasted.length);
        // The server returns the uploaded bytes as pasteImg, so the written file must match the
        // photo byte for byte.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(pasted[0].toPath()));
    }

    @Test
    public void leavingBeforeReplyShowsNothingAndDoesNotCrash() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = TestSupport.jpeg(new File(cache, "photo.jpg"));
        // 一个等页面销毁后才回复的服务
        CountDownLatch left = new CountDownLatch(1);
        // A well-formed success reply with error_code 0, empty content and the photo as base64
        // pasteImg, so timing is the only thing that differs from the normal case.
        byte[] reply = ("{\"error_code\":\"0\",\"error_msg\":\"success\",\"data\":{\"from\":\"en\",\"to\":\"zh\","
                + "\"sumSrc\":\"\",\"sumDst\":\"\",\"content\":[],\"pasteImg\":\""
                + Base64.getEncoder().encodeToString(Files.readAllBytes(photo.toPath())) + "\"}}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer late = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        late.createContext("/", ex -> {
            // The request body is read in full before the handler blocks, so the upload can
            // complete while the handler waits.
            ex.getRequestBody().readAllBytes();
            try {
                // The handler thread waits here until the test has destroyed the activity, so the
                // reply cannot arrive any earlier.
                left.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        late.start();
        String server = System.getProperty("translate.server");
        // The app reads this property for its server address, so the next activity talks to the
        // delayed server.
        System.setProperty("translate.server", "http://127.0.0.1:" + late.getAddress().getPort());
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoTranslateActivity1.class)
                    .putExtra("image", photo.getPath()).putExtra("to", "zh");
            // The activity is taken through its whole lifecycle to destroyed while its request is
            // still waiting.
            Robolectric.buildActivity(PhotoTranslateActivity1.class, intent).setup().pause().stop().destroy();
            left.countDown();
            // 回复在页面销毁后到达：不再写图、不交给 Glide
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                TestSupport.idle();
                Thread.sleep(20);
            }
            assertEquals(0, cache.listFiles((d, n) -> n.startsWith("paste_")).length);
        } finally {
            // The shared server's address is restored so that later tests in the same run reach it
            // again.
            System.setProperty("translate.server", server);
            late.stop(0);
        }
    }
}
