/*
 * Sets up Fresco's image pipeline for one process. Both public entry points go through start,
 * which differs only in the process label used in the log and in whether the disk cache is on.
 * Every failed request passes through the listener below, and in debug builds every request is
 * also logged. One of the entry points must run in a process before that process loads images
 * through Fresco.
 */
package app.floatwindow

import android.content.Context
import com.facebook.common.logging.FLog
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.facebook.imagepipeline.listener.BaseRequestListener
import com.facebook.imagepipeline.listener.RequestListener
import com.facebook.imagepipeline.listener.RequestLoggingListener
import com.facebook.imagepipeline.request.ImageRequest
import java.io.IOException

/**
 * Starts Fresco in a process, with the Java decoders and memory. Image requests that fail for other reasons
 * than I/O go to the fatal tracer. Only the main process keeps a disk cache: Fresco's can't be shared
 * between processes.
 */
object FrescoWrapper {
    private const val TAG = "FrescoWrapper"

    fun init(context: Context, debug: Boolean, tracer: FatalTracer) {
        start(context, "main", true, debug, tracer)
    }

    fun initProcess(context: Context, processName: String, debug: Boolean, tracer: FatalTracer) {
        start(context, processName, false, debug, tracer)
    }

    private fun start(context: Context, processName: String, diskCache: Boolean, debug: Boolean, tracer: FatalTracer) {
        val listeners = mutableSetOf<RequestListener>(object : BaseRequestListener() {
            override fun onRequestFailure(request: ImageRequest, requestId: String, throwable: Throwable, isPrefetch: Boolean) {
                // I/O errors, such as a dropped connection, are not traced; any other throwable
                // goes to the tracer with the image's URI.
                if (throwable !is IOException) {
                    tracer.trace(TAG, "image request failed: ${request.sourceUri}", throwable)
                }
            }
        })
        // Debug builds add request logging, and the new minimum log level applies to all of
        // Fresco's logging in the process.
        if (debug) {
            listeners.add(RequestLoggingListener())
            FLog.setMinimumLoggingLevel(FLog.VERBOSE)
        }
        val config = ImagePipelineConfig.newBuilder(context)
            .setDiskCacheEnabled(diskCache)
            .setRequestListeners(listeners)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .build()
        Fresco.initialize(context, config, null, false)
        Logger.instance.info(TAG, "Fresco started in $processName, disk cache $diskCache")
    }
}
