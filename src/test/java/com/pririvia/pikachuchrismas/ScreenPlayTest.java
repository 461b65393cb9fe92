package com.pririvia.pikachuchrismas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.pririvia.commons.GameOption;
import com.pririvia.commons.Pikachu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class ScreenPlayTest {
	HeadlessGame h;
	ScreenPlay play;

	@BeforeEach
	void start() {
		h = new HeadlessGame();
		h.openPlay();
		play = h.game.screenPlay;
	}

	@AfterEach
	void stop() {
		h.dispose();
	}

	List<Pikachu> tiles() {
		List<Pikachu> tiles = new ArrayList<Pikachu>();
		for (Actor actor : play.mGroupPikachu.getChildren()) {
			if (actor instanceof Pikachu && ((Pikachu) actor).cell != null) {
				tiles.add((Pikachu) actor);
			}
		}
		return tiles;
	}

	Pikachu[] connectablePair() {
		List<Pikachu> tiles = tiles();
		for (Pikachu p1 : tiles) {
			for (Pikachu p2 : tiles) {
				if (p1 != p2 && p1.id == p2.id && play.mPikachuMap.F_FindPath(p1.cell.index, p2.cell.index) != null) {
					return new Pikachu[] { p1, p2 };
				}
			}
		}
		return null;
	}

	Map<String, Integer> board() {
		Map<String, Integer> board = new TreeMap<String, Integer>();
		for (Pikachu p : tiles()) {
			board.put(p.cell.index.x + "," + p.cell.index.y, p.id);
		}
		return board;
	}

	@Test
	void boardDealsSixtyTilesInPairsInsideTheEmptyRing() {
		Map<String, Integer> board = board();
		assertEquals(60, board.size());
		for (String cell : board.keySet()) {
			String[] xy = cell.split(",");
			int x = Integer.parseInt(xy[0]), y = Integer.parseInt(xy[1]);
			assertTrue(x >= 1 && x <= 10 && y >= 1 && y <= 6, cell);
		}
		for (int n : count(board).values()) {
			assertEquals(0, n % 2);
		}
		assertEquals(200, play.mPikachuMap.getTime());
	}

	@Test
	void pauseThenResume() {
		h.click(play.mib_pause);
		h.step(1f);
		assertEquals(GameOption.MyGameState.isPause, h.game.mGameOption.mGameState);
		float value = play.mpb.getValue();
		h.step(2f);
		assertEquals(value, play.mpb.getValue());
		Pikachu tile = tiles().get(0);
		h.game.screenPlay.mPikachuMap.F_ClickPikachu(tile);
		assertFalse(tile.isCheck);

		h.click(play.gamepause_mib_resume);
		h.step(1f);
		assertEquals(GameOption.MyGameState.isPlay, h.game.mGameOption.mGameState);
		assertNull(play.mGroupGamePause);
		h.step(2f);
		assertTrue(play.mpb.getValue() < value);
	}

	@Test
	void menuButtonReturnsToTheMenu() {
		h.click(play.mib_menu);
		assertSame(h.game.screenLoading, h.game.getScreen());
		h.step(1f);
		assertNotNull(h.game.screenLoading.mib_play.getStage());
	}

	@Test
	void soundAndMusicTogglesAreKeptInThePreferences() {
		h.click(play.mib_sound);
		h.click(play.mib_music);
		assertFalse(h.game.mGameOption.getSound());
		assertFalse(h.game.mGameOption.getMusic());
		h.click(play.mib_menu);
		h.step(1f);
		h.openPlay();
		assertTrue(play.mib_sound.isChecked());
		assertTrue(play.mib_music.isChecked());
		assertFalse(Gdx.app.getPreferences("com.pririvia.pikachuchrismas").getBoolean("SoundOn", true));
		h.click(play.mib_sound);
		assertTrue(h.game.mGameOption.getSound());
	}

	@Test
	void searchMarksAConnectablePairForFivePercentOfTheTime() {
		float value = play.mpb.getValue();
		h.click(play.mib_search);
		List<Pikachu> marked = new ArrayList<Pikachu>();
		for (Pikachu p : tiles()) {
			if (p.isShowStar) {
				marked.add(p);
			}
		}
		assertEquals(2, marked.size());
		assertEquals(marked.get(0).id, marked.get(1).id);
		assertNotNull(play.mPikachuMap.F_FindPath(marked.get(0).cell.index, marked.get(1).cell.index));
		assertEquals(value - 5, play.mpb.getValue(), 0.01f);
	}

	@Test
	void searchOnLowTimeIsRefusedWithAMessageOverTheTimeBar() {
		play.mpb.setValue(play.mpb.getTotalValue() * 5 / 100);
		float value = play.mpb.getValue();
		h.click(play.mib_search);
		for (Pikachu p : tiles()) {
			assertFalse(p.isShowStar);
		}
		assertEquals(value, play.mpb.getValue());
		Label message = null;
		Array<Actor> actors = new Array<Actor>(h.game.mStage.getActors());
		for (int i = 0; i < actors.size; i++) {
			if (actors.get(i) instanceof Group) {
				actors.addAll(((Group) actors.get(i)).getChildren());
			} else if (actors.get(i) instanceof Label && ((Label) actors.get(i)).textEquals("Low time. Can't search!")) {
				message = (Label) actors.get(i);
			}
		}
		assertNotNull(message);
		Vector2 centre = message.localToStageCoordinates(new Vector2(message.getWidth() / 2, message.getHeight() / 2));
		Vector2 corner = play.mpb.localToStageCoordinates(new Vector2(0, 0));
		Vector2 opposite = play.mpb.localToStageCoordinates(new Vector2(play.mpb.getWidth(), play.mpb.getHeight()));
		Rectangle bar = new Rectangle(corner.x, corner.y, 0, 0).merge(opposite);
		assertTrue(bar.contains(centre), centre + " outside " + bar);
	}

	@Test
	void swapKeepsTheSameIdsOnTheSameCells() {
		Map<String, Integer> before = board();
		h.click(tiles().get(0));
		h.click(play.mib_refresh);
		Map<String, Integer> after = board();
		assertEquals(before.keySet(), after.keySet());
		assertEquals(count(before), count(after));
		for (Pikachu p : tiles()) {
			assertFalse(p.isCheck);
			assertSame(p, p.cell.pikachu);
		}
	}

	Map<Integer, Integer> count(Map<String, Integer> board) {
		Map<Integer, Integer> count = new TreeMap<Integer, Integer>();
		for (int id : board.values()) {
			count.merge(id, 1, Integer::sum);
		}
		return count;
	}

	@Test
	void matchingAPairScoresAddsTimeAndRemovesBoth() {
		h.step(5f); // past the bar's filling, the clock runs
		Pikachu[] pair = connectablePair();
		float value = play.mpb.getValue();
		h.click(pair[0]);
		assertTrue(pair[0].isCheck);
		h.click(pair[1]);
		assertEquals(10, play.mPikachuMap.getScore());
		assertEquals(value + 1, play.mpb.getValue(), 0.01f); // 2 s of 200 s is 1 of 100
		assertEquals(58, tiles().size());
		h.step(1f);
		assertNull(pair[0].getParent());
		assertNull(pair[1].getParent());
		assertEquals(10, h.game.mGameOption.getBestScore());
	}

	@Test
	void aSecondTileThatDoesNotMatchUnselectsBoth() {
		Pikachu first = null, blocked = null, other = null;
		for (Pikachu p1 : tiles()) {
			for (Pikachu p2 : tiles()) {
				if (p1 != p2 && p1.id == p2.id && play.mPikachuMap.F_FindPath(p1.cell.index, p2.cell.index) == null) {
					first = p1;
					blocked = p2;
				}
			}
		}
		for (Pikachu p : tiles()) {
			if (p.id != first.id) {
				other = p;
			}
		}
		h.click(first);
		h.click(first);
		assertFalse(first.isCheck);
		for (Pikachu second : new Pikachu[] { other, blocked }) {
			h.click(first);
			assertTrue(first.isCheck);
			h.click(second);
			assertFalse(first.isCheck);
			assertFalse(second.isCheck);
		}
		assertEquals(60, tiles().size());
		assertEquals(0, play.mPikachuMap.getScore());
	}

	@Test
	void clearingTheBoardWinsAndNextStartsTheNextLevel() {
		for (int i = 0; i < 100 && !tiles().isEmpty(); i++) {
			Pikachu[] pair = connectablePair();
			if (pair == null) {
				play.mPikachuMap.F_Refresh();
				continue;
			}
			h.click(pair[0]);
			h.click(pair[1]);
			h.step(0.5f);
		}
		assertEquals(GameOption.MyGameState.isWin, h.game.mGameOption.mGameState);
		assertEquals(2, Gdx.app.getPreferences("com.pririvia.pikachuchrismas").getInteger("BestLevel"));
		assertEquals(300, Gdx.app.getPreferences("com.pririvia.pikachuchrismas").getInteger("BestLevelScore"));
		h.step(2f);
		h.click(play.gamewin_mib_next);
		h.step(1f);
		assertEquals(GameOption.MyGameState.isPlay, h.game.mGameOption.mGameState);
		assertEquals(2, play.mPikachuMap.getLevel());
		assertEquals(190, play.mPikachuMap.getTime());
		assertEquals(60, tiles().size());
	}

	@Test
	void timeRunningOutEndsTheGameAndReplayRestartsTheLevel() {
		Pikachu[] pair = connectablePair();
		h.click(pair[0]);
		h.click(pair[1]);
		HeadlessGame.delta = 0.5f;
		h.step(260f);
		assertEquals(GameOption.MyGameState.isOver, h.game.mGameOption.mGameState);
		assertNotNull(play.gameover_mib_replay.getStage());
		h.click(play.gameover_mib_replay);
		h.step(2f);
		assertEquals(GameOption.MyGameState.isPlay, h.game.mGameOption.mGameState);
		assertEquals(0, play.mPikachuMap.getScore());
		assertEquals(1, play.mPikachuMap.getLevel());
		assertEquals(60, tiles().size());
	}
}
