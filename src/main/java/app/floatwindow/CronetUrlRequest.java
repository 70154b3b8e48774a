/*
 * Abstract Cronet request whose three setters are applied before start; the executor passed with
 * an upload provider is where that provider's callbacks run.
 */
package app.floatwindow;

import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.UploadDataProvider;

import java.util.concurrent.Executor;

/**
 * A request made by a BaseCronetEngine; the builder sets its method, headers and body before it
 * starts.
 */
public abstract class CronetUrlRequest extends ExperimentalUrlRequest {
    public abstract void setHttpMethod(String method);

    public abstract void addHeader(String name, String value);

    public abstract void setUploadDataProvider(UploadDataProvider uploadDataProvider, Executor executor);
}
