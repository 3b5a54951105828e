// Stand-in for the Android support library's DrawerLayout (support-v4): only the members this app
// calls. The content is the child without a horizontal layout_gravity; the drawer is the child
// declared after it with android:layout_gravity="start" (or "left"). A closed drawer is hidden
// just off the left edge; openDrawer shows it at the left edge, closeDrawer hides it again, and
// each tells the DrawerListener, without the slide animation.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    private DrawerListener drawerListener;
    private boolean open;
    // how far the closed drawer was moved left from where FrameLayout placed it
    private int closedShift;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findDrawer(Gravity.START).setVisibility(INVISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View drawer = findDrawer(Gravity.START);
        closedShift = 0;
        if (!open) {
            closedShift = drawer.getRight();
            drawer.offsetLeftAndRight(-closedShift);
        }
    }

    public void setDrawerListener(DrawerListener listener) {
        drawerListener = listener;
    }

    /**
     * The gravity is ignored in this stub, unlike the library, which reports only the drawer on
     * that side.
     */
    public boolean isDrawerOpen(int gravity) {
        return open;
    }

    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (open) {
            return;
        }
        open = true;
        drawer.offsetLeftAndRight(closedShift);
        closedShift = 0;
        drawer.setVisibility(VISIBLE);
        // This throws if no listener was set, unlike the library. onDrawerStateChanged is never
        // called here.
        drawerListener.onDrawerSlide(drawer, 1f);
        drawerListener.onDrawerOpened(drawer);
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (!open) {
            return;
        }
        open = false;
        closedShift = drawer.getRight();
        drawer.offsetLeftAndRight(-closedShift);
        drawer.setVisibility(INVISIBLE);
        drawerListener.onDrawerSlide(drawer, 0f);
        drawerListener.onDrawerClosed(drawer);
    }

    private View findDrawer(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if ((Gravity.getAbsoluteGravity(childGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == side) {
                return child;
            }
        }
        return null;
    }

    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }
}
