/*
 * Turns raw touch events on a RecyclerView into item taps and long presses. onInterceptTouchEvent
 * records the RecyclerView and feeds each event to a GestureDetector. The detector's callbacks
 * then look up the child under the touch point and pass it, with its adapter position, to the
 * listener. The listener never consumes touches, so scrolling and the children's own handling
 * continue as usual.
 */
package cn.telvano.meeting.ui.sideslip.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView 的条目点击：单击 onItemClick，长按 onLongClick
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener mListener;
    private GestureDetector mGestureDetector;
    private RecyclerView mRecyclerView;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;
        // The callbacks read mRecyclerView, which is assigned in onInterceptTouchEvent before the
        // event reaches this detector.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                // A touch on empty space between or after rows finds no child and is ignored.
                if (child != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a child
                    // whose adapter position is not yet known.
                    mListener.onItemClick(child, mRecyclerView.getChildAdapterPosition(child));
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = mRecyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    mListener.onLongClick(child, mRecyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Stored before the detector runs, because the gesture callbacks rely on it.
        mRecyclerView = rv;
        mGestureDetector.onTouchEvent(e);
        // Returning false means the gestures are only observed; the events still go to the
        // RecyclerView and its children.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
