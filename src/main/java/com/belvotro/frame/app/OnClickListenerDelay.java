/*
 * Click listener that runs onClickDelay at once and then ignores clicks until a background thread
 * has slept for the delay (500 ms by default) and re-enabled them.
 */
package com.belvotro.frame.app;

import android.view.View;

/** 
 * setOnClickListener包含延迟时间
 *
 */
public abstract class OnClickListenerDelay implements View.OnClickListener{
	private boolean processFlag = true;
	private long delay=500;
	
	public OnClickListenerDelay(){
		
	}
	/**
	 * @param delay 以毫秒为单位
	 */
	public OnClickListenerDelay(long delay){
		this.delay=delay;
	}
	
    public void onClick(View v) {
        // A second click inside the window finds processFlag false and is dropped; for example,
        // taps at 0 ms and 300 ms give one call.
        if (processFlag) { 
            setProcessFlag();
            onClickDelay(v);
            new DelayThread().start(); 
        }
    }
    
    private synchronized void setProcessFlag() {
        processFlag = false;
    }
    /**
     * 点击时立即执行，之后在延迟时间内忽略重复点击
     * @param v
     */
    public abstract void onClickDelay(View v);
    
    private class DelayThread extends Thread{
		@Override
		public void run() {
			try {
				sleep(delay);
				processFlag=true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	
}
