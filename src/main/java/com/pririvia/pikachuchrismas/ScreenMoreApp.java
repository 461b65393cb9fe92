/*
 * Slides a full-screen group onto the stage, fetches an XML list of apps over HTTP, and shows them
 * as a two-column scrolling table whose logos download one after another. On any failure it shows
 * an error label and a try-again button that repeats the request. HTTP callbacks run off the
 * render thread, so F_ShowMoreApp and F_LoadFail post their UI work with postRunnable and drop it
 * if mGroup is null. hide slides the group away and then calls dispose, which frees the textures
 * and font and nulls the fields; show calls dispose first, so a screen can be shown again.
 */
package com.pririvia.pikachuchrismas;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Net.HttpMethods;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.pririvia.commons.GameOption;
import com.pririvia.commons.MoreAppItem;
import com.pririvia.commons.MyImageButton;
import com.pririvia.commons.ThreadDownloadImage;

public class ScreenMoreApp implements Screen{
	PikachuChrismas mGame;
	Group mGroup;
	Image i_bg;
	Texture t_bg;
	Texture t_icon_bg;
	Texture t_icon_download;
	BitmapFont bf;
	Label l_error;
	MyImageButton mib_tryagain;
	public ScreenMoreApp(PikachuChrismas game){
		mGame=game;
	}
	@Override
	public void show() {
		// shown again before the slide-out's delayed dispose: release the old group now, and its dispose with it
		dispose();
		mGame.mGameOption.mScreenType=GameOption.ScreenType.MoreApp;
		mGroup=new Group();
		t_bg=new Texture(Gdx.files.internal("images/moreapp_bg.jpg"));
		t_bg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		i_bg=new Image(t_bg);
		i_bg.setSize(PikachuChrismas.cameraWidth,PikachuChrismas.cameraHeight);
		mGroup.addActor(i_bg);
		if(mGame.mGameOption.isAnimationLeftToRight){
			// The group starts off to one side and the moveTo below slides it to 0,0 over half a
			// second.
			mGroup.setPosition(-640,0);
		}else{
			mGroup.setPosition(641,0);
		}
		mGroup.addAction(Actions.moveTo(0f, 0f, 0.5f));
		mGame.mStage.addActor(mGroup);
		// The shared loading group is placed inside mGroup so it slides in with the screen;
		// F_ShowMoreApp and F_LoadFail remove it again.
		if (mGame.mGroupLoading != null){
			mGroup.addActor(mGame.mGroupLoading);
		}
		
		F_GetMoreApp();
	}
	/**
	 * Holds one slot per APP element, indexed like the parsed array. F_AddItem fills it,
	 * F_DownloadLogo reads it and dispose frees and nulls it.
	 */
	MoreAppItem[] moreapp_item;
	public  void F_ShowMoreApp(final Array<Element> array){
		try {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					// The runnable can run after dispose has nulled mGroup; returning here keeps
					// actors off a screen that has already been torn down.
					if(mGroup==null)return;
					if(mGame.mGroupLoading!=null)mGame.mGroupLoading.remove();
					if(l_error!=null)l_error.remove();
					if (array != null && array.size>0) {
						moreapp_item=new MoreAppItem[array.size];
						Table table=new Table();
						table.setWidth(830*mGame.scaleX);
						// Each column gets half the table width; with scaleX 1 the table is 830
						// wide and each column 415.
						table.columnDefaults(0).width(table.getWidth()/2f);
						table.columnDefaults(1).width(table.getWidth()/2f);
						if (bf==null){
							// The font is shared with the error label in F_LoadFail, and whichever
							// path loads it first keeps it until dispose.
							bf = mGame.mAssetManager.LoadFont("fonts/UVNBanhMi.TTF",35);
						}
						// two items per row
						for (int i = 0; i < array.size; i+=2) {
							Element e=null;
							try {
								e =array.get(i);
							} catch (Exception e2) {
							}
							
							// The index is passed so the item lands in the matching moreapp_item
							// slot, which the logo chain walks by index.
							F_AddItem(table, e, i,table.getWidth()/2,145);
							if (i+1<array.size) {
								e=null;
								try{
									e=array.get(i+1);
								}catch (Exception e2) {
								}
								F_AddItem(table, e, i+1,table.getWidth()/2,145);
							}
							
							table.row();
							
						}
						ScrollPane s_table=new ScrollPane(table);
						s_table.setSize(table.getWidth(),415);
						s_table.setPosition(130*mGame.scaleX, 90);
						if(mGroup!=null)mGroup.addActor(s_table);
						
						// The logo chain starts only after every item exists, since it reads
						// moreapp_item by index.
						F_DownloadLogo(0);
					}else{
						F_LoadFail();
					}
				}
			});
		} catch (Exception e) {
			F_LoadFail();
		}
		
	}
	/**
	 * A missing child makes getChildByName return null, and the call on it throws inside its try,
	 * so that field stays "". A null element builds an item with all empty strings.
	 */
	public void F_AddItem(Table table,Element element,final int i,float width,float height){
		String name="";
		String logo_link="";
		String URL_PLAY="";
		if(element!=null){
			try {
				name=element.getChildByName("NAME").getText().trim();
			} catch (Exception e) {
				name="";
			}
			try {
				logo_link=element.getChildByName("logolink").getText();
			} catch (Exception e) {
				logo_link="";
			}
			try {
				URL_PLAY=element.getChildByName("linkdown").getText();
			} catch (Exception e) {
				URL_PLAY="";
			}
			
		}
		MoreAppItem item=new MoreAppItem(name, URL_PLAY, logo_link, bf, mGame.mImageManager.ta_thuvien.findRegion("icon_bg"), mGame.mImageManager.ta_thuvien.findRegion("moreapp_download"), mGame.mImageManager.ta_thuvien.findRegion("moreapp_download_touch"),width,height, new AppClickListenner(URL_PLAY));
		moreapp_item[i]=item;
		table.add(item);

	}
	// downloads the logos one after another, starting at index i
	public  void F_DownloadLogo(final int i){
		// Items with a null or empty logo URL are skipped straight to the next index. Otherwise
		// the next download starts only from this download's finish callback, so logos load one at
		// a time. For 3 items where item 1 has no logo, item 0 downloads, then index 1 is skipped
		// and item 2 downloads.
		if(moreapp_item!=null&&moreapp_item.length>i&&moreapp_item[i]!=null&&moreapp_item[i].logo_url!=null&&!moreapp_item[i].logo_url.equals("")){
			new ThreadDownloadImage(moreapp_item[i].logo_url) {
				
				@Override
				public void F_DownloadFinish(TextureRegion t_region) {
					// The checks are repeated because dispose may null the array while a download
					// runs; in that case the chain stops.
					if (moreapp_item!=null&&moreapp_item.length>i&&moreapp_item[i]!=null) {
						moreapp_item[i].F_SetLogo(t_region);
						if (i<moreapp_item.length-1) {
							F_DownloadLogo(i+1);
						}
					}
				}
			}.start();
		}else if(moreapp_item!=null&&i<moreapp_item.length-1){
			F_DownloadLogo(i+1);
		}
	}
	public void F_GetMoreApp() {
		try {
			HttpResponseListener httpResponseListener = new Net.HttpResponseListener() {

				@Override
				public void handleHttpResponse(HttpResponse httpResponse) {
					// Any status other than 200 goes to the failure UI.
					if (httpResponse.getStatus().getStatusCode() == HttpStatus.SC_OK) {
						try {
							String stringResult = httpResponse.getResultAsString();
							XmlReader reader = new XmlReader();
							Element root=reader.parse(stringResult);
							try {
								// The expected layout is root > MOREAPP > APP. A missing MOREAPP
								// gives null, and the call on it throws into the catch below.
								Element moreApp=root.getChildByName("MOREAPP");
								Array<Element> array=moreApp.getChildrenByName("APP");
								if (array!=null&&array.size>0) {
									F_ShowMoreApp(array);
								}else{
									F_LoadFail();
								}
								
							} catch (Exception e) {
								F_LoadFail();
							}
							
						} catch (Exception e) {
							F_LoadFail();
						}
					}
					else {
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
			
			HttpRequest httpGet = new HttpRequest(HttpMethods.GET);
			httpGet.setHeader("Content-Type", "application/xml;charset='UTF-8'");
			// The base URL can be overridden with the system property moreapp.url; the query part
			// is fixed.
			httpGet.setUrl(System.getProperty("moreapp.url", "https://moreapp.example/moreapp") + "?os=android&type=xml&id=com.pririvia.pikachuchrismas.android");
			Gdx.net.sendHttpRequest(httpGet, httpResponseListener);
		} catch (Exception e) {
			F_LoadFail();
		}
	}
	
	/**
	 * It can be called from the network callback because it only posts its work to the render
	 * thread.
	 */
	public void F_LoadFail(){
		try {
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					if (mGroup==null)return;
					if (bf==null)bf = mGame.mAssetManager.LoadFont("fonts/UVNDaLat_R.TTF",35);
					// The button is created once and then reused. Clicking removes it, puts the
					// loading group back and repeats the request.
					if (mib_tryagain==null){
						mib_tryagain=new MyImageButton(mGame.mImageManager.ta_thuvien.findRegion("button_tryagain"),mGame.mImageManager.ta_thuvien.findRegion("button_tryagain_touch"));
						mib_tryagain.setPosition(PikachuChrismas.cameraWidth/2-mib_tryagain.getWidth()/2, PikachuChrismas.cameraHeight/2-mib_tryagain.getHeight()/2);
						mib_tryagain.addListener(new ClickListener() {
							@Override
							public void clicked(InputEvent event, float x, float y) {
								super.clicked(event, x, y);
								if (mib_tryagain!=null)mib_tryagain.remove();
								if (mGroup!=null&&mGame.mGroupLoading!=null){
									mGroup.addActor(mGame.mGroupLoading);
								}
								F_GetMoreApp();
							}
						});
					}
					if (l_error==null&&bf!=null){
						LabelStyle labelStyle=new LabelStyle(bf, new Color(Color.WHITE));
						l_error=new Label("Can't load data. Try again please!", labelStyle);
						// The label is centered horizontally, 20 units above the top of the
						// try-again button.
						if (mib_tryagain!=null)l_error.setPosition(PikachuChrismas.cameraWidth/2-l_error.getWidth()/2, mib_tryagain.getY()+mib_tryagain.getHeight()+20);
					}
					if (mGame.mGroupLoading!=null)mGame.mGroupLoading.remove();
					if (mGroup!=null){
						if (mib_tryagain!=null)mGroup.addActor(mib_tryagain);
						if (l_error!=null)mGroup.addActor(l_error);
					}
				}
			});
			
		} catch (Exception e) {
		}
		
	}
	@Override
	public void render(float delta) {

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		// The group keeps moving in the direction it entered. dispose runs only after the 0.5 s
		// slide, so the screen stays visible while it leaves.
		if (mGroup!=null) {
			if (mGame.mGameOption.isAnimationLeftToRight){
				mGroup.addAction(
						Actions.sequence(
								Actions.moveTo(645f, 0f, 0.5f),
								Actions.run(new Runnable() {
	
									@Override
									public void run() {
										dispose();
									}
								})));
			}else{
				mGroup.addAction(
						Actions.sequence(
								Actions.moveTo(-645f, 0f, 0.5f),
								Actions.run(new Runnable() {
	
									@Override
									public void run() {
										dispose();
									}
								})));
			}
		}
		
		
	}

	@Override
	public void dispose() {
		if(i_bg!=null){
			i_bg.remove();
			i_bg=null;
		}
		if(mib_tryagain!=null){
			mib_tryagain.remove();
			mib_tryagain=null;
		}
		if(l_error!=null){
			l_error.remove();
			l_error=null;
		}
		// Each item is freed in its own try, and errors are logged, so one bad item does not stop
		// the rest from being released.
		if(moreapp_item!=null&&moreapp_item.length>0){
			for (int i = 0; i <moreapp_item.length; i++) {
				try {
					moreapp_item[i].F_Dispose();
					moreapp_item[i].clear();
					moreapp_item[i].remove();
					moreapp_item[i]=null;
				} catch (Exception e) {
					Gdx.app.error("ScreenMoreApp->hide()->moreapp_item",e.getMessage());
				}
			}
			moreapp_item=null;
		}
		// Nulling the font makes the next show or failure load it again.
		if(bf!=null){
			bf.dispose();
			bf=null;
		}
		// Nulling mGroup makes pending runnables return early.
		if(mGroup!=null){
			mGroup.remove();
			mGroup.clear();
			mGroup=null;
		}
		if(t_bg!=null){
			t_bg.dispose();
			t_bg=null;
		}
	}
	/**
	 * Holds the item's linkdown text and passes it to mLeaderboard.F_OpenMoreAppStore on click.
	 */
	public class AppClickListenner extends ClickListener{
		String strPackage;
		public AppClickListenner(String str){
			strPackage=str;
		}
		@Override
		public void clicked(InputEvent event, float x, float y) {
			super.clicked(event, x, y);
			mGame.mLeaderboard.F_OpenMoreAppStore(strPackage);
		}
	}
}
