/*
 * Runs the play screen: show() builds a scene2d tree under a root group (background with side
 * buttons and a top bar holding the timer bar and labels, then the board, then a snow layer) and
 * slides it in, and render() builds the board through PikachuMap on the next frame and spawns
 * snow. The shared mGameState (isPlay, isPause, isOver) gates search, refresh, pause and game
 * over, and the timer bar's Finish callback leads into game over. Pause, game-over and win panels
 * are built lazily on top and torn down by hide methods that null actors and dispose textures.
 * show() first calls dispose(), which hide() also schedules after its slide-out.
 */
package com.pririvia.pikachuchrismas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.pririvia.commons.GameOption;
import com.pririvia.commons.MyImageButton;
import com.pririvia.commons.MyPosition;
import com.pririvia.commons.MyProgressBar;
import com.pririvia.commons.PikachuMap;

import java.util.Random;

public class ScreenPlay implements Screen {
    /**
     * Board group, sized cellWidth * col by cellHeight * row and positioned in both show() and
     * CreateMap(); public, unlike the other groups here, and nulled by dispose().
     */
    public Group mGroupPikachu;
    /**
     * mGroup is the root added to the stage and parent of everything else; mGroupBG holds the
     * background image, the six side buttons and mGroupTop; mGroupTop is the scaled top bar with
     * the timer bar and labels. Children draw in the order they are added, so the background comes
     * first, then the board, then snow, then any overlay added to mGroup later.
     */
    Group mGroup, mGroupBG, mGroupTop;
    /**
     * Overlay panels; each stays null until its show method builds it and is set back to null by
     * its matching hide method.
     */
    Group mGroupGamePause, mGroupGameOver, mGroupGameWin;
    PikachuMap mPikachuMap;
    int indexGroupPikachu = 0;
    int indexGroupSnow = 1;
    public PikachuChrismas mGame;
    Image i_bg;
    Label l_time, l_level, l_score;
    MyImageButton mib_search, mib_refresh, mib_pause, mib_menu, mib_sound, mib_music;
    MyProgressBar mpb;
    /**
     * Board size in cells and the unscaled cell size in pixels; the constructor scales the cell
     * size once per instance, before show() uses it for the board group.
     */
    int row = 8;
    int col = 12;
    int cellWidth = 70;
    int cellHeight = 70;

    /**
     * The compound assignment converts the float product back to int by truncation: with a scale
     * of 0.75 a 70 pixel cell becomes 52.5 and then 52, so the board is 12 * 52 = 624 by 8 * 52 =
     * 416 pixels.
     */
    public ScreenPlay(PikachuChrismas mGame) {
        this.mGame = mGame;
        cellWidth *= this.mGame.scale;
        cellHeight *= this.mGame.scale;
    }

    /**
     * bf serves the top-bar labels and F_ShowText and is disposed in dispose(); gameover_bf is the
     * larger game-over font and is disposed in F_HideGameOver().
     */
    BitmapFont bf, gameover_bf;

    /**
     * Set by show(), by the replay button and by the next button to ask render() for a CreateMap()
     * on its next frame, so the board is rebuilt inside the render loop rather than inside a click
     * handler or a running action.
     */
    Boolean createMap = false;
    Group mGroupSnow;
    /**
     * Seconds left until the next burst of snow; render() counts it down by the frame delta.
     */
    float snowTimeDelay = 0f;
    /**
     * True from the end of show() until hide(); render() only spawns snow while it is set.
     */
    public Boolean isShowSnow = false;

    @Override
    public void render(float delta) {
        // Cleared before CreateMap() runs so that each request is served exactly once.
        if (createMap) {
            createMap = false;
            CreateMap();
        }

        if (isShowSnow) {
            // When the delay has run out, a new delay in [0, 1) seconds is drawn and three flakes
            // spawn: two from the top and one from a random side. The spawning frame does not
            // subtract delta; for a delay of 0.4 at about 60 frames per second the next burst
            // comes roughly 24 frames later.
            if (snowTimeDelay <= 0) {
                snowTimeDelay = new Random().nextFloat();
                int side = 0;
                F_AddSnow(side);
                F_AddSnow(side);
                // nextInt(3) - 1 yields -1, 0 or 1, so the third flake enters from the left, the
                // top or the right with equal chance.
                side = new Random().nextInt(3) - 1;
                F_AddSnow(side);
            } else {
                snowTimeDelay -= delta;
            }
        }
    }

    /**
     * @param side = -1: left, =1:right, =0:top
     */
    public void F_AddSnow(int side) {
        // Only adds a flake while the snow layer exists; hide() nulls mGroupSnow, so calls after
        // hide() do nothing.
        if (mGroupSnow != null) {
            // type runs from 1 to 6 and selects the atlas region "snow1" to "snow6"; type 1 gets
            // the larger scale below.
            int type = 1 + new Random().nextInt(6);
            Image img = new Image(mGame.mImageManager.ta_thuvien.findRegion("snow" + String.valueOf(type)));
            // Centred origin makes the scale shrink the flake about its middle instead of its
            // lower-left corner.
            img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
            // Flakes pass over the board and buttons, so they ignore touches and let taps reach
            // the actors beneath.
            img.setTouchable(Touchable.disabled);
            // Type 1 scales to 0.5 + {0, 0.1, 0.2, 0.3} + {0 .. 0.09}, i.e. 0.5 to 0.89. Other
            // types scale to 0.1 to 0.19 unless nextInt(50) hits 49 (one chance in 50), which
            // gives 0.2 + {0, 0.1, 0.2} + {0 .. 0.09}, i.e. 0.2 to 0.49.
            img.setScale(type == 1 ? 0.5f + new Random().nextInt(4) / 10f + new Random().nextInt(10) / 100f
                    : new Random().nextInt(50) != 49 ? 0.1f + new Random().nextInt(10) / 100f
                    : 0.2f + new Random().nextInt(3) / 10f + new Random().nextInt(10) / 100f);
            MyPosition center = null, end = null;
            // Each side picks a start just outside the visible area and an end 60 pixels below the
            // bottom edge. Any side value other than -1, 0 or 1 falls to the default, which
            // behaves like the top.
            switch (side) {
                case -1:
                    // The cast binds before the arithmetic, so the integer height is multiplied by
                    // 2 and then divided by 3; for a 720 pixel tall camera the start y is 240 plus
                    // 0 to 479, the upper two thirds, 20 pixels left of the screen.
                    center = new MyPosition(-20,
                            PikachuChrismas.cameraHeight * 1 / 3f + new Random().nextInt((int) PikachuChrismas.cameraHeight * 2 / 3));
                    // Left-side flakes end somewhere over the left half of the screen.
                    end = new MyPosition(new Random().nextInt((int) PikachuChrismas.cameraWidth / 2), -60);
                    break;
                case 0:
                    center = new MyPosition(new Random().nextInt((int) PikachuChrismas.cameraWidth), PikachuChrismas.cameraHeight);
                    end = new MyPosition(new Random().nextInt((int) PikachuChrismas.cameraWidth), -60);
                    break;
                case 1:
                    center = new MyPosition(PikachuChrismas.cameraWidth + 20,
                            PikachuChrismas.cameraHeight * 1 / 3f + new Random().nextInt((int) PikachuChrismas.cameraHeight * 2 / 3));
                    // Right-side flakes start 20 pixels past the right edge and end over the right
                    // half: half the width plus 0 to half the width.
                    end = new MyPosition((int) PikachuChrismas.cameraWidth / 2 + new Random().nextInt((int) PikachuChrismas.cameraWidth / 2), -60);
                    break;
                default:
                    center = new MyPosition(new Random().nextInt((int) PikachuChrismas.cameraWidth), PikachuChrismas.cameraHeight);
                    end = new MyPosition(new Random().nextInt((int) PikachuChrismas.cameraWidth), -60);
                    break;
            }
            img.setPosition(center.x, center.y);
            // The fall lasts a whole number of seconds from 5 to 9, after which the flake removes
            // itself so the snow group does not keep growing.
            img.addAction(Actions.sequence(
                    Actions.moveTo(end.x, end.y, 5 + new Random().nextInt(5)),
                    Actions.removeActor()
            ));
            mGroupSnow.addActor(img);
        }
    }

    /**
     * Builds or rebuilds the board: ensures the board group exists, then either creates the
     * PikachuMap on the first call after show() or re-initialises the existing one with a new
     * background. It then refreshes the level and score labels, sets the state to isPlay and
     * restarts the timer bar. It is reached through the createMap flag on the first render after
     * show(), after replay and after the next-level button.
     */
    public void CreateMap() {
        if (mPikachuMap != null) {
            mPikachuMap.RemoveAllPikachu();
        }
        // show() normally builds the board group already; this branch covers a call without one,
        // and the group is only attached when mGroup exists.
        if (mGroupPikachu == null) {
            mGroupPikachu = new Group();
            mGroupPikachu.setSize(cellWidth * col, cellHeight * row);
            // Centres the board at (402 * scaleX, 350); the same formula appears in show().
            mGroupPikachu.setPosition(402 * mGame.scaleX - mGroupPikachu.getWidth() / 2, 350 - mGroupPikachu.getHeight() / 2);
            if (mGroup != null)
                mGroup.addActor(mGroupPikachu);
        }
        // The map is null on the first build after show(), because dispose() nulls it, so this
        // branch runs once per showing and the else branch on every later rebuild.
        if (mPikachuMap == null) {
            mPikachuMap = new PikachuMap(this, row, col);
            // Cell size and background id must be set before InitPikachu() so the pieces are laid
            // out with them.
            mPikachuMap.cellWidth = cellWidth;
            mPikachuMap.cellHeight = cellHeight;
            mPikachuMap.setBGID(bgid);
            mPikachuMap.InitPikachu();
            F_ShowLevel(mPikachuMap.getLevel());
            F_ShowScore(mPikachuMap.getScore());
        } else {
            // A new background is drawn first so the bgid handed to the map is the fresh one; the
            // first branch instead uses the bgid that show() already picked through its own
            // F_ShowBackgroundImage() call.
            F_ShowBackgroundImage();
            mPikachuMap.setBGID(bgid);
            mPikachuMap.InitPikachu();
            F_ShowLevel(mPikachuMap.getLevel());
            F_ShowScore(mPikachuMap.getScore());
        }
        // isPlay is what the search and refresh listeners, F_ShowGamePause() and F_ShowGameOver()
        // require; after a game over this is how play resumes.
        mGame.mGameOption.mGameState = GameOption.MyGameState.isPlay;

        // Each build resets the bar's total to the map's time and replaces its listener, so only
        // one Finish handler is set at a time.
        if (mpb != null) {
            mpb.setTimer_Total(mPikachuMap.getTime());
            mpb.setProgressBarListener(new MyProgressBar.MyProgressBarListener() {
                @Override
                public void Finish() {
                    // F_ShowGameOver() only acts in isPlay, so a Finish while paused or already
                    // over does nothing visible; the sound still plays whenever sound is on.
                    F_ShowGameOver();
                    if (mGame.mGameOption.getSound())
                        mGame.mAudioManager.playGameOverSound();
                }
            });
        }
    }

    @Override
    public void show() {
        // shown again before the slide-out's delayed dispose: release the old group now, and its dispose with it
        dispose();
        // Records the current screen in the shared options before anything else is built.
        mGame.mGameOption.mScreenType = GameOption.ScreenType.Play;

        // Build order fixes draw order: background group, then board, then snow on top of the
        // board.
        mGroup = new Group();
        mGroupBG = new Group();
        mGroup.addActor(mGroupBG);
        mGroupPikachu = new Group();
        mGroupPikachu.setSize(cellWidth * col, cellHeight * row);
        mGroupPikachu.setPosition(402 * mGame.scaleX - mGroupPikachu.getWidth() / 2, 350 - mGroupPikachu.getHeight() / 2);
        mGroup.addActor(mGroupPikachu);
        mGroupSnow = new Group();
        mGroup.addActor(mGroupSnow);

        F_ShowBackgroundImage();

        // The root starts one screen width off to the left or right, the right one pixel further,
        // and slides to (0, 0) in half a second.
        if (mGame.mGameOption.isAnimationLeftToRight) {
            mGroup.setPosition(-PikachuChrismas.cameraWidth, 0f);
        } else {
            mGroup.setPosition(PikachuChrismas.cameraWidth + 1, 0f);
        }
        mGroup.addAction(Actions.moveTo(0f, 0f, 0.5f));
        mib_search = new MyImageButton(
                mGame.mImageManager.ta_thuvien.findRegion("b_search"),
                mGame.mImageManager.ta_thuvien.findRegion("b_search_touch")
        );
        mib_refresh = new MyImageButton(
                mGame.mImageManager.ta_thuvien.findRegion("b_refresh"),
                mGame.mImageManager.ta_thuvien.findRegion("b_refresh_touch")
        );
        mib_pause = new MyImageButton(
                mGame.mImageManager.ta_thuvien.findRegion("b_pause"),
                mGame.mImageManager.ta_thuvien.findRegion("b_pause_touch")
        );
        mib_menu = new MyImageButton(
                mGame.mImageManager.ta_thuvien.findRegion("b_menu"),
                mGame.mImageManager.ta_thuvien.findRegion("b_menu_touch")
        );
        // Sound and music take a third region, shown while the button is checked; checked means
        // switched off.
        mib_sound = new MyImageButton(
                mGame.mImageManager.ta_thuvien.findRegion("b_sound"),
                mGame.mImageManager.ta_thuvien.findRegion("b_sound"),
                mGame.mImageManager.ta_thuvien.findRegion("b_sound_off")
        );
        mib_music = new MyImageButton(
                mGame.mImageManager.ta_thuvien.findRegion("b_music"),
                mGame.mImageManager.ta_thuvien.findRegion("b_music"),
                mGame.mImageManager.ta_thuvien.findRegion("b_music_off")
        );

        // Buttons are scaled by the uniform scale but placed with the horizontal factor scaleX, in
        // a column at x = 877 * scaleX.
        mib_search.setScale(mGame.scale);
        mib_refresh.setScale(mGame.scale);
        mib_pause.setScale(mGame.scale);
        mib_menu.setScale(mGame.scale);
        mib_sound.setScale(mGame.scale);
        mib_music.setScale(mGame.scale);

        mib_search.setPositionCenter(877 * mGame.scaleX, 551f);
        mib_refresh.setPositionCenter(877 * mGame.scaleX, 459f);
        mib_pause.setPositionCenter(877 * mGame.scaleX, 369f);
        mib_menu.setPositionCenter(877 * mGame.scaleX, 280f);
        mib_sound.setPositionCenter(845 * mGame.scaleX, 188f);
        mib_music.setPositionCenter(911 * mGame.scaleX, 188f);

        // The checked state mirrors the saved options so a muted sound or music option shows its
        // off image from the start.
        if (!mGame.mGameOption.getSound()) {
            mib_sound.setChecked(true);
        }

        if (!mGame.mGameOption.getMusic()) {
            mib_music.setChecked(true);
        }

        mib_search.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Search only works with a map and in isPlay; during pause or game over the click
                // is ignored.
                if (mPikachuMap != null && mGame.mGameOption.mGameState == GameOption.MyGameState.isPlay) {
                    if (mpb != null) {
                        // searching costs 5% of the total time
                        if (mpb.getValue() > (mpb.getTotalValue() * 5 / 100)) {
                            mPikachuMap.F_Search();
                            mpb.setValue(mpb.getValue() - mpb.getTotalValue() * 5 / 100);
                            // The score label is re-read from the map after the search.
                            F_ShowScore(mPikachuMap.getScore());
                        } else {
                            F_ShowText("Low time. Can't search!");
                        }
                    }
                }
            }
        });

        mib_refresh.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (mPikachuMap != null && mGame.mGameOption.mGameState == GameOption.MyGameState.isPlay) {
                    // refreshing costs 10% of the total time
                    if (mpb.getValue() > (mpb.getTotalValue() * 10 / 100)) {
                        mPikachuMap.F_Refresh();
                        // With a total of 60 the refresh cost is 6; the bar must hold more than
                        // that, and the score label is re-read afterwards.
                        mpb.setValue(mpb.getValue() - mpb.getTotalValue() * 10 / 100);
                        F_ShowScore(mPikachuMap.getScore());
                    } else {
                        F_ShowText("Low time. Can't swap!");
                    }
                }
            }
        });

        mib_pause.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The pause button stays disabled while the pause panel is up; the resume handler
                // enables it again.
                mib_pause.setTouchable(Touchable.disabled);
                F_ShowGamePause();
            }
        });

        mib_menu.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabled so a second tap cannot request the screen change twice.
                mib_menu.setTouchable(Touchable.disabled);
                mGame.setScreen(mGame.screenLoading);
            }
        });

        mib_sound.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The click reads the button's checked state: checked saves sound as off,
                // unchecked saves it as on.
                if (mib_sound.isChecked()) {
                    mGame.mGameOption.setSound(false);
                } else {
                    mGame.mGameOption.setSound(true);
                }
            }
        });

        mib_music.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Music follows the same checked-means-off rule and also pauses or restarts the
                // background music at once.
                if (mib_music.isChecked()) {
                    mGame.mGameOption.setMusic(false);
                    mGame.mAudioManager.pauseBackgroundMusic();
                } else {
                    mGame.mGameOption.setMusic(true);
                    mGame.mAudioManager.playBackgroundMusic();
                }
            }
        });

        // The buttons are added after F_ShowBackgroundImage() attached i_bg to the same group, so
        // they draw above the background.
        mGroupBG.addActor(mib_search);
        mGroupBG.addActor(mib_refresh);
        mGroupBG.addActor(mib_pause);
        mGroupBG.addActor(mib_menu);
        mGroupBG.addActor(mib_sound);
        mGroupBG.addActor(mib_music);

        // The top bar is a 783 by 48 group; transform is enabled so its scale applies to every
        // child, and the centred origin shrinks it about its middle. It is centred at x = 401.5 *
        // scaleX and 35 * scaleY below the top edge.
        mGroupTop = new Group();
        mGroupTop.setSize(783, 48);
        mGroupTop.setTransform(true);
        mGroupTop.setOrigin(mGroupTop.getWidth() / 2, mGroupTop.getHeight() / 2);
        mGroupTop.setScale(mGame.scale);
        mGroupTop.setPosition(401.5f * mGame.scaleX - mGroupTop.getWidth() / 2, PikachuChrismas.cameraHeight - 35 * mGame.scaleY - mGroupTop.getHeight() / 2);
        mGroupBG.addActor(mGroupTop);

        // The bar is built from the "bar_bg" and "bar_proccess" regions, with 303 and half the top
        // bar's height (24) as the last two arguments, and lives inside the top bar's coordinates.
        mpb = new MyProgressBar(
                mGame.mImageManager.ta_thuvien.findRegion("bar_bg"),
                mGame.mImageManager.ta_thuvien.findRegion("bar_proccess"),
                303, mGroupTop.getHeight() / 2);
        mpb.setOrigin(mpb.getWidth() / 2, mpb.getOriginY() / 2);
        mGroupTop.addActor(mpb);

        // show() always runs dispose() first, which disposes and nulls bf, so this loads the
        // size-30 font on every showing.
        if (bf == null) {
            bf = mGame.mAssetManager.LoadFont("fonts/JandaManateeSolid.ttf", 30);
        }
        Label.LabelStyle ls = new Label.LabelStyle(bf, Color.WHITE);
        l_time = new Label("Time", ls);
        // Labels are centred on x = 58, 570 and 715 within the top bar using the width of their
        // first text, so longer later text such as a bigger score extends to the right from that
        // spot.
        l_time.setPosition(58f - l_time.getWidth() / 2, mGroupTop.getHeight() / 2 - l_time.getHeight() / 2);

        l_level = new Label("Level 1", ls);
        l_level.setPosition(715 - l_level.getWidth() / 2, mGroupTop.getHeight() / 2 - l_level.getHeight() / 2);
        l_level.setColor(0, 1f, 146f / 255f, 1f);

        l_score = new Label("Score 0", ls);
        l_score.setPosition(570f - l_score.getWidth() / 2, mGroupTop.getHeight() / 2 - l_score.getHeight() / 2);
        l_score.setColor(1f, 234f / 255f, 0, 1f);

        mGroupTop.addActor(l_time);
        mGroupTop.addActor(l_score);
        mGroupTop.addActor(l_level);

        // The root joins the stage only after the whole tree is built.
        mGame.mStage.addActor(mGroup);

        // The board is not built here; the first render() after show() does it through the
        // createMap flag.
        createMap = true;
        isShowSnow = true;
    }

    /**
     * Adds time through the timer bar; before show() builds the bar or after dispose() the call
     * does nothing.
     */
    public void F_AddTime(float time) {
        if (mpb != null)
            mpb.addTime(time);
    }

    /**
     * Flashes a message centred on the timer bar that fades out in 0.6 seconds and then removes
     * itself. It reuses bf, which show() loads at size 30; the size-28 load only happens if bf is
     * null.
     */
    public void F_ShowText(String text) {
        if (bf == null) {
            bf = mGame.mAssetManager.LoadFont("fonts/JandaManateeSolid.ttf", 28);
        }
        if (bf != null) {
            Label.LabelStyle style = new Label.LabelStyle(bf, Color.WHITE);
            Label l = new Label(text, style);
            // The message ignores touches so it never blocks the top bar while it fades.
            l.setTouchable(Touchable.disabled);
            l.setPosition(mpb.getCenterX() - l.getWidth() / 2, mpb.getCenterY() - l.getHeight() / 2);
            l.addAction(Actions.sequence(Actions.fadeOut(0.6f), Actions.removeActor()));
            mGroupTop.addActor(l);
        }
    }

    /**
     * t_bg is the current background texture owned by this screen; abgid is the pool of background
     * ids not yet used in the current cycle; bgid is the last id drawn and is handed to the map.
     */
    Texture t_bg;
    Array<Integer> abgid;
    int bgid = 1;

    /**
     * Draws a background id from the pool without replacement, so the five backgrounds each appear
     * once per cycle of five calls. The first call after show() creates i_bg; later calls dispose
     * the old texture and swap in the new one.
     */
    public void F_ShowBackgroundImage() {
        if (mGroupBG != null) {
            // pick a background not used since the pool was last refilled
            if (abgid == null || abgid.size == 0)
                abgid = new Array<Integer>(new Integer[]{1, 2, 3, 4, 5});
            // Example: from [1, 2, 3, 4, 5] drawing 3 leaves [1, 2, 4, 5]; after five draws the
            // pool is empty and is refilled, so the first draw of a new cycle may repeat the last
            // background.
            bgid = abgid.get(new Random().nextInt(abgid.size));
            // removeValue compares by identity here; boxed values from -128 to 127 are shared
            // cached Integer instances in Java, so the autoboxed bgid matches the element in the
            // pool.
            abgid.removeValue(bgid, true);
            // i_bg is null after each dispose(), so every showing creates and attaches a new image
            // before the buttons are added.
            if (i_bg == null) {
                t_bg = new Texture(Gdx.files.internal("images/play_bg_" + String.valueOf(bgid) + ".jpg"));
                t_bg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                i_bg = new Image(t_bg);
                i_bg.setSize(PikachuChrismas.cameraWidth, PikachuChrismas.cameraHeight);
                mGroupBG.addActor(i_bg);
            } else {
                // The old texture is disposed before the new one loads; i_bg gets a fresh drawable
                // right after, so it is not drawn with the disposed texture.
                if (t_bg != null) {
                    t_bg.dispose();
                    t_bg = null;
                }
                t_bg = new Texture(Gdx.files.internal("images/play_bg_" + String.valueOf(bgid) + ".jpg"));
                t_bg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                i_bg.setDrawable(new TextureRegionDrawable(new TextureRegion(t_bg)));
            }
        }
    }


    /**
     * Passes every displayed score to setBestScore in the options before updating the label; the
     * label is skipped while it does not exist.
     */
    public void F_ShowScore(int value) {
        mGame.mGameOption.setBestScore(value);
        if (l_score != null)
            l_score.setText("Score " + String.valueOf(value));
    }

    public void F_ShowLevel(int level) {
        if (l_level != null)
            l_level.setText("Level " + String.valueOf(level));
    }

    /**
     * Pause panel assets; F_HideGamePause() nulls them all, so each pause builds them again.
     */
    Texture gamepause_t_bg;
    Image gamepause_i_bg, gamepause_i_title;
    MyImageButton gamepause_mib_resume, gamepause_mib_exit;

    /**
     * Only moves from isPlay to isPause; the timer stops, and the panel starts one screen height
     * above the view and slides down over half a second, after which a left banner is requested.
     */
    public void F_ShowGamePause() {
        if (mGame.mGameOption.mGameState == GameOption.MyGameState.isPlay) {
            mGame.mGameOption.mGameState = GameOption.MyGameState.isPause;
            if (mpb != null) mpb.timerPause();
            mGame.F_ADS_Dispose();
            if (mGroupGamePause == null) {
                mGroupGamePause = new Group();
                mGroupGamePause.setPosition(0, PikachuChrismas.cameraHeight);
                if (mGroup != null) mGroup.addActor(mGroupGamePause);
            }

            if (gamepause_t_bg == null) {
                gamepause_t_bg = new Texture(Gdx.files.internal("images/pausebg.jpg"));
            }

            if (gamepause_i_bg == null) {
                gamepause_i_bg = new Image(gamepause_t_bg);
                gamepause_i_bg.setSize(PikachuChrismas.cameraWidth, PikachuChrismas.cameraHeight);
            }

            // size is the width of the area right of x = 550 * scaleX, and the panel's title and
            // buttons are placed inside it. For a 960 wide camera with scaleX 1, size is 410: the
            // title centres at 755, resume at about 687 (one third across) and exit at about 823
            // (two thirds).
            float size = PikachuChrismas.cameraWidth - 550 * mGame.scaleX;

            if (gamepause_i_title == null) {
                gamepause_i_title = new Image(mGame.mImageManager.ta_thuvien.findRegion("gamepause_title"));
                gamepause_i_title.setOrigin(gamepause_i_title.getWidth() / 2, gamepause_i_title.getHeight() / 2);
                gamepause_i_title.setScale(mGame.scale);
                gamepause_i_title.setPosition(PikachuChrismas.cameraWidth - size / 2 - gamepause_i_title.getWidth() / 2, 475f - gamepause_i_title.getHeight() / 2);
            }

            if (gamepause_mib_resume == null) {
                gamepause_mib_resume = new MyImageButton(
                        mGame.mImageManager.ta_thuvien.findRegion("b_resume"),
                        mGame.mImageManager.ta_thuvien.findRegion("b_resume_touch")
                );
                gamepause_mib_resume.setPositionCenter(PikachuChrismas.cameraWidth - size * 2 / 3, 305f);
                // The origin is set to the centre so the scale keeps the button centred on the
                // point just given.
                gamepause_mib_resume.setOrigin(gamepause_mib_resume.getWidth() / 2, gamepause_mib_resume.getHeight() / 2);
                gamepause_mib_resume.setScale(mGame.scale);
                gamepause_mib_resume.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Resume disables itself against repeated taps and re-enables the pause
                        // button. The panel slides up past the top edge; only after that does
                        // play, the timer and the bottom banner resume.
                        gamepause_mib_resume.setTouchable(Touchable.disabled);
                        if (mib_pause != null)
                            mib_pause.setTouchable(Touchable.enabled);
                        if (mGroupGamePause != null) {
                            mGroupGamePause.addAction(
                                    Actions.sequence(
                                            Actions.moveTo(0, PikachuChrismas.cameraHeight + 1, 0.5f),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mGame.mGameOption.mGameState = GameOption.MyGameState.isPlay;
                                                    if (mpb != null) mpb.timerResume();
                                                    mGame.F_ShowADS(PikachuChrismas.ADSType.BannerBottom, true);
                                                    // The teardown is posted to the next frame rather
                                                    // than run inside the action, so the panel group is
                                                    // cleared only after the action running on it has
                                                    // finished.
                                                    Gdx.app.postRunnable(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            F_HideGamePause();
                                                        }
                                                    });
                                                }
                                            })
                                    )
                            );
                        }
                    }
                });
            }

            if (gamepause_mib_exit == null) {
                gamepause_mib_exit = new MyImageButton(
                        mGame.mImageManager.ta_thuvien.findRegion("b_exit"),
                        mGame.mImageManager.ta_thuvien.findRegion("b_exit_touch")
                );
                gamepause_mib_exit.setPositionCenter(PikachuChrismas.cameraWidth - size / 3, 305f);
                gamepause_mib_exit.setOrigin(gamepause_mib_exit.getWidth() / 2, gamepause_mib_exit.getHeight() / 2);
                gamepause_mib_exit.setScale(mGame.scale);
                gamepause_mib_exit.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        gamepause_mib_exit.setTouchable(Touchable.disabled);
                        // Exit ends the whole application, not just the screen.
                        Gdx.app.exit();
                    }
                });
            }

            // The four actors are attached on every pause; all are fresh because the previous
            // resume nulled them.
            mGroupGamePause.addActor(gamepause_i_bg);
            mGroupGamePause.addActor(gamepause_i_title);
            mGroupGamePause.addActor(gamepause_mib_resume);
            mGroupGamePause.addActor(gamepause_mib_exit);
            mGroupGamePause.addAction(
                    Actions.sequence(
                            Actions.moveTo(0, 0, 0.5f)
                            , Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    if (mGame != null) {
                                        mGame.F_ShowADS(PikachuChrismas.ADSType.BannerLeft, true);
                                    }
                                }
                            })


                    )
            );
        }
    }


    /**
     * Removes each pause actor, clears the panel group and disposes its background texture,
     * nulling every field so the next pause rebuilds from scratch. Every step checks for null, so
     * dispose() can call it when no pause panel was ever shown.
     */
    public void F_HideGamePause() {
        if (gamepause_i_bg != null) {
            gamepause_i_bg.remove();
            gamepause_i_bg = null;
        }

        if (gamepause_i_title != null) {
            gamepause_i_title.remove();
            gamepause_i_title = null;
        }

        if (gamepause_mib_resume != null) {
            gamepause_mib_resume.remove();
            gamepause_mib_resume = null;
        }

        if (gamepause_mib_exit != null) {
            gamepause_mib_exit.remove();
            gamepause_mib_exit = null;
        }

        if (mGroupGamePause != null) {
            mGroupGamePause.remove();
            mGroupGamePause.clear();
            mGroupGamePause = null;
        }

        // The texture is disposed only after the image that draws it has been removed.
        if (gamepause_t_bg != null) {
            gamepause_t_bg.dispose();
            gamepause_t_bg = null;
        }

        Gdx.app.log("F_HideGamePause", " F_HideGamePause-----------------------------------------------");
    }


    /**
     * Game-over panel assets; F_HideGameOver() nulls them all, including the score label, which is
     * recreated on every game over.
     */
    Image gameover_i_bg, gameover_i_title;
    Label gameover_l_score;
    MyImageButton gameover_mib_replay, gameover_mib_ranking;
    Texture gameover_t_bg;

    /**
     * Only moves from isPlay to isOver, so the progress bar's Finish and any other caller trigger
     * it at most once per game. The timer stops and the panel slides down from above, with the
     * buttons added afterwards.
     */
    public void F_ShowGameOver() {
        if (mGame.mGameOption.mGameState == GameOption.MyGameState.isPlay) {
            mGame.mGameOption.mGameState = GameOption.MyGameState.isOver;
            if (mGame != null) {
                mGame.F_ShowADS(PikachuChrismas.ADSType.BannerLeft, true);
                mGame.mLeaderboard.F_ShowInterstitial();
            }
            if (mpb != null) mpb.timerPause();
            mGame.F_ADS_Dispose();
            if (mGroupGameOver == null) {
                mGroupGameOver = new Group();
                mGroupGameOver.setPosition(0, PikachuChrismas.cameraHeight);
                if (mGroup != null) mGroup.addActor(mGroupGameOver);
            }

            // The panel texture gets linear filtering, unlike the pause background.
            if (gameover_t_bg == null) {
                gameover_t_bg = new Texture(Gdx.files.internal("images/overbg.jpg"));
                gameover_t_bg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }

            if (gameover_i_bg == null) {
                gameover_i_bg = new Image(gameover_t_bg);
                gameover_i_bg.setSize(PikachuChrismas.cameraWidth, PikachuChrismas.cameraHeight);
            }

            float size = PikachuChrismas.cameraWidth - 550 * mGame.scaleX;

            if (gameover_i_title == null) {
                gameover_i_title = new Image(mGame.mImageManager.ta_thuvien.findRegion("gameover_title"));
                gameover_i_title.setPosition(PikachuChrismas.cameraWidth - size / 2 - gameover_i_title.getWidth() / 2, 457f - gameover_i_title.getHeight() / 2);
                gameover_i_title.setOrigin(gameover_i_title.getWidth() / 2, gameover_i_title.getHeight() / 2);
                gameover_i_title.setScale(mGame.scale);
            }

            if (gameover_bf == null) {
                gameover_bf = mGame.mAssetManager.LoadFont("fonts/JandaManateeSolid.ttf", 40);
            }

            // The score text shows the map's score, or 0 when no map exists, in the size-40 font.
            Label.LabelStyle style = new Label.LabelStyle(gameover_bf, new Color(98f / 255f, 152f / 255f, 0, 1f));
            // The label is created fresh each time so it shows the score at this moment.
            gameover_l_score = new Label("Score: " + (mPikachuMap != null ? String.valueOf(mPikachuMap.getScore()) : "0"), style);
            gameover_l_score.setPosition(PikachuChrismas.cameraWidth - size / 2 - gameover_l_score.getWidth() / 2, 350f);
            gameover_l_score.setOrigin(gameover_l_score.getWidth() / 2, gameover_l_score.getHeight() / 2);
            gameover_l_score.setScale(mGame.scale);

            if (gameover_mib_replay == null) {
                gameover_mib_replay = new MyImageButton(
                        mGame.mImageManager.ta_thuvien.findRegion("b_replay"),
                        mGame.mImageManager.ta_thuvien.findRegion("b_replay_touch")
                );
                // Replay and ranking use the same thirds layout as the pause buttons, at y = 245.
                gameover_mib_replay.setPositionCenter(PikachuChrismas.cameraWidth - size * 2 / 3, 245f);
                gameover_mib_replay.setOrigin(gameover_mib_replay.getWidth() / 2, gameover_mib_replay.getHeight() / 2);
                gameover_mib_replay.setScale(mGame.scale);
                gameover_mib_replay.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Replay disables itself, slides the panel up out of view, sets createMap
                        // so the next render() rebuilds the board and returns the state to isPlay,
                        // then tears the panel down on the following frame.
                        gameover_mib_replay.setTouchable(Touchable.disabled);
                        if (mGroupGameOver != null) {
                            mGroupGameOver.addAction(
                                    Actions.sequence(
                                            Actions.moveTo(0, PikachuChrismas.cameraHeight + 1, 0.5f),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    createMap = true;
                                                    mGame.F_ShowADS(PikachuChrismas.ADSType.BannerBottom, true);

                                                    Gdx.app.postRunnable(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            F_HideGameOver();
                                                        }
                                                    });
                                                }
                                            })
                                    )
                            );
                        }
                    }
                });
            }

            if (gameover_mib_ranking == null) {
                gameover_mib_ranking = new MyImageButton(
                        mGame.mImageManager.ta_thuvien.findRegion("b_ranking"),
                        mGame.mImageManager.ta_thuvien.findRegion("b_ranking_touch")
                );
                gameover_mib_ranking.setPositionCenter(PikachuChrismas.cameraWidth - size / 3, 245f);
                gameover_mib_ranking.setOrigin(gameover_mib_ranking.getWidth() / 2, gameover_mib_ranking.getHeight() / 2);
                gameover_mib_ranking.setScale(mGame.scale);
                gameover_mib_ranking.addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Ranking disables itself against repeated taps; F_OpenRanking()
                        // re-enables it if the name prompt is cancelled.
                        gameover_mib_ranking.setTouchable(Touchable.disabled);
                        mGame.F_ShowADS(PikachuChrismas.ADSType.BannerBottom, true);
                        F_OpenRanking();
                    }
                });
            }

            mGroupGameOver.addActor(gameover_i_bg);
            mGroupGameOver.addActor(gameover_i_title);
            mGroupGameOver.addActor(gameover_l_score);
            // the buttons appear one second after the panel has slid in
            mGroupGameOver.addAction(
                    Actions.sequence(
                            Actions.moveTo(0, 0, 0.5f)
                            , Actions.delay(1f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            mGroupGameOver.addActor(gameover_mib_replay);
                            mGroupGameOver.addActor(gameover_mib_ranking);
                        }
                    }))
                    )
            );
        }
    }

    /**
     * Goes to the ranking screen, first asking for a player name when none is saved. An empty or
     * null answer reopens the prompt through the callback, and a cancel re-enables the ranking
     * button.
     */
    public void F_OpenRanking() {
        if (mGame.mGameOption.getUserName().equals("")) {
            Gdx.input.getTextInput(new Input.TextInputListener() {
                                       @Override
                                       public void input(String text) {
                                           // Null is checked before isEmpty() so a null answer
                                           // cannot throw; any blank answer opens a new prompt
                                           // instead of saving an empty name.
                                           if (text == null || text.isEmpty() || text.equals("")) {
                                               F_OpenRanking();
                                           } else {
                                               mGame.mGameOption.setUserName(text);
                                               mGame.setScreen(mGame.screenRanking);
                                           }
                                       }

                                       @Override
                                       public void canceled() {
                                           if (gameover_mib_ranking != null)
                                               gameover_mib_ranking.setTouchable(Touchable.enabled);
                                       }
                                   }, "Input your name:", "",
                    "");
        } else {
            mGame.setScreen(mGame.screenRanking);
        }
    }

    /**
     * Removes each game-over actor, clears the panel group and disposes both the panel texture and
     * the size-40 font, so the next game over loads them again. Each step checks for null, so
     * dispose() may call it at any time.
     */
    public void F_HideGameOver() {


        if (gameover_i_bg != null) {
            gameover_i_bg.remove();
            gameover_i_bg = null;
        }

        if (gameover_i_title != null) {
            gameover_i_title.remove();
            gameover_i_title = null;
        }

        if (gameover_l_score != null) {
            gameover_l_score.remove();
            gameover_l_score = null;
        }

        if (gameover_mib_replay != null) {
            gameover_mib_replay.remove();
            gameover_mib_replay = null;
        }

        if (gameover_mib_ranking != null) {
            gameover_mib_ranking.remove();
            gameover_mib_ranking = null;
        }


        if (mGroupGameOver != null) {
            mGroupGameOver.remove();
            mGroupGameOver.clear();
            mGroupGameOver = null;
        }

        if (gameover_bf != null) {
            gameover_bf.dispose();
            gameover_bf = null;
        }

        if (gameover_t_bg != null) {
            gameover_t_bg.dispose();
            gameover_t_bg = null;
        }

        Gdx.app.log("F_HideGameOver", " F_HideGameOver-----------------------------------------------");
    }

    /**
     * Win panel images: background, title and twelve light-ray images of the same texture, three
     * sets of four.
     */
    Image gamewin_i_bg, gamewin_i_title, gamewin_i_tiasang1, gamewin_i_tiasang2, gamewin_i_tiasang3,
            gamewin_i_tiasang4, gamewin_i_tiasang5, gamewin_i_tiasang6, gamewin_i_tiasang7,
            gamewin_i_tiasang8, gamewin_i_tiasang9, gamewin_i_tiasang10, gamewin_i_tiasang11,
            gamewin_i_tiasang12;
    /**
     * Win panel textures; all are disposed and nulled by F_HideGameWin().
     */
    Texture gamewin_t_bg, gamewin_t_tiasang, gamewin_t_title, gamewin_t_next, gamewin_t_next_touch;

    MyImageButton gamewin_mib_next;

    /**
     * Stops the timer and builds the win panel in place, with no slide and no change to
     * mGameState: background, a spinning fan of twelve rays, and a title that pops in before the
     * next button appears. The panel is added to mGroup at the end of the call.
     */
    public void F_ShowGameWin() {
        if (mpb != null) {
            mpb.timerPause();
        }
        if (mGroupGameWin == null) {
            mGroupGameWin = new Group();
        }

        if (gamewin_t_bg == null) {
            gamewin_t_bg = new Texture(Gdx.files.internal("images/winbg.png"));
        }

        if (gamewin_i_bg == null) {
            gamewin_i_bg = new Image(gamewin_t_bg);
            gamewin_i_bg.setSize(PikachuChrismas.cameraWidth, PikachuChrismas.cameraHeight);
            mGroupGameWin.addActor(gamewin_i_bg);
        }

        if (gamewin_t_tiasang == null) {
            gamewin_t_tiasang = new Texture(Gdx.files.internal("images/win_tisang.png"));
        }

        // three sets of four light rays, offset by 30 degrees, spinning together
        Group gamewin_group_spin = new Group();

        // Each set is a cross of four arms meeting at the screen centre; sets 2 and 3 are turned
        // 30 and 60 degrees, giving twelve arms 30 degrees apart.
        Group gamewin_group_tiasang1 = new Group();
        Group gamewin_group_tiasang2 = new Group();
        Group gamewin_group_tiasang3 = new Group();


        // The left arm: unrotated, with its right edge at the screen centre and vertically
        // centred.
        if (gamewin_i_tiasang1 == null) {
            gamewin_i_tiasang1 = new Image(gamewin_t_tiasang);
            gamewin_i_tiasang1.setPosition(PikachuChrismas.cameraWidth / 2 - gamewin_i_tiasang1.getWidth(), PikachuChrismas.cameraHeight / 2 - gamewin_i_tiasang1.getHeight() / 2);
            gamewin_group_tiasang1.addActor(gamewin_i_tiasang1);
        }

        // The right arm: the same image starting at the centre and turned 180 degrees about its
        // own centre.
        if (gamewin_i_tiasang2 == null) {
            gamewin_i_tiasang2 = new Image(gamewin_t_tiasang);
            gamewin_i_tiasang2.setPosition(PikachuChrismas.cameraWidth / 2, PikachuChrismas.cameraHeight / 2 - gamewin_i_tiasang2.getHeight() / 2);
            gamewin_i_tiasang2.setOrigin(gamewin_i_tiasang2.getWidth() / 2, gamewin_i_tiasang2.getHeight() / 2);
            gamewin_i_tiasang2.setRotation(180);
            gamewin_group_tiasang1.addActor(gamewin_i_tiasang2);
        }

        // The upper arm: centred horizontally and raised by half the texture width, then turned
        // -90 degrees about its own centre; for a texture W wide it then spans from the screen
        // centre up to the centre plus W.
        if (gamewin_i_tiasang3 == null) {
            gamewin_i_tiasang3 = new Image(gamewin_t_tiasang);
            gamewin_i_tiasang3.setPosition(PikachuChrismas.cameraWidth / 2 - gamewin_i_tiasang3.getWidth() / 2, PikachuChrismas.cameraHeight / 2 + gamewin_i_tiasang3.getWidth() / 2 - gamewin_i_tiasang3.getHeight() / 2);
            gamewin_i_tiasang3.setOrigin(gamewin_i_tiasang3.getWidth() / 2, gamewin_i_tiasang3.getHeight() / 2);
            gamewin_i_tiasang3.setRotation(-90);
            gamewin_group_tiasang1.addActor(gamewin_i_tiasang3);
        }

        // The lower arm: lowered by half the texture width and turned 90 degrees, so it spans from
        // the screen centre down.
        if (gamewin_i_tiasang4 == null) {
            gamewin_i_tiasang4 = new Image(gamewin_t_tiasang);
            gamewin_i_tiasang4.setPosition(PikachuChrismas.cameraWidth / 2 - gamewin_i_tiasang4.getWidth() / 2, PikachuChrismas.cameraHeight / 2 - gamewin_i_tiasang4.getWidth() / 2 - gamewin_i_tiasang4.getHeight() / 2);
            gamewin_i_tiasang4.setOrigin(gamewin_i_tiasang4.getWidth() / 2, gamewin_i_tiasang4.getHeight() / 2);
            gamewin_i_tiasang4.setRotation(90);
            gamewin_group_tiasang1.addActor(gamewin_i_tiasang4);
        }

        // Images 5 to 8 repeat the four-arm layout of images 1 to 4 for the second set.
        if (gamewin_i_tiasang5 == null) {
            gamewin_i_tiasang5 = new Image(gamewin_t_tiasang);
            gamewin_i_tiasang5.setPosition(PikachuChrismas.cameraWidth / 2 - gamewin_i_tiasang5.getWidth(), PikachuChrismas.cameraHeight / 2 - gamewin_i_tiasang5.getHeight() / 2);
            gamewin_group_tiasang2.addActor(gamewin_i_tiasang5);
        }

        if (gamewin_i_tiasang6 == null) {
            gamewin_i_tiasang6 = new Image(gamewin_t_tiasang);
            gamewin_i_tiasang6.setPosition(PikachuChrismas.cameraWidth / 2, PikachuChrismas.cameraHeight / 2 - gamewin_i_tiasang6.getHeight() / 2);
            gamewin_i_tiasang6.setOrigin(gamewin_i_tiasang6.getWidth() / 2, gamewin_i_tiasang6.getHeight() / 2);
            gamewin_i_tiasang6.setRotation(180);
            gamewin_group_tiasang2.addActor(gamewin_i_tiasang6);
        }

        if (gamewin_i_tiasang7 == null) {
            gamewin_i_tiasang7 = new Image(gamewin_t_tiasang);
            gamewin_i_tiasang7.setPosition(PikachuChrismas.cameraWidth / 2 - gamewin_i_tiasang7.getWidth() / 2, PikachuChrismas.cameraHeight / 2 + gamewin_i_tiasang7.getWidth() / 2 - gamewin_i_tiasang7.getHeight() / 2);
            gamewin_i_tiasang7.setOrigin(gamewin_i_tiasang7.getWidth() / 2, gamewin_i_tiasang7.getHeight() / 2);
            gamewin_i_tiasang7.setRotation(-90);
            gamewin_group_tiasang2.addActor(gamewin_i_tiasang7);
        }

        if (gamewin_i_tiasang8 == null) {
            gamewin_i_tiasang8 = new Image(gamewin_t_tiasang);
            gamewin_i_tiasang8.setPosition(PikachuChrismas.cameraWidth / 2 - gamewin_i_tiasang8.getWidth() / 2, PikachuChrismas.cameraHeight / 2 - gamewin_i_tiasang8.getWidth() / 2 - gamewin_i_tiasang8.getHeight() / 2);
            gamewin_i_tiasang8.setOrigin(gamewin_i_tiasang8.getWidth() / 2, gamewin_i_tiasang8.getHeight() / 2);
            gamewin_i_tiasang8.setRotation(90);
            gamewin_group_tiasang2.addActor(gamewin_i_tiasang8);
        }

        // Images 9 to 12 repeat the same layout for the third set.
        if (gamewin_i_tiasang9 == null) {
            gamewin_i_tiasang9 = new Image(gamewin_t_tiasang);
            gamewin_i_tiasang9.setPosition(PikachuChrismas.cameraWidth / 2 - gamewin_i_tiasang9.getWidth(), PikachuChrismas.cameraHeight / 2 - gamewin_i_tiasang9.getHeight() / 2);
            gamewin_group_tiasang3.addActor(gamewin_i_tiasang9);
        }

        if (gamewin_i_tiasang10 == null) {
            gamewin_i_tiasang10 = new Image(gamewin_t_tiasang);
            gamewin_i_tiasang10.setPosition(PikachuChrismas.cameraWidth / 2, PikachuChrismas.cameraHeight / 2 - gamewin_i_tiasang10.getHeight() / 2);
            gamewin_i_tiasang10.setOrigin(gamewin_i_tiasang10.getWidth() / 2, gamewin_i_tiasang10.getHeight() / 2);
            gamewin_i_tiasang10.setRotation(180);
            gamewin_group_tiasang3.addActor(gamewin_i_tiasang10);
        }

        if (gamewin_i_tiasang11 == null) {
            gamewin_i_tiasang11 = new Image(gamewin_t_tiasang);
            gamewin_i_tiasang11.setPosition(PikachuChrismas.cameraWidth / 2 - gamewin_i_tiasang11.getWidth() / 2, PikachuChrismas.cameraHeight / 2 + gamewin_i_tiasang11.getWidth() / 2 - gamewin_i_tiasang11.getHeight() / 2);
            gamewin_i_tiasang11.setOrigin(gamewin_i_tiasang11.getWidth() / 2, gamewin_i_tiasang11.getHeight() / 2);
            gamewin_i_tiasang11.setRotation(-90);
            gamewin_group_tiasang3.addActor(gamewin_i_tiasang11);
        }

        if (gamewin_i_tiasang12 == null) {
            gamewin_i_tiasang12 = new Image(gamewin_t_tiasang);
            gamewin_i_tiasang12.setPosition(PikachuChrismas.cameraWidth / 2 - gamewin_i_tiasang12.getWidth() / 2, PikachuChrismas.cameraHeight / 2 - gamewin_i_tiasang12.getWidth() / 2 - gamewin_i_tiasang12.getHeight() / 2);
            gamewin_i_tiasang12.setOrigin(gamewin_i_tiasang12.getWidth() / 2, gamewin_i_tiasang12.getHeight() / 2);
            gamewin_i_tiasang12.setRotation(90);
            gamewin_group_tiasang3.addActor(gamewin_i_tiasang12);
        }

        // The first set is never resized, so its origin is (0, 0); it is not rotated, so the
        // origin does not matter.
        gamewin_group_tiasang1.setOrigin(gamewin_group_tiasang1.getWidth() / 2, gamewin_group_tiasang1.getHeight() / 2);

        // The other sets are screen-sized with a centred origin so their rotation turns about the
        // screen centre.
        gamewin_group_tiasang2.setSize(PikachuChrismas.cameraWidth, PikachuChrismas.cameraHeight);
        gamewin_group_tiasang2.setOrigin(gamewin_group_tiasang2.getWidth() / 2, gamewin_group_tiasang2.getHeight() / 2);
        gamewin_group_tiasang2.setRotation(30);

        gamewin_group_tiasang3.setSize(PikachuChrismas.cameraWidth, PikachuChrismas.cameraHeight);
        gamewin_group_tiasang3.setOrigin(gamewin_group_tiasang3.getWidth() / 2, gamewin_group_tiasang3.getHeight() / 2);
        gamewin_group_tiasang3.setRotation(60);

        gamewin_group_spin.addActor(gamewin_group_tiasang1);
        gamewin_group_spin.addActor(gamewin_group_tiasang2);
        gamewin_group_spin.addActor(gamewin_group_tiasang3);

        gamewin_group_spin.setSize(PikachuChrismas.cameraWidth, PikachuChrismas.cameraHeight);
        gamewin_group_spin.setOrigin(gamewin_group_spin.getWidth() / 2, gamewin_group_spin.getHeight() / 2);
        // The spin group rotates -360 degrees every 4 seconds, forever, i.e. 90 degrees per second
        // clockwise, carrying all three sets with it; groups transform their children by default
        // in scene2d.
        gamewin_group_spin.addAction(Actions.forever(Actions.rotateBy(-360, 4f)));

        mGroupGameWin.addActor(gamewin_group_spin);

        // Next-button textures are loaded now; the button itself is created later by the title
        // action.
        if (gamewin_t_next == null) {
            gamewin_t_next = new Texture(Gdx.files.internal("images/gamewin_next.png"));
            gamewin_t_next.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        if (gamewin_t_next_touch == null) {
            gamewin_t_next_touch = new Texture(Gdx.files.internal("images/gamewin_next_touch.png"));
            gamewin_t_next_touch.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        if (gamewin_t_title == null) {
            gamewin_t_title = new Texture(Gdx.files.internal("images/win_tile.png"));
            gamewin_t_title.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }

        if (gamewin_i_title == null) {
            gamewin_i_title = new Image(gamewin_t_title);
            gamewin_i_title.setPosition(PikachuChrismas.cameraWidth / 2 - gamewin_i_title.getWidth() / 2, PikachuChrismas.cameraHeight / 2 - gamewin_i_title.getHeight() / 2 + 80);
            gamewin_i_title.setOrigin(gamewin_i_title.getWidth() / 2, gamewin_i_title.getHeight() / 2);
            // The title grows to 1.3 times over 0.75 seconds, returns to normal over 0.3 seconds,
            // and after a further 0.5 seconds, about 1.55 seconds in, the next button is created.
            gamewin_i_title.addAction(
                    Actions.sequence(
                            Actions.scaleTo(1.3f, 1.3f, 0.75f),
                            Actions.scaleTo(1.0f, 1.0f, 0.3f),
                            Actions.delay(0.5f, Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The guards stop a second button and skip the step if
                                            // the panel was torn down or the game cleared before
                                            // the delay ended.
                                            if (gamewin_mib_next == null && mGroupGameWin != null && mGame != null) {
                                                gamewin_mib_next = new MyImageButton(
                                                        new TextureRegion(gamewin_t_next),
                                                        new TextureRegion(gamewin_t_next_touch)
                                                );
                                                gamewin_mib_next.setPositionCenter(PikachuChrismas.cameraWidth / 2, 220f);
                                                gamewin_mib_next.setOriginCenter();
                                                gamewin_mib_next.setScale(mGame.scale);
                                                gamewin_mib_next.addListener(new ClickListener() {
                                                    @Override
                                                    public void clicked(InputEvent event, float x, float y) {
                                                        super.clicked(event, x, y);
                                                        // Next disables itself, tears down the whole win
                                                        // panel, then sets createMap so the next render()
                                                        // re-initialises the board.
                                                        gamewin_mib_next.setTouchable(Touchable.disabled);
                                                        F_HideGameWin();
                                                        createMap = true;
                                                    }
                                                });
                                                mGroupGameWin.addActor(gamewin_mib_next);
                                            }
                                        }
                                    })
                            )
                    )
            );
            mGroupGameWin.addActor(gamewin_i_title);
        }
        // The interstitial is only requested when a leaderboard object exists.
        if (mGame.mLeaderboard != null)
            mGame.mLeaderboard.F_ShowInterstitial();
        // Unlike the pause and game-over panels, the win panel is attached to mGroup on every
        // call.
        mGroup.addActor(mGroupGameWin);
    }

    /**
     * Removes every win actor and the panel group, then disposes the five win textures after the
     * images using them are gone. clear() on the group also drops the spin group, which has no
     * field of its own. Each step checks for null, so dispose() can call it when no win panel was
     * shown.
     */
    public void F_HideGameWin() {
        if (gamewin_i_bg != null) {
            gamewin_i_bg.remove();
            gamewin_i_bg = null;
        }

        if (gamewin_i_title != null) {
            gamewin_i_title.remove();
            gamewin_i_title = null;
        }

        if (gamewin_i_tiasang1 != null) {
            gamewin_i_tiasang1.remove();
            gamewin_i_tiasang1 = null;
        }

        if (gamewin_i_tiasang2 != null) {
            gamewin_i_tiasang2.remove();
            gamewin_i_tiasang2 = null;
        }

        if (gamewin_i_tiasang3 != null) {
            gamewin_i_tiasang3.remove();
            gamewin_i_tiasang3 = null;
        }

        if (gamewin_i_tiasang4 != null) {
            gamewin_i_tiasang4.remove();
            gamewin_i_tiasang4 = null;
        }

        if (gamewin_i_tiasang5 != null) {
            gamewin_i_tiasang5.remove();
            gamewin_i_tiasang5 = null;
        }

        if (gamewin_i_tiasang6 != null) {
            gamewin_i_tiasang6.remove();
            gamewin_i_tiasang6 = null;
        }

        if (gamewin_i_tiasang7 != null) {
            gamewin_i_tiasang7.remove();
            gamewin_i_tiasang7 = null;
        }

        if (gamewin_i_tiasang8 != null) {
            gamewin_i_tiasang8.remove();
            gamewin_i_tiasang8 = null;
        }

        if (gamewin_i_tiasang9 != null) {
            gamewin_i_tiasang9.remove();
            gamewin_i_tiasang9 = null;
        }

        if (gamewin_i_tiasang10 != null) {
            gamewin_i_tiasang10.remove();
            gamewin_i_tiasang10 = null;
        }

        if (gamewin_i_tiasang11 != null) {
            gamewin_i_tiasang11.remove();
            gamewin_i_tiasang11 = null;
        }

        if (gamewin_i_tiasang12 != null) {
            gamewin_i_tiasang12.remove();
            gamewin_i_tiasang12 = null;
        }

        if (gamewin_mib_next != null) {
            gamewin_mib_next.remove();
            gamewin_mib_next = null;
        }

        if (mGroupGameWin != null) {
            mGroupGameWin.remove();
            mGroupGameWin.clear();
            mGroupGameWin = null;
        }


        if (gamewin_t_bg != null) {
            gamewin_t_bg.dispose();
            gamewin_t_bg = null;
        }

        if (gamewin_t_tiasang != null) {
            gamewin_t_tiasang.dispose();
            gamewin_t_tiasang = null;
        }

        if (gamewin_t_title != null) {
            gamewin_t_title.dispose();
            gamewin_t_title = null;
        }

        if (gamewin_t_next != null) {
            gamewin_t_next.dispose();
            gamewin_t_next = null;
        }

        if (gamewin_t_next_touch != null) {
            gamewin_t_next_touch.dispose();
            gamewin_t_next_touch = null;
        }

    }

    /**
     * Empty: positions come from the camera constants and scale factors applied in show(), not
     * from the window size passed here.
     */
    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * Stops snow at once and removes its layer immediately, then slides the root off screen over
     * half a second and calls dispose() when the slide ends.
     */
    @Override
    public void hide() {
        isShowSnow = false;
        if (mGroupSnow != null) {
            mGroupSnow.remove();
            mGroupSnow.clear();
            mGroupSnow = null;
        }
        if (mGroup != null) {
            // The root leaves on the side opposite to where show() brought it in, so entry and
            // exit move in the same direction; the extra pixel puts it fully past the edge.
            if (mGame.mGameOption.isAnimationLeftToRight)
                mGroup.addAction(Actions.sequence(Actions.moveTo(PikachuChrismas.cameraWidth + 1, 0f, 0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dispose();
                    }
                })));
            else
                mGroup.addAction(Actions.sequence(Actions.moveTo(-PikachuChrismas.cameraWidth - 1, 0f, 0.5f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        dispose();
                    }
                })));
        }
    }

    /**
     * Releases everything this screen built: the map, the board group, all three overlays, labels,
     * buttons, timer bar, background, groups, font and texture. Every field is checked and nulled,
     * so repeated calls and calls before show() are harmless, which show() relies on.
     */
    @Override
    public void dispose() {
        // Nulling the map makes the next CreateMap() build a fresh PikachuMap through its first
        // branch.
        if (mPikachuMap != null) {
            mPikachuMap.dispose();
            mPikachuMap = null;
        }
        if (mGroupPikachu != null) {
            mGroupPikachu.remove();
            mGroupPikachu.clear();
            mGroupPikachu = null;
        }

        // The overlay hide methods are null-safe and also dispose their own textures and, for game
        // over, its font.
        F_HideGamePause();

        F_HideGameOver();

        F_HideGameWin();

        if (l_time != null) {
            l_time.remove();
            l_time = null;
        }

        if (l_level != null) {
            l_level.remove();
            l_level = null;
        }

        if (l_score != null) {
            l_score.remove();
            l_score = null;
        }

        if (mib_pause != null) {
            mib_pause.remove();
            mib_pause = null;
        }

        if (mib_search != null) {
            mib_search.remove();
            mib_search = null;
        }
        if (mib_refresh != null) {
            mib_refresh.remove();
            mib_refresh = null;
        }

        if (mib_menu != null) {
            mib_menu.remove();
            mib_menu = null;
        }
        if (mib_sound != null) {
            mib_sound.remove();
            mib_sound = null;
        }

        if (mib_music != null) {
            mib_music.remove();
            mib_music = null;
        }

        if (mpb != null) {
            mpb.remove();
            mpb = null;
        }
        if (i_bg != null) {
            i_bg.remove();
            i_bg = null;
        }
        if (mGroupBG != null) {
            mGroupBG.remove();
            mGroupBG.clear();
            mGroupBG = null;
        }
        if (mGroup != null) {
            mGroup.remove();
            mGroup.clear();
            mGroup = null;
        }
        // bf is disposed after every label using it has been removed; show() loads it again.
        if (bf != null) {
            bf.dispose();
            bf = null;
        }
        if (t_bg != null) {
            t_bg.dispose();
            t_bg = null;
        }
    }
}
