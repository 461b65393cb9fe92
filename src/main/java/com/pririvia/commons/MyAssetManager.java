/*
 * Wraps a libGDX AssetManager. F_Load queues two atlases, one music track and eight sounds.
 * F_Update is called each frame until it returns true, and only then may setFilter and the get
 * methods be used. The audio and image managers receive the loaded objects through those get
 * methods. LoadFont builds fonts outside the AssetManager.
 */
package com.pririvia.commons;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.ObjectSet;

public class MyAssetManager {
	AssetManager am;
	/**
	 * The glyphs baked into fonts made by LoadFont. Text that uses a character missing from this
	 * set will not render in those fonts.
	 */
	public static String vi_characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890\"!`?'.,;:()[]{}<>|/@\\^$-%+=#_&~*" +
  "\u00C0\u00C1\u1EA0\u1EA2\u00C3\u0102\u1EB0\u1EAE\u1EB2\u1EB4\u1EB6\u00C2\u1EA6\u1EA4\u1EA8\u1EAA\u1EAC" +
  "\u00C8\u00C9\u1EBA\u1EB8\u1EBC\u00CA\u1EC0\u1EBE\u1EC2\u1EC4\u1EC6\u00CC\u00CD\u1EC8\u0128\u1ECA" +
  "\u0110\u00D2\u00D3\u1ECE\u00D5\u1ECC\u00D4\u1ED2\u1ED0\u1ED4\u1ED6\u1ED8\u01A0\u1EDC\u1EDA\u1EDE\u1EE0\u1EE2" +
  "\u00D9\u00DA\u1EE6\u0168\u1EE4\u01AF\u1EEA\u1EE8\u1EEC\u1EEE\u1EF0\u1EF2\u00DD\u1EF6\u1EF8\u1EF4" +
  "\u00E0\u00E1\u1EA1\u1EA3\u00E3\u0103\u1EB1\u1EAF\u1EB3\u1EB5\u1EB7\u00E2\u1EA7\u1EA5\u1EA9\u1EAB\u1EAD" +
  "\u00E8\u00E9\u1EBB\u1EBD\u1EB9\u00EA\u1EC1\u1EBF\u1EC3\u1EC5\u1EC7\u00EC\u00ED\u1EC9\u0129\u1ECB" +
  "\u0111\u00F2\u00F3\u1ECF\u00F5\u1ECD\u00F4\u1ED3\u1ED1\u1ED5\u1ED7\u1ED9\u01A1\u1EDD\u1EDB\u1EDF\u1EE1\u1EE3" +
  "\u00F9\u00FA\u1EE7\u0169\u1EE5\u01B0\u1EEB\u1EE9\u1EED\u1EEF\u1EF1\u1EF3\u00FD\u1EF7\u1EF9\u1EF5"
  ;
	public MyAssetManager() {
		am=new AssetManager();
		
	}
	public void F_Load(){
		
		am.load("images/icon.txt", TextureAtlas.class);
		am.load("images/thuvien.txt", TextureAtlas.class);
				
		am.load("sounds/nhacnen.ogg", Music.class);
		am.load("sounds/touch.mp3", Sound.class);
		am.load("sounds/chondung.mp3", Sound.class);
		am.load("sounds/chonsai.mp3", Sound.class);		
		am.load("sounds/hetgio1.ogg", Sound.class);
		am.load("sounds/qualevel.ogg", Sound.class);
		am.load("sounds/win.ogg", Sound.class);
		am.load("sounds/dao.ogg", Sound.class);
		am.load("sounds/gameover.ogg", Sound.class);

	}
	public void setFilter(){
		// Switches every page of both atlases to linear filtering for smoother scaling. Both
		// atlases must be fully loaded before this runs.
		ObjectSet<Texture> arr = am.get("images/icon.txt", TextureAtlas.class).getTextures();
		for (Texture texture : arr) {
			if(texture!=null){
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}
		arr = am.get("images/thuvien.txt", TextureAtlas.class).getTextures();
		for (Texture texture : arr) {
			if(texture!=null){
				texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}
	}
	/**
	 * Each call advances loading by one step. After F_Dispose it returns false, because there is
	 * no longer a manager.
	 */
	public Boolean F_Update(){
		if(am!=null){
			return am.update();
		}
		return false;
		
	}
	public AssetManager getAssetManager(){
		return am;
	}
	public Texture getTexture(String path){
		// AssetManager.get throws if the path was not loaded or is still loading, so these getters
		// rely on F_Update having returned true.
		return am.get(path, Texture.class);
	}
	public TextureAtlas getTextureAtlas(String path){
		return am.get(path, TextureAtlas.class);
	}
	
	public Sound getSound(String path){
		return am.get(path, Sound.class);
	}
	public Music getMusic(String path){
		return am.get(path, Music.class);
	}
	public BitmapFont getBitmapFont(String path){
		return am.get(path,BitmapFont.class);
	}
	public void F_Dispose(){
		if(am!=null){
			// Disposing the manager also disposes every asset it loaded, including the ones the
			// audio and image managers still reference.
			am.dispose();
			am=null;
		}
		
	}
	/**
	 * Generates a bitmap font at the given pixel size from a FreeType file. The generator is
	 * disposed right after use. The returned font is not tracked by the AssetManager, so the
	 * caller owns it and must dispose it.
	 */
	public BitmapFont LoadFont(String path, int size) {
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(path));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = size;
		
		parameter.characters = vi_characters;
		
		BitmapFont genFont = generator.generateFont(parameter);
		generator.dispose();
		if(genFont!=null){
				// Each glyph page is a separate texture, so each one gets linear filtering.
				for( TextureRegion r : genFont.getRegions()){
					if(r!=null){
						r.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
					}
				}
		}
		return genFont;
	}
	
}
