// Stand-in for the XhsEmoticonsKeyboard library (sj.keyboard), a customised fork no registry serves: the panel
// under the input bar that holds the emoticons and the added function views.
package sj.keyboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FuncLayout extends LinearLayout {

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Told when the panel opens (with its height in pixels) and when it closes.
     */
    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }
}
