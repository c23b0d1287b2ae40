/*
 * Turns single taps on RecyclerView children into onItemClick callbacks carrying the child view
 * and its adapter position. The GestureDetector is fed from onInterceptTouchEvent and reports true
 * only on a single tap-up, so drags and scrolls produce no click.
 */
package com.brivavan.qingtuan.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener{

    GestureDetector mGestureDetector;
    private OnItemClickListener mListener;


    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        mListener = listener;

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            //当我们点击的时候，会调用到这个函数
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());

        // Touches between items find no child and are ignored; getChildAdapterPosition can return
        // RecyclerView.NO_POSITION (-1) for a child no longer bound, so receivers should check it.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));
        }

        // Never intercepting leaves every event to the RecyclerView and its children, so this
        // class's onTouchEvent is not called for the gesture.
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        Log.v("RecyclerViewItemClick", "onTouchEvent");

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}
