/*
 * Compile-time build constants: debugging off, the release build type, and the application id.
 */
package app.floatwindow;

public final class AppBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.befovy.flutter_volume";
  public static final String BUILD_TYPE = "release";
}
