// Stand-in for the Cocos2d-x engine's Cocos2dxEditBox (org.cocos2dx.lib, the app's fork of the engine,
// can't be had): the game's input box over the views it is given; no game asks for input here, so
// the box stays hidden.
package org.cocos2dx.lib;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class Cocos2dxEditBox {
    public Cocos2dxEditBox(Activity activity, Cocos2dxEditText editText, Button button, ViewGroup inputBoxLayout) {
        inputBoxLayout.setVisibility(View.GONE);
        Log.d(Cocos2dxHelper.TAG, "edit box created");
    }
}
