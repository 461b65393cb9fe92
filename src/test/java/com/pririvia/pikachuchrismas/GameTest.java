package com.pririvia.pikachuchrismas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.badlogic.gdx.Input.Keys;
import com.pririvia.commons.GameOption;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.HashSet;
import java.util.Set;

class GameTest {
	HeadlessGame h;

	@BeforeEach
	void start() {
		h = new HeadlessGame();
	}

	@AfterEach
	void stop() {
		h.dispose();
	}

	@Test
	void startReachesTheMenuWithItsButtonsAndBanner() {
		assertSame(h.game.screenLoading, h.game.getScreen());
		assertSame(h.game.mStage, h.game.screenLoading.mib_play.getStage());
		assertSame(h.game.mStage, h.game.screenLoading.mib_moreapp.getStage());
		assertSame(h.game.mStage, h.game.screenLoading.mib_ranking.getStage());
		assertSame(h.game.mStage, h.game.adsCurrent.getStage());
		assertEquals(0, h.game.adsCurrent.getY());
	}

	@Test
	void backKeyPausesALevelAndElsewhereReturnsToTheMenu() {
		h.openPlay();
		h.game.mStage.keyUp(Keys.BACK);
		assertEquals(GameOption.MyGameState.isPause, h.game.mGameOption.mGameState);
		assertNotNull(h.game.screenPlay.mGroupGamePause);
		h.step(1f);
		h.game.mStage.keyUp(Keys.BACK);
		assertSame(h.game.screenLoading, h.game.getScreen());

		h.step(1f);
		h.game.mGameOption.setUserName("Ann");
		h.click(h.game.screenLoading.mib_ranking);
		assertSame(h.game.screenRanking, h.game.getScreen());
		h.game.mStage.keyUp(Keys.BACK);
		assertSame(h.game.screenLoading, h.game.getScreen());
	}

	@Test
	void bannerDealsEveryAdOnceAndNeverTheLastTwiceInARow() {
		PikachuChrismas game = new PikachuChrismas();
		Set<Integer> round = new HashSet<Integer>();
		int last = -1;
		for (int i = 0; i < 11; i++) {
			last = game.F_GetADSIndex();
			round.add(last);
		}
		assertEquals(11, round.size());
		for (int i = 0; i < 2000; i++) {
			int next = game.F_GetADSIndex();
			assertNotEquals(last, next);
			last = next;
		}
	}
}
