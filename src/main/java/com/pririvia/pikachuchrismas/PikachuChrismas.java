/*
 * Runs the game shell: it builds one Stage that every screen draws through, starts asset loading,
 * and shows a spinning loading image on the splash screen. Once the asset manager reports loading
 * done and at least 2000 ms have passed, render creates the image and audio managers and the
 * remaining screens, shows the play button and requests the bottom banner, doing this only once.
 * The Back key is routed through the Stage to pause play or return to the splash screen. Ads are
 * either its own promo images, which slide in and rotate every 20 s, or native banners reached
 * through the Leaderboard callbacks, with mADSType recording which kind is active.
 */
package com.pririvia.pikachuchrismas;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.pririvia.commons.ADSImage;
import com.pririvia.commons.GameOption;
import com.pririvia.commons.GameOption.MyGameState;
import com.pririvia.commons.GameOption.ScreenType;
import com.pririvia.commons.MyAssetManager;
import com.pririvia.commons.MyAudioManager;
import com.pririvia.commons.MyImageManager;

import java.util.Random;

public class PikachuChrismas extends Game {
	/**
	 * These are static, so the six-argument constructor changes the size that every screen reads
	 * through PikachuChrismas.cameraWidth and cameraHeight.
	 */
	public static float cameraWidth = 960, cameraHeight = 640;
	Image i_loading;
	Texture t_loading;
	public Group mGroupLoading;
	public Stage mStage;
	public GameOption mGameOption;
	public float		scaleX		= 1,
					scaleY		= 1,
					scale		= 1;
	/**
	 * Splash start time in milliseconds; it is reset to -1 after the post-load setup in render,
	 * which keeps that setup from running twice.
	 */
	long			splash_TimeStart	= -1;
	public MyAssetManager	mAssetManager;
	public MyImageManager	mImageManager;
	public MyAudioManager	mAudioManager;
	public ScreenPlay		screenPlay;
	public ScreenGameOver	screenGameOver;
	public ScreenMoreApp	screenMoreApp;
	public ScreenSplash		screenLoading;
	public ScreenRanking	screenRanking;
	/**
	 * Platform-side callbacks for native ads, store links and device ID; mLeaderboard stays null
	 * when the no-argument constructor is used.
	 */
	public interface	Leaderboard {
		public Boolean	F_ADSAdmobBannerBottomIsLoad ();
		public void	F_ShowBannerLeft ();
		public void	F_ShowBannerBottom ();
		public void	F_ShowInterstitial ();
		public void	F_HideADS (ADSType adsType);
		public void F_SetAlignADS (Boolean isLeft);
		public void F_OpenMoreAppStore (String packageName);
		public String F_GetDeviceID ();
		
	};
	public Leaderboard				mLeaderboard;
	/**
	 * adsCurrent is the promo on screen; adsNext exists only while a swap animation runs and is
	 * promoted to adsCurrent when it ends.
	 */
	ADSImage			adsCurrent,
					adsNext;
	/**
	 * Parallel to adsPackageName: the same index pairs an image with the package opened on click,
	 * so both arrays must keep the same length and order.
	 */
	String[]			adsImageName					= {	"fruitshoot.jpg",
																					"dapchuot.jpg",
																					"photoart.jpg",
																					"eggshoot.jpg",
																					"ainhanhmat.jpg",
																					"photocollage.jpg",
																					"photostyle.jpg",
																					"wallpaperhd.jpg",
																					"wedding.jpg",
																					"whqy.jpg",
																					"ladybugwar.jpg"
	};
	String[]			adsPackageName					= {	"com.pririvia.fruit.shoot",
																					"com.pririvia.punchmousepro",
																					"com.pririvia.photoartstudio",
																					"com.pririvia.eggshoot",
																					"com.pririvia.ainhanhmat",
																					"com.pririvia.photocollage",
																					"com.pririvia.photostyle",
																					"com.pririvia.wallpaperhd",
																					"com.pririvia.weddingphotoframes",
																					"com.pririvia.whohasquickeyes",
																					"com.pririvia.ladybugwars.android"
	};
	Texture				t_adsCurrent;
	Texture				t_adsNext;
	/**
	 * Pool of promo indices not yet shown in the current round, consumed by F_GetADSIndex.
	 */
	Array<Integer>		adsIndex;
	public enum ADSType {
		MyADS, BannerBottom, BannerLeft, Interstitial,
	}
	public ADSType mADSType;
	public		PikachuChrismas () {
		mADSType	= ADSType.MyADS;
	}
	public	PikachuChrismas (Leaderboard leaderboard) {
		mLeaderboard	= leaderboard;
		mADSType	= ADSType.MyADS;
	}
	public	PikachuChrismas (Leaderboard leaderboard,
			float cameraWidth,
			float cameraHeight,
			float scaleX,
			float scaleY,
			float scale) {
		mLeaderboard	= leaderboard;
		this.cameraWidth	= cameraWidth;
		this.cameraHeight	= cameraHeight;
		this.scaleX			= scaleX;
		this.scaleY			= scaleY;
		this.scale			= scale;
		mADSType	= ADSType.MyADS;
	}
	@Override
	public void create () {
		mGameOption	= new GameOption ();
		// StretchViewport keeps a fixed virtual size of cameraWidth by cameraHeight, so all actor
		// positions use those units whatever the device resolution.
		mStage	= new Stage (new StretchViewport (cameraWidth,cameraHeight)) {
			@Override
			public boolean keyUp(int keyCode) {
				// Clearing isAnimationLeftToRight makes screens slide the other way on Back;
				// ScreenGameOver, for example, enters from x = 641 instead of -640.
				if (keyCode == Keys.BACK) {
					mGameOption.isAnimationLeftToRight	= false;
					if (mGameOption.mScreenType == ScreenType.Splash) {
						Gdx.app.exit ();
					} else {
						if (mGameOption != null && mGameOption.getMusic ()) {
						}
						if (mGameOption.mScreenType == ScreenType.Play) {
							if (mGameOption.mGameState == MyGameState.isPlay) {
								screenPlay.F_ShowGamePause ();
							} else {
								// Outside active play, Back returns to the splash screen and swaps
								// a left banner back to the bottom one.
								setScreen (screenLoading);
								if (mADSType == ADSType.BannerLeft) {
									F_ShowADS (ADSType.BannerBottom, true);
								}
							}
						}
						if (mGameOption.mScreenType == ScreenType.Finish) {
							setScreen (screenLoading);
						}
						if (mGameOption.mScreenType == ScreenType.Ranking) {
							setScreen (screenLoading);
						}
						if (mGameOption.mScreenType == ScreenType.MoreApp) {
							setScreen (screenLoading);
						}
					}
				}
				// Still dispatches the key to actors after the navigation above.
				return super.keyUp (keyCode);
			}
		};
		Gdx.input.setInputProcessor (mStage);
		// Without catching Back, the OS would handle the key itself instead of the keyUp override.
		Gdx.input.setCatchBackKey (true);
		mAssetManager	= new MyAssetManager ();
		// F_Load only queues assets; render advances loading each frame through F_Update.
		mAssetManager.F_Load ();
		mGroupLoading	= new Group ();
		t_loading	= new Texture (Gdx.files.internal ("images/loading.png"));
		t_loading.setFilter (TextureFilter.Linear, TextureFilter.Linear);
		i_loading	= new Image (t_loading);
		i_loading.setSize (64, 64);
		// Centres the 64x64 spinner: with 960x640 it lands at (448, 288).
		i_loading.setPosition (cameraWidth / 2 - i_loading.getWidth () / 2, cameraHeight / 2 - i_loading.getHeight () / 2);
		i_loading.addAction (forever (rotateBy (360, 0.5f)));
		// The origin is set to the centre so the endless 360° turn every 0.5 s spins in place.
		i_loading.setOrigin (i_loading.getWidth () / 2, i_loading.getHeight () / 2);
		mGroupLoading.addActor (i_loading);
		screenLoading	= new ScreenSplash (this);
		setScreen (screenLoading);
		splash_TimeStart	= TimeUtils.millis ();
	}
	@Override
	public void render () {
		// The current screen renders first, then the shared stage acts and draws, so screens show
		// content by adding actors to mStage.
		super.render ();
		mStage.act (Gdx.graphics.getDeltaTime ());
		Gdx.gl.glClear (GL20.GL_COLOR_BUFFER_BIT);
		mStage.draw ();
		if (mAssetManager.F_Update ()) {
			// Keeps the splash up for at least 2 s even if assets finish sooner.
			if (splash_TimeStart > -1 && TimeUtils.millis () - splash_TimeStart > 2000) {
				mImageManager	= new MyImageManager (mAssetManager);
				mAudioManager	= new MyAudioManager (mAssetManager);
				if (mGameOption.getMusic ()) {
					mAudioManager.playBackgroundMusic ();
				}
				splash_TimeStart	= -1;
				mAssetManager.setFilter ();
				// Screens are built only after the image and audio managers exist, because they
				// receive this game object and use its managers.
				screenPlay		= new ScreenPlay (this);
				screenGameOver		= new ScreenGameOver (this);
				screenRanking		= new ScreenRanking (this);
				screenMoreApp		= new ScreenMoreApp (this);
				if (mGroupLoading != null) {
					mGroupLoading.remove ();
				}
				if (screenLoading != null) {
					// The play button appears only now, so the screens it leads to are already
					// built.
					screenLoading.F_ShowButtonPlay();
				}
				F_ShowADS (ADSType.BannerBottom, true);
			}
		}
	}
	@Override
	public void resize(int width, int height) {
		mStage.getViewport ().update (width, height);
	}
	@Override
	public void setScreen (Screen screen) {
		// Screens add their groups in show, so the promo ads are pushed back on top after each
		// switch.
		super.setScreen (screen);
		if (adsCurrent != null) {
			adsCurrent.toFront ();
		}
		if (adsNext != null) {
			adsNext.toFront ();
		}
	}
	@Override
	public void dispose () {
		super.dispose ();
		// Queues ad cleanup on the render thread; the direct removals below also clear those
		// fields, so the queued task may find them already null.
		F_ADS_Dispose ();
		if (screenPlay != null) {
			screenPlay.dispose ();
			screenPlay = null;
		}		
		if (screenGameOver != null) {
			screenGameOver.dispose ();
			screenGameOver = null;
		}		
		if (screenMoreApp != null) {
			screenMoreApp.dispose ();
			screenMoreApp = null;
		}		
		if (screenLoading != null) {
			screenLoading.dispose ();
			screenLoading = null;
		}		
		if (screenRanking != null) {
			screenRanking.dispose ();
			screenRanking = null;
		}		
		if (adsNext != null) {
			adsNext.remove ();
			adsNext	= null;
		}
		if (adsCurrent != null) {
			adsCurrent.remove ();
			adsCurrent	= null;
		}
		if (t_adsNext != null) {
			t_adsNext.dispose ();
			t_adsNext = null;
		}
		if (t_adsCurrent != null) {
			t_adsCurrent.dispose ();
			t_adsCurrent = null;
		}
		if (i_loading != null) {
			i_loading.remove ();
			i_loading	= null;
		}
		if (mGroupLoading != null) {
			mGroupLoading.remove ();
			mGroupLoading.clear ();
			mGroupLoading	= null;
		}
		if (t_loading != null) {
			t_loading.dispose ();
			t_loading	= null;
		}
		if (mAudioManager != null) {
			mAudioManager.dispose ();
			mAudioManager	= null;
		}
		if (mAssetManager != null) {
			mAssetManager.F_Dispose ();
			mAssetManager	= null;
		}
		if (mStage != null) {
			mStage.dispose ();
			mStage	= null;
		}
	}
	/**
	 * Cleanup runs later on the render thread via postRunnable, so the ad fields stay set until
	 * the next frame; exceptions from posting are swallowed.
	 */
	public void F_ADS_Dispose () {
		try {
			Gdx.app.postRunnable (new Runnable () {
				@Override
				public void run() {
					if (adsCurrent != null) {
						adsCurrent.remove ();
						adsCurrent	= null;
					}
					if (adsNext != null) {
						adsNext.remove ();
						adsNext	= null;
					}
					if (t_adsCurrent != null) {
						t_adsCurrent.dispose ();
						t_adsCurrent	= null;
					}
					if (t_adsNext != null) {
						t_adsNext.dispose ();
						t_adsNext	= null;
					}
				}
			});
		} catch (Exception e) {
		}
	}
	public void F_ShowMyADS () {
		// First call: the ad starts off-screen at x = -width, slides to x = 480 - width/2 (for
		// width 960) in 1 s, waits 20 s, then calls this method again to rotate.
		if (adsCurrent == null) {
			int indexRandom	= F_GetADSIndex ();
			t_adsCurrent	= new Texture (Gdx.files.internal ("images/quangcao/" + adsImageName [indexRandom]));
			t_adsCurrent.setFilter (TextureFilter.Linear, TextureFilter.Linear);
			adsCurrent	= new ADSImage (t_adsCurrent);
			adsCurrent.setOrigin (adsCurrent.getWidth () / 2, adsCurrent.getHeight () / 2);
			adsCurrent.setScale (scale);
			adsCurrent.F_AddClickListenner (mLeaderboard,	adsPackageName [indexRandom]);
			adsCurrent.setPosition (-adsCurrent.getWidth (), 0);
			adsCurrent.addAction (sequence (moveTo (cameraWidth / 2 - adsCurrent.getWidth () / 2, 0, 0.5f * 2), delay (20, run (new Runnable () {
				@Override
				public void run() {
					F_ShowMyADS ();
				}
			}))));
			if (mStage != null) {
				mStage.addActor (adsCurrent);
				adsCurrent.toFront ();
			}
		} else {
			// Rotation: the current ad slides right to cameraWidth + 1 while the next slides in
			// from the left; if a swap is already running, adsNext is non-null and nothing
			// happens.
			if (adsNext == null) {
				int indexRandom	= F_GetADSIndex ();
				t_adsNext = new Texture (Gdx.files.internal ("images/quangcao/" + adsImageName [indexRandom]));
				t_adsNext.setFilter (TextureFilter.Linear, TextureFilter.Linear);
				adsCurrent.setPosition (cameraWidth / 2 - adsCurrent.getWidth () / 2, 0);
				adsCurrent.addAction (moveTo (cameraWidth + 1, 0, 0.5f * 2));
				adsNext	= new ADSImage (t_adsNext);
				adsNext.setOrigin (adsNext.getWidth () / 2, adsNext.getHeight () / 2);
				adsNext.setScale (scale);
				adsNext.F_AddClickListenner (mLeaderboard,	adsPackageName [indexRandom]);
				adsNext.setPosition (-adsCurrent.getWidth (), 0);
				if (mStage != null) {
					mStage.addActor (adsNext);
					adsNext.toFront ();
				}
				// After the 1 s slide the old ad and its texture are dropped and the new pair is
				// promoted, then after 20 s the cycle repeats.
				adsNext.addAction (sequence (moveTo (cameraWidth / 2 - adsCurrent.getWidth () / 2, 0, 0.5f * 2), run (new Runnable () {
					@Override
					public void run() {
						if (adsCurrent != null) {
							adsCurrent.remove ();
							adsCurrent	= null;
							adsCurrent	= adsNext;
							adsNext	= null;
						}
						if (t_adsCurrent != null) {
							t_adsCurrent.dispose ();
							t_adsCurrent	= null;
							t_adsCurrent	= t_adsNext;
							t_adsNext	= null;
						}
					}
				}), delay (20, run (new Runnable () {
					@Override
					public void run() {
						F_ShowMyADS ();
					}
				}))));
			}
		}
	}
	int oldIndex	= -1;
	// picks a random ad index from the remaining pool; a refilled pool skips the last shown index
	public int F_GetADSIndex () {
		// Returns 0 when there are no image names.
		int				res		= 0;
		if (adsIndex == null) {
			adsIndex	= new Array<Integer> ();
		}
		if (adsIndex.size == 0 && adsImageName != null && adsImageName.length > 0) {
			for (int j = 0; j < adsImageName.length; j++) {
				adsIndex.add (j);
			}
			if (oldIndex != -1) {
				// Example with 11 images: if index 4 ended the last round, the refill holds the 10
				// others, so one ad never shows twice in a row across rounds.
				adsIndex.removeValue (oldIndex,true);
			}
		}
		if (adsIndex.size > 0) {
			res		= adsIndex.get (new Random ().nextInt (adsIndex.size));
			oldIndex	= res;
			// Identity removal works here because small boxed Integers such as 0 to 10 are cached
			// and shared.
			adsIndex.removeValue (res,true);
		}
		return res;
	}
	/**
	 * isAlign chooses between switching to the requested ad kind and the fallback branches; every
	 * switch first clears the current kind, disposing own promos or hiding the native banner, so
	 * two ad kinds never show together.
	 */
	public void F_ShowADS (ADSType adsType, Boolean isAlign) {
		if (adsType == ADSType.BannerBottom) {
			//show banner bottom
			if (isAlign) {
				//show quang cao banner bottom
				if (mLeaderboard != null && mLeaderboard.F_ADSAdmobBannerBottomIsLoad ()) {
					//Muon show Admob Banner Bottom --> clear ads
					//1. neu agsType la MyAds
					if (mADSType == ADSType.MyADS) {
						// A loaded native bottom banner takes priority; otherwise own promo images
						// are shown instead.
						F_ADS_Dispose ();
					} else {
						mLeaderboard.F_HideADS (mADSType);
					}
					mLeaderboard.F_ShowBannerBottom ();
					mADSType	= ADSType.BannerBottom;
				} else {
					//show my ads
					F_ShowMyADS ();
					mADSType	= ADSType.MyADS;
				}
			} else {
				// With a left banner active, only the bottom banner is hidden and mADSType stays
				// BannerLeft.
				if (mADSType == ADSType.BannerLeft) {
					if (mLeaderboard != null) {
						mLeaderboard.F_HideADS (ADSType.BannerBottom);
					}
				} else {
					//show banner bottom
					if (mADSType == ADSType.MyADS) {
						F_ADS_Dispose ();
					} else {
						mLeaderboard.F_HideADS (mADSType);
					}
					mLeaderboard.F_ShowBannerBottom ();
					mADSType	= ADSType.BannerBottom;
				}
			}
		} else {
			//show left or Inter
			if (isAlign) {
				//show left
				if (adsType == ADSType.BannerLeft) {
					//show admob Left Banner
					if (mLeaderboard != null) {
						//dispose current ads if show myads
						if (mADSType == ADSType.MyADS) {
							F_ADS_Dispose ();
						} else {
							//hide Banner bottom
							mLeaderboard.F_HideADS (mADSType);
						}
						mLeaderboard.F_ShowBannerLeft ();
					}
					// mADSType becomes BannerLeft even when mLeaderboard is null and no banner was
					// shown.
					mADSType	= ADSType.BannerLeft;
				} else if (adsType == ADSType.Interstitial) {
					//show Interstitial
					mLeaderboard.F_ShowInterstitial ();
				}
			} else {
				// Both branches show the left banner without changing mADSType.
				if (mADSType == ADSType.BannerLeft) {
					if (mLeaderboard != null) {
						mLeaderboard.F_ShowBannerLeft ();
					}
				} else {
					if (mLeaderboard != null) {
						mLeaderboard.F_ShowBannerLeft ();
					}
				}
			}
		}
	}
}
