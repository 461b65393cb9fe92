/*
 * Shows the start menu: show() slides in a background group with play, more-apps and ranking
 * buttons, and hide() slides the group out and disposes it when the move ends. Each button
 * disables itself on click and switches the game to another screen held by PikachuChrismas. The
 * ranking button first asks for a user name when none is stored. Because show() disposes first and
 * F_ShowButtonPlay builds new buttons every time, a button disabled on the way out is touchable
 * again on the next visit.
 */
package com.pririvia.pikachuchrismas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.pririvia.commons.GameOption;
import com.pririvia.commons.MyImageButton;

public class ScreenSplash implements Screen {
	PikachuChrismas mGame;
	Group mGroup;
	Texture t_bg;
	Image i_bg;
	MyImageButton mib_play;
	MyImageButton mib_moreapp;
	MyImageButton mib_ranking;
	
	
	public ScreenSplash(PikachuChrismas mGame){
		this.mGame = mGame;
	}
	
	@Override
	public void render(float delta) {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		// shown again before the slide-out's delayed dispose: release the old group now, and its dispose with it
		dispose();
		mGame.mGameOption.mScreenType = GameOption.ScreenType.Splash;
		mGroup = new Group();
		// The slide offsets here are fixed at -640 and 641 rather than taken from cameraWidth. The
		// group moves to the origin in half a second at the end of show().
		if(mGame.mGameOption.isAnimationLeftToRight){
			mGroup.setPosition(-640f, 0);
		}else{
			mGroup.setPosition(641, 0);
		}
		t_bg = new Texture(Gdx.files.internal("images/menu_bg.jpg"));
		t_bg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		i_bg = new Image(t_bg);
		i_bg.setSize(PikachuChrismas.cameraWidth, PikachuChrismas.cameraHeight);
		mGroup.addActor(i_bg);
		mGame.mStage.addActor(mGroup);
		// When mAssetManager.F_Update() returns false, the shared loading group is added straight
		// to the stage, not to mGroup, so it does not slide; hide() removes it.
		if(!mGame.mAssetManager.F_Update()){
			if(mGame.mGroupLoading != null){
				mGame.mStage.addActor(mGame.mGroupLoading);
			}
			
		}
		F_ShowButtonPlay();
		
		mGroup.addAction(Actions.moveTo(0, 0, 0.5f));
	}
	
	public void F_ShowButtonPlay(){
		// Buttons are created only when the texture atlas is available; otherwise the menu shows
		// only the background.
		if(mGame != null && mGame.mImageManager != null && mGame.mImageManager.ta_thuvien != null){
			mib_play = new MyImageButton(new TextureRegionDrawable(mGame.mImageManager.ta_thuvien.findRegion("b_play")), new TextureRegionDrawable(mGame.mImageManager.ta_thuvien.findRegion("b_play_touch")));
			mib_play.setPositionCenter(600 * mGame.scaleX, 215);
			mib_play.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// Disabling touch stops a second tap from starting another screen switch
					// during the half-second slide-out. Setting the direction flag first makes
					// this screen's hide() and the next screen's show() animate the same way.
					mib_play.setTouchable(Touchable.disabled);
					if(mGame != null && mGame.screenPlay != null){
						mGame.mGameOption.isAnimationLeftToRight = true;
						mGame.setScreen(mGame.screenPlay);
					}
				}
			});
			mGroup.addActor(mib_play);
			
			mib_moreapp = new MyImageButton(new TextureRegionDrawable(mGame.mImageManager.ta_thuvien.findRegion("menu_b_moreapp")), new TextureRegionDrawable(mGame.mImageManager.ta_thuvien.findRegion("menu_b_moreapp_touch")));
			mib_moreapp.setPositionCenter(420f * mGame.scaleX, 240f);
			mib_moreapp.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					mib_moreapp.setTouchable(Touchable.disabled);
					if(mGame != null && mGame.screenMoreApp != null){
						mGame.mGameOption.isAnimationLeftToRight = true;
						mGame.setScreen(mGame.screenMoreApp);
					}
				}
			});
			mGroup.addActor(mib_moreapp);
			
			mib_ranking = new MyImageButton(new TextureRegionDrawable(mGame.mImageManager.ta_thuvien.findRegion("menu_b_ranking")), new TextureRegionDrawable(mGame.mImageManager.ta_thuvien.findRegion("menu_b_ranking_touch")));
			mib_ranking.setPositionCenter(760f * mGame.scaleX, 240f);
			mib_ranking.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					super.clicked(event, x, y);
					// The ranking button goes through F_OpenRanking and leaves the direction flag
					// as it was.
					mib_ranking.setTouchable(Touchable.disabled);
					if(mGame != null && mGame.screenRanking != null){
						F_OpenRanking();
					}
				}
			});
			mGroup.addActor(mib_ranking);
		}
	}

	@Override
	public void hide() {
		// The loading group may sit directly on the stage (see show), so it is removed here before
		// the slide starts.
		if(mGame.mGroupLoading != null){
			mGame.mGroupLoading.remove();
		}
		if(mGroup != null){
			if(mGame.mGameOption.isAnimationLeftToRight){
				// Slides 645 units off in the direction of travel, then disposes. If show() runs
				// before then, it disposes the group together with this pending action.
				mGroup.addAction(Actions.sequence(Actions.moveTo(645, 0, 0.5f), Actions.run(new Runnable() {
					
					@Override
					public void run() {
						dispose();
					}
				})));
			}else{
				mGroup.addAction(Actions.sequence(Actions.moveTo(-645, 0, 0.5f), Actions.run(new Runnable() {
					
					@Override
					public void run() {
						dispose();
					}
				})));
			}
		}
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		if(i_bg != null){
			i_bg.remove();
			i_bg = null;
		}
		if(mib_play != null){
			mib_play.remove();
			mib_play = null;
		}
		if(mib_moreapp != null){
			mib_moreapp.remove();
			mib_moreapp = null;
		}
		if(mib_ranking != null){
			mib_ranking.remove();
			mib_ranking = null;
		}
		
		if(mGroup != null){
			mGroup.remove();
			mGroup.clear();
			mGroup = null;
		}
		if(t_bg != null){
			t_bg.dispose();
			t_bg = null;
		}
	}
	
	public void F_OpenRanking(){
		// An empty stored name opens the platform text-input dialog first. A non-empty entry is
		// saved and opens the ranking screen, and an empty one opens the dialog again. Cancelling
		// re-enables the ranking button that the click disabled.
		if(mGame.mGameOption.getUserName().equals("")){
			Gdx.app.getInput().getTextInput(new Input.TextInputListener() {

				@Override
				public void input(String text) {
					if(text != null && !text.isEmpty() && !text.equals("")){
						// luu username
						mGame.mGameOption.setUserName(text);
						mGame.setScreen(mGame.screenRanking);
					}else{
						// nam lai
						F_OpenRanking();
					}
				}

				@Override
				public void canceled() {
					if(mib_ranking != null){
						mib_ranking.setTouchable(Touchable.enabled);
					}
				}
			}, "Input your name:", "", "");
		}else{
			mGame.setScreen(mGame.screenRanking);
		}
	}

}
