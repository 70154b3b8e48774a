package app.floatwindow;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 日志默认配置，应用只需要配置一些特殊选项就可以了
 */
@Metadata(bv = {1, 0, 3}, d1 = "\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0010\u000b\n\u0002\b\f\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0005\u0018\0 \u000b2\u00020\u0001:\u0001\u0003BM\u0012\u0006\u00101\u001a\u000200\u0012\b\b\u0002\u00102\u001a\u00020\u0014\u0012\b\b\u0002\u0010+\u001a\u00020\u0002\u0012\b\b\u0002\u0010\u001f\u001a\u00020\u0002\u0012\b\b\u0002\u0010\u0018\u001a\u00020\u0014\u0012\b\b\u0002\u0010)\u001a\u00020%\u0012\n\b\u0002\u0010-\u001a\u0004\u0018\u00010\u0002\u00a2\u0006\u0004\b3\u00104J\u000f\u0010\u0003\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u0017\u0010\u0007\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u0005H\u0002\u00a2\u0006\u0004\b\u0007\u0010\bJ\u0017\u0010\u000b\u001a\u00020\u00022\u0006\u0010\n\u001a\u00020\tH\u0002\u00a2\u0006\u0004\b\u000b\u0010\fR\u0016\u0010\u000e\u001a\u00020\u00028V@\u0016X\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\r\u0010\u0004R\u0016\u0010\u0011\u001a\u00020\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u000f\u0010\u0010R\u0016\u0010\u0013\u001a\u00020\u00028V@\u0016X\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0012\u0010\u0004R\u001c\u0010\u0018\u001a\u00020\u00148\u0016@\u0016X\u0096\u0004\u00a2\u0006\f\n\u0004\b\u0015\u0010\u0016\u001a\u0004\b\u0015\u0010\u0017R\u0016\u0010\u001a\u001a\u00020\u00028V@\u0016X\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0019\u0010\u0004R\"\u0010\u001f\u001a\u00020\u00028\u0016@\u0016X\u0096\u000e\u00a2\u0006\u0012\n\u0004\b\u001b\u0010\u0010\u001a\u0004\b\u001c\u0010\u0004\"\u0004\b\u001d\u0010\u001eR\u0016\u0010 \u001a\u00020\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u001c\u0010\u0010R\u0016\u0010#\u001a\u00020!8V@\u0016X\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u000f\u0010\"R\u0018\u0010$\u001a\u0004\u0018\u00010\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0010R\u001c\u0010)\u001a\u00020%8\u0016@\u0016X\u0096\u0004\u00a2\u0006\f\n\u0004\b\u0012\u0010&\u001a\u0004\b'\u0010(R\u001c\u0010+\u001a\u00020\u00028\u0016@\u0016X\u0096\u0004\u00a2\u0006\f\n\u0004\b*\u0010\u0010\u001a\u0004\b*\u0010\u0004R\u001e\u0010-\u001a\u0004\u0018\u00010\u00028\u0016@\u0016X\u0096\u0004\u00a2\u0006\f\n\u0004\b,\u0010\u0010\u001a\u0004\b\u001b\u0010\u0004R\u0016\u0010.\u001a\u00020\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0019\u0010\u0010R\u0016\u0010/\u001a\u00020\u00028V@\u0016X\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b,\u0010\u0004\u00a8\u00065", d2 = {"Lr/a/f/vp6;",
        "Lr/a/f/tp6;", "", "a", "()Ljava/lang/String;", "Landroid/content/Context;", "context", "l",
        "(Landroid/content/Context;)Ljava/lang/String;", "Landroid/content/pm/PackageInfo;", "info", "m",
        "(Landroid/content/pm/PackageInfo;)Ljava/lang/String;", "k", "logBeginMsg", "c", "Ljava/lang/String;",
        "mCacheDir", "h", "logRootDir", "", "g", "Z", "()Z", "enableDebug", "b", "cacheDir", "f", "d", "n",
        "(Ljava/lang/String;)V", "fileSuffix", "mBeginMsg", "", "()I", "pid", "mLogRootDir", "Lr/a/f/yp6;",
        "Lr/a/f/yp6;", "j", "()Lr/a/f/yp6;", "outputLogLevel", "e", "filePrefix", "i", "encryptedKey", "mFileDir",
        "fileDir", "Landroid/app/Application;", "app", "isX86Device", "<init>",
        "(Landroid/app/Application;ZLjava/lang/String;Ljava/lang/String;ZLr/a/f/yp6;Ljava/lang/String;)V",
        "logger_release"}, k = 1, mv = {1, 1, 15})
public final class DefaultLogConfig implements LogConfig {
    private static final String TAG = "LogConfig";
    private static final String DEFAULT_APP_LOG_DIR_NAME = "app";
    private static final String DEFAULT_FILE_SUFFIX = "xlog";
    public static final Companion Companion = new Companion(null);

    @NotNull
    private final LogLevel outputLogLevel;

    @Nullable
    private final String encryptedKey;

    private String mBeginMsg;

    @NotNull
    private final String filePrefix;

    private String appLogDir;

    private String logRootDir;

    @NotNull
    private String fileSuffix;

    private String tlogDir;

    private final boolean enableDebug;

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0007\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0007\u0010\bR\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004R\u0016\u0010\u0005\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\u0004R\u0016\u0010\u0006\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0004\u00a8\u0006\t", d2 = {"r/a/f/vp6$a",
            "", "", "DEFAULT_APP_LOG_DIR_NAME", "Ljava/lang/String;", "DEFAULT_FILE_SUFFIX", "TAG", "<init>", "()V",
            "logger_release"}, k = 1, mv = {1, 1, 15})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public DefaultLogConfig(@NotNull Application application, boolean isX86Device, @NotNull String filePrefix, @NotNull String fileSuffix, boolean enableDebug, @NotNull LogLevel outputLogLevel, @Nullable String encryptedKey) {
        Intrinsics.checkParameterIsNotNull(application, "app");
        Intrinsics.checkParameterIsNotNull(filePrefix, "filePrefix");
        Intrinsics.checkParameterIsNotNull(fileSuffix, "fileSuffix");
        Intrinsics.checkParameterIsNotNull(outputLogLevel, "outputLogLevel");
        this.filePrefix = filePrefix;
        this.fileSuffix = fileSuffix;
        this.enableDebug = enableDebug;
        this.outputLogLevel = outputLogLevel;
        this.encryptedKey = encryptedKey;
        this.appLogDir = "";
        this.tlogDir = "";
        this.mBeginMsg = "init";
        Logger.instance.info(TAG, "init Log");
        if (this.logRootDir == null && StringsKt.isBlank(this.appLogDir)) {
            File externalCacheDir = application.getExternalCacheDir();
            if (externalCacheDir == null || !Intrinsics.areEqual(Environment.getExternalStorageState(), "mounted")) {
                Log.i(TAG, "no external storage available");
                File cacheDir = application.getCacheDir();
                if (cacheDir != null) {
                    this.logRootDir = cacheDir.getAbsolutePath() + "/logs";
                }
            } else {
                Log.i(TAG, "cache fileDir = " + externalCacheDir.getAbsolutePath());
                this.logRootDir = externalCacheDir.getAbsolutePath() + "/logs";
            }
            if (this.logRootDir != null) {
                File file = new File(getLogRootDir());
                if (!file.exists()) {
                    Logger.instance.info(TAG, "create log fileDir: " + file.getAbsolutePath());
                    file.mkdirs();
                }
                this.appLogDir = getLogRootDir() + File.separator + "app";
                File file2 = new File(this.appLogDir);
                if (!file2.exists()) {
                    Logger.instance.info(TAG, "create app log ret = " + file2.mkdirs());
                }
            } else {
                String externalStorageRoot = getExternalStorageRoot();
                this.logRootDir = externalStorageRoot;
                this.appLogDir = externalStorageRoot + "/tt/xlog";
            }
        }
        if (isX86Device) {
            setFileSuffix("log");
            String rootDir = this.logRootDir;
            if (rootDir == null) {
                File cacheDir2 = application.getCacheDir();
                Intrinsics.checkExpressionValueIsNotNull(cacheDir2, "app.cacheDir");
                rootDir = cacheDir2.getAbsolutePath() + "/logs";
            }
            this.appLogDir = rootDir;
        } else {
            this.tlogDir = application.getFilesDir().toString() + "/tlog";
        }
        this.mBeginMsg = buildLogBeginMsg(application);
    }

    private final String getExternalStorageRoot() {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        Intrinsics.checkExpressionValueIsNotNull(externalStorageDirectory, "Environment.getExternalStorageDirectory()");
        String absolutePath = externalStorageDirectory.getAbsolutePath();
        Intrinsics.checkExpressionValueIsNotNull(absolutePath, "Environment.getExternalS\u2026eDirectory().absolutePath");
        return absolutePath;
    }

    private final String buildLogBeginMsg(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append("----------------------- Log begin -------------------------------\n");
        sb.append("manufacturer: ");
        sb.append(Build.MANUFACTURER);
        sb.append("\n");
        sb.append("product: ");
        sb.append(Build.PRODUCT);
        sb.append("\n");
        sb.append("model: ");
        sb.append(Build.MODEL);
        sb.append("\n");
        sb.append("sdk: ");
        sb.append(Build.VERSION.SDK_INT);
        sb.append("\n");
        sb.append("release: ");
        sb.append(Build.VERSION.RELEASE);
        sb.append("\n");
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                sb.append("version: ");
                sb.append(packageInfo.versionName);
                sb.append(", code: ");
                Intrinsics.checkExpressionValueIsNotNull(packageInfo, "info");
                sb.append(getVersionCode(packageInfo));
                sb.append("\n");
            } catch (PackageManager.NameNotFoundException e) {
                Logger.instance.logThrowable(TAG, e);
            }
        }
        String message = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(message, "builder.toString()");
        return message;
    }

    private final String getVersionCode(PackageInfo info) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? String.valueOf(info.getLongVersionCode()) : String.valueOf(info.versionCode);
    }

    @Override
    @NotNull
    public String getTlogDir() {
        return this.tlogDir;
    }

    @Override
    public int getPid() {
        return android.os.Process.myPid();
    }

    @Override
    @NotNull
    public String getFileSuffix() {
        return this.fileSuffix;
    }

    @Override
    @NotNull
    public String getFilePrefix() {
        return this.filePrefix;
    }

    @Override
    @Nullable
    public String getEncryptedKey() {
        return this.encryptedKey;
    }

    @Override
    public boolean getEnableDebug() {
        return this.enableDebug;
    }

    @Override
    @NotNull
    public LogLevel getOutputLogLevel() {
        return this.outputLogLevel;
    }

    @Override
    @NotNull
    public String getLogBeginMsg() {
        return this.mBeginMsg;
    }

    @Override
    @NotNull
    public String getLogRootDir() {
        String rootDir = this.logRootDir;
        if (rootDir != null) {
            return rootDir;
        }
        Logger.instance.fatal(TAG, "should not getExternalStorageDirectory!");
        return getExternalStorageRoot();
    }

    @Override
    @NotNull
    public String getAppLogDir() {
        return this.appLogDir;
    }

    public void setFileSuffix(@NotNull String fileSuffix) {
        Intrinsics.checkParameterIsNotNull(fileSuffix, "<set-?>");
        this.fileSuffix = fileSuffix;
    }

    public DefaultLogConfig(Application application, boolean isX86Device, String filePrefix, String fileSuffix, boolean enableDebug, LogLevel outputLogLevel, String encryptedKey, int mask, DefaultConstructorMarker marker) {
        this(application, (mask & 2) != 0 ? false : isX86Device, (mask & 4) != 0 ? "" : filePrefix, (mask & 8) != 0 ? DEFAULT_FILE_SUFFIX : fileSuffix, (mask & 16) != 0 ? false : enableDebug, (mask & 32) != 0 ? LogLevel.Debug : outputLogLevel, (mask & 64) != 0 ? null : encryptedKey);
    }
}
