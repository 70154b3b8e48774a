/*
 * Builds a MainCoroutineScope on the app's main coroutine context, serving as the initializer for
 * BaseActivity's lazy mainScope.
 */
package com.dorratro.base.app.base

import app.floatwindow.AppCoroutineContexts
import app.floatwindow.MainCoroutineScope
import app.floatwindow.MainScopeImpl

/**
 * Supplier for lazy MainCoroutineScope initialization.
 */
internal object MainScopeSupplier : () -> MainCoroutineScope {
    override fun invoke(): MainCoroutineScope {
        return MainScopeImpl(AppCoroutineContexts.instance.mainContext())
    }
}
