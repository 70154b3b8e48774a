/*
 * Keeps one Flutter engine cached under MAIN_ENGINE_ID plus a static map of FlutterViews keyed by
 * view id, and tracks which key was last attached in currentViewId. initEngine has to run first,
 * since the show, switch and attach methods look the engine up in FlutterEngineCache and do
 * nothing when it is absent. getFlutterView and addFlutterView fill the map.
 * attachFlutterViewToEngine detaches every other attached view before attaching the requested one.
 * destroy removes the engine and empties the map.
 */
package app.floatwindow;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.android.FlutterSurfaceView;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class FlutterEngineViewManager {
   public static final String MAIN_VIEW_ID = "main";
   public static final FlutterEngineViewManager INSTANCE;
   private static final String TAG = "float-window-EngineAndFlutterViewManager";
   /**
    * Starts as MAIN_VIEW_ID, so attachFlutterViewToEngine(MAIN_VIEW_ID) returns early until
    * another key has been attached or destroy has set this to null.
    */
   private static String currentViewId = MAIN_VIEW_ID;
   public static final String MAIN_ENGINE_ID = "main_engine";
   private static HashMap<String, FlutterView> flutterViewMap = new HashMap<>();
   public static final String FLOAT_VIEW_ID = "float";

   private FlutterEngineViewManager() {
   }

   public final void initEngine(@NonNull Context context) {
      Logger logger = Logger.INSTANCE;
      logger.info(TAG, "Will initEngine");
      // The engine is created only once, and later calls reuse it. The false argument turns off
      // automatic plugin registration, and the null array passes no extra Dart VM arguments.
      if (FlutterEngineCache.getInstance().get(MAIN_ENGINE_ID) == null) {
         logger.info(TAG, "Did initEngine");
         FlutterEngine engine = new FlutterEngine(context, (String[])null, false);
         FlutterEngineCache.getInstance().put(MAIN_ENGINE_ID, engine);
      }

   }

   public final FlutterView getFlutterView(Context context, String key) {
      Logger.INSTANCE.info(TAG, "call getFlutterView key = " + key);
      FlutterView view;
      // Both branches give the same result: the stored view for key if there is one, else a new
      // view backed by a transparent FlutterSurfaceView, stored in the map but not attached.
      if (!flutterViewMap.isEmpty()) {
         view = flutterViewMap.get(key);
         if (view == null) {
            view = new FlutterView(context, new FlutterSurfaceView(context, true));
            INSTANCE.addFlutterView(key, view);
         }
      } else {
         view = new FlutterView(context, new FlutterSurfaceView(context, true));
         INSTANCE.addFlutterView(key, view);
      }

      return view;
   }

   public final void showFlutterView() {
      FlutterEngine engine = INSTANCE.getEngine(MAIN_ENGINE_ID);
      // Without a cached engine, either before initEngine or after destroy, this does nothing.
      if (engine != null) {
         Logger.INSTANCE.info(TAG, "call showFlutterView appIsResumed");
         engine.getLifecycleChannel().appIsResumed();
      }

   }

   public final void switchToMainView() {
      // After destroy, currentViewId is null, which differs from MAIN_VIEW_ID, so the main view is
      // attached again.
      if (!Intrinsics.areEqual(currentViewId, MAIN_VIEW_ID)) {
         INSTANCE.attachFlutterViewToEngine(MAIN_VIEW_ID);
      }

   }

   public final void attachFlutterViewToEngine(String key) {
      Logger logger = Logger.INSTANCE;
      logger.info(TAG, "call attachFlutterViewToEngine key = " + key);
      if (Intrinsics.areEqual(currentViewId, key)) {
         logger.info(TAG, "attachFlutterViewToEngine currentViewId = key,key = " + key);
      } else {
         FlutterEngine engine = INSTANCE.getEngine(MAIN_ENGINE_ID);
         if (engine != null) {
            // The engine is marked inactive before views are swapped and resumed at the end. This
            // also happens when key has no stored view, and then currentViewId stays unchanged.
            engine.getLifecycleChannel().appIsInactive();
            // Only keys already in the map get attached, so the view must be added through
            // getFlutterView or addFlutterView first.
            if (!flutterViewMap.isEmpty() && flutterViewMap.containsKey(key)) {
               Iterator<Map.Entry<String, FlutterView>> iterator = flutterViewMap.entrySet().iterator();

               Map.Entry<String, FlutterView> entry;
               // detach every other view that is still attached to the engine
               while(iterator.hasNext()) {
                  entry = iterator.next();
                  if (!Intrinsics.areEqual(entry.getKey(), key) && entry.getValue().isAttachedToFlutterEngine()) {
                     Logger.INSTANCE.info(TAG, "detachFromFlutterEngine key = " + entry.getKey());
                     entry.getValue().detachFromFlutterEngine();
                  }
               }

               FlutterView view = flutterViewMap.get(key);
               // A view that is already attached is left as it is rather than attached a second
               // time.
               if (view != null && !view.isAttachedToFlutterEngine()) {
                  Logger.INSTANCE.info(TAG, "did attachToFlutterEngine key = " + key + ", flutterView = " + view);
                  view.attachToFlutterEngine(engine);
               } else {
                  Logger.INSTANCE.info(TAG, "has attachedToFlutterEngine key = " + key + ", flutterView = " + view + ", not need to do anything!");
               }

               currentViewId = key;
            }

            engine.getLifecycleChannel().appIsResumed();
         }
      }

   }

   public final void destroy() {
      Logger.INSTANCE.info(TAG, "destroy");
      FlutterEngine engine = FlutterEngineCache.getInstance().get(MAIN_ENGINE_ID);
      if (engine != null) {
         engine.destroy();
      }

      // Once this entry is removed, getEngine returns null until initEngine runs again.
      FlutterEngineCache.getInstance().remove(MAIN_ENGINE_ID);
      flutterViewMap.clear();
      // no view is attached to a new engine
      currentViewId = null;
   }

   public final void addFlutterView(String key, FlutterView flutterView) {
      Logger logger = Logger.INSTANCE;
      logger.info(TAG, "addFlutterView key = " + key + ", flutterView = " + flutterView);
      if (!flutterViewMap.isEmpty()) {
         Iterator<Map.Entry<String, FlutterView>> iterator = flutterViewMap.entrySet().iterator();
         Map.Entry<String, FlutterView> entry;
         boolean found = false;

         // Scans every entry for key, and a match keeps the existing view. For example,
         // addFlutterView("float", A) followed by addFlutterView("float", B) keeps A.
         while(iterator.hasNext()) {
            entry = iterator.next();
            if (Intrinsics.areEqual(key, entry.getKey())) {
               found = true;
            }
         }

         if (found) {
            return;
         }

         Logger.INSTANCE.info(TAG, "addFlutterView into Map key = " + key + ", flutterView = " + flutterView);
         flutterViewMap.put(key, flutterView);
      } else {
         logger.info(TAG, "addFlutterView into Map key = " + key + ", flutterView = " + flutterView);
         flutterViewMap.put(key, flutterView);
      }

   }

   public final FlutterEngine getEngine(String engineId) {
      return FlutterEngineCache.getInstance().get(engineId);
   }

   static {
      INSTANCE = new FlutterEngineViewManager();
   }
}
