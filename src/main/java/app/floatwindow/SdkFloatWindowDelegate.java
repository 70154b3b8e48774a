/*
 * Supplies the float window SDK with this app's resources and behaviour through
 * FloatWindowManager's delegate interface. Most callbacks do nothing or return fixed values. Notch
 * queries forward to NotchHelper, and initContentView adds a view built by ContentViewFactory to
 * the given frame. The main script number comes from a static count that Companion.setCount
 * writes, so every instance reports the last value set.
 */
package app.floatwindow;

import android.content.Context;
import android.text.SpannableString;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quyue.ttchat.pro.R;
import com.rennonix.ga.fw.sdk.service.FloatWindowManager;
import com.rennonix.ga.fw.sdk.widget.FloatImageView;

import java.util.List;

public final class SdkFloatWindowDelegate implements FloatWindowManager.Delegate.FloatWindowSdkDelegate {

    /**
     * Static so that the Companion can read and write it without an instance. getMainScriptText
     * returns it directly.
     */
    private static int count;

    public static final Companion Companion = new Companion();

    public SdkFloatWindowDelegate() {

    }

    @Override
    public boolean backPressedOrTouchOutside() {
        return false;
    }

    @Override
    public SpannableString parseContentString(Context context, String content, int maxCount, int maxHeight) {
        // Wraps the content unchanged. maxCount and maxHeight are ignored, so no length or height
        // limit is applied here.
        return new SpannableString(content);
    }

    @Override
    public int getToastViewBackgroundResId() {
        return R.drawable.shape_float_toast_bg;
    }


    @Override
    public boolean hasNotch(Context context) {
        return NotchHelper.Companion.hasNotch(context);
    }

    @Override
    public int getNotchSize(Context context) {
        return NotchHelper.Companion.getNotchSize(context);
    }

    @Override
    public void checkSession(List<Pair<String, Integer>> result) {

    }

    @Override
    public void startMenu() {
    }


    @Override
    public void putAwayAll() {
    }


    @Override
    public void loadImage(Context context, String url, int size, ImageView dst) {
    }

    @Override
    public void checkViewSmallIcon(FloatImageView icon, String confId) {

    }

    @Override
    public int getLongPressResId(){
        return R.drawable.icon_float_voice;
    }

    @Override
    public int getIndicatorResId() {
        // Returns 0, which Android never assigns as a resource id.
        return 0;
    }

    @Override
    public void initContentView(FrameLayout frameLayout, ViewGroup viewGroup) {
        // The viewGroup argument is not used. The new view is created with the frame's context and
        // appended as the frame's last child.
        frameLayout.addView(ContentViewFactory.INSTANCE.createView(frameLayout.getContext()));
    }

    @Override
    public void initSubContentView(FrameLayout frameLayout, ViewGroup viewGroup) {

    }

    @Override
    public void initSession(String confId, int type) {
    }

    @Override
    public void startSession(int type, String confId) {
    }

    @Override
    public int getMainScriptText() {
        return count;
    }

    @Override
    public int getSuperScriptText(String confId) {
        // The superscript is zero for every confId.
        return 0;
    }

    @Override
    public int getBubbleBackgroundResId() {
        return R.drawable.bg_float_window_bubble;
    }

    public static final class Companion {
        private Companion() {
        }

        public int getCount() {
            return SdkFloatWindowDelegate.count;
        }


        public void setCount(int count) {
            SdkFloatWindowDelegate.count = count;
        }
    }

}
