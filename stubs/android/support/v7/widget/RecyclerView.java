// Stand-in for the Android support library's RecyclerView (recyclerview-v7): only the members this
// app calls. When the adapter is set, it creates and binds a view holder for every item and lays
// the item views out one under another (no recycling, no scrolling). Touch events reach the
// OnItemTouchListeners the way RecyclerView hands them out.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    private final List<OnItemTouchListener> onItemTouchListeners = new ArrayList<>();
    private OnItemTouchListener activeOnItemTouchListener;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Items are always laid out as a vertical list, which is what the app's LinearLayoutManager
     * asks for, so the layout manager is not kept.
     */
    public void setLayoutManager(LayoutManager layout) {
    }

    /**
     * A null adapter throws here, unlike the library, which accepts null and shows no items.
     */
    public void setAdapter(Adapter adapter) {
        removeAllViews();
        addItemViews(adapter);
    }

    private <VH extends ViewHolder> void addItemViews(Adapter<VH> adapter) {
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // The view type is always 0 here, while the library asks the adapter's
            // getItemViewType.
            VH holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        onItemTouchListeners.add(listener);
    }

    /**
     * The topmost item view under the point (in this view's coordinates), or null.
     */
    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            float translationX = child.getTranslationX();
            float translationY = child.getTranslationY();
            if (x >= child.getLeft() + translationX && x <= child.getRight() + translationX
                    && y >= child.getTop() + translationY && y <= child.getBottom() + translationY) {
                return child;
            }
        }
        return null;
    }

    /**
     * Every adapter item has its view here, in adapter order; -1 if the view is not an item view.
     */
    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getAction();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_DOWN) {
            activeOnItemTouchListener = null;
        }
        for (OnItemTouchListener listener : onItemTouchListeners) {
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                activeOnItemTouchListener = listener;
                return true;
            }
        }
        return false;
    }

    /**
     * Like RecyclerView with a vertical LinearLayoutManager, it keeps the whole gesture once it
     * gets the down event, so the listeners see the up event of a tap.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        if (activeOnItemTouchListener != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                activeOnItemTouchListener = null;
            } else {
                activeOnItemTouchListener.onTouchEvent(this, e);
                if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                    activeOnItemTouchListener = null;
                }
                return true;
            }
        }
        if (action != MotionEvent.ACTION_DOWN) {
            for (OnItemTouchListener listener : onItemTouchListeners) {
                if (listener.onInterceptTouchEvent(this, e)) {
                    activeOnItemTouchListener = listener;
                    return true;
                }
            }
        }
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : onItemTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {

        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
