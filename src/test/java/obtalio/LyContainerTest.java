/*
 * Tests the ly router containers against a local HTTP server. The server logs each path it serves
 * and answers with the path's own name, or with 404 for paths containing missing. BaseContainer's
 * window handling is checked through an anonymous subclass. LyVideoContainer is checked for web
 * and download intents, for caching videos under MultiDataAdSdk on external storage, and for
 * picking and loading one ad item. It is also checked for opening VideoActivity and sending
 * tracking pings. The last test plays the cached file in VideoActivity through ShadowMediaPlayer
 * and follows the start, quarter and end pings until the page finishes.
 */
package obtalio;

import static com.callevex.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ly.multi.router.Container;
import com.ly.multi.router.DownloadService;
import com.ly.multi.router.RouterBroadcastReceiver;
import com.ly.multi.router.VideoActivity;
import com.ly.multi.router.VideoListener;
import com.ly.multi.router.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import obtalio.AdProto.Response.Ad.Tracking;

/** BaseContainer (through LyVideoContainer), LyVideoContainer and the video page's playback. */
@RunWith(RobolectricTestRunner.class)
public class LyContainerTest {
    /**
     * The server's handler threads write to this list while the test thread reads it, so a
     * copy-on-write list is used.
     */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final VideoListener listener = new VideoListener() {
        public void onLoaded(Container<?> c) { events.add("loaded"); }
        public void onLoadFailed(String msg) { events.add("failed:" + msg); }
        public void onCompleted() { events.add("completed"); }
        public void onSkip() { events.add("skip"); }
    };
    private HttpServer server;
    private String base;
    private Activity activity;
    private LyVideoContainer container;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back into base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.add(path);
            byte[] body = ("body of " + path).getBytes();
            // The content length is the body's byte length, so the whole body is sent; any path
            // containing missing gets 404.
            ex.sendResponseHeaders(path.contains("missing") ? 404 : 200, body.length);
            ex.getResponseBody().write(body);
            // Closing the exchange ends the response, so the client's read completes.
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LyVideoContainer(activity);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void grantWrite() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static File cached(String name) {
        // Cache files live in MultiDataAdSdk under external storage, named from the video file
        // name, a dot and the app name, e.g. v.mp4.game.
        return new File(Environment.getExternalStorageDirectory(), "MultiDataAdSdk/" + name);
    }

    /**
     * Builds one DOWNLOAD ad per video path, each with start, 25 percent and end tracking URLs on
     * the local server. It then round-trips the response through its bytes and wraps each ad in a
     * VideoAdItem.
     */
    private List<VideoAdItem> items(String... videos) throws Exception {
        AdProto.Response.Builder response = AdProto.Response.newBuilder();
        for (String video : videos) {
            response.addAd(AdProto.Response.Ad.newBuilder().setType("DOWNLOAD").setTitle("t").setAppName("game")
                    .addVideoUrl(base + video).addUrl(base + "/app.apk")
                    .addEvent(Tracking.newBuilder().setEventType(Tracking.EventType.VIDEO_START).addUrl(base + "/start"))
                    .addEvent(Tracking.newBuilder().setEventType(Tracking.EventType.VIDEO_PLAY_PERCENTAGE)
                            .addPlayPercentage(Tracking.PlayPercentage.newBuilder().setCheckpoint(25).addUrl(base + "/p25")))
                    .addEvent(Tracking.newBuilder().setEventType(Tracking.EventType.VIDEO_END).addUrl(base + "/end")));
        }
        List<VideoAdItem> items = new ArrayList<>();
        for (AdProto.Response.Ad ad : AdProto.Response.parseFrom(response.build().toByteArray()).getAdList())
            items.add(new VideoAdItem(ad));
        return items;
    }

    private void load() throws Exception {
        // Write permission is granted first because initView fails without it; the helper then
        // waits for the asynchronous caching to report loaded.
        grantWrite();
        container.initView(items("/v.mp4"), listener);
        waitUntil(() -> events.contains("loaded"));
    }

    private int count(String path) {
        // Counts the requests for one path, so a repeated ping shows up as more than one.
        return Collections.frequency(hits, path);
    }

    // --- BaseContainer ---

    @Test
    public void showPutsRootOnWindowAndCloseAndDestroyTakeItOff() {
        // An empty anonymous subclass is enough, since show, close and destroy come from
        // BaseContainer.
        BaseContainer<Object> base = new BaseContainer<Object>(activity) {
        };
        FrameLayout root = new FrameLayout(activity);
        root.addView(new View(activity));
        base.setRootView(root);
        base.show();
        assertSame(activity.getWindow().getDecorView(), root.getParent());
        base.close();
        // close only detaches the root; the root keeps its child.
        assertNull(root.getParent());
        base.show();
        base.destroy();
        assertNull(root.getParent());
        // destroy detaches the root and also removes its children.
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void openWebPageStartsWebViewActivityWithUrl() {
        container.openWebPage(base + "/landing");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // The URL travels in the INTENT_WEBVIEW_URL extra.
        assertEquals(base + "/landing", intent.getStringExtra("INTENT_WEBVIEW_URL"));
    }

    @Test
    public void registerReceiverDownloadsOnlyAfterWritePermission() throws Exception {
        RouterBroadcastReceiver receiver = new RouterBroadcastReceiver();
        container.registerReceiver(base + "/app.apk", receiver);
        // Without write permission, no download service is started.
        assertNull(shadowOf(activity).getNextStartedService());
        grantWrite();
        container.registerReceiver(base + "/app.apk", receiver);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(base + "/app.apk", started.getStringExtra(DownloadService.EXTRA_URL));
        // The recorded intent is handed to the service by hand, because Robolectric does not run
        // started services itself.
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        // String.valueOf turns a missing toast's null into text, so startsWith can be called while
        // waiting.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载完成"));
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "app.apk");
        // The file is saved in the public Downloads folder under the URL's last path segment and
        // holds the server's body.
        assertEquals("body of /app.apk", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void cacheVideoDownloadsIntoCacheFolder() throws Exception {
        String path = container.cacheVideo(base + "/v.mp4", "game", listener);
        // The path is returned at once; the download finishes later and reports through the
        // listener.
        assertEquals(cached("v.mp4.game").getPath(), path);
        waitUntil(() -> !events.isEmpty());
        assertEquals(Arrays.asList("loaded"), events);
        assertEquals("body of /v.mp4", new String(Files.readAllBytes(cached("v.mp4.game").toPath())));
    }

    @Test
    public void cacheNameLeavingFolderFailsThroughOnLoadFailed() {
        // A name whose ../ parts would resolve outside the cache folder returns an empty path,
        // reports the failure and sends no request.
        assertEquals("", container.cacheVideo(base + "/v.mp4", "x/../../../evil", listener));
        assertEquals(Arrays.asList("failed:视频缓存失败,无法创建文件"), events);
        assertTrue(hits.isEmpty());
    }

    @Test
    public void failedVideoDownloadFailsAndLeavesNoFile() {
        container.cacheVideo(base + "/missing.mp4", "game", listener);
        waitUntil(() -> !events.isEmpty());
        assertTrue(events.get(0).startsWith("failed:"));
        // A 404 leaves no partial cache file behind.
        assertFalse(cached("missing.mp4.game").exists());
    }

    // --- LyVideoContainer ---

    @Test
    public void initViewPicksOneItemCachesItsVideoAndReportsLoaded() throws Exception {
        grantWrite();
        container.initView(items("/a.mp4", "/b.mp4"), listener);
        waitUntil(() -> !events.isEmpty());
        assertEquals(Arrays.asList("loaded"), events);
        // Of two items, only one video is fetched.
        assertEquals(1, hits.size());
        // substring(1) drops the leading slash, so /a.mp4 maps to a.mp4.game.
        assertTrue(cached(hits.get(0).substring(1) + ".game").length() > 0);
    }

    @Test
    public void initViewWithoutWritePermissionFails() throws Exception {
        container.initView(items("/v.mp4"), listener);
        // The failure is reported synchronously, with no wait, and nothing is fetched.
        assertEquals(Arrays.asList("failed:没有写存储权限,无法缓存视频"), events);
        assertTrue(hits.isEmpty());
    }

    @Test
    public void showOpensVideoPageWithItemDetails() throws Exception {
        load();
        container.show();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), intent.getComponent().getClassName());
        VideoInfoBuilder info = (VideoInfoBuilder) intent.getBundleExtra("INTENT_VIDEO_BUNDLE")
                .getSerializable("INTENT_VIDEO_SERIALIZ");
        assertEquals(cached("v.mp4.game").getPath(), info.getVideoPath());
        // The container is registered under the page's unique id, which is how the callbacks get
        // from VideoActivity back to it.
        assertSame(container, VideoCallbackRegistry.getInstance().get(info.getUniqueId()));
    }

    @Test
    public void pingsAtStartFirstQuarterOnceAndEndAndListenerHearsCompletionAndSkip() throws Exception {
        load();
        container.onVideoStart();
        container.onVideoProgress(10);
        container.onVideoProgress(30);
        container.onVideoProgress(60);
        container.onVideoSkipped();
        container.onVideoCompleted();
        // Four requests are expected: the video download from load, plus start, p25 and end.
        waitUntil(() -> hits.size() >= 4);
        // A short pause lets any duplicate ping arrive before counting.
        Thread.sleep(100);
        // Progress 30 and 60 both pass the 25 checkpoint, yet p25 is sent only once.
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(count("/start"), count("/p25"), count("/end")));
        // Skip and completion reach the listener in the order they were called.
        assertEquals(Arrays.asList("loaded", "skip", "completed"), events);
    }

    @Test
    public void startOfAnItemWithoutTrackingEventsPingsNothing() {
        // A default Ad carries no tracking events and no video URL.
        container.initView(Collections.singletonList(new VideoAdItem(AdProto.Response.Ad.getDefaultInstance())), listener);
        container.onVideoStart();
        // Nothing is requested for the start.
        assertTrue(hits.isEmpty());
    }

    // --- playback in the video page ---

    @Test
    public void videoPagePlaysCachedFileAndReportsStartAndCompletion() throws Exception {
        load();
        container.show();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached("v.mp4.game").getPath()),
                new ShadowMediaPlayer.MediaInfo(4000, 100));
        VideoActivity page = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // The page's layout root, whose first child is the TextureView that playback renders into.
        ViewGroup root = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        TextureView textureView = (TextureView) root.getChildAt(0);
        // Robolectric supplies no surface, so the availability callback is invoked by hand with a
        // texture.
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        // 200 ms of looper time covers the 100 ms preparation, after which playback starts and the
        // start ping is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil(() -> count("/start") == 1);
        // Advancing past the 4000 ms duration completes the video.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        waitUntil(() -> count("/end") == 1 && count("/p25") > 0);
        // The quarter checkpoint is pinged once over the whole playback.
        assertEquals(1, count("/p25"));
        assertEquals(Arrays.asList("loaded", "completed"), events);
        // Completion finishes the page, and no skip was reported.
        assertTrue(page.isFinishing());
    }
}
