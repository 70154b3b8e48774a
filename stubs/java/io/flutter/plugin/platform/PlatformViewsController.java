// Stand-in for Flutter's PlatformViewsController (io.flutter:flutter_embedding, the engine can't run
// here): keeps the factories plugins register (the latest of a view type) and answers the Dart side's
// "create" ({id, viewType, params}) and "dispose" ({id}) on the flutter/platform_views channel. A view
// is made by its factory with the context of the FlutterView the engine is attached to, and added to
// that view; params are handed over as they are.
package io.flutter.plugin.platform;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class PlatformViewsController implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private ViewGroup flutterView;

    public PlatformViewsController(BinaryMessenger messenger) {
        new MethodChannel(messenger, "flutter/platform_views").setMethodCallHandler(this::onMethodCall);
    }

    public PlatformViewRegistry getRegistry() {
        return this;
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        // A second factory for a view type replaces the first and still gives true, while Flutter
        // keeps the first and returns false.
        factories.put(viewTypeId, factory);
        return true;
    }

    public void attachToView(ViewGroup view) {
        flutterView = view;
    }

    public void detachFromView() {
        flutterView = null;
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Integer id = call.argument("id");
        if ("create".equals(call.method)) {
            PlatformViewFactory factory = factories.get(call.<String>argument("viewType"));
            if (factory == null || flutterView == null || views.containsKey(id)) {
                result.error("error", "cannot create view " + id + " of type " + call.argument("viewType"), null);
                return;
            }
            PlatformView view = factory.create(flutterView.getContext(), id, call.argument("params"));
            views.put(id, view);
            flutterView.addView(view.getView());
            result.success(id);
        } else if ("dispose".equals(call.method)) {
            PlatformView view = views.remove(id);
            if (view != null) {
                if (view.getView().getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getView().getParent()).removeView(view.getView());
                }
                view.dispose();
            }
            result.success(null);
        } else {
            // Resize, touch and the other platform-view calls that Flutter handles get
            // notImplemented here.
            result.notImplemented();
        }
    }
}
