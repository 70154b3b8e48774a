/*
 * Abstract Cronet engine base that supplies the URL request builder entry point and leaves the
 * actual construction of requests and bidirectional streams to subclasses. newUrlRequestBuilder
 * wraps the url, callback and executor together with this engine in a UrlRequestBuilderImpl, while
 * concrete engines implement createUrlRequest and createBidirectionalStream.
 */
package app.floatwindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import androidx.annotation.Nullable;

import org.chromium.net.BidirectionalStream;
import org.chromium.net.ExperimentalBidirectionalStream;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.UrlRequest;

public abstract class BaseCronetEngine
    extends ExperimentalCronetEngine
{
    public BaseCronetEngine() {
    }

    @Override
    public ExperimentalUrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback, Executor executor) {
        // The engine itself is passed as the last argument, so the returned builder keeps a
        // reference to the engine that created it.
        return new UrlRequestBuilderImpl(url, callback, executor, this);
    }

    public abstract CronetUrlRequest createUrlRequest(String url, UrlRequest.Callback callback, Executor executor, int priority, Collection<Object> annotations, boolean flag1, boolean flag2, boolean flag3, boolean flag4, int value1, boolean flag5, int value2, @Nullable RequestFinishedInfo.Listener requestFinishedListener);

    public abstract ExperimentalBidirectionalStream createBidirectionalStream(String url, BidirectionalStream.Callback callback, Executor executor, String httpMethod, List<Map.Entry<String, String>> requestHeaders, int priority, boolean flag1, Collection<Object> annotations, boolean flag2, int value1, boolean flag3, int value2);

    /**
     * SOURCE retention means this annotation is dropped at compile time and cannot be seen through
     * reflection at run time; it declares no elements.
     */
    @Retention(value=RetentionPolicy.SOURCE)
    public @interface RequestIntDef {
    }

    @Retention(value=RetentionPolicy.SOURCE)
    public @interface StreamIntDef {
    }
}
