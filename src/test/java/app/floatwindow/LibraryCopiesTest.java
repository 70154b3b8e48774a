/*
 * Checks that the app's copies of library classes behave like the library ones; each test builds a
 * small instance and asserts one observable result. The Cronet test records what the engine's
 * request factory receives and what the returned request is told, in call order. The subscriber
 * test resolves a method index from a descriptor array. The rest cover a WebView helper, map-entry
 * and size-provider contracts, a clock, a task, a session and reflection mirrors of framework
 * members. The tests share no state, and Robolectric lets the android classes resolve.
 */
package app.floatwindow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.renderscript.RenderScriptCacheDir;
import android.view.WindowManagerGlobal;
import android.webkit.WebResourceRequest;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import org.chromium.net.BidirectionalStream;
import org.chromium.net.ExperimentalBidirectionalStream;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UrlRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {

    @Test
    public void cronetBuilderHandsItsSettingsToTheEngine() {
        // Collects one summary string for the factory call and then one entry per setter the
        // builder forwards, so the final assertion checks both the contents and their order.
        List<Object> made = new ArrayList<>();
        BaseCronetEngine engine = new BaseCronetEngine() {
            @Override public CronetUrlRequest createUrlRequest(String url, UrlRequest.Callback callback, Executor executor, int priority, Collection<Object> annotations, boolean disableCache, boolean disableMigration, boolean directExecutor, boolean tagSet, int tag, boolean uidSet, int uid, RequestFinishedInfo.Listener listener) {
                // Only url, priority, annotations, disableCache, tagSet and tag are recorded, so
                // only those parameters are checked here.
                made.add(url + " " + priority + " " + annotations + " " + disableCache + " " + tagSet + " " + tag);
                return new CronetUrlRequest() {
                    @Override public void setHttpMethod(String method) { made.add(method); }
                    @Override public void addHeader(String name, String value) { made.add(name + ": " + value); }
                    @Override public void setUploadDataProvider(UploadDataProvider provider, Executor executor) { }
                    @Override public void start() { }
                    @Override public void followRedirect() { }
                    @Override public void read(ByteBuffer buffer) { }
                    @Override public void cancel() { }
                    @Override public boolean isDone() { return false; }
                    @Override public void getStatus(UrlRequest.StatusListener listener) { }
                };
            }
            @Override public ExperimentalBidirectionalStream createBidirectionalStream(String url, BidirectionalStream.Callback callback, Executor executor, String method, List<Map.Entry<String, String>> headers, int priority, boolean flag1, Collection<Object> annotations, boolean flag2, int value1, boolean flag3, int value2) { return null; }
            @Override public ExperimentalBidirectionalStream.Builder newBidirectionalStreamBuilder(String url, BidirectionalStream.Callback callback, Executor executor) { return null; }
            @Override public String getVersionString() { return null; }
            @Override public void shutdown() { }
            @Override public void startNetLogToFile(String fileName, boolean logAll) { }
            @Override public void stopNetLog() { }
            @Override public byte[] getGlobalMetricsDeltas() { return null; }
            @Override public java.net.URLConnection openConnection(java.net.URL url) { return null; }
            @Override public java.net.URLStreamHandlerFactory createURLStreamHandlerFactory() { return null; }
        };
        // Runnable::run runs executor work on the calling thread. Expected trace: the builder
        // reaches createUrlRequest with priority 4, annotations [tag], disableCache true, tagSet
        // true and tag 9, and only then forwards "PUT" and the header, giving three entries.
        engine.newUrlRequestBuilder("https://example.test/", null, Runnable::run).setHttpMethod("PUT").addHeader("Accept", "*/*").setPriority(4).disableCache()
                .addRequestAnnotation("tag").setTrafficStatsTag(9).build();
        assertEquals(List.of("https://example.test/ 4 [tag] true true 9", "PUT", "Accept: */*"), made);
    }

    public static class Subscriber {
        public void onEvent(String event) { }
    }

    @Test
    public void subscriberIndexFindsItsMethods() throws Exception {
        // The descriptor names onEvent with a String parameter, ThreadMode.MAIN and the values 2
        // and true; getSubscriberMethods resolves the name and parameter type to the real Method.
        MethodKey[] methods = new MethodBindingSet(Subscriber.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEvent", String.class, ThreadMode.MAIN, 2, true)}).getSubscriberMethods();
        assertEquals(Subscriber.class.getMethod("onEvent", String.class), methods[0].method);
        assertEquals(ThreadMode.MAIN, methods[0].threadMode);
        // A key built with POSTING, 0 and false still equals the resolved key, whose thread mode
        // is MAIN, so MethodKey equality ignores thread mode and the last two values.
        assertEquals(new MethodKey(methods[0].method, String.class, ThreadMode.POSTING, 0, false), methods[0]);
    }

    @Test
    public void webkitCopiesAnswer() {
        // Two calls return the same instance, so EventDispatcher hands out one shared object.
        assertSame(EventDispatcher.getInstance(), EventDispatcher.getInstance());
        assertNotNull(EventDispatcher.getInstance().createRequest());
        // The helper must report what the wrapped request's own isRedirect returns, here true.
        assertTrue(WebResourceRequestCompat.isRedirect(new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.EMPTY; }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return true; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        }));
    }

    @Test
    public void collectionCopiesFollowTheirContracts() {
        // Only getKey and getValue are supplied, so equals, hashCode and toString come from
        // MapEntryBase. They must follow the Map.Entry contract: equal to a SimpleEntry with the
        // same key and value, the same hash, and printed as "a=1".
        MapEntryBase<String, Integer> entry = new MapEntryBase<String, Integer>() {
            @Override public String getKey() { return "a"; }
            @Override public Integer getValue() { return 1; }
        };
        assertEquals(new AbstractMap.SimpleEntry<>("a", 1), entry);
        assertEquals(new AbstractMap.SimpleEntry<>("a", 1).hashCode(), entry.hashCode());
        assertEquals("a=1", entry.toString());
        // The provider returns the width and height it was built with, 40 and 30, whatever the
        // item and position passed in.
        assertArrayEquals(new int[] {40, 30}, new FixedSizeProvider<String>(40, 30).getSize("item", 0, 0));
    }

    @Test
    public void smallCopiesDoTheirOneThing() {
        // Compares Clock.getDefault with the system clock within one second, which allows for time
        // passing between the two reads.
        long now = System.currentTimeMillis();
        assertTrue(Math.abs(Clock.getDefault().currentTimeMillis() - now) < 1_000);

        boolean[] ran = new boolean[1];
        // The executor throws if it is used, so the test passes only if start runs the Runnable
        // directly on the calling thread.
        new ServiceTask(new TaskContext(command -> { throw new AssertionError("not in place"); }, () -> ran[0] = true)).start();
        assertTrue(ran[0]);

        SessionConfig config = new SessionConfig();
        // The session keeps the very config object it was given, checked by identity rather than
        // equality.
        assertSame(config, new SessionFactory().createSession(config).getConfig());
    }

    @Test
    public void mirrorsLoadTheirMembers() throws Exception {
        // TYPE must be the loaded framework class, the int field must read the framework constant,
        // and the service field handle must be resolved.
        assertEquals(WindowManagerGlobal.class, WindowManagerRef.TYPE);
        assertEquals(WindowManagerGlobal.ADD_PERMISSION_DENIED, WindowManagerRef.ADD_PERMISSION_DENIED.get());
        assertNotNull(WindowManagerRef.sWindowManagerService);

        File dir = new File("cache");
        // Calling the mirrored static method must store the given File in RenderScriptCacheDir's
        // private mCacheDir, which is read back through reflection below.
        RenderScriptCacheMirror.setupDiskCache.call(dir);
        Field cacheDir = RenderScriptCacheDir.class.getDeclaredField("mCacheDir");
        cacheDir.setAccessible(true);
        assertSame(dir, cacheDir.get(null));

        // Both the outer and the nested stub leave TYPE null, so loading them leaves the mirror
        // unresolved instead of throwing.
        assertNull(TelephonyStubs.TYPE);
        assertNull(TelephonyStubs.StubClass.TYPE);
    }
}
