/*
 * Answers whether a WebView resource request is a redirect. It uses the platform API when the
 * framework supports the feature, else the WebView package's compat adapter, and otherwise throws.
 */
package app.floatwindow;

import android.annotation.SuppressLint;
import android.webkit.WebResourceRequest;
import androidx.annotation.NonNull;
import androidx.webkit.internal.WebResourceRequestAdapter;
import androidx.webkit.internal.WebViewFeatureInternal;
import androidx.webkit.internal.WebViewGlueCommunicator;

public class WebResourceRequestCompat {
    private WebResourceRequestCompat() {
    }

    private static WebResourceRequestAdapter getAdapter(
            WebResourceRequest webResourceRequest) {
        return WebViewGlueCommunicator.getCompatConverter().convertWebResourceRequest(webResourceRequest);
    }

    @SuppressLint({"NewApi"})
    public static boolean isRedirect(@NonNull WebResourceRequest request) {
        WebViewFeatureInternal feature = WebViewFeatureInternal.WEB_RESOURCE_REQUEST_IS_REDIRECT;
        // The framework check comes first, so devices with built-in support never go through the
        // glue converter.
        if (feature.isSupportedByFramework()) {
            return request.isRedirect();
        }
        // The request is converted through the glue layer to reach the WebView implementation's
        // redirect flag.
        if (feature.isSupportedByWebView()) {
            return getAdapter(request).isRedirect();
        }
        // This is reached only when neither the framework nor WebView supports the feature.
        throw WebViewFeatureInternal.getUnsupportedOperationException();
    }
}
