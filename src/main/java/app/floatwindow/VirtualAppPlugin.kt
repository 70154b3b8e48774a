/*
 * Exposes a virtual-app container to Dart over the "va_plugin" method channel, turning each
 * incoming method name into calls on VirtualCore, VActivityManager, VPackageManager and the
 * Android settings screens. Most handlers read their arguments either as a plain value or as a
 * JSON array string, and reply with JSON strings, booleans or string status codes. Package
 * listings fill a shared ApplicationInfo cache that the icon loader reads later, so a listing call
 * must come before any icon request for the same package. Permission requests that open a settings
 * screen reply at once, and the final outcome reaches Dart later through channel callbacks sent
 * from onActivityResult or onRequestPermissionsResult.
 */
package app.floatwindow

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import com.lody.virtual.GmsSupport
import com.lody.virtual.client.core.VirtualCore
import com.lody.virtual.client.env.HostPackageManager
import com.lody.virtual.client.ipc.VActivityManager
import com.lody.virtual.client.ipc.VPackageManager
import com.lody.virtual.client.stub.StubManifest
import com.lody.virtual.helper.InstalledInfoCache
import com.lody.virtual.helper.compat.BuildCompat
import com.lody.virtual.helper.compat.PermissionCompat
import com.lody.virtual.helper.utils.FileUtils
import com.lody.virtual.remote.VAppInstallerParams
import com.lody.virtual.server.extension.VExtPackageAccessor
import io.flutter.embedding.engine.plugins.FlutterPlugin as EnginePlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding as ActivityBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

@Suppress("DEPRECATION")
class VirtualAppPlugin: EnginePlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {

  private lateinit var channel: MethodChannel
  /**
   * Set in onAttachedToActivity; every handler that starts an activity or checks overlays through
   * it needs the plugin to be attached to an activity first.
   */
  lateinit var activity: Activity
  /**
   * Kept only so the result and permission listeners added on attach can be removed from the same
   * binding on detach.
   */
  private var activityBinding: ActivityBinding? = null
  /**
   * These request codes only need to differ from one another, because onActivityResult and
   * onRequestPermissionsResult pick their branch by comparing against them.
   */
  private val overlayPermissionRequestCode = 101
  private val installUnknownAppSourceRequestCode = 103
  private val storagePermissionRequestCode = 105
  private val extStoragePermissionRequestCode = 205

  private val tag = "va_plugin"
  /**
   * Keyed by package name and filled by both getVirtualApps and getInstalledAppInfos, where a
   * later listing overwrites an earlier entry; loadInstalledAppBitmap can only answer for packages
   * that are in this map.
   */
  private val applicationInfoCache: HashMap<String, ApplicationInfo> = HashMap()

  /**
   * Returns false when no extension package is installed, leaving that case to the caller's own
   * install check. Otherwise it reports blocked when the extension package lacks boot permission
   * or, on Q and later, when the given context cannot draw overlays.
   */
  @SuppressLint("NewApi")
  private fun checkExtPackageBlocked(context: Context): Boolean {
    val host = VirtualCore.get()
    val hasExtPackage = host.isExtPackageInstalled
    if (!hasExtPackage) return false

    if (!VExtPackageAccessor.hasExtPackageBootPermission()) {
      return true
    }

    if (BuildCompat.isQ() && !Settings.canDrawOverlays(context)) {
      return true
    }

    return false
  }

  /**
   * Checks for the library file in the same private "my_lib" directory that copySoFile writes to,
   * so both handlers must keep that directory name in step.
   */
  private fun checkLibraryFileExists(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleCheckLibraryFileExist --->")
    val fileName = call.arguments as String
    val context = VirtualCore.get().context
    val saveDir = context.getDir("my_lib", Context.MODE_PRIVATE)
    val soPath = saveDir.toString() + File.separator + fileName
    val soFile = File(soPath)
    val exist = soFile.exists()
    result.success(exist)
    logInfo("        $soPath exist: $exist")
    logInfo("<--- handleCheckLibraryFileExist")
  }

  /**
   * Expects a JSON array of three strings: package name, required extension version code, and "1"
   * when the APK is 32-bit. It runs the permission checks first, then the extension-package
   * checks, and sends exactly one reply per call.
   */
  private fun checkVaEnvironment(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleCheckVaEnvironment --->")
    logInfo("        package name: ${call.arguments}")
    val context = VirtualCore.get().context
    val argArray = JSONArray(call.arguments.toString())
    val packageName = argArray.get(0) as String
    val apkVersionCode = argArray.get(1) as String
    val apkIs32 = (argArray.get(2) as String).equals("1")
    // An empty version string becomes 0, so every installed extension passes the version test. For
    // example, "120" becomes 120 and any extension below 120 gets "-2".
    val versionCodeInt = if (!TextUtils.isEmpty(apkVersionCode)) apkVersionCode.toInt() else 0
    try {
      // Check Permission

      val permissionAllow = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Below M the dangerous-permission check is skipped and permissionAllow is simply true; a
        // package absent from the virtual space makes these lookups throw into the outer catch.
        val installedApp = VirtualCore.get().getInstalledAppInfo(packageName, 0)
        val info = installedApp.getApplicationInfo(0)
        val runsInExtProcess = VirtualCore.get().isRunInExtProcess(installedApp.packageName)
        if (runsInExtProcess) {
          val block = checkExtPackageBlocked(context)
          if (block) {
            result.error("-1", "No Permission to boot extension package", "null")
            return
          }
        }
        // Only apps whose ApplicationInfo needs runtime checks have their dangerous permissions
        // tested, and the result depends on whether the app runs in the extension process.
        if (PermissionCompat.isCheckPermissionRequired(info)) {
          val permissions = VPackageManager.get().getDangerousPermissions(installedApp.packageName)
          PermissionCompat.checkPermissions(permissions, runsInExtProcess)
        } else {
          true
        }
      } else {
        true
      }

      // Codes sent to Dart from here: "0" means the ext package is not installed, "-2" means it is
      // older than requested, "-1" means it is missing or lacks boot permission, "-3" means it
      // lacks storage permission, "-4" means the app's dangerous permissions are not granted, and
      // "1" means the checks passed. An app missing from the virtual space also gets "-1".
      if (permissionAllow) {
        if (VirtualCore.get().isRunInExtProcess(packageName)) {
          logInfo("        need ext package - ")
          logInfo("               main package is 32: true")
          val installed = VirtualCore.get().isExtPackageInstalled
          if (!installed) {
            result.error("0", "install ext package first", "null")
            return
          } else {
            try {
              // GET_UNINSTALLED_PACKAGES lets the lookup find the extension package even in states
              // a plain lookup would skip; a NameNotFoundException here maps to "-1".
              val packageInfo = VirtualCore.get().packageManager.getPackageInfo(
                StubManifest.EXT_PACKAGE_NAME,
                PackageManager.GET_SIGNATURES or PackageManager.GET_UNINSTALLED_PACKAGES)
              val extVersionCode = packageInfo.versionCode
              logInfo("        ext pkg version code: $extVersionCode")
              // Strictly less than: with an extension at 120 and a required 120 the check passes,
              // while a required 121 yields "-2".
              if (extVersionCode < versionCodeInt) {
                result.error("-2", "update ext package", "")
                return
              }
            } catch (e: PackageManager.NameNotFoundException) {
              logInfo("        ext app not found: $e")
              result.error("-1", "ext app not found", "")
              return
            }

            // Check storage for extension app
            if (apkIs32) {
              // runCatching is inline, so the return after result.error leaves checkVaEnvironment
              // itself. Any exception thrown by checkPermission lands in exceptionOrNull below and
              // is also answered with "-3".
              val storageCheck = runCatching {
                val checkPermission = VirtualCore.get().packageManager.checkPermission(
                  Manifest.permission.READ_EXTERNAL_STORAGE,
                  StubManifest.EXT_PACKAGE_NAME)
                logInfo("        ext app has storage permission: ${checkPermission == PackageManager.PERMISSION_GRANTED}")
                if (checkPermission == PackageManager.PERMISSION_GRANTED) {
                  null
                } else {
                  result.error("-3", "ext app lack storage permission", "")
                  return
                }
              }
              val failure = storageCheck.exceptionOrNull()
              if (failure != null) {
                logInfo("        ext app request storage permission e: ${failure.message}")
                result.error("-3", "ext app lack storage permission", "")
                return
              }
            }
            // Boot permission is checked after the version and storage checks, so an outdated
            // extension reports "-2" even if it also lacks boot permission.
            val hasBootPermission = VExtPackageAccessor.hasExtPackageBootPermission()
            if (!hasBootPermission) {
              result.error("-1", "No Permission to boot extension package", "null")
              return
            }
          }
        }
        result.success("1")
      } else {
        result.error("-4", "permission not granted", "null")
      }
    } catch (e: Throwable) {
      // Catching Throwable turns any unexpected failure, such as a null installed-app lookup, into
      // a "-1" error with the exception message.
      logInfo("        launch app failed: ${e.message}")
      result.error("-1", e.message, "null")
    }
    logInfo("<--- handleCheckVaEnvironment")
  }

  /**
   * Takes a JSON array of exactly two strings, source path and target file name, and answers false
   * for the wrong count, a missing source or an IOException. It never sends an error result.
   */
  private fun copySoFile(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleCopySoFile --->")
    val argArray = JSONArray(call.arguments.toString())
    if (argArray.length() != 2) {
      logInfo("        args not illegal")
      result.success(false)
      return
    }
    val soFilePath = argArray.get(0) as String
    val targetFileName = argArray.get(1) as String
    val soFile = File(soFilePath)
    if (!soFile.exists()) {
      logInfo("        source file not exist")
      result.success(false)
      return
    }

    // save so file
    val context = VirtualCore.get().context
    // getDir creates the private directory if it is missing, so the copy does not need a mkdirs
    // step.
    val saveDir = context.getDir("my_lib", Context.MODE_PRIVATE)
    val targetPath = saveDir.toString() + File.separator + targetFileName
    val targetFile = File(targetPath)
    try {
      FileUtils.copyFile(soFile, targetFile)
      result.success(true)
      logInfo("        copy so file from [$soFilePath] to [$targetPath] successfully")
    } catch (e: IOException) {
      result.success(false)
      logInfo("        failed to copy so file to [$targetPath]")
      logInfo("                ${e.message}")
    }
    logInfo("<--- handleCopySoFile")
  }

  /**
   * Builds <external storage>/Download/sampleapp, for example
   * /storage/emulated/0/Download/sampleapp, and creates it when absent. Any exception is returned
   * as error "-1" with its message as details.
   */
  private fun getDownloadDirectory(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleGetDownloadDirectory --->")
    try {
      val sdcardDir = Environment.getExternalStorageDirectory()
      val destinationDir = "${sdcardDir.path}${File.separator}Download${File.separator}sampleapp"
      val destinationFile = File(destinationDir)
      if (!destinationFile.exists()) destinationFile.mkdirs()
      result.success(destinationDir)
    } catch (e: Exception) {
      result.error("-1", "failed", e.message)
    }
    logInfo("<--- handleGetDownloadDirectory")
  }

  /**
   * Lists virtual-space apps as a JSON array string of objects holding packageName and appName,
   * and caches each app's ApplicationInfo for later icon loading. With no installed apps the reply
   * is an empty string rather than "[]".
   */
  private fun getVirtualApps(result: MethodChannel.Result) {
    logInfo("handleGetVirtualApps --->")

    val apps = VirtualCore.get().getInstalledApps(0)
    if (apps.size > 0) {
      val resultArray = JSONArray()
      for (ai in apps) {
        // Packages that cannot be launched are left out of the list and also out of the icon
        // cache.
        if (!VirtualCore.get().isPackageLaunchable(ai.packageName)) continue
        val jo = JSONObject()
        jo.put("packageName", ai.packageName)
        val pm = VirtualCore.get().packageManager
        runCatching {
          // The label and cached info come from the first user the app is installed for. A failure
          // here only leaves appName out of that entry; the entry itself is still added.
          val appInfo = ai.getApplicationInfo(ai.installedUsers[0])
          applicationInfoCache[ai.packageName] = appInfo
          // A label in InstalledInfoCache takes precedence over loading one from the package
          // manager.
          val info = InstalledInfoCache.get(appInfo.packageName)
          if (info == null) {
            jo.put("appName", appInfo.loadLabel(pm).toString())
          } else {
            jo.put("appName", info.label)
          }
        }.onFailure {
          it.printStackTrace()
        }
        // Only apps installed for user 0 are returned, although their ApplicationInfo was already
        // cached above.
        val installedForUser = VirtualCore.get().isAppInstalledAsUser(0, ai.packageName)
        if (installedForUser) {
          resultArray.put(jo)
        }
      }
      result.success(resultArray.toString())
    } else {
      // Dart has to treat "" as an empty list, since it is not valid JSON.
      result.success("")
    }
    logInfo("<--- handleGetVirtualApps")
  }

  /**
   * Opens the system installer for an APK at the given path by starting an ACTION_VIEW intent on
   * the attached activity, and replies null without waiting for the install.
   */
  private fun installApk(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleInstallApk --->")
    logInfo("        apk path: ${call.arguments}")
    val apkPath = call.arguments as String
    val intent = Intent(Intent.ACTION_VIEW)
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    val contentUri : Uri;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      contentUri = FileProvider.getUriForFile(activity, "${activity.applicationContext.packageName}.fileprovider", File(apkPath));
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
    } else {
      intent.setDataAndType(Uri.fromFile(File(apkPath)), "application/vnd.android.package-archive")
    }
    activity.startActivity(intent)
    result.success(null)
    logInfo("<--- handleInstallApk")
  }

  /**
   * Takes a JSON array of package names and installs each one into the virtual space in order. An
   * empty array gets error "0"; otherwise the reply is "success" once the loop finishes.
   */
  private fun installVirtualApp(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleInstallVirtualApp --->")
    val argArray = JSONArray(call.arguments.toString())
    val length = argArray.length()
    if (length < 1) {
      result.error("0", "nothing installed", "null")
      logInfo("        nothing installed")
      logInfo("<--- handleInstallVirtualApp")
      return
    }
    for (i in 0 until length) {
      val pkgName = argArray.get(i) as String
      logInfo("        start to install $pkgName")
      val params = VAppInstallerParams()
      // Each entry is passed as a "package:<name>" URI with default installer params.
      VirtualCore.get().installPackage(Uri.parse("package:$pkgName"), params)
      logInfo("        finish installation")
    }
    result.success("success")
    logInfo("<--- handleInstallVirtualApp")
  }

  /**
   * Asks the host device's package manager, not the virtual space; a missing package surfaces as
   * NameNotFoundException and is answered with false.
   */
  private fun isAppInstalled(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleIsAppInstalled --->")
    logInfo("        package name: ${call.arguments}")
    try {
      val packageName = call.arguments as String
      val packageInfo = HostPackageManager.get().getPackageInfo(packageName, 0)
      result.success(packageInfo != null)
    } catch (e: PackageManager.NameNotFoundException) {
      result.success(false)
    }
    logInfo("<--- handleIsAppInstalled")
  }

  /**
   * Unlike isAppInstalled, this asks VirtualCore whether the package is installed inside the
   * virtual space.
   */
  private fun isVAppInstalled(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleIsVAppInstalled --->")
    logInfo("        package name: ${call.arguments}")
    try {
      val packageName = call.arguments as String
      val installed = VirtualCore.get().isAppInstalled(packageName)
      result.success(installed)
    } catch (e: PackageManager.NameNotFoundException) {
      result.success(false)
    }
    logInfo("<--- handleIsVAppInstalled")
  }

  /**
   * Takes a JSON array of package names and returns a JSON array of only those running for user 0.
   * For example, ["a","b"] with only b running yields ["b"].
   */
  private fun isVAppRunning(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleIsVAppRunning --->")
    val argArray = JSONArray(call.arguments.toString())
    val resultArray = JSONArray()
    val length = argArray.length()
    for (i in 0 until length) {
      val pkgName = argArray.get(i) as String
      val isRunning =
        VActivityManager.get().isAppRunning(pkgName, 0, false)
      if (isRunning) {
        resultArray.put(pkgName)
      }
      logInfo("        $pkgName isRunning: $isRunning")
    }
    result.success(resultArray.toString())
    logInfo("<--- handleIsVAppRunning")
  }

  /**
   * Compresses to PNG in memory; PNG is lossless, so the quality value has no effect on the
   * output.
   */
  fun Bitmap.toByteArray(): ByteArray {
    ByteArrayOutputStream().apply {
      this@toByteArray.compress(Bitmap.CompressFormat.PNG, 90, this)
      return toByteArray()
    }
  }

  /**
   * Renders any drawable into a new ARGB_8888 bitmap sized to its intrinsic width and height by
   * setting its bounds to the full canvas and drawing it.
   */
  fun Drawable.toBitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(this.intrinsicWidth, this.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    this.setBounds(0, 0, canvas.width, canvas.height)
    this.draw(canvas)
    return bitmap
  }

  /**
   * Reads the ApplicationInfo cached by an earlier listing call, loads its icon and returns the
   * PNG bytes. It replies error "0" when the package was never listed.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  private fun loadInstalledAppBitmap(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleLoadInstalledAppBitmap --->")
    logInfo("        package name: ${call.arguments}")
    // A non-string argument becomes null, which misses the cache and ends in the error branch.
    val pkgName = call.arguments as? String
    val appInfo = applicationInfoCache[pkgName]
    if (appInfo != null) {
      val packageManager = VirtualCore.get().packageManager
      val icon = appInfo.loadIcon(packageManager)
      logInfo("        drawable type: ${icon.javaClass}")
      val iconBytes: ByteArray;
      // A BitmapDrawable already holds a bitmap and is encoded directly, while adaptive and other
      // drawables are first rendered through toBitmap.
      if (icon is BitmapDrawable) {
        val bitmap = icon.bitmap
        iconBytes = bitmap.toByteArray()
      } else if (icon is AdaptiveIconDrawable) {
        val bitmap = icon.toBitmap()
        iconBytes = bitmap.toByteArray()
      } else {
        val bitmap = icon.toBitmap()
        iconBytes = bitmap.toByteArray()
      }
      result.success(iconBytes)
    } else {
      result.error("0", "no appinfo cache", "null")
    }
    logInfo("<--- handleLoadInstalledAppBitmap")
  }

  @SuppressLint("NewApi")
  private fun openGooglePlay(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleOpenGooglePlay --->")
    logInfo("        package name: ${call.arguments}")
    try {
      val uri = Uri.parse("market://details?id=${call.arguments as String}")
      val intent = Intent(Intent.ACTION_VIEW, uri)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      intent.setPackage("com.android.vending")
      VirtualCore.get().context?.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      // Without setPackage, any browser can open this https URL.
      val uri = Uri.parse("https://play.google.com/store/apps/details?id=${call.arguments}")
      val intent = Intent(Intent.ACTION_VIEW, uri)
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
      VirtualCore.get().context?.startActivity(intent)
    }
    result.success(null)
    logInfo("<--- handleOpenGooglePlay")
  }

  /**
   * Passes the activity, the extension package name and request code 205 to
   * StoragePermissionHelper on M and later. The outcome reaches Dart through onActivityResult as
   * extPkgStoragePermissionGranted or extPkgStoragePermissionCanceled.
   */
  private fun requestExtPkgStoragePermission(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleRequestExtPkgStoragePermission --->")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // ask permissions here using below code
      StoragePermissionHelper.requestPermission(activity,StubManifest.EXT_PACKAGE_NAME, extStoragePermissionRequestCode);
    }
    logInfo("<--- handleRequestExtPkgStoragePermission")
  }

  /**
   * The argument is an Int request code, where -1 selects the plugin's own code. Below O, or when
   * installs are already allowed, it replies true at once.
   */
  private fun requestInstallUnknownAppSource(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleRequestInstallUnknownAppSource --->")
    logInfo("        request code: ${call.arguments}")
    val activityRequestCode = call.arguments as Int
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (!VirtualCore.get().packageManager.canRequestPackageInstalls()) {
        val uri = Uri.parse("package:" + VirtualCore.get().context.packageName)
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri)
        // Only the default code 103 is routed in onActivityResult. A caller passing, for example,
        // 7 still opens the settings screen, but gets no installUnknownAppPermissionGranted
        // callback.
        val requestCode = if (activityRequestCode == -1) {
          installUnknownAppSourceRequestCode
        } else {
          activityRequestCode
        }
        activity.startActivityForResult(intent, requestCode)
        // Error "0" means the settings screen was opened and the answer will arrive later, not
        // that the request failed.
        result.error("0", "no permission", "null")
      } else {
        result.success(true)
      }
    } else {
      result.success(true)
    }
    logInfo("<--- handleRequestInstallUnknownAppSource")
  }

  /**
   * Opens the overlay settings screen when overlays are not yet allowed and replies error "0". The
   * follow-up in onActivityResult then goes on to request storage permission.
   */
  private fun requestOverlayPermission(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleRequestOverlayPermission --->")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (!Settings.canDrawOverlays(activity)) {
        val uri = Uri.parse("package:" + VirtualCore.get().context.packageName)
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri)
        activity.startActivityForResult(intent, overlayPermissionRequestCode)
        result.error("0", "no permission", "null")
      } else {
        result.success(true)
      }
    } else {
      result.success(true)
    }
    logInfo("<--- handleRequestOverlayPermission")
  }

  /**
   * Launches the package for user 0 and signals the outcome as the string "1" or "0"; a launch
   * failure is never sent to Dart as a channel error.
   */
  private fun startVirtualApp(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleStartVirtualApp --->")
    logInfo("        package name: ${call.arguments}")
    val packageName = call.arguments as String
    try {
      VActivityManager.get().launchApp(0, packageName)
      logInfo("        launch app successfully")
      result.success("1")
    } catch (e: Throwable) {
      logInfo("        launch app failed")
      logInfo("                      for: ${e.message}")
      result.success("0")
    }
    logInfo("<--- handleStartVirtualApp")
  }

  /**
   * Uninstalls from user 0 of the virtual space and reports true or false, logging the cause on
   * failure.
   */
  private fun uninstallVirtualApp(call: MethodCall, result: MethodChannel.Result) {
    logInfo("handleUninstallVirtualApp --->")
    logInfo("        package name: ${call.arguments}")
    val packageName = call.arguments as String
    try {
      VirtualCore.get().uninstallPackageAsUser(packageName, 0)
      logInfo("        uninstall app: success")
      result.success(true)
    } catch (e: Throwable) {
      logError("        uninstall app: fail")
      logError("                cause: ${e.message}")
      result.success(false)
    }
    logInfo("<--- handleUninstallVirtualApp")
  }

  /**
   * The channel name must match the Dart side and the one used by registerWith.
   */
  override fun onAttachedToEngine(flutterPluginBinding: EnginePlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.flutterEngine.dartExecutor, "va_plugin")
    channel.setMethodCallHandler(this);
  }

  /**
   * Marked for O because it dispatches to loadInstalledAppBitmap; unknown method names get
   * notImplemented.
   */
  @RequiresApi(Build.VERSION_CODES.O)
  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "getPlatformVersion" -> {
        result.success("Android ${Build.VERSION.RELEASE}")
      }
      "checkSoFileExist" -> checkLibraryFileExists(call, result)
      "copySoFile" -> copySoFile(call, result)
      "startVirtualApp" -> startVirtualApp(call, result)
      "uninstallVirtualApp" -> uninstallVirtualApp(call, result)
      "requestOverlayPermission" -> requestOverlayPermission(call, result)
      "requestInstallUnknownAppSource" -> requestInstallUnknownAppSource(call, result)
      "requestExtPkgStoragePermission" -> requestExtPkgStoragePermission(call, result)

      "getVirtualApps" -> getVirtualApps(result)
      "installVirtualApp" -> installVirtualApp(call, result)
      "installApk" -> installApk(call, result)
      "loadInstalledAppBitmap" -> loadInstalledAppBitmap(call, result)
      "isVAppsRunning" -> isVAppRunning(call, result)
      "isAppInstalled" -> isAppInstalled(call, result)
      "isVAppInstalled" -> isVAppInstalled(call, result)
      "checkVaEnvironment" -> checkVaEnvironment(call, result)
      "getDownloadDirectory" -> getDownloadDirectory(call, result)
      "getInstalledAppInfos" -> getInstalledAppInfos(result)
      "openGooglePlay" -> openGooglePlay(call, result)
      else -> {
        result.notImplemented()
      }
    }
  }

  /**
   * Lists packages from VirtualCore's package manager as a JSON array of appName and packageName,
   * caching each ApplicationInfo for icon loading. It skips the host package, Google apps and
   * services, and anything shouldSkipPackage rejects.
   */
  private fun getInstalledAppInfos(result: MethodChannel.Result) {
    val pkgInfoList =
      VirtualCore.get().packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)
    if (pkgInfoList.size > 0) {
      val resultArray = JSONArray()
      val pm = VirtualCore.get().packageManager
      for (pkgInfo in pkgInfoList) {
        // skip host app
        if (StubManifest.isHostPackageName(pkgInfo.packageName)) continue

        // skip google app and service
        if (GmsSupport.isGoogleAppOrService(pkgInfo.packageName)) continue

        // skip system and non-app uids
        if (shouldSkipPackage(pkgInfo)) continue

        val aInfo = pkgInfo.applicationInfo!!
        // Packages without code cannot be launched as apps, so they are dropped.
        if (aInfo.flags and ApplicationInfo.FLAG_HAS_CODE == 0) continue
        // publicSourceDir is preferred, with sourceDir as fallback; a package with neither path is
        // skipped before it reaches the cache.
        val appDir = if (aInfo.publicSourceDir != null) aInfo.publicSourceDir else aInfo.sourceDir
        if (appDir == null || appDir.isEmpty()) continue

        // The cache is filled only after every filter passes, so skipped packages cannot be served
        // by loadInstalledAppBitmap.
        applicationInfoCache[pkgInfo.packageName] = aInfo
        val jo = JSONObject()
        VirtualCore.get().getInstalledAppInfo(pkgInfo.packageName, 0)
        jo.put("appName", aInfo.loadLabel(pm))
        jo.put("packageName", pkgInfo.packageName)
        resultArray.put(jo)
      }
      result.success(resultArray.toString())
    }
  }

  /**
   * Keeps only uids in 10000..19999, the standard Android application uid range, without
   * FLAG_SYSTEM. For example, uid 1000 is skipped, and uid 10123 is kept unless it is flagged as a
   * system app.
   */
  private fun shouldSkipPackage(pkgInfo: PackageInfo): Boolean {
    val info = pkgInfo.applicationInfo!!
    return info.uid < 10000 || info.uid > 19999 || (info.flags and ApplicationInfo.FLAG_SYSTEM) != 0
  }

  /**
   * Clearing the handler stops calls from reaching this instance after the engine detaches.
   */
  override fun onDetachedFromEngine(binding: EnginePlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  /**
   * Registers this plugin as both result and permission listener, so the callbacks below receive
   * the outcomes of the settings screens and permission dialogs it starts.
   */
  override fun onAttachedToActivity(binding: ActivityBinding) {
    logInfo("sys ---> onAttachedToActivity")
    activity = binding.activity
    activityBinding = binding
    binding.addActivityResultListener(this)
    binding.addRequestPermissionsResultListener(this)
  }

  /**
   * Configuration changes leave the stored activity and listeners as they are.
   */
  override fun onDetachedFromActivityForConfigChanges() {
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityBinding) {
  }

  /**
   * Removes both listeners from the stored binding; the activity field keeps its last value.
   */
  override fun onDetachedFromActivity() {
    activityBinding?.removeActivityResultListener(this)
    activityBinding?.removeRequestPermissionsResultListener(this)
    activityBinding = null
  }

  companion object {
    /**
     * Legacy registration path that builds a separate instance on the same channel name; that
     * instance never receives activity attachment callbacks.
     */
    @JvmStatic
    fun registerWith(registrar: PluginRegistry.Registrar) {
      MethodChannel(registrar.messenger(), "va_plugin").setMethodCallHandler(VirtualAppPlugin())
    }
  }

  private fun logInfo(msg: String) {
    Log.i(tag, msg)
  }

  private fun logError(msg: String) {
    Log.e(tag, msg)
  }

  /**
   * Routes by request code. The overlay code leads to a host storage-permission request, the
   * unknown-sources code to a granted callback when installs are allowed, and the extension
   * storage code to a granted or canceled callback.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    val sdkInt = Build.VERSION.SDK_INT
    logInfo("onActivityResult  --->")
    logInfo("        request code: $requestCode, result code: $resultCode ${resultCode == Activity.RESULT_OK}")
    if (requestCode == overlayPermissionRequestCode) {
      if (sdkInt >= Build.VERSION_CODES.M) {
        if (Settings.canDrawOverlays(activity)) {
          // After overlays are allowed, read and write storage permissions are requested for the
          // host package if it lacks read access. Their answer arrives in
          // onRequestPermissionsResult under request code 105, and any exception is only logged.
          val storageCheck = runCatching {
            val checkPermission = VirtualCore.get().packageManager.checkPermission(
              Manifest.permission.READ_EXTERNAL_STORAGE,
              StubManifest.PACKAGE_NAME)
            if (checkPermission != PackageManager.PERMISSION_GRANTED) {
              val perms = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
              if (sdkInt >= Build.VERSION_CODES.M) {
                logInfo("                request storage permission")
                activity.requestPermissions(perms, storagePermissionRequestCode)
              }
            }
            null
          }
          if (storageCheck.exceptionOrNull() != null) {
            logInfo("        ext app request storage permission e: ${storageCheck.exceptionOrNull()!!.message}")
          }
        }
      }
    } else if (requestCode == installUnknownAppSourceRequestCode) {
      if (sdkInt >= Build.VERSION_CODES.O) {
        if (VirtualCore.get().packageManager.canRequestPackageInstalls()) {
          // Sent only when the permission is now held; a refusal produces no callback.
          channel.invokeMethod("installUnknownAppPermissionGranted", "")
        }
      }
    } else if (requestCode == extStoragePermissionRequestCode) {
      if (sdkInt >= Build.VERSION_CODES.M) {
        // Checks read access for the extension package rather than the result code, so the
        // callback reflects the actual permission state.
        val checkPermission = VirtualCore.get().packageManager.checkPermission(
          Manifest.permission.READ_EXTERNAL_STORAGE,
          StubManifest.EXT_PACKAGE_NAME)
        if (checkPermission == PackageManager.PERMISSION_GRANTED) {
          channel.invokeMethod("extPkgStoragePermissionGranted", "")
        } else {
          channel.invokeMethod("extPkgStoragePermissionCanceled", "")
        }
      }
    }
    logInfo("<--- onActivityResult")
    // Every activity result is reported as handled, whatever its request code.
    return true
  }

  /**
   * Only request code 105 is acted on, and only a grant is forwarded to Dart as
   * storagePermissionGranted; a denial is just logged.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?): Boolean {
    logInfo("onRequestPermissionsResult  --->")
    logInfo("        request code: $requestCode")
    if (requestCode == storagePermissionRequestCode) {
      // Only the first grant result is read, and it belongs to READ_EXTERNAL_STORAGE because that
      // permission comes first in the request. For example, [GRANTED, DENIED] is still reported as
      // granted.
      if ((grantResults != null) && (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED))) {
        logInfo("                storage permission granted")
        channel.invokeMethod("storagePermissionGranted", "")
      } else {
        logInfo("                storage permission denied")
      }
    }
    logInfo("<--- onRequestPermissionsResult")
    return true
  }
}
