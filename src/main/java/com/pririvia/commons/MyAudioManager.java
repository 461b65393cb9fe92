/*
 * Pulls the background music and the sound effects out of a fully loaded MyAssetManager and gives
 * one play method for each. Every method checks its field for null, so after dispose the calls
 * simply do nothing.
 */
package com.pririvia.commons;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class MyAudioManager {
	Music background;
	Sound touch1;
	Sound touch2;
	Sound touchwrong;
	Sound gameover;
	Sound refresh;
	Sound gamewin;
	Sound tichtat;
	Sound newgame;
	public MyAudioManager(MyAssetManager ma) {
		background=ma.getMusic("sounds/nhacnen.ogg");
		// Looping lets one play call keep the music going until it is paused or stopped.
		background.setLooping(true);
		
		touch1=ma.getSound("sounds/touch.mp3");
		touch2=ma.getSound("sounds/chondung.mp3");
		touchwrong=ma.getSound("sounds/chonsai.mp3");
		gameover=ma.getSound("sounds/gameover.ogg");
		refresh=ma.getSound("sounds/dao.ogg");
		gamewin=ma.getSound("sounds/win.ogg");
		tichtat=ma.getSound("sounds/hetgio1.ogg");
		newgame=ma.getSound("sounds/qualevel.ogg");
		
	}
	public void playBackgroundMusic(){
		if(background!=null){
			// Checking isPlaying stops repeated calls from restarting the track from the
			// beginning.
			if(!background.isPlaying()){
				background.play();
			}
		}	
	}
	/**
	 * Pausing keeps the playback position, so playBackgroundMusic continues from there.
	 * stopBackgroundMusic resets it.
	 */
	public void pauseBackgroundMusic(){
		if(background!=null){
			if(background.isPlaying()){
				background.pause();
			}
		}
	}
	public void stopBackgroundMusic(){
		if(background!=null){
			background.stop();
		}
	}
	
	public void playTouch1Sound(){
		if(touch1!=null){
			// Sound.play starts a new instance each time, so quick repeated calls overlap instead
			// of cutting each other off.
			touch1.play();
		}
		
	}
	public void playTouch2Sound(){
		if(touch2!=null){
			touch2.play();
		}
		
	}
	public void playTouchWrongSound(){
		if(touchwrong!=null){
			touchwrong.play();
		}
		
	}
	public void playGameOverSound(){
		if(gameover!=null){
			gameover.play();
		}
		
	}
	public void playRefreshSound(){
		if(refresh!=null){
			refresh.play();
		}
		
	}
	public void playWinSound(){
		if(gamewin!=null){
			gamewin.play();
		}
		
	}
	
	public void playTichTatSound(){
		if(tichtat!=null){
			tichtat.play();
		}
		
	}
	
	public void playHappySound(){
		if(newgame!=null){
			newgame.play();
		}
		
	}
	/**
	 * Each object is disposed once and then set to null, so the play methods do nothing afterward.
	 */
	public void dispose(){
		if(background!=null){
			background.dispose();
			background=null;
		}
		if(touch1!=null){
			touch1.dispose();
			touch1=null;
		}
		if(touch2!=null){
			touch2.dispose();
			touch2=null;
		}
		if(touchwrong!=null){
			touchwrong.dispose();
			touchwrong=null;
		}
		if(gameover!=null){
			gameover.dispose();
			gameover=null;
		}
		if(refresh!=null){
			refresh.dispose();
			refresh=null;
		}
		if(gamewin!=null){
			gamewin.dispose();
			gamewin=null;
		}
		if(tichtat!=null){
			tichtat.dispose();
			tichtat=null;
		}
		if(newgame!=null){
			newgame.dispose();
			newgame=null;
		}
	}
}
