/*
 * Runs a draggable floating button and a full-screen root window that holds a content panel, both
 * added through WindowManager. In the collapsed state, floatLayout is a small window holding the
 * floatViews list, with menuIcon first. Pressing it moves those views into rootLayout to follow
 * the finger, and a click runs switchToOpen, which grows contentLayout out of the button position
 * and dims the root. switchToState runs the reverse shrink and hands the views back to
 * floatLayout. Window positions are clamped to the screen, kept per orientation in savedCoords and
 * persisted to SharedPreferences. DragTouchListener drives most transitions through the static
 * call* bridges at the end.
 */
package app.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonix.ga.fw.sdk.service.CustomKeyboardLayout;
import com.rennonix.ga.fw.sdk.service.FloatConfig;
import com.rennonix.ga.fw.sdk.service.FloatLayout;
import com.rennonix.ga.fw.sdk.service.FloatWindowManager;
import com.rennonix.ga.fw.sdk.service.SoftInputDetectingLinearLayout;
import com.rennonix.ga.fw.sdk.widget.FloatImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatWindowController {

    private static final String TAG = "float-window-FloatSDKV2";
    /**
     * hasCutout and cutoutHeight come from the delegate at init. rotation is refreshed as a side
     * effect of every getOrientation call.
     */
    private boolean hasCutout;
    private int cutoutHeight;
    private int rotation;

    public FloatConfig config;

    /**
     * Values for state. switchToOpen moves it CLOSED during its animation and MOVING at the end,
     * and switchToState moves it OPEN during its animation and NORMAL at the end. attachTask and
     * showMainFloat branch on these values.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_OPEN = 2;
    private static final int STATE_MOVING = 3;
    private static final int STATE_CLOSED = 4;

    public Service service;
    private WindowManager windowManager;

    private TextView toastView;

    /**
     * Screen size is normalised so that width is the longer side in landscape and the shorter side
     * otherwise. It is recomputed only by resetContentViewSizeInfo.
     */
    private int screenWidth;
    private int screenHeight;
    private boolean inited;
    /**
     * Set by attachMainFloat and showMainFloat and cleared by detachMainFloatFromWindow.
     * attachTask and switchToOpen return early while it is false.
     */
    private boolean attached;

    private float density;
    private int lastOrientation;
    /**
     * floatSize is the pixel side of the button window and its views, and half of it is the
     * overhang allowed past each screen edge.
     */
    private int floatSize;

    private WindowManager.LayoutParams windowParams;
    private FloatLayout floatLayout;

    private SoftInputDetectingLinearLayout softInputLayout;
    private int headerHeight;
    private int contentWidth;
    private int contentHeight;
    private int topInset;
    private int leftInset;
    private int sideInset;
    private int baseMargin;
    private int rowSize;
    private WindowManager.LayoutParams rootParams;
    private FloatLayout rootLayout;
    private FrameLayout contentLayout;
    private FrameLayout.LayoutParams contentParams;
    private SharedPreferences prefs;
    /**
     * contentMargins holds the content panel's left and top margins, index 0 and 1, and is the
     * target of the expand animation.
     */
    private int[] contentOrigin;
    private int[] contentMargins;
    /**
     * Row 0 holds the portrait x,y and row 1 the landscape x,y of the button, before the 2 px
     * offset applied in windowParams.
     */
    private int[][] savedCoords;
    private int statusBarHeight;
    private AnimatorSet currentAnimator;

    /**
     * TAG_NONE is the menu icon's plain tag and matches selectedIndex's starting value.
     * TAG_MENU_ICON and TAG_TYPE are used as keyed tags holding a view's tag string and type.
     */
    private static final int TAG_NONE = -1;
    private static final int TAG_MENU_ICON = -2;
    private static final int TAG_CONTENT = -3;
    private static final int TAG_TYPE = -4;

    private FloatImageView menuIcon;
    private FrameLayout.LayoutParams menuIconParams;
    /**
     * Index 0 is the view shown and chosen in the button. Other entries trail it by spacing pixels
     * during a drag.
     */
    private List<View> floatViews;

    private CustomKeyboardLayout keyboardLayout;
    private KeyboardMeasure keyboardMeasure;
    private int zeroOffset;
    private int iconRadius;
    private int dotRadius;
    private int badgeOffset;
    private int badgeRadius;
    private int titleSize;
    private int halfSize;
    private int bigSize;
    private int halfDiff;
    private final int defaultFlag;
    private final int wrapWidth;
    private final int wrapHeight;

    private final int animDuration;
    private boolean hasContent;

    private TimerTask hideTask;
    private Timer hideTimer;

    private Handler mainHandler;

    private final int wrapWidthParam;
    private final int matchWidth;
    private final int gravityValue;
    /**
     * Holds at most two drag points, newest first. View i of floatViews is placed at entry i.
     */
    private List<Pair<Integer, Integer>> touchHistory;

    private final int TYPE_PORTRAIT;
    private final int TYPE_LANDSCAPE;
    private final int TYPE_SQUARE;

    private int state;
    private int offsetX;
    // x position that keeps the root window off screen while it is hidden
    private int hiddenX;

    private final int maxSizeDp;
    private final int spacing;
    private final int floatSizeDp;
    private final int menuSize;
    private final int bigHeightDp;
    private final int dotSize;

    private Runnable attachTask;
    private View.OnTouchListener dragListener;
    private CustomKeyboardLayout.CoverListener coverCallback;

    private String prevTag;
    /**
     * prevTag/prevIndex keep the selection before the last change. currentTag gates long-press
     * moves and forces switchToState closed when it is empty.
     */
    private int prevIndex;
    private String currentTag;
    private int prevPosition;
    /**
     * -1 equals the menu icon's tag, so the first click on the icon counts as a repeat click.
     */
    private int selectedIndex;

    private final int MENU_CLOSED;
    private final int MENU_OPEN;
    private final int TOAST_DURATION;
    private final int LONG_TOAST_DURATION;
    private final int NO_DELAY;

    public static class DisplayUtils {
        public static int dipToPx(Context context, int dpVal) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dpVal, context.getResources().getDisplayMetrics());
        }

        /**
         * Reads the platform status_bar_height dimension. Returns 0 when the resource id is not
         * found.
         */
        public static int getStatusBarHeight(Context context) {
            Resources resources = context.getResources();
            int resourcesId = resources.getIdentifier("status_bar_height", "dimen", "android");
            if (resourcesId > 0) {
                //根据资源ID获取响应的尺寸值
                return resources.getDimensionPixelSize(resourcesId);
            }
            return 0;
        }
    }

    /**
     * Adds back the 2 px that setPosition subtracts. For example, setPosition(100, y) stores x =
     * 98 and this returns 100, and the initial windowParams.x of -2 reads as 0.
     */
    private int getWindowX() {
        return windowParams.x + 2;
    }

    private int getWindowY() {
        return windowParams.y;
    }

    /**
     * Re-posting after removeCallbacks means repeated calls within 500 ms collapse into one
     * attach.
     */
    public void attachMainFloat() {
        mainHandler.removeCallbacks(attachTask);
        attached = true;
        mainHandler.postDelayed(attachTask, 500);
    }

    /**
     * Any finger lift on the dimmed root closes the content. putAwayContent always returns true,
     * so the event is consumed.
     */
    private View.OnTouchListener rootTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                return putAwayContent();
            }
            return false;
        }
    };

    /**
     * Returns false, so the back event is still passed on after closing.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!FloatWindowManager.Delegate.isBackPressedOrTouchOutside()) {
                    putAwayFloat();
                }
            }
            return false;
        }
    };

    // converts with half of the display density
    private int dpToPx(int dp) {
        // For example, at density 3, 16 dp gives 16 * 3 * 0.5 = 24 px.
        return (int) (dp * density * 0.5);
    }

    /**
     * Lets the button hang half its size past either side. For example, with floatSize 90 and
     * width 1080, x is held in -45..1035. In landscape with a cutout of 80 px, the cutout side
     * loses 80 px: the lower bound becomes 35 at ROTATION_90, otherwise the upper bound becomes
     * 955.
     */
    private int clampX(int x) {
        int r2 = floatSize >> 1;
        int min = Math.min(x, screenWidth - r2);
        if (!hasCutout || lastOrientation != TYPE_LANDSCAPE) {
            return Math.max(min, -r2);
        } else if (rotation == Surface.ROTATION_90)
            return Math.max(min, cutoutHeight - r2);
        else
            return Math.max(Math.min(min, screenWidth - cutoutHeight - r2), -r2);
    }

    /**
     * In portrait the top bound is raised by the status bar, so at least half the button stays
     * below it. Other orientations allow -r2.
     */
    private int clampY(int y) {
        int r2 = floatSize >> 1;
        int min = Math.min(y, screenHeight - r2);
        if (lastOrientation != TYPE_PORTRAIT) {
            return Math.max(min, -r2);
        } else {
            return Math.max(min, statusBarHeight - r2);
        }
    }

    /**
     * Fixed sizes and flags are assigned before init, because init reads them while building
     * dimensions and views.
     */
    public FloatWindowController(Service service, FloatConfig config) {
        this.defaultFlag = 1;
        this.wrapWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.wrapHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.animDuration = 200;
        this.lastOrientation = -1;
        this.offsetX = 0;
        this.wrapWidthParam = -2;
        this.matchWidth = -1;
        this.gravityValue = 0;
        this.hasCutout = false;
        this.cutoutHeight = 0;
        this.rotation = 0;
        this.inited = false;
        this.TYPE_PORTRAIT = 1;
        this.TYPE_LANDSCAPE = 2;
        this.TYPE_SQUARE = 3;
        // Attaches both windows and hands the button its views. It runs on the main handler 500 ms
        // after attachMainFloat, so a press or a detach in that time can remove it.
        this.attachTask = new Runnable() {
            @Override
            public void run() {
                // From API 23, without overlay permission the attach is skipped unless the window
                // type is TYPE_TOAST.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean canDrawOverlays = Settings.canDrawOverlays(service);
                    FloatWindowManager.Logger.info(TAG, "canDrawOverlays: " + canDrawOverlays);
                    if (!canDrawOverlays && FloatWindowManager.windowType != WindowManager.LayoutParams.TYPE_TOAST) {
                        FloatWindowManager.Logger.info(TAG, "skip attach float for windowType " + FloatWindowManager.windowType + " don't have permission.");
                        return;
                    }
                }
                FloatWindowManager.Logger.info(TAG, "attachMainFloatToWindow: " + attached);
                if (!attached) {
                    return;
                }
                notifyDragFinished();
                softInputLayout.removeAllViews();
                // The root takes all remaining height through weight 1, and the keyboard area
                // below it wraps its content, so the keyboard height shrinks the root.
                softInputLayout.addView(rootLayout,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
                softInputLayout.addView(keyboardLayout,
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT));
                // If the content was already open, the views and position stay as they are and
                // only the listeners removed earlier are reinstalled. Otherwise the root is hidden
                // and the views go back into the button.
                if (state == STATE_MOVING) {
                    FloatWindowManager.Logger.info(TAG, "add listener again");
                    softInputLayout.setOnTouchListener(rootTouchListener);
                    softInputLayout.setOnKeyListener(keyListener);
                } else {
                    // set Drag State
                    hideKeyboardLayout();
                    attachViewsToFloat();
                    int x = getWindowX();
                    int y = getWindowY();
                    // Reapplies the current position through the clamp, which also updates
                    // savedCoords.
                    setPosition(x, y);
                    state = STATE_NORMAL;
                    floatLayout.setOnTouchListener(dragListener);
                }
                // Windows are added only when not yet attached, so a repeated attach does not add
                // them twice.
                if (floatLayout.getParent() == null) {
                    floatLayout.setVisibility(View.VISIBLE);
                    windowManager.addView(floatLayout, windowParams);
                }
                if (softInputLayout.getParent() == null) {
                    if (!hasContent) {
                        softInputLayout.setVisibility(View.VISIBLE);
                    } else {
                        softInputLayout.setVisibility(View.GONE);
                    }
                    // The root starts off screen at hiddenX with the full screen size. Its
                    // geometry is reset here each time it is added.
                    rootParams.gravity = Gravity.LEFT | Gravity.TOP;
                    rootParams.x = hiddenX;
                    rootParams.y = 0;
                    rootParams.width = screenWidth;
                    rootParams.height = screenHeight;
                    rootParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                    windowManager.addView(softInputLayout, rootParams);
                }
                updateChosenState();
                if (menuIcon.getParent() == null) {
                    floatLayout.addView(menuIcon, menuIconParams);
                }
                notifyShowCallback();
                FloatWindowManager.Logger.debug(TAG, "mRootDetectVisibility = " + softInputLayout.getVisibility());
                FloatWindowManager.Logger.debug(TAG, "mFakeLayout = " + floatLayout.getVisibility());
            }
        };
        this.dragListener = new DragTouchListener(this);
        this.coverCallback = new CustomKeyboardLayout.CoverListener() {
            @Override
            public void onCovered() {
                // Runs only while the content is in use. The panel height is capped at the root's
                // height, and nothing is done if it already fits.
                if (state != STATE_NORMAL && rootLayout != null && contentLayout != null && contentParams != null) {
                    int min = Math.min(contentParams.height, rootLayout.getLayoutParams().height);
                    if (contentParams.height == min) {
                        return;
                    }
                    contentParams.height = min;
                    if (lastOrientation == TYPE_LANDSCAPE) {
                        // In landscape the panel spans the full width. In portrait it is pulled up
                        // under the status bar, and the right margin is baseMargin in both cases.
                        contentParams.width = matchWidth;
                    } else {
                        contentParams.topMargin = statusBarHeight;
                    }
                    contentParams.rightMargin = baseMargin;
                    if (contentLayout.getParent() != null) {
                        rootLayout.updateViewLayout(contentLayout, contentParams);
                    }
                    FloatWindowManager.Callback.notifyKeyboardCover();
                }
            }

            @Override
            public void onUncovered() {
                if (rootLayout != null && contentLayout != null && contentParams != null) {
                    // Restores the size and top margin from resetContentViewSizeInfo. The left
                    // margin is not changed.
                    if (contentParams.height == contentHeight) {
                        return;
                    }
                    contentParams.height = contentHeight;
                    contentParams.width = contentWidth;
                    contentParams.rightMargin = 0;
                    contentParams.topMargin = contentMargins[1];
                    if (contentLayout.getParent() != null) {
                        rootLayout.updateViewLayout(contentLayout, contentParams);
                    }
                    FloatWindowManager.Callback.notifyKeyboardDiscover();
                }
            }
        };
        this.prevTag = null;
        this.prevIndex = 0;
        this.currentTag = null;
        this.prevPosition = 0;
        this.selectedIndex = -1;
        this.MENU_CLOSED = 1;
        this.MENU_OPEN = 2;
        this.TOAST_DURATION = 3000;
        this.LONG_TOAST_DURATION = 5000;
        this.NO_DELAY = 0;
        this.hasContent = false;
        this.hiddenX = 100000;
        this.floatSizeDp = 90;
        this.maxSizeDp = 480;
        this.spacing = 2;
        this.menuSize = 88;
        this.bigHeightDp = 184;
        this.dotSize = 5;
        this.statusBarHeight = 0;

        this.service = service;
        this.config = config;
        init();
    }

    private void init() {

        FloatWindowManager.Logger.info(TAG, "init");

        // The log line comes before the guard, so repeated calls log but build nothing new.
        if (this.inited) return;

        this.mainHandler = new Handler(Looper.getMainLooper());

        if (this.windowManager == null) {
            this.windowManager = (WindowManager) this.service.getSystemService(Context.WINDOW_SERVICE);
        }

        // Must come before initViews, because it sets the screen size, lastOrientation and
        // savedCoords that initViews uses to place the button.
        initDimens();

        this.touchHistory = new ArrayList<>(1);
        this.floatViews = new ArrayList<>();
        initViews();

        state = STATE_NORMAL;

        // The cutout is read after the views are placed, so the first clamp in initViews works as
        // if there were no cutout.
        hasCutout = FloatWindowManager.Delegate.hasNotch(this.service);
        if (hasCutout)
            cutoutHeight = FloatWindowManager.Delegate.getNotchSize(this.service);

        inited = true;
    }

    /**
     * Drops listeners and children and clears inited, so a later init rebuilds dimensions. The
     * window objects themselves are kept for the ensure* methods to reuse.
     */
    private void releaseViews() {
        if (this.menuIcon != null) {
            this.menuIcon.setOnTouchListener(null);
        }
        if (this.keyboardLayout != null) {
            this.keyboardLayout.setOnCoverListener(null);
        }
        if (this.rootLayout != null) {
            this.rootLayout.removeAllViews();
        }
        if (this.contentLayout != null) {
            this.contentLayout.removeAllViews();
        }
        this.state = STATE_NORMAL;
        this.inited = false;
    }

    private void initDimens() {
        this.density = this.service.getResources().getDisplayMetrics().density;
        this.baseMargin = dpToPx(16);
        this.rowSize = dpToPx(24);
        this.topInset = 0;
        this.leftInset = this.topInset;
        this.sideInset = this.topInset;
        this.headerHeight = dpToPx(80);
        statusBarHeight = DisplayUtils.getStatusBarHeight(service);
        this.floatSize = dpToPx(this.floatSizeDp);
        this.dotRadius = dpToPx(2);
        this.zeroOffset = 0;
        this.iconRadius = dpToPx(2);
        this.badgeRadius = dpToPx(2);
        this.badgeOffset = dpToPx(5);
        this.titleSize = dpToPx(13 * 2);
        this.halfSize = dpToPx(this.menuSize);
        this.bigSize = dpToPx(this.bigHeightDp);
        // Subtraction binds tighter than the shift, so this is (bigSize - halfSize) / 2. For
        // example, at density 2 this is (184 - 88) >> 1 = 48.
        this.halfDiff = this.bigSize - this.halfSize >> 1;
        this.contentMargins = new int[2];
        this.contentOrigin = new int[]{this.baseMargin, this.rowSize + this.statusBarHeight};
        this.savedCoords = new int[2][2];
        // resetContentViewSizeInfo runs first so that loadCoordinates can use the screen size for
        // its defaults.
        resetContentViewSizeInfo();
        loadCoordinates();
    }

    private void loadCoordinates() {
        // Defaults put the button at the left edge, halfway down the longer side in portrait and
        // halfway down the shorter side in landscape.
        int max = Math.max(screenHeight, screenWidth);
        int min = Math.min(screenHeight, screenWidth);
        SharedPreferences sharedPreferences = service.getSharedPreferences("f_coordinate", Context.MODE_PRIVATE);
        savedCoords[0][0] = sharedPreferences.getInt("px", 0);
        savedCoords[0][1] = sharedPreferences.getInt("py", max / 2);
        savedCoords[1][0] = sharedPreferences.getInt("lx", 0);
        savedCoords[1][1] = sharedPreferences.getInt("ly", min / 2);
    }

    private void ensureFloatView() {
        if (floatLayout == null) {
            floatLayout = new FloatLayout(service);
            floatLayout.setId(R.id.float_view);
            floatLayout.setBackgroundColor(Color.TRANSPARENT);
        }
        if (windowParams == null) {
            // The width is floatSize plus 2, matching the 2 px x offset kept between windowParams
            // and getWindowX.
            windowParams = new WindowManager.LayoutParams(
                    floatSize + Math.abs(wrapWidthParam),
                    floatSize,
                    FloatWindowManager.windowType,
                    66312, PixelFormat.TRANSPARENT);
            windowParams.x = wrapWidthParam;
            windowParams.y = statusBarHeight;
            windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        }
        // This is set even when the layout already existed, so a rebuilt controller's drag
        // listener replaces any older one.
        floatLayout.setOnTouchListener(dragListener);
    }

    private void ensureMenuIcon() {
        if (menuIcon == null) {
            menuIcon = createMenuIcon(service, 1);
            menuIcon.setTag(TAG_NONE);
            menuIcon.setImageResource(R.drawable.icon_float_menu);
        }
        if (menuIconParams == null) {
            menuIconParams = createMenuIconParams();
            menuIconParams.topMargin = 0;
            menuIconParams.leftMargin = 0;
            menuIconParams.rightMargin = 0;
            menuIconParams.gravity = Gravity.RIGHT | Gravity.TOP;
            menuIcon.setLayoutParams(menuIconParams);
        }
    }

    private void ensureKeyboardAndRoot() {
        if (rootParams == null) {
            // The root is created off screen at hiddenX and not focusable. restoreRootLayout later
            // brings it on screen and makes it focusable.
            rootParams = new WindowManager.LayoutParams(matchWidth, matchWidth,
                    FloatWindowManager.windowType, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            rootParams.gravity = Gravity.LEFT | Gravity.TOP;
            rootParams.x = hiddenX;
            rootParams.y = 0;
            rootParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        }

        if (this.rootLayout == null) {
            this.rootLayout = new FloatLayout(this.service);
            this.rootLayout.setBackgroundColor(Color.TRANSPARENT);
        }

        if (this.keyboardMeasure == null) {
            this.keyboardMeasure = new KeyboardMeasure(this.service.getResources());
        }
        if (this.keyboardLayout == null) {
            this.keyboardLayout = new CustomKeyboardLayout(this.service);
            this.keyboardLayout.setOnCoverListener(this.coverCallback);
            this.keyboardLayout.setBackgroundColor(Color.TRANSPARENT);
            this.keyboardLayout.setKeyboardMeasure(this.keyboardMeasure);
        }

        if (this.softInputLayout == null) {
            this.softInputLayout = new SoftInputDetectingLinearLayout(this.service);
            this.softInputLayout.setKeyboardMeasure(keyboardMeasure);
            this.softInputLayout.setOrientation(LinearLayout.VERTICAL);

            // Back or home on release is consumed only when the delegate says so. switchToOpen,
            // switchToState and attachTask later replace this listener with setOnKeyListener.
            this.softInputLayout.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) && event.getAction() == KeyEvent.ACTION_UP) {
                        return FloatWindowManager.Delegate.isBackPressedOrTouchOutside();
                    }
                    return false;
                }
            });
        }

        // The root window shows only while hasContent is false.
        if (!hasContent) {
            this.softInputLayout.setVisibility(View.VISIBLE);
        } else {
            this.softInputLayout.setVisibility(View.GONE);
        }
        this.softInputLayout.setAlpha(0.95f);
    }

    private void initViews() {
        ensureFloatView();

        if (lastOrientation != TYPE_LANDSCAPE) {
            // lastOrientation is already set by initDimens here, so the matching saved row is
            // used.
            setPosition(savedCoords[0][0], savedCoords[0][1]);
        } else {
            setPosition(savedCoords[1][0], savedCoords[1][1]);
        }

        ensureMenuIcon();
        ensureKeyboardAndRoot();
        ensureContentView();

        // The menu icon becomes index 0 of floatViews, which makes it the shown and chosen view.
        addFloatViewFirst(menuIcon);
        bringViewsToFront();
    }

    private FloatImageView createMenuIcon(Context context, int type) {
        FloatImageView menuIcon = new FloatImageView(context, floatSize,
                0, 0, 0, 0, type);
        menuIcon.setRedPointRadius(dpToPx(8 * 2), dpToPx(spacing));
        menuIcon.setTextSize(dpToPx(8 * 2));
        menuIcon.switchToNormal();
        return menuIcon;
    }

    private FrameLayout.LayoutParams createMenuIconParams() {
        return new FrameLayout.LayoutParams(floatSize, floatSize);
    }

    /**
     * Content children are created by the delegate only when the layout is new or empty. The panel
     * starts GONE and becomes visible through the expand animation or attachContentView.
     */
    private void ensureContentView() {
        if (contentLayout == null) {
            contentLayout = new FrameLayout(service);
            FloatWindowManager.Delegate.initContentView(contentLayout, rootLayout);
            contentLayout.setBackgroundColor(Color.TRANSPARENT);
            contentLayout.setClickable(true);
            contentLayout.setVisibility(View.GONE);
        } else if (contentLayout.getChildCount() == 0) {
            FloatWindowManager.Delegate.initContentView(contentLayout, rootLayout);
        }

        if ((contentParams == null)) {
            contentParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
            contentParams.leftMargin = contentMargins[0];
            contentParams.topMargin = contentMargins[1];
            contentParams.width = contentWidth;
            contentParams.height = contentHeight;
            contentParams.rightMargin = 0;
        }

        if (contentLayout.getParent() == null) {
            contentParams.gravity = Gravity.LEFT | Gravity.TOP;
            rootLayout.addView(contentLayout, contentParams);
        }
    }

    private void updateMenuChosen(int tag) {
        menuIcon.setChosen(tag == TAG_NONE);
    }

    /**
     * Chooses MENU_OPEN when something is selected, but switchToState still closes when currentTag
     * is empty.
     */
    private void putAwayFloat() {
        int targetState;
        if (this.selectedIndex == -1) {
            targetState = MENU_CLOSED;
        } else {
            targetState = MENU_OPEN;
        }
        switchToState(targetState);
    }

    private void resetContentViewSizeInfo() {
        this.screenWidth = this.service.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = this.service.getResources().getDisplayMetrics().heightPixels;
        // getOrientation also refreshes rotation, which the cutout check below reads.
        int orientation = getOrientation();
        if (orientation == TYPE_LANDSCAPE) {
            if (this.screenWidth < this.screenHeight) {
                int temp = this.screenWidth;
                this.screenWidth = this.screenHeight;
                this.screenHeight = temp;
            }
        } else if (this.screenHeight < this.screenWidth) {
            int temp = this.screenWidth;
            this.screenWidth = this.screenHeight;
            this.screenHeight = temp;
        }
        FloatWindowManager.Logger.info(TAG, "resetContentViewSizeInfo SCREEN_WIDTH= " + this.screenWidth + ",SCREEN_HEIGHT=" + this.screenHeight + ",orientation" + orientation);

        // Portrait and square give a full-width panel 70% of the screen high, anchored to the
        // bottom. For example, on 1080x2340 the height is 1638 and the top margin 702. Landscape
        // gives a half-width panel of full height, 1170x1080 on 2340x1080.
        if (orientation == TYPE_SQUARE || orientation == TYPE_PORTRAIT) {
            this.contentWidth = this.screenWidth - this.leftInset - this.sideInset;
            this.contentHeight = (int) (this.screenHeight * 0.7f);

            this.contentMargins[0] = 0;
            this.contentMargins[1] = this.screenHeight - this.contentHeight;

            this.contentOrigin[1] = (this.topInset + this.headerHeight + this.statusBarHeight) - (this.floatSize >> 1);
            contentOrigin[0] = this.baseMargin;
        } else {
            this.contentWidth = (int) (this.screenWidth * 0.5f);
            this.contentHeight = this.screenHeight - this.topInset;

            this.contentMargins[0] = 0;
            this.contentMargins[1] = this.topInset;

            this.contentOrigin[1] = (this.topInset + this.headerHeight) - (this.floatSize >> 1);
            contentOrigin[0] = this.baseMargin;
        }

        // Two device-specific adjustments: one shortens the panel by a configured amount, the
        // other moves it down and shortens it by a handle size.
        if (FloatConfig.getInstance().isMeizu()) {
            contentHeight -= FloatConfig.getInstance().getDensity();
        } else if (FloatConfig.getInstance().isHuawei()) {
            contentMargins[1] += FloatConfig.getInstance().getHandleSize();
            contentHeight -= FloatConfig.getInstance().getHandleSize();
        }

        FloatWindowManager.Logger.info(TAG, "resetContentViewSizeInfo contentWidth= " + this.contentWidth + "contentHeight=" + this.contentHeight);

        // lastOrientation is still the previous value here because it is only updated at the end.
        // checkOrientation sets it before calling this method, so the cutout check there sees the
        // new orientation.
        if (hasCutout && (lastOrientation == TYPE_LANDSCAPE) && (rotation == Surface.ROTATION_90)) {
            contentMargins[0] += cutoutHeight;
            contentWidth -= cutoutHeight;
        }

        this.lastOrientation = orientation;
    }

    /**
     * The delegate can claim the event. In either case true is returned, so the touch is consumed.
     */
    private boolean putAwayContent() {
        FloatWindowManager.Logger.info(TAG, "putAwayFloatContentView");
        if (FloatWindowManager.Delegate.isBackPressedOrTouchOutside()) {
            return true;
        }
        putAwayFloat();
        return true;
    }

    /**
     * Walks from the last index to the first, so view 0 is added last and drawn on top. Each view
     * is right-aligned and moved spacing * i px left. Only view 0 is visible, and touch listeners
     * are cleared so touches reach floatLayout's drag listener.
     */
    private void attachViewsToFloat() {
        for (int i = this.floatViews.size() - 1; i >= 0; i--) {
            View view = this.floatViews.get(i);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = this.spacing * i;
            layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
            if (i != 0) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            view.setOnTouchListener(null);
            this.floatLayout.addView(view);
        }
    }

    /**
     * Same walk as attachViewsToFloat, but places the views in rootLayout at the window's screen
     * position with left/top gravity, so moveFloatViews can move them there.
     */
    private void attachViewsToRoot() {
        for (int i = this.floatViews.size() - 1; i >= 0; i--) {
            View view = this.floatViews.get(i);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                    view.getLayoutParams();
            layoutParams.topMargin = getWindowY();
            layoutParams.leftMargin = getWindowX() + (i * -this.spacing);
            layoutParams.rightMargin = 0;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

            this.rootLayout.addView(view);
        }
    }

    private void addFloatViewFirst(View view) {
        addFloatView(0, view);
    }

    private void addFloatView(int index, View view) {
        this.floatViews.add(index, view);
    }

    /**
     * Any state other than the two menu states returns before anything changes. MENU_OPEN leaves
     * floatViews empty with the icon hidden, so no fade animator is added.
     */
    private void switchToState(int targetState) {
        this.floatLayout.setVisibility(View.VISIBLE);
        if (this.currentTag == null || this.currentTag.isEmpty()) {
            targetState = MENU_CLOSED;
        }
        this.floatViews.clear();
        if (targetState == MENU_CLOSED) {
            addFloatViewFirst(this.menuIcon);
            this.menuIcon.setVisibility(View.VISIBLE);
        } else if (targetState == MENU_OPEN) {
            this.menuIcon.setVisibility(View.GONE);
        } else {
            return;
        }
        // Touch listeners are removed for the length of the animation. The end callback puts back
        // floatLayout's listener, so touches during the shrink are ignored.
        this.softInputLayout.setOnTouchListener(null);
        this.menuIcon.setOnTouchListener(null);

        List<Animator> animators = new ArrayList<>(2);
        if (!this.floatViews.isEmpty()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.floatViews.get(0), "alpha", new float[]{0.0f, 1.0f});
            animator.setDuration(this.animDuration);
            animators.add(animator);
        }

        bringViewsToFront();

        this.floatLayout.setOnTouchListener(null);
        // state stays OPEN until the shrink ends. attachTask and showMainFloat read it in the
        // meantime.
        this.state = STATE_OPEN;
        this.currentAnimator = playShrinkAnimation(this.animDuration, animators, new AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                hideContentView();
                clearBadge(menuIcon);
                if (!floatViews.isEmpty()) {
                    ((FloatImageView) floatViews.get(0)).setSuperScriptText(FloatWindowManager.Delegate.getMainScriptText());
                }
                softInputLayout.setBackgroundColor(Color.TRANSPARENT);
                // The views go back into floatLayout at the window position, and the root is
                // hidden off screen.
                rearrangeFloatViews();

                floatLayout.setOnTouchListener(dragListener);
                state = STATE_NORMAL;

                FloatWindowManager.Callback.notifySwitchToDrag(currentTag, prevPosition, prevTag, prevIndex);

                if (keyboardLayout != null) {
                    // A new measure and layout of the keyboard area are requested one animation
                    // length after the shrink ends, if it is still attached.
                    keyboardLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (keyboardLayout != null && keyboardLayout.getParent() != null) {
                                keyboardLayout.measure(0, 0);
                                keyboardLayout.requestLayout();
                            }
                        }
                    }, animDuration);
                }
            }
        });
        this.softInputLayout.setOnKeyListener(null);
    }

    private void hideContentView() {
        if (this.contentLayout != null) {
            this.contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses the keyboard area to zero height, moves the root to hiddenX, and makes it not
     * focusable and unbounded, so it neither shows nor takes input until restoreRootLayout.
     */
    private void hideKeyboardLayout() {
        if (keyboardLayout != null && keyboardLayout.getParent() != null) {
            keyboardLayout.getLayoutParams().height = 0;
            softInputLayout.updateViewLayout(keyboardLayout, keyboardLayout.getLayoutParams());
        }
        rootParams.x = hiddenX;
        rootParams.y = 0;
        rootParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        rootParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        softInputLayout.setVisibility(View.GONE);
        updateRootLayout();
    }

    private void updateViewsVisibility() {
        int index = 0;
        for (View view : floatViews) {
            if (index == 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
            index++;
        }
    }

    private void bringViewsToFront() {
        if (floatViews == null || floatViews.size() == 0) {
            return;
        }
        for (int i = floatViews.size() - 1; i >= 0; i--) {
            floatViews.get(i).bringToFront();
        }
    }

    /**
     * Keeps the two newest points, newest first. For example, [A] plus B gives [B, A], then adding
     * C removes A and gives [C, B].
     */
    private boolean addTouchHistory(Pair<Integer, Integer> touchData) {

        if (touchHistory.size() == 0) {
            touchHistory.add(touchData);

            return true;
        } else if (touchHistory.size() >= 2) {
            touchHistory.remove(1);
        }
        touchHistory.add(0, touchData);
        return true;
    }

    private void putAwayAllFloatView() {
        FloatWindowManager.Logger.info(TAG, "putAwayAllFloatView");
        FloatWindowManager.Delegate.putAwayAll();
        putAwayFloat();
    }

    /**
     * Nothing happens while not attached. Otherwise the button's views are reset, view 0 fades
     * out, and the content expands from the button.
     */
    private void switchToOpen() {
        FloatWindowManager.Logger.infoFormat(TAG, "switchToOpen %b", this.attached);

        if (!this.attached) {
            return;
        }

        this.floatLayout.setOnTouchListener(null);
        switchAllToNormal();

        List<Animator> animators = new ArrayList<>(2);
        if (!this.floatViews.isEmpty()) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.floatViews.get(0), "alpha", new float[]{1.0f, 0.0f});
            animator.setDuration(this.animDuration);
            animators.add(animator);
        }

        // While the expand animation runs, state is CLOSED. At the end it becomes MOVING, the
        // button window is hidden, the panel is laid out at its final size, the root is dimmed,
        // and tapping the root closes it again.
        this.state = STATE_CLOSED;
        this.currentAnimator = playExpandAnimation(this.animDuration, animators, new AnimationEndCallback() {
            @Override
            public void onAnimationEnd() {
                state = STATE_MOVING;
                floatLayout.setVisibility(View.GONE);
                updateRootLayout();
                attachContentView();
                // Clearing FLAG_LAYOUT_NO_LIMITS keeps the root inside the screen while the
                // content is open. hideKeyboardLayout sets the flag again.
                rootParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                updateRootLayout();
                softInputLayout.setBackgroundColor(Color.parseColor("#5F000000"));
                softInputLayout.setOnTouchListener(rootTouchListener);
                FloatWindowManager.Callback.notifySwitchToOpen(currentTag);
            }
        });
        this.softInputLayout.setOnKeyListener(this.keyListener);
    }

    private int indexOfTag(String tag) {
        if (tag != null && tag.length() == 0) {

        }
        return TAG_NONE;
    }

    private void clearBadge(FloatImageView view) {
        if (view == null) {
            return;
        }
        view.setSuperScriptText(0);
    }

    private void updateTotalUnreadCount() {
        if (this.menuIcon == null) {
            return;
        }
        // The menu icon shows the delegate's main count, not a per-tag value.
        int totalUnreadCount = FloatWindowManager.Delegate.getMainScriptText();
        FloatWindowManager.Logger.debugFormat(TAG, "updateTotalUnreadCount %d", totalUnreadCount);
        this.menuIcon.setSuperScriptText(totalUnreadCount);
    }

    private void updateUnreadCount(FloatImageView view) {
        if (view == null) {
            return;
        }
        String tag = (String) view.getTag(TAG_MENU_ICON);
        int unread = FloatWindowManager.Delegate.getMainScriptText();
        FloatWindowManager.Logger.debugFormat(TAG, "updateUnreadCount %s, %d", tag, unread);
        view.setSuperScriptText(unread);
    }

    private void switchAllToNormal() {
        int firstIndex = 0;
        int len = this.floatViews.size();
        for (int i = firstIndex; i < len; i++) {
            View view = this.floatViews.get(i);
            FloatImageView floatImageView = (FloatImageView) view;
            floatImageView.switchToNormal();
        }
    }

    /**
     * A square display counts as its own type. rotation is stored here as a side effect, and later
     * clamps and cutout checks read it.
     */
    private int getOrientation() {
        Display display = this.windowManager.getDefaultDisplay();
        int orientation = 0;
        if (display.getWidth() == display.getHeight()) {
            orientation = TYPE_SQUARE;

        } else if (display.getWidth() < display.getHeight()) {
            orientation = TYPE_PORTRAIT;
        } else {
            orientation = TYPE_LANDSCAPE;

        }
        rotation = display.getRotation();
        return orientation;
    }

    /**
     * Clamps first, then stores x minus 2 in windowParams. The window manager is updated only when
     * the button is attached. The clamped value is also written into the savedCoords row of the
     * current orientation, so every move changes what saveCoordinates persists.
     */
    private void setPosition(int x, int y) {
        int clampedX = clampX(x);
        int clampedY = clampY(y);
        if (windowParams != null) {
            windowParams.x = clampedX - 2;
            windowParams.y = clampedY;
            if (floatLayout != null && floatLayout.getParent() != null) {
                windowManager.updateViewLayout(floatLayout, windowParams);
            }
        }
        if (lastOrientation == TYPE_LANDSCAPE) {
            savedCoords[1][0] = clampedX;
            savedCoords[1][1] = clampedY;
        } else {
            savedCoords[0][0] = clampedX;
            savedCoords[0][1] = clampedY;
        }
    }

    private ValueAnimator createBackgroundAnimator(final View view, int startColor, int endColor, long duration) {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor(((Integer) animator.getAnimatedValue()).intValue());
            }
        });
        return animator;
    }

    /**
     * Animates the view's left and top margins as ints and requests a parent layout on every
     * frame. It does not use translation, so the parent lays out the view at each step.
     */
    private ValueAnimator createMoveAnimator(final View view, final FrameLayout.LayoutParams params, int startX, int startY, int endX, int endY, long duration) {
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(new PropertyValuesHolder[]{
                PropertyValuesHolder.ofInt("x", new int[]{startX, endX}),
                PropertyValuesHolder.ofInt("y", new int[]{startY, endY})
        });
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                params.topMargin = ((Integer) animator.getAnimatedValue("y")).intValue();
                params.leftMargin = ((Integer) animator.getAnimatedValue("x")).intValue();
                if (view.getParent() != null) {
                    view.getParent().requestLayout();
                }
            }
        });
        return animator;
    }

    private void notifyDragFinished() {
        FloatWindowManager.Callback.notifyWillAttach();
    }

    private void notifyShowCallback() {
        FloatWindowManager.Callback.notifyDidAttach();
    }

    private void notifyHideCallback() {
        FloatWindowManager.Callback.notifyDidDetach();
    }

    private void notifyDetachCallback() {
        FloatWindowManager.Callback.notifyWillDetach();
    }

    // radius of the circular reveal, measured from the corner of the content area picked by the float position
    private float calcRevealRadius() {
        // Bit 1 is set when the button sits at or above the middle of the panel, and bit 2 when it
        // lies within the left half of the panel width. Each of the four cases picks a corner but
        // returns contentHeight * 1.414, for example about 2316 px for a 1638 px panel.
        int mainEndX = getWindowX();
        int mainEndY = getWindowY();
        int position = mainEndY <= contentMargins[1] + (contentHeight >> 1) ? 1 : 0;
        if (mainEndX <= contentWidth >> 1) {
            position |= 2;
        }
        int startX = 0;
        int startY;
        float radius;
        switch (position) {
            case 0:
                startX = contentMargins[0];
                startY = contentMargins[1];
                radius = ((float) contentHeight) * 1.414f;
                break;
            case 1:
                startX = contentMargins[0];
                startY = contentMargins[1] + contentHeight;
                radius = ((float) contentHeight) * 1.414f;
                break;
            case 2:
                startX = contentMargins[0] + contentWidth;
                startY = contentMargins[1];
                radius = ((float) contentHeight) * 1.414f;
                break;
            case 3:
                startX = contentMargins[0] + contentWidth;
                startY = contentMargins[1] + contentHeight;
                radius = ((float) contentHeight) * 1.414f;
                break;
            default:
                startY = 0;
                radius = 0.0f;
                break;
        }
        if (radius == 0.0f) {
            return (float) Math.sqrt(Math.pow((double) mainEndX - startX, 2.0d) + Math.pow((double) mainEndY - startY, 2.0d));
        }
        return radius;
    }

    private AnimatorSet playExpandAnimation(long duration, Collection<Animator> targets, final AnimationEndCallback listener) {
        AnimatorSet animator = new AnimatorSet();
        // The root dims from transparent to the overlay colour while the panel moves from the
        // button position to its margins and scales from 0 to 1.
        animator.playTogether(createBackgroundAnimator(softInputLayout, 0, Color.parseColor("#5F000000"), duration));
        animator.playTogether(createMoveAnimator(contentLayout, contentParams, getWindowX(), getWindowY(), contentMargins[0], contentMargins[1], duration));
        animator.playTogether(ObjectAnimator.ofFloat(contentLayout, "scaleX", new float[]{0.0f, 1.0f}).setDuration(duration));
        animator.playTogether(ObjectAnimator.ofFloat(contentLayout, "scaleY", new float[]{0.0f, 1.0f}).setDuration(duration));
        animator.playTogether(targets);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, a circular reveal also grows from the button point to
            // calcRevealRadius.
            animator.playTogether(ViewAnimationUtils.createCircularReveal(contentLayout, getWindowX(), getWindowY(), 0.0f, calcRevealRadius()).setDuration(duration));
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // A pivot of 0,0 makes the scale grow from the panel's top-left corner, which the
                // move animator carries from the button.
                contentLayout.setPivotX(0);
                contentLayout.setPivotY(0);
                contentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
        return animator;
    }

    /**
     * The reverse of playExpandAnimation: the dim fades out, the panel moves and scales back into
     * the button, and the reveal shrinks to zero. The panel's visibility is left to the caller's
     * callback.
     */
    private AnimatorSet playShrinkAnimation(long duration, Collection<Animator> targets, final AnimationEndCallback listener) {
        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(
                new Animator[]{createBackgroundAnimator(softInputLayout, Color.parseColor("#5F000000"), 0, duration)});
        animator.playTogether(
                new Animator[]{createMoveAnimator(contentLayout, contentParams, contentMargins[0], contentMargins[1], getWindowX(), getWindowY(), duration)});
        animator.playTogether(
                new Animator[]{ObjectAnimator.ofFloat(contentLayout, "scaleX", new float[]{1.0f, 0.0f}).setDuration(duration)});
        animator.playTogether(
                new Animator[]{ObjectAnimator.ofFloat(contentLayout, "scaleY", new float[]{1.0f, 0.0f}).setDuration(duration)});
        animator.playTogether(
                targets);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animator.playTogether(
                    new Animator[]{ViewAnimationUtils.createCircularReveal(contentLayout, getWindowX(), getWindowY(), calcRevealRadius(), 0.0f).setDuration(duration)});
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                contentLayout.setPivotX(0);
                contentLayout.setPivotY(0);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
        return animator;
    }

    private AnimatorSet playSlideOutAnimation(long duration, Collection<Animator> targets, final AnimationEndCallback listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Slides the panel left by its own width while the dim fades out. The panel becomes
        // INVISIBLE after the callback runs.
        animatorSet.playTogether(
                createMoveAnimator(contentLayout, contentParams, contentMargins[0], contentMargins[1], -contentWidth, contentMargins[1], duration),
                createBackgroundAnimator(softInputLayout, Color.parseColor("#5F000000"), 0, duration));
        animatorSet.playTogether(targets);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                contentLayout.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.start();
        return animatorSet;
    }

    /**
     * setDuration on the set overrides the duration of each child animator.
     */
    private AnimatorSet playAnimatorSet(long duration, Collection<Animator> targets, final AnimationEndCallback listener) {
        AnimatorSet animator = new AnimatorSet();
        animator.setDuration(duration);
        animator.playTogether(targets);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animator.start();
        return animator;
    }

    /**
     * Records the point, then places view i at history entry i shifted left by spacing * i, so
     * view 1 lags one move behind view 0. setPosition then clamps the point and moves the button
     * window there.
     */
    private void moveFloatViews(float rawX, float rawY) {
        int pointX = (int) rawX;
        int pointY = (int) rawY;
        addTouchHistory(new Pair<>(pointX, pointY));

        for (int i = 0; i < this.touchHistory.size(); i++) {
            Pair<Integer, Integer> pair = this.touchHistory.get(i);
            int x = pair.first;
            int y = pair.second;
            if (i < this.floatViews.size()) {
                View view = this.floatViews.get(i);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.rightMargin = 0;
                layoutParams.leftMargin = (int) (((float) x) + i * -this.spacing);
                layoutParams.topMargin = (int) (y + 0.0f);
                layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            }
        }
        requestLayoutFloat();
        setPosition(pointX, pointY);
    }

    private void requestLayoutFloat() {
        this.rootLayout.requestLayout();
    }

    /**
     * Calling moveFloatViews once per view at the same point fills the history with that point, so
     * each view lines up with the window. Re-parenting into floatLayout is posted, so it happens
     * after the pending root layout.
     */
    private void rearrangeFloatViews() {
        for (int i = 0; i < this.floatViews.size(); i++) {
            moveFloatViews(getWindowX(), getWindowY());
        }
        hideKeyboardLayout();

        this.rootLayout.post(new Runnable() {
            @Override
            public void run() {
                attachViewsToFloat();
            }
        });
    }

    private void attachContentView() {
        ensureContentView();

        // ensureContentView has normally added the panel already, so this addView is rarely
        // reached.
        if (this.contentLayout.getParent() == null) {
            contentParams.gravity = Gravity.LEFT | Gravity.TOP;
            this.rootLayout.addView(this.contentLayout, this.contentParams);
        }

        FloatWindowManager.Logger.info(TAG, "attachContentView contentWidth= " + this.contentWidth + "contentHeight=" + this.contentHeight);

        this.contentParams.leftMargin = contentMargins[0];
        this.contentParams.topMargin = contentMargins[1];
        this.contentParams.width = contentWidth;
        this.contentParams.height = contentHeight;
        this.contentParams.rightMargin = 0;

        if (this.contentLayout.getParent() != null) {
            this.rootLayout.updateViewLayout(this.contentLayout, this.contentParams);
        }
        this.contentLayout.setVisibility(View.VISIBLE);
        // With an empty floatViews list this get throws. When the shown view is the menu icon, the
        // delegate's menu is started.
        View chosen = this.floatViews.get(0);
        if (chosen == null) {
            return;
        }

        if (chosen == this.menuIcon) {
            FloatWindowManager.Delegate.startMenu();
        } else {
            int type = ((Integer) chosen.getTag(TAG_TYPE)).intValue();
            String tag = (String) chosen.getTag(TAG_MENU_ICON);
        }

        updateTotalUnreadCount();
    }

    /**
     * Returns early when the root window is not attached, so rootParams changes made while
     * detached are applied only when attachTask adds the window.
     */
    private void updateRootLayout() {
        if (this.softInputLayout == null || this.softInputLayout.getParent() == null) {
            return;
        }
        windowManager.updateViewLayout(this.softInputLayout, this.rootParams);
    }

    private void removeToast() {
        if (this.toastView == null) {
            return;
        }
        // removeViewImmediate removes the toast window at once instead of on the next frame.
        if (this.toastView.getParent() == null) {
            return;
        }

        this.windowManager.removeViewImmediate(this.toastView);
    }

    private void updateChosenState() {
        for (int i = 0; i < this.floatViews.size(); i++) {
            FloatImageView view = (FloatImageView) this.floatViews.get(i);
            if (i == 0) {
                view.setChosen(true);
            } else {
                view.setChosen(false);
            }
        }
    }

    /**
     * Reads the view's plain tag as an Integer. A second click on the selected view applies it:
     * the menu icon closes the panel, and other views record their tag and type and open it. A
     * first click only changes the selection and its chosen marks. For example, because
     * selectedIndex starts at -1, the first tap on the menu icon runs switchToState(MENU_CLOSED).
     */
    private void handleViewClick(View view) {
        int viewTag = (Integer) view.getTag();

        if (viewTag == this.selectedIndex) {
            int targetState;
            if (view == this.menuIcon) {
                targetState = MENU_CLOSED;
            } else {
                this.prevTag = this.currentTag;
                this.prevIndex = this.prevPosition;
                this.currentTag = (String) view.getTag(TAG_MENU_ICON);
                this.prevPosition = (Integer) view.getTag(TAG_TYPE);
                targetState = MENU_OPEN;
            }
            switchToState(targetState);
        } else {
            this.selectedIndex = viewTag;
            this.prevTag = this.currentTag;
            this.prevIndex = this.prevPosition;
            if (view == this.menuIcon) {
                FloatWindowManager.Delegate.startMenu();
                this.currentTag = null;
                this.prevPosition = 0;
            }
            updateMenuChosen(this.selectedIndex);
        }
    }

    /**
     * Runs on the Timer thread, so it only posts removeToast to the main handler. The
     * ToastHideTask.class token lets showToast drop a pending removal.
     */
    public class ToastHideTask extends TimerTask {
        private ToastHideTask() {
        }

        @Override
        public void run() {
            FloatWindowController.this.mainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    removeToast();
                }
            }, ToastHideTask.class, SystemClock.uptimeMillis());
        }
    }

    public interface AnimationEndCallback {
        void onAnimationEnd();
    }

    /**
     * Pending attaches are cancelled even when not attached. Everything else runs once per attach.
     */
    public void detachMainFloatFromWindow() {
        FloatWindowManager.Logger.info(TAG, "detachMainFloatFromWindow: " + this.attached);
        this.mainHandler.removeCallbacks(this.attachTask);
        if (!this.attached) {
            return;
        }

        this.attached = false;

        FloatWindowManager.Logger.debug(TAG, "detachMainFloatFromWindow, reset state");
        notifyDetachCallback();

        if (this.currentAnimator != null && this.currentAnimator.isRunning()) {
            // Listeners are removed after setupEndValues, so switchToState's and switchToOpen's
            // end callbacks do not change state after detach.
            currentAnimator.setupEndValues();
            currentAnimator.removeAllListeners();
            currentAnimator = null;
        }
        if (this.hideTask != null) {
            this.hideTask.cancel();
            this.hideTask = null;
        }
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
            this.hideTimer.purge();
            this.hideTimer = null;
        }

        if (this.softInputLayout != null) {
            softInputLayout.setOnTouchListener(null);
            softInputLayout.setOnKeyListener(null);
            softInputLayout.setVisibility(View.GONE);
            if (softInputLayout.getParent() != null) {
                windowManager.removeView(softInputLayout);
            }
            // The root's children are dropped, so attachTask must add rootLayout and
            // keyboardLayout again on the next attach.
            softInputLayout.removeAllViews();
        }

        if (this.floatLayout != null && this.floatLayout.getParent() != null) {
            this.floatLayout.setVisibility(View.GONE);
            windowManager.removeView(floatLayout);
        }

        if (this.toastView != null && this.toastView.getParent() != null) {
            windowManager.removeView(toastView);
        }
        notifyHideCallback();
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * Setting attached before attachMainFloat lets the switchToOpen below run at once, about 500
     * ms before attachTask adds the windows.
     */
    public void showMainFloat() {

        if (!attached) {
            FloatWindowManager.Logger.debug(TAG, "mHasMainFloatAttachToWindow = " + attached);
            attached = true;
            attachMainFloat();
        }
        FloatWindowManager.Logger.debug(TAG, "mCurrentStatus = " + state);
        // Content opens only from the collapsed state. During an animation or while the content is
        // open, nothing more happens.
        if (state == STATE_NORMAL) {
            restoreRootLayout();
            attachViewsToRoot();
            updateViewsVisibility();
            switchToOpen();
        }
    }

    /**
     * checkOrientation runs first, so the full-screen size used below matches the current display.
     */
    private void restoreRootLayout() {
        checkOrientation();

        this.rootParams.x = 0;
        this.rootParams.y = 0;

        this.rootParams.width = this.screenWidth;
        this.rootParams.height = this.screenHeight;
        // Clears FLAG_NOT_FOCUSABLE (0x8) set by hideKeyboardLayout, so the root
        // can receive key events.
        this.rootParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.softInputLayout.setVisibility(View.VISIBLE);
        updateRootLayout();
    }

    public void checkOrientation() {
        int newOrientation = getOrientation();
        FloatWindowManager.Logger.info(TAG, "orientation = " + newOrientation + "; mLastOrientation = " + this.lastOrientation);
        FloatWindowManager.Logger.info(TAG, "rotation angle = " + rotation);

        // A change in width also triggers this, for example after a resize without a change of
        // orientation type.
        if (lastOrientation != newOrientation || (this.service.getResources().getDisplayMetrics().widthPixels != this.screenWidth)) {
            FloatWindowManager.Logger.debugFormat(TAG, "orientation change to %d", newOrientation);
            // lastOrientation is updated before resetContentViewSizeInfo, so the cutout margin
            // there uses the new orientation.
            this.lastOrientation = newOrientation;
            resetContentViewSizeInfo();

            if (this.floatLayout != null && this.windowParams != null) {
                if (newOrientation != TYPE_LANDSCAPE) {
                    setPosition(savedCoords[0][0], savedCoords[0][1]);
                } else {
                    int adjustX = savedCoords[1][0];
                    setPosition(FloatWindowManager.Delegate.hasNotch(this.service) ? adjustX + 80 : adjustX, savedCoords[1][1]);
                    // The notch shift is shown only; the saved place stays where it was.
                    savedCoords[1][0] = adjustX;
                }
                if (this.floatLayout.getParent() != null) {
                    this.windowManager.updateViewLayout(this.floatLayout, this.windowParams);
                }
            }
            if (this.rootLayout != null && this.rootParams != null) {
                this.rootParams.width = this.screenWidth;
                this.rootParams.height = this.screenHeight;
                // Swaps the root window's x and y offsets.
                int oldx = this.rootParams.x;
                this.rootParams.x = this.rootParams.y;
                this.rootParams.y = oldx;
                if (this.rootLayout.getParent() != null) {
                    this.windowManager.updateViewLayout(this.softInputLayout, this.rootParams);
                }

                // The panel is given the recomputed size and margins. When attached, they apply at
                // once.
                if (this.contentParams != null) {
                    contentParams.width = this.contentWidth;
                    contentParams.height = this.contentHeight;
                    contentParams.leftMargin = this.contentMargins[0];
                    contentParams.topMargin = this.contentMargins[1];

                    if (this.contentLayout.getParent() != null) {
                        rootLayout.updateViewLayout(this.contentLayout, this.contentParams);
                    }
                }
            }
            FloatWindowManager.Logger.debugFormat(TAG, "orientation %d px[%d] py[%d] lx[%d] ly[%d]", newOrientation, savedCoords[0][0], savedCoords[0][1], savedCoords[1][0], savedCoords[1][1]);
        }
    }

    public void refreshUnreadCount() {
        if (!this.floatViews.isEmpty()) {
            updateUnreadCount((FloatImageView) this.floatViews.get(0));
        }
    }

    /**
     * Looks up the string and shows it for the given delay.
     */
    public void showToastResId(int resId, long duration) {
        String value = this.service.getResources().getString(resId);
        showToast(value, duration);
    }

    public void showToast(String str) {
        showToast(str, TOAST_DURATION);
    }

    /**
     * Drops the pending removal of an earlier toast; a scheduled attachTask stays. A delay of 0
     * leaves the toast up until removeToast or detach.
     */
    public void showToast(String str, long delay) {
        this.mainHandler.removeCallbacksAndMessages(ToastHideTask.class);
        if (this.hideTask != null) {
            this.hideTask.cancel();
            this.hideTask = null;
        }
        if (this.hideTimer != null) {
            this.hideTimer.cancel();
            this.hideTimer.purge();
            this.hideTimer = null;
        }

        if (this.toastView == null) {
            this.toastView = new TextView(this.service);
            this.toastView.setBackgroundResource(FloatWindowManager.Delegate.getToastViewBackgroundResId());
            this.toastView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FloatConfig.getInstance().toastTextSize);
            this.toastView.setTextColor(Color.WHITE);
            int padding = dpToPx(16);
            this.toastView.setPadding(padding, padding, padding, padding);
        }

        this.toastView.setVisibility(View.INVISIBLE);
        if (this.toastView.getParent() == null) {
            this.windowManager.addView(this.toastView,
                    new WindowManager.LayoutParams(wrapWidthParam, wrapHeight,
                            FloatWindowManager.windowType, 66360, PixelFormat.TRANSPARENT));
        }

        this.toastView.setMaxWidth(screenWidth);
        this.toastView.setText(str);
        // measure(0, 0) uses unspecified specs, so the measured height is the text's natural
        // height within the max width.
        this.toastView.measure(0, 0);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.toastView.getLayoutParams();
        params.x = 0;
        // Places the toast 80 dp (halved density) above the bottom of the screen, centred
        // horizontally.
        params.y = screenHeight - this.toastView.getMeasuredHeight() - dpToPx(80);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        if (this.toastView.getParent() != null) {
            this.windowManager.updateViewLayout(this.toastView, params);
        }

        this.toastView.setVisibility(View.VISIBLE);
        if (delay == 0) {
            return;
        }
        // A new Timer thread is created per toast. Cancelling the old one above lets a newer toast
        // restart the countdown.
        this.hideTimer = new Timer();
        this.hideTask = new ToastHideTask();
        this.hideTimer.schedule(this.hideTask, delay);
    }

    private void saveCoordinates() {
        if (prefs == null) {
            prefs = service.getSharedPreferences("f_coordinate", Service.MODE_PRIVATE);
        }
        // apply writes asynchronously. All four values are written each time, so both
        // orientations' positions persist together.
        prefs.edit().putInt("px", savedCoords[0][0]).putInt("py", savedCoords[0][1]).putInt("lx", savedCoords[1][0]).putInt("ly", savedCoords[1][1]).apply();
    }

    /**
     * Detaches first so the windows leave the window manager before the views are cleared.
     */
    public void destroy() {
        detachMainFloatFromWindow();
        releaseViews();
    }

    public void reset() {
        releaseViews();
    }

    /**
     * With the content open, the delegate is told to put everything away and the panel closes.
     * Otherwise only the delegate is told.
     */
    public void putAwayFloatWindow() {
        if (state == STATE_MOVING) {
            putAwayAllFloatView();
        } else {
            FloatWindowManager.Delegate.putAwayAll();
        }
    }

    public void updateTagCount(String tag, int count) {
    }

    public void clearTag(String tag) {
    }

    public void updateCount(int count) {
    }

    public void refreshViews() {
    }

    public static FloatLayout getFloatLayout(FloatWindowController cntl) {
        return cntl.floatLayout;
    }

    public static FloatImageView getMenuIcon(FloatWindowController cntl) {
        return cntl.menuIcon;
    }

    public static List<View> getFloatViews(FloatWindowController cntl) {
        return cntl.floatViews;
    }

    public static String getCurrentTag(FloatWindowController cntl) {
        return cntl.currentTag;
    }

    public static Handler getMainHandler(FloatWindowController cntl) {
        return cntl.mainHandler;
    }

    public static View.OnTouchListener getDragTouchListener(FloatWindowController cntl) {
        return cntl.dragListener;
    }

    public static int getWindowXValue(FloatWindowController cntl) {
        return cntl.getWindowX();
    }

    public static int getWindowYValue(FloatWindowController cntl) {
        return cntl.getWindowY();
    }

    public static int callDpToPx(FloatWindowController cntl, int dp) {
        return cntl.dpToPx(dp);
    }

    public static void callUpdateViewsVisibility(FloatWindowController cntl) {
        cntl.updateViewsVisibility();
    }

    public static void callMoveFloatViews(FloatWindowController cntl, float x, float y) {
        cntl.moveFloatViews(x, y);
    }

    public static void callSetPosition(FloatWindowController cntl, int x, int y) {
        cntl.setPosition(x, y);
    }

    public static void callHandleViewClick(FloatWindowController cntl, View view) {
        cntl.handleViewClick(view);
    }

    public static void callSwitchToOpen(FloatWindowController cntl) {
        cntl.switchToOpen();
    }

    public static void callRemoveToast(FloatWindowController cntl) {
        cntl.removeToast();
    }

    public static void callRearrangeFloatViews(FloatWindowController cntl) {
        cntl.rearrangeFloatViews();
    }

    public static void callSaveCoordinates(FloatWindowController cntl) {
        cntl.saveCoordinates();
    }

    public static ValueAnimator callCreateMoveAnimator(FloatWindowController cntl, View view, FrameLayout.LayoutParams params,
            int startX, int startY, int endX, int endY, long duration) {
        return cntl.createMoveAnimator(view, params, startX, startY, endX, endY, duration);
    }

    public static AnimatorSet callPlayAnimatorSet(FloatWindowController cntl, long duration, Collection<Animator> animList,
            AnimationEndCallback callback) {
        return cntl.playAnimatorSet(duration, animList, callback);
    }

    public static void callRestoreRootLayout(FloatWindowController cntl) {
        cntl.restoreRootLayout();
    }

    public static void callAttachViewsToRoot(FloatWindowController cntl) {
        cntl.attachViewsToRoot();
    }
}
