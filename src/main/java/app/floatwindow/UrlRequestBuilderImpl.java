/*
 * Records request settings in fields and applies them only in build. The engine first creates a
 * request from the URL, callback, executor and flag settings; then the method, headers and upload
 * provider are set on it, in that order. Each build call makes a fresh request from the current
 * fields, so later changes affect only later builds.
 */
package app.floatwindow;

import android.util.Pair;

import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.RequestFinishedInfo;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UrlRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Collects a request's settings; build has the engine make the request.
 */
public class UrlRequestBuilderImpl extends ExperimentalUrlRequest.Builder {
    private final BaseCronetEngine engine;
    private final String url;
    private final UrlRequest.Callback callback;
    private final Executor executor;
    private String method;
    /**
     * Headers keep the order they were added in, and a repeated name is added again rather than
     * replacing the earlier value.
     */
    private final List<Pair<String, String>> headers = new ArrayList<>();
    private boolean disableCache;
    private boolean disableConnectionMigration;
    /**
     * Priority stays medium unless setPriority says otherwise.
     */
    private int priority = REQUEST_PRIORITY_MEDIUM;
    /**
     * This list is created on the first annotation; build passes an empty list when none were
     * added.
     */
    private Collection<Object> annotations;
    private UploadDataProvider uploadDataProvider;
    private Executor uploadDataProviderExecutor;
    /**
     * This only sets a flag here; build forwards it to createUrlRequest.
     */
    private boolean allowDirectExecutor;
    /**
     * Each Set flag tells the engine whether its value was given, so an explicit 0 differs from no
     * value at all.
     */
    private boolean trafficStatsTagSet;
    private int trafficStatsTag;
    private boolean trafficStatsUidSet;
    private int trafficStatsUid;
    private RequestFinishedInfo.Listener requestFinishedListener;

    public UrlRequestBuilderImpl(String url, UrlRequest.Callback callback, Executor executor, BaseCronetEngine engine) {
        this.url = url;
        this.callback = callback;
        this.executor = executor;
        this.engine = engine;
    }

    @Override
    public ExperimentalUrlRequest.Builder setHttpMethod(String method) {
        this.method = method;
        return this;
    }

    @Override
    public ExperimentalUrlRequest.Builder addHeader(String name, String value) {
        headers.add(Pair.create(name, value));
        return this;
    }

    @Override
    public ExperimentalUrlRequest.Builder disableCache() {
        disableCache = true;
        return this;
    }

    @Override
    public ExperimentalUrlRequest.Builder disableConnectionMigration() {
        disableConnectionMigration = true;
        return this;
    }

    @Override
    public ExperimentalUrlRequest.Builder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    @Override
    public ExperimentalUrlRequest.Builder addRequestAnnotation(Object annotation) {
        if (annotations == null) {
            annotations = new ArrayList<>();
        }
        annotations.add(annotation);
        return this;
    }

    @Override
    public ExperimentalUrlRequest.Builder setUploadDataProvider(UploadDataProvider uploadDataProvider, Executor executor) {
        // An upload implies POST only when no method was chosen. Calling setHttpMethod("PUT")
        // before or after this call still leaves PUT, because the later call overwrites the field.
        if (method == null) {
            method = "POST";
        }
        this.uploadDataProvider = uploadDataProvider;
        this.uploadDataProviderExecutor = executor;
        return this;
    }

    @Override
    public ExperimentalUrlRequest.Builder allowDirectExecutor() {
        allowDirectExecutor = true;
        return this;
    }

    @Override
    public ExperimentalUrlRequest.Builder setTrafficStatsTag(int tag) {
        trafficStatsTagSet = true;
        trafficStatsTag = tag;
        return this;
    }

    @Override
    public ExperimentalUrlRequest.Builder setTrafficStatsUid(int uid) {
        trafficStatsUidSet = true;
        trafficStatsUid = uid;
        return this;
    }

    @Override
    public ExperimentalUrlRequest.Builder setRequestFinishedListener(RequestFinishedInfo.Listener listener) {
        requestFinishedListener = listener;
        return this;
    }

    @Override
    public ExperimentalUrlRequest build() {
        // Engine-level settings go into createUrlRequest; a null annotation collection becomes an
        // empty list, so the engine always receives a collection.
        CronetUrlRequest request = engine.createUrlRequest(url, callback, executor, priority,
                annotations == null ? Collections.emptyList() : annotations, disableCache,
                disableConnectionMigration, allowDirectExecutor, trafficStatsTagSet, trafficStatsTag,
                trafficStatsUidSet, trafficStatsUid, requestFinishedListener);
        if (method != null) {
            request.setHttpMethod(method);
        }
        // Headers are replayed onto the created request in insertion order.
        for (Pair<String, String> header : headers) {
            request.addHeader(header.first, header.second);
        }
        if (uploadDataProvider != null) {
            request.setUploadDataProvider(uploadDataProvider, uploadDataProviderExecutor);
        }
        return request;
    }
}
