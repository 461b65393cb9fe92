package com.pririvia.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.badlogic.gdx.utils.Array;
import com.pririvia.pikachuchrismas.HeadlessGame;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PikachuMapTest {
	static HeadlessGame h;

	@BeforeAll
	static void start() {
		h = new HeadlessGame();
		h.openPlay();
	}

	@AfterAll
	static void stop() {
		h.dispose();
	}

	PikachuMap map = new PikachuMap(h.game.screenPlay, 8, 12);

	void fillInside() {
		for (int x = 1; x < 11; x++) {
			for (int y = 1; y < 7; y++) {
				map.cells[x][y].isEmpty = false;
			}
		}
	}

	Array<MyLine> path(int x1, int y1, int x2, int y2) {
		map.cells[x1][y1].isEmpty = false;
		map.cells[x2][y2].isEmpty = false;
		return map.F_FindPath(map.cells[x1][y1].index, map.cells[x2][y2].index);
	}

	@Test
	void pathsRunThroughEmptyCellsWithAtMostTwoTurns() {
		assertEquals(1, path(2, 2, 5, 2).size);
		assertEquals(2, path(2, 4, 6, 6).size);

		map.cells[3][2].isEmpty = false;
		Array<MyLine> around = path(2, 2, 5, 2);
		assertEquals(3, around.size);
		assertEquals(map.cells[2][2].index, around.first().p1);
		assertEquals(map.cells[5][2].index, around.peek().p2);
		for (int i = 1; i < around.size; i++) {
			assertEquals(around.get(i - 1).p2, around.get(i).p1);
		}
	}

	@Test
	void theEmptyRingCarriesAPathBetweenEdgeTiles() {
		fillInside();
		Array<MyLine> lines = path(2, 1, 5, 1);
		assertEquals(3, lines.size);
		assertEquals(0, lines.get(1).p1.y);
		assertEquals(0, lines.get(1).p2.y);
	}

	@Test
	void blockedOrThreeTurnPathsAreRefused() {
		fillInside();
		assertNull(path(3, 3, 6, 3));
		assertNull(path(1, 3, 3, 1)); // only round the ring's corner: three turns
	}

	@Test
	void timeShortensTenSecondsALevelDownToSixty() {
		h.game.mGameOption.level = 30;
		map.InitPikachu();
		assertEquals(60, map.getTime());
		map.RemoveAllPikachu();
		h.game.mGameOption.level = 1;
	}
}
