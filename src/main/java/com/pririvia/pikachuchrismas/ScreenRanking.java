/*
 * Builds the ranking screen and animates it in and out. show() slides a fresh background group
 * onto the stage, then F_GetRanking() sends the player's device id, name and best score to the
 * leaderboard server and waits for an XML reply. A good reply reaches F_ShowRanking() on the
 * render thread and becomes a scrolling two-column table of names and scores, with the local
 * player's row added last. Every failure path ends in F_LoadFail(), which shows an error label and
 * a try-again button that sends the request again. hide() slides the group out and disposes
 * everything once the move ends, and show() disposes first, so each visit rebuilds the actors, the
 * texture and the font.
 */
package com.pririvia.pikachuchrismas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.pririvia.commons.GameOption;
import com.pririvia.commons.MyImageButton;

import java.util.HashMap;

public class ScreenRanking implements Screen {
	PikachuChrismas mGame;
	Group mGroup;
	Image i_bg;
	Texture t_bg;
	MyImageButton mib_tryagain;
	Label l_error;
	
	/**
	 * Loaded in show() and disposed in dispose(). F_ShowRanking treats a null font as a failed
	 * load, and F_LoadFail skips its error label while the font is null.
	 */
	BitmapFont bf;
	
	public ScreenRanking(PikachuChrismas mGame){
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
		this.mGame.mGameOption.mScreenType = GameOption.ScreenType.Ranking;
		mGroup = new Group();
		t_bg = new Texture(Gdx.files.internal("images/ranking_bg.jpg"));
		t_bg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		i_bg = new Image(t_bg);
		i_bg.setSize(PikachuChrismas.cameraWidth, PikachuChrismas.cameraHeight);
		// The group starts one screen width off to the left, or just past the right edge,
		// depending on the shared direction flag. The moveTo below then slides it to the origin in
		// half a second.
		if(mGame.mGameOption.isAnimationLeftToRight){
			mGroup.setPosition(-PikachuChrismas.cameraWidth, 0);
		}else{
			mGroup.setPosition(PikachuChrismas.cameraWidth + 1, 0);
		}
		mGroup.addAction(Actions.moveTo(0, 0, 0.5f));
		mGroup.addActor(i_bg);
		
		// Always null here after the dispose() call above, so the font is loaded again on every
		// show.
		if(bf == null){
			bf = mGame.mAssetManager.LoadFont("fonts/UVNBanhMi.TTF", 35);
		}
		
		mGame.mStage.addActor(mGroup);
		// The request is sent only after the group is on the stage, because F_GetRanking attaches
		// the loading group to mGroup and the reply handlers add their actors to it.
		F_GetRanking();
	}

	@Override
	public void hide() {
		// Slides the group off in the direction opposite its entry and disposes only when the move
		// ends, so the screen stays visible during the transition.
		if(mGroup != null){
			if(this.mGame.mGameOption.isAnimationLeftToRight){
				mGroup.addAction(Actions.sequence(Actions.moveTo(PikachuChrismas.cameraWidth + 1, 0, 0.5f), Actions.run(new Runnable() {
					
					@Override
					public void run() {
						dispose();
					}
				})));
			}else{
				mGroup.addAction(Actions.sequence(Actions.moveTo(-PikachuChrismas.cameraWidth - 1, 0, 0.5f), Actions.run(new Runnable() {
					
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
		// Removes each actor from its parent before dropping the reference, then detaches and
		// clears the group. The texture and the font need an explicit dispose().
		if(i_bg != null){
			i_bg.remove();
			i_bg = null;
		}
		if(mib_tryagain != null){
			mib_tryagain.remove();
			mib_tryagain = null;
		}
		if(l_error != null){
			l_error.remove();
			l_error = null;
		}
		
		if (mGroup != null) {
			mGroup.remove();
			mGroup.clear();
			mGroup = null;
		}
		if (t_bg != null) {
			t_bg.dispose();
			t_bg = null;
		}
		if (bf != null) {
			bf.dispose();
			bf = null;
		}
	}

	public void F_ShowRanking(Array<XmlReader.Element> elements){
		// Clears the loading indicator and any error label left by an earlier failed attempt
		// before building the table.
		if(mGame.mGroupLoading != null){
			mGame.mGroupLoading.remove();
		}
		if(l_error != null){
			l_error.remove();
		}
		
		// An empty list or a missing font goes to F_LoadFail instead of showing an empty table.
		if (elements != null && elements.size > 0 && bf != null) {
			Table t = new Table();
			// The column widths 314 and 122 add up to the table width of 436, all scaled by
			// scaleX, while the height of 415 is not scaled.
			t.setSize(mGame.scaleX * 436, 415);
			t.columnDefaults(0).width(mGame.scaleX * 314);
			t.columnDefaults(1).width(mGame.scaleX * 122);
			
			Label.LabelStyle ls = new Label.LabelStyle(bf, Color.WHITE);
			for (int i = 0; i < elements.size; i++) {
				String stt = "";
				// Ranks below 10 get two spaces after the dot and higher ranks get one, so "9.  "
				// and "10. " have the same number of characters.
				if(i + 1 < 10){
					stt = String.valueOf(i + 1) + ".  ";
				}else{
					stt = String.valueOf(i + 1) + ". ";
				}
				Label l_stt = new Label(stt, ls);
				// If reading NAME fails, the exception is swallowed and the label keeps only the
				// rank prefix created above.
				try {
					String str = stt + elements.get(i).getChildByName("NAME").getText().trim();
					l_stt = new Label(str, ls);
					
					// Truncation estimates the width of one character from the full text. For
					// example, with scaleX 1, a 20-character string that is 400 wide gives 20 per
					// character, so cutIdx is 300/20 - 1 = 14 and the label shows the first 14
					// characters plus "...".
					if(l_stt.getWidth() > mGame.scaleX * 300){
						float wpc = l_stt.getWidth() / str.length(); // chieu rong trung binh 1 ky tu
						int cutIdx = (int) ((mGame.scaleX * 300) / wpc) -  1;
						if(cutIdx > 0 && cutIdx < str.length()){
							l_stt.setText(str.substring(0, cutIdx) + "...");
						}
					}
				} catch (Exception e) {
				}
				l_stt.setColor(new Color(0.41176470588f, 0.67058823529f, 0f, 1));
				
				// A missing or unreadable SCORE shows as "0".
				String score = "0";
				try {
					score = elements.get(i).getChildByName("SCORE").getText();
				} catch (Exception e) {
 				}
				l_stt.setWidth(mGame.scaleX * 314);
				l_stt.setAlignment(Align.left);
				Label l_score = new Label(score, ls);
				l_score.setColor(new Color(0.41176470588f, 0.67058823529f, 0f, 1));
				l_score.setWidth(mGame.scaleX * 122);
				l_score.setAlignment(Align.center);
				t.add(l_stt).align(Align.left).height(50);
				t.add(l_score).align(Align.center).height(50);
				t.row();
			}
			
			// add user
			String str = "      " + mGame.mGameOption.getUserName();
			// The player's own row goes last. It is indented by six spaces in place of a rank,
			// uses the same truncation rule as the ranked rows, and has its own colour for name
			// and score.
			Label l_stt = new Label(str, ls);
			try { 
				if(str != null && !str.equals("")){
					if(l_stt.getWidth() > mGame.scaleX * 300){
						float wpc = l_stt.getWidth() / str.length(); // chieu rong trung binh 1 ky tu
						int cutIdx = (int) ((mGame.scaleX * 300) / wpc) - 1;
						if(cutIdx > 0 && cutIdx < str.length()){
							l_stt.setText(str.substring(0, cutIdx) + "...");
						}
					}
				}
			} catch (Exception e) {
			}
			l_stt.setWidth(mGame.scaleX * 314);
			l_stt.setAlignment(Align.left);
			// Score
			String score = "0";
			try {
				// The score column shows the locally stored best score, the same value sent with
				// the request.
				score = String.valueOf(mGame.mGameOption.getBestScore());
			} catch (Exception e) {
			}
			Label l_score = new Label(score, ls);
			l_score.setWidth(mGame.scaleX * 122);
			l_score.setAlignment(Align.center);
			l_stt.setColor(new Color(0.84313725490f, 0.49411764706f, 0f, 1));
			l_score.setColor(new Color(0.84313725490f, 0.49411764706f, 0f, 1));
			t.add(l_stt).align(Align.left).height(50);
			t.add(l_score).align(Align.center).height(50);
			t.row();

			// The table scrolls inside a pane of the same size, placed at x 470 (scaled) and y
			// 100. If the screen was disposed in the meantime, mGroup is null and the pane is
			// never shown.
			ScrollPane p = new ScrollPane(t);
			p.setSize(mGame.scaleX * 436, 415);
			p.setPosition(mGame.scaleX * 470, 100);
			if(mGroup != null){
				mGroup.addActor(p);
			}
		} else {
			F_LoadFail();
		}
	}
	
	public void F_GetRanking(){
		try {
			// The shared loading group is made a child of this screen's group, so it slides with
			// the group and is cleared along with it.
			if(mGroup != null && mGame.mGroupLoading != null){
				mGroup.addActor(mGame.mGroupLoading);
			}
		} catch (Exception e) {
		}
		try {
			// Without a leaderboard object no request is made, and the failure UI is shown at
			// once.
			if(mGame.mLeaderboard != null){
				// lay device id
				String id = mGame.mLeaderboard.F_GetDeviceID();
				// lay username
				String username = mGame.mGameOption.getUserName();
				// lay bestscore
				int bestscore = mGame.mGameOption.getBestScore();
				
				// set http response
				final Net.HttpResponseListener mHttpResponse = new Net.HttpResponseListener() {
					
					@Override
					public void handleHttpResponse(Net.HttpResponse response) {
						// Only status 200 is parsed. Any other code, a parse error, or a reply
						// without RESULT children goes to F_LoadFail. libGDX runs these callbacks
						// off the render thread, which is why the result is passed on through
						// postRunnable.
						if(response.getStatus().getStatusCode() == 200){
							try {
								// doc dl tu server
								String xml=response.getResultAsString();
								Gdx.app.log("mLeaderboard", xml);
								// Parse
								XmlReader mXmlReader = new XmlReader();
								XmlReader.Element e = mXmlReader.parse(xml);
								try {
									// Each RESULT element is expected to hold NAME and SCORE
									// children, and F_ShowRanking numbers the rows in document
									// order.
									final Array<XmlReader.Element> elements = e.getChildrenByName("RESULT");
									if(elements != null && elements.size > 0){
										// show Ranking, on the render thread
										Gdx.app.postRunnable(new Runnable() {
											
											@Override
											public void run() {
												F_ShowRanking(elements);
											}
										});
									}else{
										F_LoadFail();
									}
								} catch (Exception e2) {
									F_LoadFail();
								}
							} catch (Exception e) {
								F_LoadFail();
							}
						}else{
							F_LoadFail();
						}
					}
					
					@Override
					public void failed(Throwable t) {
						F_LoadFail();
					}
					
					@Override
					public void cancelled() {
						F_LoadFail();
					}
				}; 
				
				// HttpParametersUtils URL-encodes the parameters into a key=value string, which is
				// set as the content of a GET request. The address comes from the ranking.url
				// system property when it is set.
				Net.HttpRequest mHttpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
				mHttpRequest.setHeader("Content-Type", "application/xml;charset='UTF-8'");
				mHttpRequest.setUrl(System.getProperty("ranking.url", "http://ranking.example/hsgameranking"));
				
				HashMap<String, String> hm = new HashMap<>();
				hm.put("appid", "YOUR_APP_ID");
				hm.put("action", "getranking");
				hm.put("deviceid", id);
				hm.put("name", username);
				hm.put("score", String.valueOf(bestscore));
				hm.put("datatype", "xml");
				
				String content = HttpParametersUtils.convertHttpParameters(hm);
				mHttpRequest.setContent(content);
				Gdx.net.sendHttpRequest(mHttpRequest, mHttpResponse);
			}else{
				F_LoadFail();
			}
		} catch (Exception e) {
			F_LoadFail();
		}
	}
	
	/**
	 * Can be called from the network thread or the render thread, because all of its work is
	 * posted to the render thread.
	 */
	public void F_LoadFail(){
		try {
			Gdx.app.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					// The try-again button is built once and reused across failures. Clicking it
					// removes the button, shows the loading group again and repeats the request.
					if(mib_tryagain == null){
						mib_tryagain = new MyImageButton(mGame.mImageManager.ta_thuvien.findRegion("button_tryagain"), mGame.mImageManager.ta_thuvien.findRegion("button_tryagain_touch"));
						mib_tryagain.setPosition(mGame.scaleX * 672 - mib_tryagain.getWidth() /2f, PikachuChrismas.cameraHeight /2f - mib_tryagain.getHeight() /2f);
						mib_tryagain.addListener(new ClickListener(){
							@Override
							public void clicked(InputEvent event, float x, float y) {
								super.clicked(event, x, y);
								if(mib_tryagain != null){
									mib_tryagain.remove();
								}
								if(mGroup != null && mGame.mGroupLoading != null){
									mGroup.addActor(mGame.mGroupLoading);
								}
								F_GetRanking();
							}
						});
					}
					
					// The error label is created once, and only when the font exists. It is placed
					// 20 units above the top edge of the button, and both are centred on x 672
					// (scaled).
					if(l_error == null && bf != null){
						// load fail.try again
						Label.LabelStyle ls = new Label.LabelStyle(bf, new Color(0.41176470588f, 0.67058823529f, 0f, 1));
						l_error = new Label("Can't load data. Try again please!", ls);
						if(mib_tryagain != null){
							l_error.setPosition(mGame.scaleX * 672 - l_error.getWidth() /2f, mib_tryagain.getY() + mib_tryagain.getHeight() + 20);
						}
					}
					
					// Removes the loading indicator and attaches the button and label to the
					// current group. If the screen was disposed in the meantime, mGroup is null
					// and nothing is shown.
					if(mGame.mGroupLoading != null){
						mGame.mGroupLoading.remove();
					}
					if(mGroup != null){
						if(mib_tryagain != null){
							mGroup.addActor(mib_tryagain); 
						}
						if(l_error != null){
							mGroup.addActor(l_error);
						}
					}
				}
			});
		} catch (Exception e) {
		}
	}
	
}
