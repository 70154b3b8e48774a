/*
 * Hands out the view FlutterEngineViewManager keeps under FLOAT_VIEW_ID. createView uses the
 * panel's context and detaches the view from any earlier parent, while createContentView uses the
 * app context and leaves the parent as it is.
 */
package app.floatwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * The float panel's content: the main engine's "float" Flutter view (FlutterEngineViewManager),
 * which the engine moves to when the panel opens.
 */
object ContentViewFactory {

    /**
     * The "float" view for a new panel, taken out of an earlier panel that still holds it.
     */
    fun createView(context: Context): View {
        val view = FlutterEngineViewManager.INSTANCE.getFlutterView(context, FlutterEngineViewManager.FLOAT_VIEW_ID)
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    /**
     * The "float" view the open panel shows, made with the app's context if no panel made it.
     */
    fun createContentView(): View =
        FlutterEngineViewManager.INSTANCE.getFlutterView(AppContext.getContext(), FlutterEngineViewManager.FLOAT_VIEW_ID)
}
