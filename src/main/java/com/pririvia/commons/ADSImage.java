/*
 * Shows an image that, once given a leaderboard callback and a package name, asks that callback to
 * open the store page for the package when the image is clicked. The click listener reads the two
 * fields at click time, so setting them again changes where a click leads.
 */
package com.pririvia.commons;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;
import com.pririvia.pikachuchrismas.PikachuChrismas;

public class ADSImage extends Image{
	public int index=0;
	public PikachuChrismas.Leaderboard mLeaderboard;
	public String strPackageName="";
	public ADSImage() {
		super();
	}
	public ADSImage(Texture texture) {
		super(texture);		
	}
	public ADSImage(NinePatch patch) {
		super(patch);
	}
	public ADSImage(TextureRegion region) {
		super(region);
	}
	public ADSImage(Skin skin, String drawableName) {
		super(skin, drawableName);
	}
	public ADSImage(Drawable drawable) {
		super(drawable);
	}
	public ADSImage(Drawable drawable, Scaling scaling) {
		super(drawable, scaling);
	}
	public ADSImage(Drawable drawable, Scaling scaling, int align) {
		super(drawable, scaling, align);
	}
	 /**
	  * Each call adds another listener, so calling this twice makes one click open the store
	  * twice. A null callback leaves the image clickable but with no effect.
	  */
	 public void F_AddClickListenner(PikachuChrismas.Leaderboard mSListener,String packagename){
		 mLeaderboard = mSListener;
		 strPackageName = packagename;
		 this.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The base class's click handling runs first, before the store request.
					super.clicked(event, x, y);
					if(mLeaderboard!=null){
						mLeaderboard.F_OpenMoreAppStore(strPackageName);
					}
				}					
			});
	}
}
