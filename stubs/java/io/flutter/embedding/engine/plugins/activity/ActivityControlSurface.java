// Stand-in for Flutter's ActivityControlSurface (io.flutter:flutter_embedding, the engine can't run
// here): the activity hosting an engine attaches itself here and hands on its results and intents.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * Flutter's attachToActivity also takes a Lifecycle; this one doesn't.
 */
public interface ActivityControlSurface {
    void attachToActivity(Activity activity);

    void detachFromActivity();

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);
}
