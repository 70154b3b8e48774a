// Stand-in for Flutter's FlutterApplication (io.flutter:flutter_embedding, the engine can't run
// here): a plain Application.
package io.flutter.app;

import android.app.Application;

/**
 * Starts no Flutter loading in onCreate, unlike Flutter's.
 */
public class FlutterApplication extends Application {
}
