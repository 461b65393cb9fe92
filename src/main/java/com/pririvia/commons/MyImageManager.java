/*
 * Takes the two loaded texture atlases from the asset manager and can dispose them.
 */
package com.pririvia.commons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class MyImageManager {
	public TextureAtlas ta_icon,ta_thuvien;
	public MyImageManager(MyAssetManager ma) {
		ta_icon=ma.getTextureAtlas("images/icon.txt");
		ta_thuvien=ma.getTextureAtlas("images/thuvien.txt");
	}
	public void F_Dispose(){
		if(ta_icon!=null){
			ta_icon.dispose();
			ta_icon=null;
		}
		if(ta_thuvien!=null){
			ta_thuvien.dispose();
			ta_thuvien=null;
		}		
	}
}
