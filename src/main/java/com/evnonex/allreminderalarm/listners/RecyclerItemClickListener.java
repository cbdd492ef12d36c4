/*
 * Feeds each intercepted event that lands on a row to a GestureDetector whose single-tap callback
 * answers true, so the detector reports true on the lifting finger of a tap. At that point the row
 * under the finger is reported and the event intercepted; every other event passes through,
 * leaving scrolling to the RecyclerView.
 */
package com.evnonex.allreminderalarm.listners;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a single tap on a RecyclerView row: the row's view and its adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private onItemClickListener mListener;
    private GestureDetector mGestureDetector;

    public interface onItemClickListener {
        void OnItem(View v, int position);
    }

    public RecyclerItemClickListener(Context context, onItemClickListener listener) {
        this.mListener = listener;
        this.mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The row is looked up first, so events over empty space never reach the detector.
        if (child != null && mGestureDetector.onTouchEvent(e)) {
            mListener.OnItem(child, view.getChildAdapterPosition(child));
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
