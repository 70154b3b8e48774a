/*
 * Base activity that wraps every content view in a container, routes its back, key, status-bar and
 * start-activity events through the current registries, and exposes lazily built toast, loading
 * and main coroutine contexts. onCreate runs in a fixed order: layout factory and transition,
 * onPreCreate, super.onCreate, trace delegate, status bar, back-intercept state, onIntentReceived,
 * content layout, initial fragment, onAfterCreate, then background and keyboard listener. Each
 * setContentView overload goes through wrapContentView, which builds a vertical or a
 * floating-toolbar container and calls the root-view hooks. Outgoing starts are routed once
 * through ActivityRouter, with an intent extra marking them as done, and starts with options are
 * reported to ActivityTracker.
 */
package com.dorratro.base.app.base

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.transition.Slide
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.LayoutInflaterCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.floatwindow.ActivityRouter
import app.floatwindow.ActivityTracker
import app.floatwindow.ActivityHost
import app.floatwindow.BackInterceptRegistry
import app.floatwindow.BackInterruptRegistry
import app.floatwindow.CoroutineAlert
import app.floatwindow.CoroutineLoading
import app.floatwindow.CoroutineSupport
import app.floatwindow.KeyEventDispatcher
import app.floatwindow.KeyboardChangeListener
import app.floatwindow.Logger
import app.floatwindow.MainCoroutineScope
import app.floatwindow.PermissionDispatcher
import app.floatwindow.R
import app.floatwindow.StatisticsCallback
import app.floatwindow.StatisticsHelper
import app.floatwindow.StatusBarColors
import app.floatwindow.StatusBarRegistry
import app.floatwindow.TraceDelegate
import app.floatwindow.TraceNode
import app.floatwindow.ToastAlert
import app.floatwindow.LoadingAlert
import app.floatwindow.ToastHelper
import app.floatwindow.ToastHost
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext

@SuppressLint("Registered")
open class BaseActivity : InjectActivity(),
    CoroutineSupport,
    StatisticsCallback,
    TraceNode,
    ToastHost,
    KeyboardChangeListener.Listener,
    ActivityHost {

    /**
     * Simple class name of the runtime subclass, so logs and the default customName name the
     * concrete activity rather than BaseActivity.
     */
    override val tag: String = javaClass.simpleName

    /**
     * Name given to the trace delegate when it is created; traceName also falls back to it before
     * onCreate has run.
     */
    open val customName: String get() = tag

    override val logTag: String = tag
    override val statisticsDelayTime: Long get() = 150L
    /**
     * Replaced by each setContentView call: the vertical LinearLayout in the default layout, or
     * the RelativeLayout wrapper when isToolBarFloat is true; null until content is set.
     */
    protected var rootView: ViewGroup? = null

    /**
     * Trace delegate for this activity, created in onCreate.
     */
    private var traceableDelegate: TraceDelegate? = null

    /**
     * State read from the current back interceptor for the latest intent.
     */
    private var backInterceptState: Int = 0

    /**
     * Created and registered in onCreate only when isKeyboardListenerEnabled returns true, and
     * unregistered in onDestroy.
     */
    private var mKeyboardChangeListener: KeyboardChangeListener? = null

    override var assignPartner: Int = 0

    /**
     * Id of the view the initial fragment is added to; with a custom layoutId, the inflated
     * content must contain a view with this id when the fragment transaction runs.
     */
    protected open val fragmentContainerId: Int
        get() = FRAGMENT_CONTAINER_ID

    /**
     * Applied to the wrapper after every setContentView call through setFitsSystemWindows.
     */
    protected open val defaultFitsSystemWindows: Boolean
        get() = true

    /**
     * Built on first access; holding the activity through a WeakReference keeps this alert from
     * keeping a destroyed activity reachable.
     */
    private val loadingContextLazy = lazy(fun(): CoroutineLoading {
        return LoadingAlert(WeakReference(this))
    })

    private val toastContextLazy = lazy(fun(): CoroutineAlert {
        return ToastAlert(WeakReference(this))
    })

    /**
     * The scope is created by MainScopeSupplier only when mainScope is first read.
     */
    private val mainScopeLazy = lazy(MainScopeSupplier)

    /**
     * Combines the toast and loading contexts with CoroutineContext.plus, so the first read of
     * uiContext also creates both of them.
     */
    private val uiContextLazy = lazy(fun(): CoroutineContext {
        return toastContext + loadingContext
    })

    override val toastContext: CoroutineAlert
        get() = toastContextLazy.value

    override val loadingContext: CoroutineLoading
        get() = loadingContextLazy.value

    override val mainScope: MainCoroutineScope
        get() = mainScopeLazy.value

    override val uiContext: CoroutineContext
        get() = uiContextLazy.value

    val activity: BaseActivity
        get() = this

    /**
     * Called with the vertical container that wraps the content view.
     */
    protected open fun onRootViewCreated(rootView: ViewGroup) {}

    /**
     * Called with the intent on creation and on every new intent.
     */
    protected open fun onIntentReceived(intent: Intent) {}

    /**
     * Called after the wrapping container has been set up.
     */
    protected open fun onRootLayoutReady() {}

    /**
     * Layout resource set as content view; 0 for none.
     */
    protected open val layoutId: Int = 0

    /**
     * Background resource applied to the main base layout; 0 for none.
     */
    protected open val backgroundRes: Int = 0

    /**
     * Fragment shown in the fragment container; null for none.
     */
    protected open fun createInitialFragment(): Fragment? {
        return null
    }

    /**
     * Called before super.onCreate so the right-side slide is set as the window's enter and return
     * transition before any content exists; a null propagation gives the views no per-view start
     * delay, and below Lollipop nothing is set.
     */
    open fun setupActivityTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            with(Slide(Gravity.RIGHT)) {
                duration = 250
                setPropagation(null)
                window.enterTransition = this
                window.returnTransition = this
            }
        }
    }

    /**
     * Called before super.onCreate.
     */
    protected open fun onPreCreate(savedInstanceState: Bundle?) {}

    /**
     * Called after content and fragment have been set up.
     */
    protected open fun onAfterCreate(savedInstanceState: Bundle?) {}

    /**
     * Checked once in onCreate, so changing its result afterwards has no effect on this instance.
     */
    open fun isKeyboardListenerEnabled(): Boolean = false

    protected open val isMusicVoiceVolume: Boolean
        get() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The inflater factory is installed before super.onCreate and before any inflation, since
        // a LayoutInflater accepts a Factory2 only once and views inflated earlier would not go
        // through it.
        installLayoutFactory()
        setupActivityTransition()
        onPreCreate(savedInstanceState)
        super.onCreate(savedInstanceState)

        // The trace delegate is created once per instance from customName and the launching
        // intent; onNewIntent later updates it instead of replacing it.
        if (traceableDelegate == null) {
            traceableDelegate = TraceDelegate(customName)
            traceableDelegate!!.attachIntent(intent)
        }

        initStatusBar()

        Logger.instance.info(
            tag,
            "$tag onCreate. (savedInstanceState == null) == ${savedInstanceState == null}"
        )

        // Read before onIntentReceived, so the hook and later back presses see the state for the
        // current intent.
        readInterceptState()

        onIntentReceived(intent)

        // Content
        applyContentLayout()
        // Runs after applyContentLayout so a custom layout is already in place; when layoutId is 0
        // this call sets the base layout itself.
        addFragmentIfNeeded(savedInstanceState)

        onAfterCreate(savedInstanceState)

        // Runs after onAfterCreate, so content set by the subclass there can still provide the
        // main_base_layout view whose background is changed.
        applyLayoutBackground()

        // Enabling keyboard change listening
        if (isKeyboardListenerEnabled()) {
            // The activity is both the listener's constructor argument and the callback target,
            // receiving changes through onKeyboardChanged.
            mKeyboardChangeListener = KeyboardChangeListener(this)
            mKeyboardChangeListener?.register(this)
        }
    }

    override fun onNewIntent(intent: Intent) {
        Logger.instance.info(tag, "onNewIntent")
        traceableDelegate?.updateIntent(intent)
        // setIntent must precede readInterceptState because that method reads the activity's
        // intent property; in the other order it would read the previous intent.
        setIntent(intent)
        readInterceptState()
        onIntentReceived(intent)
        super.onNewIntent(intent)
    }

    override fun onKeyboardChanged(isShow: Boolean, keyboardHeight: Int) {}

    private fun initStatusBar() {
        // Uses the overridable statusBarColor; without a registered status bar manager nothing is
        // applied.
        setStatusBarColor(statusBarColor)
    }

    private fun applyContentLayout() {
        // Only positive ids are set; the default 0 leaves content to addFragmentIfNeeded or the
        // subclass.
        if (layoutId > 0) {
            Logger.instance.info(tag, "setContentView")
            setContentView(layoutId)
        }
    }

    private fun readInterceptState() {
        val interceptor = BackInterceptRegistry.instance.current()
        // 0 when no interceptor is registered; the stored value is handed back to the interceptor
        // in isBackInterceptActive and onBackPressed.
        backInterceptState = if (interceptor != null) interceptor.readState(intent) else 0
    }

    protected open fun isBackInterceptActive(): Boolean {
        val interceptor = BackInterceptRegistry.instance.current()
        return interceptor != null && interceptor.shouldIntercept(backInterceptState)
    }

    /**
     * Adds the initial fragment to the container on first creation.
     */
    private fun addFragmentIfNeeded(savedInstanceState: Bundle?) {
        // When layoutId is 0 and a fragment is returned, activity_base_layout is set through the
        // overridden setContentView, so it is wrapped like any other content.
        val fragment = createInitialFragment()
        if (fragment != null) {
            if (layoutId == 0) {
                setContentView(R.layout.activity_base_layout)
            }
            // Adding only on first creation avoids a second copy beside the fragment the fragment
            // manager restores from saved state; the tag is the fragment's simple class name.
            if (savedInstanceState == null) {
                onFragmentReady(fragment)
                val fragmentManager = supportFragmentManager
                fragmentManager.beginTransaction()
                    .add(fragmentContainerId, fragment, fragment.javaClass.simpleName)
                    .commit()
            }
        }
    }

    /**
     * Called before the initial fragment is added to the container.
     */
    protected open fun onFragmentReady(fragment: Fragment) {}

    protected open fun isResumeRefreshEnabled(): Boolean = false

    protected open fun onResumeRefresh() {}

    protected open fun setStatusBarColor(@ColorRes colorRes: Int) {
        applyStatusBarColor(colorRes, false)
    }

    override fun setContentView(@LayoutRes layoutResID: Int) {
        // Marks the content frame as one unit for activity transitions, then inflates against it
        // with attachToRoot false so the layout root gets its XML layout params without being
        // added, leaving the wrapper to hold it.
        val contentParent = findViewById<View>(android.R.id.content) as ViewGroup
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contentParent.isTransitionGroup = true
        }
        val contentView = layoutInflater.inflate(layoutResID, contentParent, false)
        super.setContentView(wrapContentView(contentView, null))
        // Runs after the wrapper is set, so it acts on the new first child of
        // android.R.id.content.
        setFitsSystemWindows(defaultFitsSystemWindows)
    }

    override fun setContentView(view: View) {
        super.setContentView(wrapContentView(view, null))
        setFitsSystemWindows(defaultFitsSystemWindows)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(wrapContentView(view, params))
        setFitsSystemWindows(defaultFitsSystemWindows)
    }

    /**
     * Given params are put on the content view itself before wrapping, so they apply inside the
     * wrapper rather than to the wrapper.
     */
    private fun wrapContentView(view: View, layoutParams: ViewGroup.LayoutParams?): View {
        if (layoutParams != null) {
            view.layoutParams = layoutParams
        }
        return if (this.isToolBarFloat) {
            createRelativeContainer(view)
        } else {
            createLinearContainer(view)
        }
    }

    /**
     * The hooks run before the content is added, so views they add to the LinearLayout sit above
     * the content in the vertical stack; for example, a toolbar added in onRootViewCreated ends up
     * at index 0 and the content at index 1.
     */
    private fun createLinearContainer(childView: View): View {
        val contentWrapper = FrameLayout(childView.context)
        val linearLayout = LinearLayout(childView.context)
        rootView = linearLayout
        linearLayout.orientation = LinearLayout.VERTICAL
        onRootViewCreated(linearLayout)
        onRootLayoutReady()
        linearLayout.addView(childView)
        contentWrapper.addView(linearLayout)
        return contentWrapper
    }

    /**
     * The content is added first and the vertical LinearLayout after it, so the hook's views draw
     * over the top of the content instead of pushing it down; rootView here is the RelativeLayout,
     * not the LinearLayout passed to the hooks.
     */
    private fun createRelativeContainer(childView: View): View {
        val contentWrapper = RelativeLayout(childView.context)
        this.rootView = contentWrapper
        contentWrapper.addView(childView)
        val statusBarView = LinearLayout(childView.context).apply {
            orientation = LinearLayout.VERTICAL
            onRootViewCreated(this)
            onRootLayoutReady()
        }
        contentWrapper.addView(statusBarView)
        return contentWrapper
    }

    private fun applyLayoutBackground() {
        // Only positive resources are applied, and setBackgroundRes does nothing when no
        // main_base_layout view exists.
        if (backgroundRes > 0) {
            setBackgroundRes(backgroundRes)
        }
    }

    protected open val isToolBarFloat: Boolean
        get() = false

    /**
     * Passed to the volume handler in onKeyDown; the default follows isMusicVoiceVolume, which is
     * false.
     */
    open fun isVolumeControlEnabled(): Boolean = isMusicVoiceVolume

    fun isFitsSystemWindows(): Boolean = defaultFitsSystemWindows

    protected open fun setFitsSystemWindows(fitSystemWindows: Boolean) {
        // Works on the first child of the content frame, the wrapper from wrapContentView, and
        // does nothing when there is no child; an unchanged value is only logged, not set again.
        val contentView = findViewById<View>(android.R.id.content) as ViewGroup
        val rootView = contentView.getChildAt(0)
        if (rootView != null) {
            if (ViewCompat.getFitsSystemWindows(rootView) == fitSystemWindows) {
                Logger.instance.debugFormat(
                    tag,
                    "skip for the same status %b",
                    fitSystemWindows
                )
                return
            }
            rootView.fitsSystemWindows = fitSystemWindows
        }
    }

    protected open val statusBarColor: Int
        @ColorRes
        get() = StatusBarColors.DEFAULT.value

    open fun getLayoutInflaterFactory(): LayoutInflater.Factory2? {
        return null
    }

    open fun installLayoutFactory() {
        // A null factory means nothing is installed and the default inflation is kept.
        val factory = getLayoutInflaterFactory() ?: return
        LayoutInflaterCompat.setFactory2(LayoutInflater.from(this), factory)
    }

    protected open fun applyStatusBarColor(
        @ColorRes resId: Int,
        forceDarkMode: Boolean
    ) {
        // Without a registered status bar manager the color request is dropped.
        val statusManager = StatusBarRegistry.instance.current() ?: return
        statusManager.applyStatusBar(this, resId, null, forceDarkMode)
    }

    fun compatTopStatusBar(
        @ColorRes resId: Int, forceDarkMode: Boolean = false
    ) {
        // Public entry for changing the status bar color; forceDarkMode defaults to false, as in
        // setStatusBarColor.
        applyStatusBarColor(resId, forceDarkMode)
    }

    fun setBackgroundRes(res: Int) {
        val rootBgView = findViewById<View>(R.id.main_base_layout)
        rootBgView?.setBackgroundResource(res)
    }

    fun getContentRoot(): ViewGroup? {
        return rootView
    }

    val mainBaseLayout: View?
        get() {
            // Same lookup as setBackgroundRes, but a missing view is logged as fatal; the caller
            // still receives null.
            val rootLayout = findViewById<View>(R.id.main_base_layout)
            if (rootLayout == null) {
                Logger.instance.fatal(tag, "should not find empty root view!")
            }
            return rootLayout
        }

    override fun onStart() {
        super.onStart()
        Logger.instance.info(tag, "$tag onStart")
    }

    override fun onResume() {
        super.onResume()
        // Each resume resets the trace tag to UNKNOWN; onResumeRefresh runs only when
        // isResumeRefreshEnabled returns true.
        traceableDelegate?.setTraceTag("UNKNOWN")
        Logger.instance.info(tag, "onResume")
        if (isResumeRefreshEnabled()) {
            onResumeRefresh()
        }
    }

    override fun onPause() {
        super.onPause()
        Logger.instance.info(tag, "$tag onPause")
        // On pause, statistics are reported only for refresh-enabled activities; onDestroy reports
        // for every activity.
        if (isResumeRefreshEnabled()) {
            StatisticsHelper.report(this)
        }
    }

    override fun onStop() {
        super.onStop()
        Logger.instance.info(tag, tag + " onStop")
    }

    override fun onDestroy() {
        Logger.instance.info(tag, tag + " onDestroy")
        // Reporting, cancel and listener removal all happen before super.onDestroy.
        StatisticsHelper.report(this)
        cancel()
        mKeyboardChangeListener?.unregister()
        super.onDestroy()
    }

    override fun finish() {
        // ActivityTracker is notified on every finish call, before the framework's finish runs.
        ActivityTracker.instance.onFinish(this)
        super.finish()
    }

    override fun getContext(): Context {
        return this
    }

    override fun showToast(msg: String) {
        ToastHelper.instance.showToast(getContext(), msg)
    }

    override fun hideMessage(id: Int) {
        ToastHelper.instance.cancelToast()
    }

    override fun hideMessage() {
        hideMessage(0)
    }

    override fun showMessage(id: Int, msg: String, vararg objects: Any) {
        ToastHelper.showMessageToast(getContext(), msg)
    }

    override fun showMessage(msg: String) {
        showMessage(0, msg)
    }

    override fun showToast(resId: Int) {
        ToastHelper.instance.showResToast(getContext(), resId)
    }

    protected fun showToastRes(code: Int, resId: Int) {
        ToastHelper.instance.showResToastArgs(getContext(), code, resId)
    }

    protected fun showToastMessage(code: Int, msg: String?) {
        ToastHelper.instance.showToastWithText(getContext(), code, msg)
    }

    /**
     * Enable or disable translucent status bar.
     *
     * @param enabled true to enable, false to disable
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun setTranslucentStatus(enabled: Boolean) {
        val window = window
        val winParams = window.attributes
        // OR sets the translucent-status bit and AND with its inverse clears only that bit,
        // leaving the other window flags unchanged; reassigning attributes makes the window apply
        // the change.
        val bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        if (enabled) {
            winParams.flags = winParams.flags or bits
        } else {
            winParams.flags = winParams.flags and bits.inv()
        }
        window.attributes = winParams
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Only a tracked, uncancelled back-key release reaches the interrupter; when it is
        // interrupting it handles the press, and returning true keeps super.onKeyUp from starting
        // the normal back handling.
        if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.ECLAIR && keyCode == KeyEvent.KEYCODE_BACK &&
            event.isTracking && !event.isCanceled
        ) {
            val interrupter = BackInterruptRegistry.instance.current()
            if (interrupter != null && interrupter.isInterrupting) {
                Logger.instance.debug(tag, "back key interrupt")
                interrupter.interrupt(this)
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun traceName(): String {
        // Before onCreate creates the delegate these trace methods fall back to customName,
        // UNKNOWN, -1 and 0.
        return traceableDelegate?.traceName() ?: customName
    }

    override fun traceTag(): String {
        return traceableDelegate?.traceTag() ?: "UNKNOWN"
    }

    override fun traceLevel(): Int {
        return traceableDelegate?.traceLevel() ?: -1
    }

    override fun id(): Int {
        return traceableDelegate?.id() ?: 0
    }

    override fun setTraceTag(tag: String) {
        traceableDelegate?.setTraceTag(tag)
    }

    override fun startActivity(intent: Intent?) {
        // The first call marks the intent with SHOULD_START_ACTIVITY and asks ActivityRouter for
        // options; the nested startActivity call then sees the mark and goes straight to super, so
        // routing happens once, and a null intent goes straight to super. The extra stays on the
        // intent, so starting the same Intent object again skips routing.
        runOnUiThread {
            if (intent == null || intent.getBooleanExtra(SHOULD_START_ACTIVITY, false)) {
                super@BaseActivity.startActivity(intent)
                return@runOnUiThread
            }
            intent.putExtra(SHOULD_START_ACTIVITY, true)
            val options: ActivityOptionsCompat? = ActivityRouter.instance.resolveOptions(
                this, intent, intent.component?.className
            )
            if (options != null) {
                // The framework's two-argument startActivity goes through startActivityForResult
                // with options, which this class overrides to report to ActivityTracker.
                startActivity(intent, options.toBundle())
            } else {
                startActivity(intent)
            }
        }
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        // Same single-routing scheme as startActivity, keyed on the same extra; requestCode is
        // passed through unchanged.
        runOnUiThread {
            if (intent == null || intent.getBooleanExtra(SHOULD_START_ACTIVITY, false)) {
                super@BaseActivity.startActivityForResult(intent, requestCode)
                return@runOnUiThread
            }
            intent.apply { putExtra(SHOULD_START_ACTIVITY, true) }
            val options: ActivityOptionsCompat? = ActivityRouter.instance.resolveOptions(
                this, intent, intent.component?.className
            )
            if (options != null) {
                startActivityForResult(intent, requestCode, options.toBundle())
            } else {
                startActivityForResult(intent, requestCode)
            }
        }
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        // Every start with options, including the routed ones above, is reported to
        // ActivityTracker before the framework starts it.
        ActivityTracker.instance.onStartActivityForResult(this, intent, requestCode, options)
        super.startActivityForResult(intent, requestCode, options)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Framework and fragment handling run first, then the dispatcher gets the same result.
        PermissionDispatcher.instance.dispatchResult(
            this,
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val dispatcher = KeyEventDispatcher.instance
        // Every key press goes to the dispatcher first; volume up and down are then consumed when
        // it has a current handler, with true keeping them from default handling, and other keys
        // continue to super.
        dispatcher.dispatch(keyCode, event)
        val handler = dispatcher.currentHandler()
        if (handler != null && (
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_VOLUME_UP)
        ) {
            handler.handleVolume(keyCode, this, isVolumeControlEnabled())
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Lets the current back interceptor consume the back press first.
     */
    override fun onBackPressed() {
        // The tracker sees every back press, even one the interceptor then consumes; the
        // interceptor gets the state read from the latest intent, and true ends the press there.
        ActivityTracker.instance.onBackPressed(this)
        val interceptor = BackInterceptRegistry.instance.current()
        if (interceptor != null && interceptor.handleBackPress(this, backInterceptState)) {
            return
        }
        super.onBackPressed()
    }

    override fun viewModelFactory(): ViewModelProvider.Factory {
        return factory
    }

    /**
     * Identifies this activity to ActivityHost users by its tag and by itself.
     */
    override fun hostName(): String = tag
    override fun hostObject(): Any = this
    override fun asFragmentActivity(): FragmentActivity = this
    override fun routeType(): Int = 0

    companion object {
        /**
         * Intent extra marking an intent as already routed by startActivity or
         * startActivityForResult.
         */
        const val SHOULD_START_ACTIVITY = "should_start_activity"

        @JvmField
        val FRAGMENT_CONTAINER_ID = R.id.base_main_container
    }
}
