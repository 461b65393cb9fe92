/*
 * Holds the persistent game settings and records in one named preferences store, plus the
 * in-memory screen, game state and level fields the game changes while it runs. Every setter
 * flushes straight away, so each change is written as soon as it is made. The constructor needs
 * the application to be initialized, because it opens the preferences store through Gdx.app.
 */
package com.pririvia.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameOption {
	public enum MyGameState {
		isNormal,isPlay,isPause,isOver,isWin
	}
	public enum ScreenType {
		Splash,Menu,Play,Finish,About,Ranking,InputName,MoreApp
	}
	private String KeyAppPreferences="com.pririvia.pikachuchrismas";
	private String KeySoundOn="SoundOn";
	private String KeyMusicOn="MusicOn";
	private String Key_UserName="UserName";
	private String Key_BestScore="BestScore";
	private String Key_BestLevel="BestLevel";
	private String Key_BestLevelScore="BestLevelScore";
	
	public Boolean isAnimationLeftToRight=true;
	public ScreenType mScreenType=ScreenType.Splash;
	public MyGameState mGameState=MyGameState.isNormal;
	/**
	 * These start from the saved best level and its score, or from 1 and 0 when nothing is saved
	 * yet.
	 */
	public int level=1,score=0;
	
	Preferences prefs;
	public GameOption() {
		prefs = Gdx.app.getPreferences(KeyAppPreferences);
		level=prefs.getInteger(Key_BestLevel,1);
		score=prefs.getInteger(Key_BestLevelScore,0);
	}
	/**
	 * Writes only to the preferences store, so the level and score fields keep their old values
	 * until a new GameOption is created.
	 */
	public void setBestLevel(int level,int score){
		prefs.putInteger(Key_BestLevel,level);
		prefs.putInteger(Key_BestLevelScore,score);
		prefs.flush();  
	}
	public void setSound(Boolean _isSoundOn){
		prefs.putBoolean(KeySoundOn, _isSoundOn);
		prefs.flush();  
	}
	public Boolean getSound(){
		// Sound and music both default to on when no value has been saved.
		return prefs.getBoolean(KeySoundOn,true);
	}
	
	public void setMusic(Boolean _isMusicOn){
		prefs.putBoolean(KeyMusicOn, _isMusicOn);
		prefs.flush();  
	}
	public Boolean getMusic(){
		return prefs.getBoolean(KeyMusicOn,true);
	}
	public String getUserName(){

		return prefs.getString(Key_UserName,"");
	}
	public void setUserName(String text){		
		// A null or empty name is ignored, so an earlier name cannot be cleared here.
		if(text==null || text.equals("")) return;
		prefs.putString(Key_UserName, text);
		prefs.flush();
	}	
	public int getBestScore(){
		return prefs.getInteger(Key_BestScore,0);
	}
		
	public void setBestScore(int score){
		// Only a higher score is kept. For example, with 500 stored, 300 is ignored and 700
		// replaces it.
		if(getBestScore() < score){
			prefs.putInteger(Key_BestScore,score);
			prefs.flush();
		}	
	}
}
