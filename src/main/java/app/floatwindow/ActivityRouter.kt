/*
 * One shared instance serves all callers. Callers run resolveOptions before a start; it may add
 * parent data to the very intent they pass, and they hand on the returned options, where null
 * means a plain start.
 */
package app.floatwindow

import android.app.Activity
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import com.dorratro.base.app.base.BaseActivity

/**
 * Routes a page start: the intent learns which page opened it, and a BaseActivity target is
 * started with scene transition options so that its window slide plays.
 */
class ActivityRouter private constructor() {
    fun resolveOptions(activity: Activity, intent: Intent, className: String?): ActivityOptionsCompat? {
        if (activity is TraceNode) {
            TraceDelegate.putParent(intent, activity)
        }
        val target = className?.let {
            try {
                // Passing false loads the class without running its static initializers; a null or
                // unknown name gives null options.
                Class.forName(it, false, activity.classLoader)
            } catch (e: ClassNotFoundException) {
                null
            }
        }
        return if (target != null && BaseActivity::class.java.isAssignableFrom(target)) {
            ActivityOptionsCompat.makeSceneTransitionAnimation(activity)
        } else {
            null
        }
    }

    companion object {
        @JvmField
        val instance = ActivityRouter()
    }
}
