/*
 * Drives the game loop: each handler message invalidates the view, whose onDraw hands its canvas
 * to the game and runs one Game_Main frame, and the handler posts the next message 34 ms later,
 * about 29 frames a second. The last constructed view is kept in a static field so the activity
 * can pause and resume the loop.
 */
package com.ray.itrash.en;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class iTrashView extends View {

	public static iTrashView itrashView = null;

	public iTrashView(Context context) {
		super(context);
		itrashView = this;
		refreshHandler.startTimer();
	}

	public iTrashView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itrashView = this;
		refreshHandler.startTimer();
	}


	public iTrashView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itrashView = this;
		refreshHandler.startTimer();

	}
	 RefreshHandler refreshHandler = new RefreshHandler();
	 public boolean bStoped = false;
	class RefreshHandler extends Handler
	{
		private static final int TIMERID = 100;
		private static final long DELAY_MILLIS = 34;
		@Override
		public void handleMessage(Message msg) {  
	         invalidate();//刷新View,相当于调用View的onDraw()
	         sendMessageDelayed(obtainMessage(TIMERID), DELAY_MILLIS);   
	     } 
		
	     public void startTimer(){  
	         Message msg = obtainMessage(TIMERID);  
	         sendMessage(msg);  
	     }  
	     public void stopTimer(){  
	         iTrashGame.itrashGame.mpBg.pause();
	    	 removeMessages(TIMERID);
	    	 bStoped = true;
	     } 
	     /**
	      * Reposts only after stopTimer ran, so a resume without a stop does not start a second
	      * message chain that would double the frame rate.
	      */
	     public void resumeTime() {
	    	 if (bStoped)
	    	 {
	    		 this.sendMessageDelayed(this.obtainMessage(TIMERID), DELAY_MILLIS);
	    		 iTrashGame.itrashGame.mpBg.start();
	    	 }
	         bStoped = false;
		}
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
        iTrashGame.pDestCanvas = canvas;
        t3dlib.pDestCanvas = canvas;
        iTrashGame.itrashGame.Game_Main();
	}

	private int x= 0,y= 0;

	
}
