/*
 * Forwards calls on the Flutter method channel "loggerplugin" to the native Logger and LogStore.
 * Each call reaches onMethodCall, which routes by method name. The six log levels pass a tag and
 * message through parseLogArgs, flush forwards a shutdown flag, and collectLogs and
 * deleteCollectLogs create or remove zipped log archives. Only onAttachedToEngine stores the
 * channel, so only that path gets detach cleanup, which cancels the latest collection and unbinds
 * the handler.
 */
package app.floatwindow

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry.Registrar
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class LoggerPlugin : FlutterPlugin, MethodCallHandler {

    companion object {

        private const val PLUGIN_CHANNEL_NAME = "loggerplugin"
        private const val TAG = "logger_plugin"

        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val channel = MethodChannel(registrar.messenger(), PLUGIN_CHANNEL_NAME)
            // This path builds a separate instance whose channel and job fields stay null, so
            // onDetachedFromEngine never runs cleanup for it.
            channel.setMethodCallHandler(LoggerPlugin())
        }
    }

    /**
     * Holds the latest collectLogs coroutine so that detaching can cancel it.
     */
    private var job: Job? = null
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {

        channel =
            MethodChannel(flutterPluginBinding.binaryMessenger, PLUGIN_CHANNEL_NAME)
        channel?.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        job?.cancel()
        channel?.setMethodCallHandler(null)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {
            "info" -> {
                val (tag, message) = parseLogArgs(call)
                Logger.instance.info(tag, message)
                result.success(true)
            }
            "verbose" -> {
                val (tag, message) = parseLogArgs(call)
                Logger.instance.verbose(tag, message)
                result.success(true)
            }
            "debug" -> {
                val (tag, message) = parseLogArgs(call)
                Logger.instance.debug(tag, message)
                result.success(true)
            }
            "warn" -> {
                val (tag, message) = parseLogArgs(call)
                Logger.instance.warn(tag, message)
                result.success(true)
            }
            "error" -> {
                val (tag, message) = parseLogArgs(call)
                // The error level goes through errorThrowable with a null throwable, since only a
                // tag and message arrive over the channel.
                Logger.instance.errorThrowable(tag, message, null)
                result.success(true)
            }
            "fatal" -> {
                val (tag, message) = parseLogArgs(call)
                Logger.instance.fatal(tag, message)
                result.success(true)
            }
            "flush" -> {
                // A missing or null argument counts as false, so the flush runs without shutdown.
                val shutDown: Boolean = call.arguments() ?: false
                Logger.instance.flush(shutDown)
                result.success(true)
            }
            "collectLogs" -> {
                // Only the most recent collection is held in job, so detaching cancels that one;
                // finally clears it once that coroutine ends, whether it succeeds or fails.
                job = MainScope().launch {
                    try {
                        val collectTargets = readCollectFiles(call)
                        Logger.instance.info(TAG, "try collect files $collectTargets")
                        val tmpFlutterStore = LogStore()
                        val zipFilePath =
                            tmpFlutterStore.collectFeedbackLog(collectTargets)
                        result.success(zipFilePath)
                    } catch (e: Exception) {
                        // On any exception the Dart side still gets a success, but with an empty
                        // string instead of a zip path.
                        result.success("")
                        Logger.instance.fatalThrowable(TAG, "collect log failed", e)
                    } finally {
                        // The identity check stops an earlier coroutine from clearing a newer one.
                        // If collections A and B overlap and A ends first, job already points to
                        // B, so it is kept.
                        if (job === coroutineContext[Job]) job = null
                    }
                }
            }

            "deleteCollectLogs" -> {
                val fileName = call.argument<String>("file_name")
                val prefix = call.argument<String>("file_prefix")
                // With neither argument present the result stays false. When both are present, the
                // prefix deletion overwrites the value, so its outcome alone is returned.
                var deleted = false

                if (fileName != null) {
                    deleted = LogStore.deleteCollectZip(fileName)
                    Logger.instance.info(TAG, "deleteCollectZip $fileName $deleted")
                }

                if (prefix != null) {
                    deleted = LogStore.deleteCollectZipByPrefix(prefix)
                    Logger.instance.info(TAG, "deleteCollectZipByPrefix $prefix $deleted")
                }

                result.success(deleted)
            }
            else -> result.notImplemented()
        }
    }

    // Arguments are sent as [tag, message].
    private fun parseLogArgs(call: MethodCall): Pair<String, String> {
        // The tag and message are read by position. An empty list gives both defaults, and a
        // one-element list gives that tag with "unknown msg".
        val params: List<String> = call.arguments()
        val tag = params.firstOrNull() ?: "unknown tag"
        val msg = if (params.size > 1) params[1] else "unknown msg"
        return tag to msg
    }

    private fun readCollectFiles(call: MethodCall): List<CollectTarget> {
        // A missing "collect_files" argument yields an empty target list, which is still passed on
        // to collectFeedbackLog.
        return call.argument<List<String>>("collect_files")?.let {
            CollectTarget.fromList(it)
        } ?: emptyList()
    }
}
