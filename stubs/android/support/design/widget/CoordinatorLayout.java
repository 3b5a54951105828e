// Stand-in for the Android design library's CoordinatorLayout: only the members this app calls.
// It lays out its children as a FrameLayout does.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
