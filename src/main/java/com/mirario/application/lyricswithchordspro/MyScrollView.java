/*
 * A horizontal scroll view that reports when scrolling has come to rest. A caller registers a
 * listener and calls startScrollerTask, which records the current x offset and schedules a check
 * after checkInterval milliseconds. The check fires the listener once the offset is the same at
 * two checks in a row, and otherwise records the new offset and schedules itself again.
 */
package com.mirario.application.lyricswithchordspro;

import android.content.Context;
import android.widget.HorizontalScrollView;

public class MyScrollView extends HorizontalScrollView {
	private OnScrollStoppedListener onScrollStoppedListener;
	private int initialPosition;
	private int checkInterval = 100;
	public MyScrollView(Context context) {
		super(context);
	}
	public interface OnScrollStoppedListener{
	    void onScrollStopped();
	}

	public void setOnScrollStoppedListener(MyScrollView.OnScrollStoppedListener listener){
	    onScrollStoppedListener = listener;
	}

	public void startScrollerTask(){
	    initialPosition = getScrollX();
	    postDelayed(scrollerTask, checkInterval);
	}

	// Polls the scroll position until it stops changing between checks
	private Runnable scrollerTask = new Runnable() {

		public void run() {

	        int newPosition = getScrollX();
	        // For example, an offset of 240 at both checks counts as stopped, while 240 followed
	        // by 300 stores 300 and checks again 100 ms later.
	        if(initialPosition - newPosition == 0){//has stopped

	            if(onScrollStoppedListener!=null){

	                onScrollStoppedListener.onScrollStopped();
	            }
	        } else {
	            initialPosition = getScrollX();
	            MyScrollView.this.postDelayed(scrollerTask, checkInterval);
	        }
	    }
	};
}
