/*
 * Stand-in for top.androidman's SuperConstraintLayout (not served by the registry): a
 * ConstraintLayout with the one member the app calls, setNormalColor, which fills its background.
 */
package top.androidman;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class SuperConstraintLayout extends ConstraintLayout {

    public SuperConstraintLayout(Context context) {
        super(context);
    }

    public SuperConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNormalColor(int color) {
        setBackgroundColor(color);
    }
}
