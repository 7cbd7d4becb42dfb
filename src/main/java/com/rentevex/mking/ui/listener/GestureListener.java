/*
 * Watches fling gestures and shows a short toast only when a fling moves to the left. Horizontal
 * and vertical directions are tested in two separate if chains, so a diagonal fling passes through
 * both. onFling always returns false, so the fling is never reported as consumed.
 */
package com.rentevex.mking.ui.listener;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

public class GestureListener extends GestureDetector.SimpleOnGestureListener{

	
    private Activity activity;
    private Context context;
    
    private DrawerLayout mDrawerLayout;
    
    
    public GestureListener(Activity activity,Context context,DrawerLayout mDrawer){
        this.activity = activity;
        this.context=context;
        this.mDrawerLayout=mDrawer;
    }
    
    /** 
     * 左滑右滑
     */  
    private int verticalMinDistance = 100;  
    private int minVelocity         = 10;  
    @Override  
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
            float velocityY) {
    	
    	// A fling counts as leftward when the start x exceeds the end x by more than 100 pixels
    	// and horizontal speed is above 10 pixels per second. For example, x 400 to x 250 gives
    	// 150 and passes.
    	if (e1.getX() - e2.getX() > verticalMinDistance  
                    && Math.abs(velocityX) > minVelocity ){  
    		Toast.makeText(context, "向左手势", Toast.LENGTH_SHORT).show();
    	} else if (e2.getX() - e1.getX() > verticalMinDistance  
                && Math.abs(velocityX) > minVelocity){  
    		//向右手势

    	} if (e1.getY() - e2.getY() > verticalMinDistance  
                && Math.abs(velocityY) > minVelocity){  
    		//向上滑动
    		
    	} else if (e2.getY() - e1.getY() > verticalMinDistance  
                && Math.abs(velocityY) > minVelocity){  
    		//下滑
    	}  
            
        return false;  
    }  
	
}
