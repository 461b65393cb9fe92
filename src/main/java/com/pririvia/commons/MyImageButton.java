/*
 * An ImageButton whose extra constructors wrap texture regions in TextureRegionDrawable, with
 * helpers that place or turn the button around its centre.
 */
package com.pririvia.commons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MyImageButton extends ImageButton{

	public MyImageButton(TextureRegion t_up, TextureRegion t_down,
			TextureRegion t_checked) {
		super(new TextureRegionDrawable(t_up), new TextureRegionDrawable(t_down), new TextureRegionDrawable(t_checked));
	}
	 public MyImageButton (TextureRegion t_up, TextureRegion t_down) {
		super(new TextureRegionDrawable(t_up), new TextureRegionDrawable(t_down)); 
	}
	 
	 public MyImageButton (TextureRegion t_up) {
		super(new TextureRegionDrawable(t_up));
	}
	public MyImageButton(Drawable imageUp, Drawable imageDown,
			Drawable imageChecked) {
		super(imageUp, imageDown, imageChecked);
	}

	public MyImageButton(Drawable imageUp, Drawable imageDown) {
		super(imageUp, imageDown);
	}

	public MyImageButton(Drawable imageUp) {
		super(imageUp);
		// Only this constructor sets the origin to the centre, so scaling and rotation of buttons
		// built here pivot on the middle. Buttons from the other constructors keep the default
		// origin.
		this.setOriginCenter();
	}
	
	public MyImageButton(ImageButtonStyle style) {
		super(style);
	}

	public MyImageButton(Skin skin) {
		super(skin);
	}
	
	public MyImageButton(Skin skin, String styleName) {
		super(skin, styleName);
	}

	/**
	 * Uses the current size, so call it after any resize. Example: an 80x40 button centred at
	 * (200,100) is placed at (160,80).
	 */
	public void setPositionCenter(float x,float y){
		this.setPosition(x-this.getWidth()/2, y-this.getHeight()/2);
	}
	public void setOriginCenter(){
		this.setOrigin(this.getWidth()/2, this.getHeight()/2);
	}
}
