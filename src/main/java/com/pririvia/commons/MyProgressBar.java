/*
 * Draws a bar whose fill follows a value and can drain that value as a countdown. The shown
 * amount, current, moves toward value by at most one unit per act call, once every timedelay
 * seconds. When current first reaches value, isStart turns false. From then on, while not paused,
 * value drops by the full range over Timer_Total seconds, and the listener's Finish runs once when
 * it hits zero.
 */
package com.pririvia.commons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class MyProgressBar extends Actor {
	
	/**
	 * With the defaults, the bar fills from 0 to 100 in at least two seconds (100 steps of 0.02 s)
	 * before the countdown can begin.
	 */
	float min=0,max=100,value=100,current=0;
	float timedelay=0.02f;
	float timecount=0.0f;
	
	TextureRegion tr_background,tr_progress;
	float Timer_Total=0;
	Boolean Timer_Pause=false;
	public Boolean isStart=true;
	
	public MyProgressBar(TextureRegion tr_background,TextureRegion tr_progress,float x,float y) {
		
		this.tr_background=tr_background;
		this.tr_progress=tr_progress;
		// The bounds are centred on (x, y), and their size is taken from the background region.
		this.setBounds(x-tr_background.getRegionWidth()/2, y-tr_background.getRegionHeight()/2, tr_background.getRegionWidth(), tr_background.getRegionHeight());
		current=0;
		
	}
	
	public float getValue(){
		return value;
	}
	
	public void setValue(float value){
		this.value=value;
	}
	
	public void setTimeDelay(float delay){
		this.timedelay=delay;
	}
	public void setMinMaxValue(float min,float max){
		this.min=min;
		this.max=max;		
	}
	public float getTotalValue(){
		return this.max-this.min;
	}
	@Override
	public void act(float delta) {
		super.act(delta);
		if(current!=value){
			
			timecount+=delta;					
			// Only one timedelay is subtracted per call, so a slow frame moves current by one unit
			// and carries the extra time over to the next call.
			if(timecount>=timedelay){
				timecount-=timedelay;
				if(current<value){
					current+=1;					
				}
				if(current>value){
					current-=1;					
				}
			}
			
		}else{
			timecount=0.0f;
		}
		// The countdown begins only after the fill has caught up with value. The only thing that
		// sets isStart back to true is setTimer_Total.
		if(current>=value) isStart=false;
		if(!isStart){
			
			if(!Timer_Pause){
				if(Timer_Total>0){
					if(value>0){
						// The drain rate is range / Timer_Total per second. With range 100 and 60
						// seconds, that is about 1.67 per second, or about 0.027 per
						// 16-millisecond frame.
						setValue(value-getTotalValue()/Timer_Total*delta);
					}else{
						// The last step can leave value slightly below zero, so the next call sets
						// it to exactly 0 and reports the finish.
						value=0;						
						
						// mpbl_isRun keeps Finish from running again on each later frame. It is
						// reset only by setProgressBarListener.
						if(!mpbl_isRun && mpbl!=null){
							mpbl_isRun=true;
							mpbl.Finish();
						}
					}
				}
				
			}
		}
		
	}
	/**
	 * Refills value to max and un-pauses. The bar then fills up again before draining starts from
	 * the new total time.
	 */
	public void setTimer_Total(float time){
		isStart=true;
		this.value=this.max;
		this.Timer_Total=time;
		Timer_Pause=false;
	}
	public void addTime(float s){
		// Converts seconds into bar units and caps the result at the full range. With range 100
		// and 60 seconds in total, adding 6 seconds gives +10.
		float sneed=getTotalValue()/Timer_Total*s;
		if(value+sneed>getTotalValue()){
			value=getTotalValue();
		}else{
			value+=sneed;
		}
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if(tr_background!=null){
			batch.draw(tr_background, getCenterX()-tr_background.getRegionWidth()/2, getCenterY()-tr_background.getRegionHeight()/2, tr_background.getRegionWidth()/2, tr_background.getRegionHeight()/2,
					tr_background.getRegionWidth(), tr_background.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
		}
		if(tr_progress!=null){
			try{
			// The fill is a left-hand crop of the progress region, in proportion to current. A
			// 300-pixel region with range 100 and current 40 draws the leftmost 120 pixels.
			// Nothing is drawn when current is at or below min.
			if(current>min && current<=max){
				TextureRegion region=tr_progress.split((int)(tr_progress.getRegionWidth()/(max-min)*current), tr_progress.getRegionHeight())[0][0];				
				batch.draw(region, getCenterX()-tr_progress.getRegionWidth()/2, getCenterY()-tr_progress.getRegionHeight()/2,
						region.getRegionWidth()/2,region.getRegionHeight()/2,
						region.getRegionWidth(), region.getRegionHeight(), getScaleX(), getScaleY(), getRotation());
			}
			}catch(Exception ex){
				
			}
		}
	}
	public float getCenterX(){
		return getX()+getWidth()/2;
	}
	public float getCenterY(){
		return getY()+getHeight()/2;
	}
	public void timerPause() {
		Timer_Pause=true;
	}
	public void timerResume() {
		Timer_Pause=false;
		
	}
	
	MyProgressBarListener mpbl;
	Boolean mpbl_isRun=false;
	/**
	 * Setting a listener also re-arms it, so Finish can run again on the next time the bar
	 * empties.
	 */
	public void setProgressBarListener(MyProgressBarListener mListener){
		mpbl=mListener;
		mpbl_isRun=false;
	}
	public interface MyProgressBarListener{
		void Finish();
	}
	
}
