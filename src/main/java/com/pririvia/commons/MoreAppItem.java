/*
 * Builds one row of the app list as a group. A background icon sits at the left, and to its right
 * are the app name on the upper half and a download button on the lower half. The logo is added
 * later through F_SetLogo. F_Dispose removes every child and releases the logo's texture.
 */
package com.pririvia.commons;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.pririvia.pikachuchrismas.ScreenMoreApp;

public class MoreAppItem extends Group{
	public Image i_icon_bg;
	public MyImageButton i_icon_download;
	public Label l_name;
	
	public Image i_icon_logo;
	public TextureRegion t_icon_logo;
	public String logo_url,packagename;
	 
	public MoreAppItem(String appname,String packagename,String iconurl,BitmapFont font,
						TextureRegion icon_bg,TextureRegion icon_dowload,TextureRegion icon_download_pressed,						
						float width,float height,ScreenMoreApp.AppClickListenner asAppClickListenner ) {
		setSize(width, height);
		this.packagename=packagename;
		logo_url=iconurl;

		i_icon_bg=new Image(icon_bg);
		i_icon_bg.setPosition(0,(getHeight())/2-i_icon_bg.getHeight()/2);
		addActor(i_icon_bg);

		Label.LabelStyle lstyle=new Label.LabelStyle(font,Color.WHITE);
		l_name=new Label(appname, lstyle);
		// Truncation and left alignment happen only when there is room for text beside the icon
		// plus its 15-pixel gap.
		if(width-(i_icon_bg.getWidth()+15)>0){
			try{
				// shorten the name with "..." when it does not fit beside the icon
				if(appname!=null && !appname.equals("") && l_name.getWidth()+15+i_icon_bg.getWidth()>width){
					
					float wpc=l_name.getWidth()/appname.length(); // chieu rong trung binh 1 ky tu
					// Example: width 400, icon 120 and a 20-character name 400 pixels wide give an
					// average of 20 pixels per character. That leaves (int)(265/20)-1 = 12
					// characters, and the label shows them followed by "...".
					int cutIdx=(int) ((width-(i_icon_bg.getWidth()+15))/wpc)-1;
					if(cutIdx>0&&cutIdx<appname.length()){
						String kq=appname.substring(0, cutIdx)+"...";
						l_name.setText(kq);				
					}
				}
			}catch(Exception ex){
			}

			l_name.setWidth(width-(l_name.getWidth()+5));			
			l_name.setAlignment(Align.left);
		}
		
		// Both rows split the height left after a 15-pixel margin at top and bottom. With height
		// 130, the label is centred at 50+15+25 = 90 and the button at 15+25 = 40.
		l_name.setPosition(i_icon_bg.getWidth()+5, (getHeight()-30)/2+15+(getHeight()-30)/4-l_name.getHeight()/2);		
		addActor(l_name);
		
		i_icon_download=new MyImageButton(icon_dowload,icon_download_pressed);
		i_icon_download.setPosition(i_icon_bg.getWidth()+5, 15+(getHeight()-30)/4-i_icon_download.getHeight()/2);
		if(asAppClickListenner!=null){
			i_icon_download.addListener(asAppClickListenner);
			
		}
		addActor(i_icon_download);
	};
	
	/**
	 * Each call creates a new 100x100 image centred on the background icon. The image is added
	 * only when the background still exists and the region is not null.
	 */
	public void F_SetLogo(TextureRegion t_icon){
		try{
			t_icon_logo=t_icon;
			
			i_icon_logo=new Image(t_icon_logo);
			i_icon_logo.setSize(100, 100);
			if(i_icon_bg!=null&&t_icon_logo!=null){
				i_icon_logo.setPosition(i_icon_bg.getX()+i_icon_bg.getWidth()/2-i_icon_logo.getWidth()/2,
								i_icon_bg.getY()+i_icon_bg.getHeight()/2-i_icon_logo.getHeight()/2);
				
				addActor(i_icon_logo);
			}
		}catch(Exception ex){
			
		}
		
	}
	public void F_Dispose(){
		if(i_icon_bg!=null){
			i_icon_bg.remove();
			i_icon_bg=null;
			
		}
		if(i_icon_logo!=null){
			i_icon_logo.remove();
			i_icon_logo=null;
			
		}
		if(i_icon_download!=null){
			i_icon_download.remove();
			i_icon_download=null;
		}
		if(l_name!=null){
			l_name.remove();
			l_name=null;
		}
		logo_url=null;
		packagename=null;
		// Disposing the logo's texture means the region given to F_SetLogo must not share a
		// texture that is still drawn elsewhere.
		if(t_icon_logo!=null){
			if(t_icon_logo.getTexture()!=null){
				t_icon_logo.getTexture().dispose();
			}
			t_icon_logo=null;
		}
	}
	
	
}
