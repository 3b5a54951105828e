// Stand-in for the Android design library's NavigationView: only the members this app calls.
// It is a vertical list declared in the layout XML: the first child is the header (for example
// an <include> of the header layout), every later child is a menu item whose android:id is the
// item's id. A click on an item hands the listener a MenuItem with that id and the item's text.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Cached item titles do not follow later text changes, so the items here are fixed once inflation
 * ends.
 */
public class NavigationView extends LinearLayout {

    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // PopupMenu is only used for the platform's Menu, which makes the MenuItems
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CharSequence title = child instanceof TextView ? ((TextView) child).getText() : null;
            final MenuItem item = menu.add(Menu.NONE, child.getId(), i, title);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This throws if no listener was set, unlike the library's NavigationView,
                    // which then ignores the click.
                    listener.onNavigationItemSelected(item);
                }
            });
        }
    }

    public View getHeaderView(int index) {
        return getChildAt(index);
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
