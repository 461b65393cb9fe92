/*
 * Runs the board of a pair-matching tile game. InitPikachu fills the inner cells with shuffled
 * pairs of icon tiles, and each tile's click goes to F_ClickPikachu. That method keeps the first
 * pick in pikachuCheck and asks F_FindPath for a path of empty cells, which is built from
 * F_FindPathOneTurn and F_IsLineEmpty. When a path is found it shows the path, removes both tiles,
 * adds score and time, and checks for a cleared board. The cells grid, with its isEmpty flags and
 * tile references, is the state every method reads, and F_SetCell and F_RemovePikachu keep its
 * flags and references in step.
 */
package com.pririvia.commons;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.pririvia.pikachuchrismas.ScreenPlay;

public class PikachuMap {
	/**
	 * Cell size in pixels, and a tile is centred at index*size+size/2, so cell (2,3) sits at (175,
	 * 245).
	 */
	public int cellWidth=70,cellHeight=70;
	ScreenPlay screenPlay;
	GameOption mGameOption;
	/**
	 * Indexed [x][y], with x below col and y below row; path search reads only isEmpty.
	 */
	MyCell[][] cells;
	int row,col;
	int bgid=1;
	int level=1,score=0;
	/**
	 * The first picked tile, null while nothing is picked.
	 */
	Pikachu pikachuCheck;

	public PikachuMap(ScreenPlay screenPlay,int row,int col) {
		this.screenPlay=screenPlay;
		this.row=row;
		this.col=col;
		mGameOption=screenPlay.mGame.mGameOption;
		// the outer ring of cells stays empty: a path may run through it
		cells=new MyCell[col][row];
		for (int x = 0; x < col; x++) {
			for (int y = 0; y < row; y++) {
				cells[x][y]=new MyCell(x, y);
			}
		}
	}
	public void setBGID(int bgid){
		this.bgid=bgid;
	}
	public int getLevel(){
		return level;
	}
	public int getScore(){
		return score;
	}
	// seconds for the level: 200 at level 1, 10 fewer each level, never under 60
	public int getTime(){
		return Math.max(60, 200-(level-1)*10);
	}
	/**
	 * Level and score come from the shared options, and the board is cleared before it is
	 * refilled.
	 */
	public void InitPikachu(){
		level=mGameOption.level;
		score=mGameOption.score;
		RemoveAllPikachu();
		TextureAtlas ta_icon=screenPlay.mGame.mImageManager.ta_icon;
		int count=ta_icon.getRegions().size;
		Array<Integer> ids=new Array<Integer>();
		// Adds two copies of each id, cycling through the atlas: 8 rows by 10 columns gives 48
		// inner cells and 24 pairs, so with 20 icons ids 1 to 4 appear four times.
		for (int i = 0; i < (row-2)*(col-2)/2; i++) {
			ids.add(i%count+1);
			ids.add(i%count+1);
		}
		ids.shuffle();
		int k=0;
		// k walks the shuffled ids column by column over the inner cells only.
		for (int x = 1; x < col-1; x++) {
			for (int y = 1; y < row-1; y++) {
				F_AddPikachu(cells[x][y], ids.get(k++));
			}
		}
	}
	void F_AddPikachu(MyCell cell,int id){
		TextureAtlas ta_thuvien=screenPlay.mGame.mImageManager.ta_thuvien;
		// Ids are 1-based, so id-1 indexes the icon regions, and bgid picks the frame.
		Pikachu pikachu=new Pikachu(id, screenPlay.mGame.mImageManager.ta_icon.getRegions().get(id-1),
				ta_thuvien.findRegion("frame", bgid), ta_thuvien.findRegion("frame_touch"), cellWidth, cellHeight);
		pikachu.setTouchBorder(ta_thuvien.findRegion("frame_touchborder"));
		pikachu.setStar(ta_thuvien.findRegion("star"));
		pikachu.addListener(new PikachuClickListenner(pikachu){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				F_ClickPikachu(pikachu);
			}
		});
		F_SetCell(pikachu, cell);
		screenPlay.mGroupPikachu.addActor(pikachu);
	}
	void F_SetCell(Pikachu pikachu,MyCell cell){
		pikachu.setCell(cell);
		cell.pikachu=pikachu;
		cell.isEmpty=false;
		pikachu.setPositionCenter(cell.index.x*cellWidth+cellWidth/2, cell.index.y*cellHeight+cellHeight/2);
	}
	/**
	 * Ignored unless playing; a first click selects, a second click on the same tile deselects,
	 * and a click on another tile tries a match.
	 */
	public void F_ClickPikachu(Pikachu pikachu){
		if(mGameOption.mGameState!=GameOption.MyGameState.isPlay) return;
		if(pikachuCheck==null){
			pikachu.isCheck=true;
			pikachuCheck=pikachu;
			if(mGameOption.getSound()) screenPlay.mGame.mAudioManager.playTouch1Sound();
		}else if(pikachuCheck==pikachu){
			pikachu.isCheck=false;
			pikachuCheck=null;
		}else{
			Array<MyLine> lines=null;
			// A path is searched only for equal ids; other pairs go to the wrong-pick branch.
			if(pikachuCheck.id==pikachu.id){
				lines=F_FindPath(pikachuCheck.cell.index, pikachu.cell.index);
			}
			if(lines!=null){
				F_ShowLine(lines);
				// Both cells are emptied here, before F_IsClear, so a board cleared by this pair
				// counts as won.
				F_RemovePikachu(pikachuCheck);
				F_RemovePikachu(pikachu);
				pikachuCheck=null;
				score+=10;
				screenPlay.F_ShowScore(score);
				screenPlay.F_AddTime(2);
				if(mGameOption.getSound()) screenPlay.mGame.mAudioManager.playTouch2Sound();
				if(F_IsClear()){
					level++;
					mGameOption.level=level;
					mGameOption.score=score;
					mGameOption.setBestLevel(level, score);
					mGameOption.mGameState=GameOption.MyGameState.isWin;
					if(mGameOption.getSound()) screenPlay.mGame.mAudioManager.playWinSound();
					screenPlay.F_ShowGameWin();
				}
			}else{
				if(mGameOption.getSound()) screenPlay.mGame.mAudioManager.playTouchWrongSound();
				pikachuCheck.isCheck=false;
				pikachuCheck=null;
			}
		}
	}
	boolean F_IsClear(){
		for (int x = 0; x < col; x++) {
			for (int y = 0; y < row; y++) {
				if(!cells[x][y].isEmpty) return false;
			}
		}
		return true;
	}
	/**
	 * The cell is emptied at once so searches see it free, while the actor, made untouchable,
	 * shrinks over 0.4 s before it is removed and disposed.
	 */
	void F_RemovePikachu(Pikachu pikachu){
		pikachu.cell.pikachu=null;
		pikachu.cell.isEmpty=true;
		pikachu.cell=null;
		pikachu.setTouchable(Touchable.disabled);
		pikachu.addAction(Actions.sequence(Actions.delay(0.2f), Actions.scaleTo(0, 0, 0.2f), Actions.run(new PikachuRunnable(pikachu){
			@Override
			public void run() {
				F_GetPikachu().remove();
				F_GetPikachu().dispose();
			}
		})));
	}
	// shows the path for a moment, a segment between each two cell centres
	void F_ShowLine(Array<MyLine> lines){
		// The line is 70/8 = 8.75 px thick; for cells (1,2) to (4,2) the bounds are (100.625,
		// 170.625, 218.75, 8.75).
		float size=cellWidth/8f;
		for (MyLine line : lines) {
			// Min and max keep width and height non-negative whichever end is p1.
			float x1=Math.min(line.p1.x, line.p2.x)*cellWidth+cellWidth/2;
			float y1=Math.min(line.p1.y, line.p2.y)*cellHeight+cellHeight/2;
			float x2=Math.max(line.p1.x, line.p2.x)*cellWidth+cellWidth/2;
			float y2=Math.max(line.p1.y, line.p2.y)*cellHeight+cellHeight/2;
			Image img=new Image(screenPlay.mGame.mImageManager.ta_thuvien.findRegion("line"));
			img.setBounds(x1-size/2, y1-size/2, x2-x1+size, y2-y1+size);
			img.setTouchable(Touchable.disabled);
			img.addAction(Actions.sequence(Actions.delay(0.3f), Actions.removeActor()));
			screenPlay.mGroupPikachu.addActor(img);
		}
	}
	/**
	 * a path of empty cells from a to b with at most two turns, as its segments; null when there is none
	 */
	public Array<MyLine> F_FindPath(MyPoint a,MyPoint b){
		// F_IsLineEmpty skips both end cells, so the two filled tiles don't block a straight path.
		if(F_IsLineEmpty(a, b)){
			return Array.with(new MyLine(a, b));
		}
		Array<MyLine> lines=F_FindPathOneTurn(a, b);
		if(lines!=null) return lines;
		// For two turns, it walks from a in each direction over empty cells, up to a filled cell
		// or the edge, and tries each as a first corner; the first path found is returned, not the
		// shortest.
		int[][] directions={{1,0},{-1,0},{0,1},{0,-1}};
		for (int[] d : directions) {
			for (int x = a.x+d[0], y = a.y+d[1]; x>=0 && x<col && y>=0 && y<row && cells[x][y].isEmpty; x+=d[0], y+=d[1]) {
				lines=F_FindPathOneTurn(cells[x][y].index, b);
				if(lines!=null){
					lines.insert(0, new MyLine(a, cells[x][y].index));
					return lines;
				}
			}
		}
		return null;
	}
	Array<MyLine> F_FindPathOneTurn(MyPoint a,MyPoint b){
		// For a=(1,1) and b=(3,4), the corners tried are (1,4) and then (3,1).
		MyPoint[] corners={cells[a.x][b.y].index,cells[b.x][a.y].index};
		for (MyPoint c : corners) {
			if(cells[c.x][c.y].isEmpty && F_IsLineEmpty(a, c) && F_IsLineEmpty(c, b)){
				return Array.with(new MyLine(a, c), new MyLine(c, b));
			}
		}
		return null;
	}
	// true when a and b share a row or a column and every cell between them is empty
	boolean F_IsLineEmpty(MyPoint a,MyPoint b){
		// A diagonal pair fails; when a equals b, dx and dy are 0, the loop never runs, and the
		// result is true.
		if(a.x!=b.x && a.y!=b.y) return false;
		int dx=Integer.signum(b.x-a.x),dy=Integer.signum(b.y-a.y);
		for (int x = a.x+dx, y = a.y+dy; x!=b.x || y!=b.y; x+=dx, y+=dy) {
			if(!cells[x][y].isEmpty) return false;
		}
		return true;
	}
	Array<Pikachu> F_GetAllPikachu(){
		Array<Pikachu> arr=new Array<Pikachu>();
		for (int x = 0; x < col; x++) {
			for (int y = 0; y < row; y++) {
				if(cells[x][y].pikachu!=null) arr.add(cells[x][y].pikachu);
			}
		}
		return arr;
	}
	// marks one connectable pair of the same id with stars
	public void F_Search(){
		// It tries every pair in turn and marks only the first connectable one; if none is found,
		// nothing is marked and old stars stay.
		Array<Pikachu> arr=F_GetAllPikachu();
		for (int i = 0; i < arr.size; i++) {
			for (int j = i+1; j < arr.size; j++) {
				Pikachu p1=arr.get(i),p2=arr.get(j);
				if(p1.id==p2.id && F_FindPath(p1.cell.index, p2.cell.index)!=null){
					p1.isShowStar=true;
					p2.isShowStar=true;
					return;
				}
			}
		}
	}
	// shuffles the tiles left over the cells they hold
	public void F_Refresh(){
		Array<Pikachu> arr=F_GetAllPikachu();
		// Cells are collected in the tiles' order before the shuffle, so the same cells stay
		// filled and only which tile sits in each changes.
		Array<MyCell> arrCell=new Array<MyCell>();
		for (Pikachu pikachu : arr) {
			arrCell.add(pikachu.cell);
			pikachu.isCheck=false;
			pikachu.isShowStar=false;
		}
		pikachuCheck=null;
		arr.shuffle();
		for (int i = 0; i < arr.size; i++) {
			F_SetCell(arr.get(i), arrCell.get(i));
		}
		if(mGameOption.getSound()) screenPlay.mGame.mAudioManager.playRefreshSound();
	}
	/**
	 * Actors leave the stage but aren't disposed, and every cell, ring included, is marked empty.
	 */
	public void RemoveAllPikachu(){
		for (int x = 0; x < col; x++) {
			for (int y = 0; y < row; y++) {
				if(cells[x][y].pikachu!=null){
					cells[x][y].pikachu.remove();
					cells[x][y].pikachu=null;
				}
				cells[x][y].isEmpty=true;
			}
		}
		pikachuCheck=null;
	}
	public void dispose(){
		// Tiles are disposed first, because after RemoveAllPikachu F_GetAllPikachu would find
		// none.
		for (Pikachu pikachu : F_GetAllPikachu()) {
			pikachu.dispose();
		}
		RemoveAllPikachu();
		cells=null;
		screenPlay=null;
		mGameOption=null;
	}
}
