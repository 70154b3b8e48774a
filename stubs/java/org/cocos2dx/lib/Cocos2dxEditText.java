// Stand-in for the Cocos2d-x engine's Cocos2dxEditText (org.cocos2dx.lib, the app's fork of the engine,
// can't be had): the text field of the game's input box.
package org.cocos2dx.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class Cocos2dxEditText extends EditText {
    public Cocos2dxEditText(Context context) {
        super(context);
    }

    public Cocos2dxEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
