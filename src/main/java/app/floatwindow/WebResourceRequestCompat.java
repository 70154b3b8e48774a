package app.floatwindow;

import android.annotation.SuppressLint;
import android.webkit.WebResourceRequest;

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
        if (feature.isSupportedByFramework()) {
            return request.isRedirect();
        }
        if (feature.isSupportedByWebView()) {
            return getAdapter(request).isRedirect();
        }
        throw WebViewFeatureInternal.getUnsupportedOperationException();
    }
}
