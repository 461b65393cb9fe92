/*
 * A scene2d Actor draws one tile from stacked texture layers and, while it is checked or
 * isShowStar is set, runs five shrinking stars around its border. act advances the lead star's
 * distance along the border and puts each follower a fixed gap behind the one before it.
 * getStarPosition turns each distance into a point, and draw paints the layers and then the stars
 * at those points. The border length star_s has to match the current scale, so every scale setter
 * recomputes it.
 */
package com.pririvia.commons;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Pikachu extends Actor{
    public int id = 1;
    /**
     * When true, draw shows the touch and border layers in place of the normal one, and the stars
     * run.
     */
    public Boolean isCheck = false;
    /**
     * Runs and draws the stars without switching the tile to its touch layers.
     */
    public Boolean isShowStar = false;
    
    TextureRegion tr_icon;
    TextureRegion tr_normal;
    TextureRegion tr_touch;
    TextureRegion tr_touchborder;
    public MyCell cell;
    
    TextureRegion tr_star;
    /**
     * Border points of the lead star and its four followers, set by act; until act has run with
     * stars on they stay null and draw skips them.
     */
    MyPosition star_mp1; //đây là chuỗi ngôi sao
    MyPosition star_mp2; //đây là chuỗi ngôi sao
    MyPosition star_mp3; //đây là chuỗi ngôi sao
    MyPosition star_mp4; //đây là chuỗi ngôi sao
    MyPosition star_mp5; //đây là chuỗi ngôi sao

    /**
     * Length of the border path at the current scale, 2w + 2h; star_s_tam1 to star_s_tam5 hold
     * distances along it.
     */
    float star_s;
    float star_s_tam1 = 0f;
    float star_s_tam2 = 0f;
    float star_s_tam3 = 0f;
    float star_s_tam4 = 0f;
    float star_s_tam5 = 0f;
    
    /**
     * Gap along the border between each follower and the star ahead of it; setScale(float)
     * rescales these.
     */
    float star_into2 = 15f;
    float star_into3 = 10f;
    float star_into4 = 10f;
    float star_into5 = 5f;
    
    /**
     * Distance added on each act call, independent of delta.
     */
    float speed = 4; //tốc độ chạy của ngôi sao
    
    public Pikachu(int id, 
    		TextureRegion tr_icon, 
    		TextureRegion tr_normal, 
    		TextureRegion tr_touch,
    		float w, float h) {
        // The size w by h fixes the unscaled border; the tile starts at (-60, -60).
        this.setBounds(-60, -60, w, h);
        
        this.id = id;
        this.tr_icon = tr_icon;
        this.tr_normal = tr_normal;
        this.tr_touch = tr_touch;
        
        // Perimeter at scale 1, before any scale setter runs.
        star_s = (2*getWidth()) + 
        				(2*getHeight());
    }
    
    @Override
    public void act(float delta) {
        super.act(delta);
        
        // Example for a 50 by 50 tile at scale 1: star_s is 200, and when star_s_tam1 reaches 8
        // the followers sit at 193, 183, 173 and 168, each negative value wrapped by adding
        // star_s.
        if(isCheck||isShowStar){
            star_s_tam1+=speed;
            // Resets only after passing star_s, so a value equal to star_s is still mapped, to the
            // top-left corner.
            if(star_s_tam1>star_s){
                star_s_tam1 = 0;
            }
            star_mp1 = getStarPosition(star_s_tam1);
            
            // The wrap adds star_s just once, so it assumes each gap is shorter than the
            // perimeter.
            star_s_tam2 = star_s_tam1- star_into2;
             if(star_s_tam2<0){
                star_s_tam2 = star_s + star_s_tam2;
              }
            star_mp2 = getStarPosition(star_s_tam2);
            
            star_s_tam3 = star_s_tam2- star_into3;
             if(star_s_tam3<0){
                star_s_tam3 = star_s + star_s_tam3;
              }
            star_mp3 = getStarPosition(star_s_tam3);
            
            star_s_tam4 = star_s_tam3- star_into4;
             if(star_s_tam4<0){
                star_s_tam4 = star_s + star_s_tam4;
              }
            star_mp4 = getStarPosition(star_s_tam4);
            
            star_s_tam5 = star_s_tam4- star_into5;
             if(star_s_tam5<0){
                star_s_tam5 = star_s + star_s_tam5;
              }
            star_mp5 = getStarPosition(star_s_tam5);
        }
    }
     /**
      * Maps a distance along the border to a point on a rectangle of the scaled size centred on
      * the actor's centre. The path starts at the top-left corner and runs clockwise: right along
      * the top, down the right side, left along the bottom, up the left side. Distances beyond
      * star_s give the top-left corner, and a negative one gives null.
      */
     public MyPosition getStarPosition(float star_s_tam){
           float x;
           float y;
            if(star_s_tam>=0 && star_s_tam<getWidth()*getScaleX()){//cạnh trên
                  y = getCenterY() + (getHeight()*getScaleY()/2);
                  x = getCenterX() - (getWidth()*getScaleX()/2) + star_s_tam;

                  return new MyPosition(x, y);
            }
            else if(star_s_tam>= getWidth()*getScaleX() && star_s_tam < getWidth()*getScaleX() + getHeight()*getScaleY()){//cạnh phải
                  x = getCenterX() + (getWidth()*getScaleX()/2);
                  y = getCenterY() + (getHeight()*getScaleY()/2) - (star_s_tam - (getWidth()*getScaleX()));

                  return new MyPosition(x, y);
            }
            else if(star_s_tam>= getWidth()*getScaleX() + getHeight()*getScaleY() && star_s_tam < 2*getWidth()*getScaleX() + getHeight()*getScaleY()){//cạnh dưới
                  y = getCenterY() - (getHeight()*getScaleY()/2);
                  x = getCenterX() - (getWidth()*getScaleX()/2) +(star_s - star_s_tam - (getHeight()*getScaleY()));

                  return new MyPosition(x, y);
            }
            else if(star_s_tam>= 2*getWidth()*getScaleX() + getHeight()*getScaleY() && star_s_tam <= star_s){//cạnh trái
                  x = getCenterX() - (getWidth()*getScaleX()/2);
                  y = getCenterY() - (getHeight()*getScaleY()/2) + (star_s_tam - (2*getWidth()*getScaleX() + getHeight()*getScaleY()));

                  return new MyPosition(x, y);
            }
            else if(star_s_tam > star_s){//cạnh trên
            	y = getCenterY() + (getHeight()*getScaleY()/2);
                x = getCenterX() - (getWidth()*getScaleX()/2) + (0);

                return new MyPosition(x, y);
            }
            return null;
      }

     /**
      * Recomputes only the perimeter; star positions and gaps keep their old lengths.
      */
     @Override
    public void setScaleX(float scaleX) {
        super.setScaleX(scaleX);
        star_s = (2*getWidth()*getScaleX()) + 
			(2*getHeight()*getScaleY()); 
    }
     
     
       @Override
    public void setScaleY(float scaleY) {
        super.setScaleY(scaleY);
        star_s = (2*getWidth()*getScaleX()) + 
			(2*getHeight()*getScaleY()); 
    }
       
        @Override
    public void setScale(float scaleXY) {
        // Read before super.setScale, because afterwards getScaleX returns the new value and the
        // ratio would be 1. Example: going from 1 to 2 gives a ratio of 2, so a star at 40 moves
        // to 80 and a gap of 15 becomes 30, keeping every star at the same relative place.
        float scaleChange = scaleXY / getScaleX(); // the offsets below are at the old scale
        super.setScale(scaleXY);
        star_s = (2*getWidth()*getScaleX()) + 
			(2*getHeight()*getScaleY()); 
        
        star_s_tam1 = star_s_tam1 * scaleChange;
        star_s_tam2 = star_s_tam2 * scaleChange;
        star_s_tam3 = star_s_tam3 * scaleChange;
        star_s_tam4 = star_s_tam4 * scaleChange;
        star_s_tam5 = star_s_tam5 * scaleChange;
        
        star_into2 = star_into2 * scaleChange;
        star_into3 = star_into3 * scaleChange;
        star_into4 = star_into4 * scaleChange;
        star_into5 = star_into5  * scaleChange;
    }
        /**
         * Like setScaleX, rescales only the perimeter and leaves positions and gaps alone.
         */
        @Override
    public void setScale(float scaleX, float scaleY) {
        super.setScale(scaleX, scaleY);
        star_s = (2*getWidth()*getScaleX()) + 
			(2*getHeight()*getScaleY());
    }
        
        public void setCell(MyCell cell) {
        	this.cell = cell;
    	}
        
     	public void setTouchBorder(TextureRegion tr_touchborder) {
        	this.tr_touchborder = tr_touchborder;
    	}
        public TextureRegion getTouchBorder() {
        	return this.tr_touchborder;
    	}
        
        public void setStar(TextureRegion tr_star) {
        	this.tr_star = tr_star;
    	}
        public TextureRegion getStar() {
        	return this.tr_star;
    	}
        /**
         * Uses the unscaled size; draw scales about the centre, so the centre stays at (x, y) at
         * any scale.
         */
        public void setPositionCenter(float x, float y) {
    		setPosition(x - (getWidth()/2), y - (getHeight()/2));
    	}
    	/**
    	 * Centre from the unscaled size; it is also the pivot of the scaled drawing, so the star
    	 * path and the image share it.
    	 */
    	public float getCenterX() {
    		return getX() + (getWidth()/2);
    	}
    	public float getCenterY() {
    		return getY() + (getHeight()/2);
    	}
    	
    	
    	/**
    	 * Paints layers bottom to top: the icon, then either the normal layer or the touch layer
    	 * with its border, then the stars. Each layer is drawn in the unscaled box with its origin
    	 * at the centre, so scale and rotation pivot there.
    	 */
    	@Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(tr_icon!=null){
            
            batch.draw(tr_icon, 
                                 getCenterX() - (getWidth()/2), 
                                 getCenterY() - (getHeight()/2), 
                                 getWidth()/2, 
                                 getHeight()/2, 
                                 getWidth(), 
                                 getHeight(), 
                                 getScaleX(), 
                                 getScaleY(), 
                                 getRotation());
        }
        if(isCheck == false){
            if(tr_normal !=null){
                batch.draw(tr_normal, 
                                    getCenterX() - (getWidth()/2), 
                                    getCenterY() - (getHeight()/2), 
                                    getWidth()/2, 
                                    getHeight()/2, 
                                    getWidth(), 
                                    getHeight(), 
                                    getScaleX(), 
                                    getScaleY(), 
                                    getRotation());
            }
        }
        else{
            if(tr_touch !=null){
                batch.draw(tr_touch, 
                                    getCenterX() - (getWidth()/2), 
                                    getCenterY() - (getHeight()/2), 
                                    getWidth()/2, 
                                    getHeight()/2, 
                                    getWidth(), 
                                    getHeight(), 
                                    getScaleX(), 
                                    getScaleY(), 
                                    getRotation());
            }
            
            if(tr_touchborder !=null){
                batch.draw(tr_touchborder, 
                                    getCenterX() - (getWidth()/2), 
                                    getCenterY() - (getHeight()/2), 
                                    getWidth()/2, 
                                    getHeight()/2, 
                                    getWidth(), 
                                    getHeight(), 
                                    getScaleX(), 
                                    getScaleY(), 
                                    getRotation());
            }
        
        
        }
        // Each star is centred on its path point; getRegionWidth()/2 is integer division, so odd
        // sizes shift by half a pixel. Star scale falls from 1 to 0.2 in steps of 0.2 of the
        // actor's scale down the trail.
        if(isCheck||isShowStar){
            if(tr_star !=null){
                if(star_mp1!=null){
                      batch.draw(tr_star,
                                        star_mp1.x - (tr_star.getRegionWidth()/2),
                                        star_mp1.y - (tr_star.getRegionHeight()/2),
                                        tr_star.getRegionWidth()/2,
                                        tr_star.getRegionHeight()/2,
                                        tr_star.getRegionWidth(),
                                        tr_star.getRegionHeight(),
                                        getScaleX(),
                                        getScaleY(),
                                        getRotation());
                }
                if(star_mp2!=null){
                      batch.draw(tr_star,
                                        star_mp2.x - (tr_star.getRegionWidth()/2),
                                        star_mp2.y - (tr_star.getRegionHeight()/2),
                                        tr_star.getRegionWidth()/2,
                                        tr_star.getRegionHeight()/2,
                                        tr_star.getRegionWidth(),
                                        tr_star.getRegionHeight(),
                                        getScaleX()*0.8f,
                                        getScaleY()*0.8f,
                                        getRotation());
                }
                if(star_mp3!=null){
                      batch.draw(tr_star,
                                        star_mp3.x - (tr_star.getRegionWidth()/2),
                                        star_mp3.y - (tr_star.getRegionHeight()/2),
                                        tr_star.getRegionWidth()/2,
                                        tr_star.getRegionHeight()/2,
                                        tr_star.getRegionWidth(),
                                        tr_star.getRegionHeight(),
                                        getScaleX()*0.6f,
                                        getScaleY()*0.6f,
                                        getRotation());
                }
                if(star_mp4!=null){
                      batch.draw(tr_star,
                                        star_mp4.x - (tr_star.getRegionWidth()/2),
                                        star_mp4.y - (tr_star.getRegionHeight()/2),
                                        tr_star.getRegionWidth()/2,
                                        tr_star.getRegionHeight()/2,
                                        tr_star.getRegionWidth(),
                                        tr_star.getRegionHeight(),
                                        getScaleX()*0.4f,
                                        getScaleY()*0.4f,
                                        getRotation());
                }
                if(star_mp5!=null){
                      batch.draw(tr_star,
                                        star_mp5.x - (tr_star.getRegionWidth()/2),
                                        star_mp5.y - (tr_star.getRegionHeight()/2),
                                        tr_star.getRegionWidth()/2,
                                        tr_star.getRegionHeight()/2,
                                        tr_star.getRegionWidth(),
                                        tr_star.getRegionHeight(),
                                        getScaleX()*0.2f,
                                        getScaleY()*0.2f,
                                        getRotation());
                }
            }
        }
        
    }
    
       /**
        * Clears every texture and star reference, so draw afterwards paints nothing. The textures
        * themselves are not disposed here, so whoever created them has to free them.
        */
       public void dispose(){
            tr_icon = null;
            tr_normal = null;
            tr_star = null;
            tr_touch = null;
            tr_touchborder = null;
            star_mp1 = null;
            star_mp2 = null;
            star_mp3 = null;
            star_mp4 = null;
            star_mp5 = null;
    }
}
