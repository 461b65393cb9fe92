/*
 * Shows the game-over background as one group that slides in horizontally on show and slides out
 * the opposite way on hide, then frees itself once that animation finishes. Its slide direction
 * follows the shared isAnimationLeftToRight flag in GameOption.
 */
package com.pririvia.pikachuchrismas;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.pririvia.commons.GameOption;

public class ScreenGameOver implements Screen {
	PikachuChrismas	mGame;
	Group		mGroup;
	Image		i_bg;
	Texture				t_bg;
	public ScreenGameOver (PikachuChrismas game) {
		mGame	= game;
	}
	@Override
	public void render (float delta) {
	}
	@Override
	public void resize (int width, int height) {
	}
	@Override
	public void show () {
		// Marks the Finish screen so the game's Back handler returns to the splash screen.
		mGame.mGameOption.mScreenType	= GameOption.ScreenType.Finish;
		mGroup	= new Group ();
		t_bg	= new Texture (Gdx.files.internal ("images/gameover_bg.jpg"));
		t_bg.setFilter (TextureFilter.Linear, TextureFilter.Linear);
		i_bg	= new Image (t_bg);
		i_bg.setSize (PikachuChrismas.cameraWidth, PikachuChrismas.cameraHeight);
		mGroup.addActor (i_bg);
		// Left-to-right entries start at x = -640, others at 641; both reach 0 in 0.5 s.
		if (mGame.mGameOption.isAnimationLeftToRight) {
			mGroup.setPosition (-640, 0);	
		} else {
			mGroup.setPosition (641, 0);
		}
		mGroup.addAction (moveTo (0,0,0.5f));
		mGame.mStage.addActor (mGroup);
	}
	@Override
	public void hide () {
		if (mGroup != null) {
			// The group stays on the stage until its 0.5 s exit slide ends, and only then does the
			// queued dispose remove it and free the texture.
			if (mGame.mGameOption.isAnimationLeftToRight) {
				mGroup.addAction (sequence (
									moveTo (645,0,0.5f),
									run (new Runnable () {
								@Override
								public void run() {
									dispose ();
								}
							})));
			} else {
				mGroup.addAction (sequence (
									moveTo (-645,0,0.5f),
									run (new Runnable () {
								@Override
								public void run() {
									dispose ();
								}
							})));
			}
		}
	}
	@Override
	public void pause () {
	}
	@Override
	public void resume () {
	}
	@Override
	public void dispose () {
		// Null checks let this run again after hide's queued call without freeing anything twice.
		if (i_bg != null) {
			i_bg.remove ();
			i_bg	= null;
		}
		if (mGroup != null) {
			mGroup.remove ();
			mGroup.clear ();
			mGroup	= null;
		}
		if (t_bg != null) {
			t_bg.dispose ();
			t_bg	= null;
		}
	}
}
