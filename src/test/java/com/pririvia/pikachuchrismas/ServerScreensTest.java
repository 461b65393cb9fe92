package com.pririvia.pikachuchrismas;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.pririvia.commons.GameOption;
import com.pririvia.commons.MoreAppItem;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

// the ranking and more-app screens against the stand-in servers of stubs/, on this machine
class ServerScreensTest {
	HeadlessGame h;
	HttpServer server;

	@BeforeEach
	void start() throws Exception {
		server = StubServer.start(0);
		String address = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty("ranking.url", address + "/hsgameranking");
		System.setProperty("moreapp.url", address + "/moreapp");
		h = new HeadlessGame();
	}

	@AfterEach
	void stop() {
		h.dispose();
		server.stop(0);
		Gdx.net = Gdx.app.getNet();
	}

	List<String> rankingRows() {
		List<String> rows = new ArrayList<String>();
		for (Actor actor : h.game.screenRanking.mGroup.getChildren()) {
			if (actor instanceof ScrollPane) {
				for (Actor label : ((Table) ((ScrollPane) actor).getActor()).getChildren()) {
					rows.add(((Label) label).getText().toString().trim());
				}
			}
		}
		return rows;
	}

	@Test
	void rankingListsTheServersTableAndThePlayerLast() throws Exception {
		new URL("http://127.0.0.1:" + server.getAddress().getPort()
				+ "/hsgameranking?appid=x&action=getranking&deviceid=other&name=Bob&score=120&datatype=xml").openStream().close();
		h.game.mGameOption.setBestScore(40);
		h.game.mGameOption.setUserName("Ann");
		h.click(h.game.screenLoading.mib_ranking);
		h.waitFor(() -> !rankingRows().isEmpty(), false);
		assertEquals(Arrays.asList("1.  Bob", "120", "2.  Ann", "40", "Ann", "40"), rankingRows());
	}

	@Test
	void rankingIsShownOnTheRenderThreadNotTheNetThread() throws Exception {
		List<Object[]> held = new ArrayList<Object[]>();
		Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] { Net.class }, (proxy, method, args) -> held.add(args));
		h.game.mGameOption.setUserName("Ann");
		h.click(h.game.screenLoading.mib_ranking);
		h.step(1f);
		Net.HttpResponseListener listener = (Net.HttpResponseListener) held.get(0)[1];
		CountDownLatch answered = new CountDownLatch(1);
		Gdx.app.getNet().sendHttpRequest((Net.HttpRequest) held.get(0)[0], (Net.HttpResponseListener) Proxy.newProxyInstance(Net.class.getClassLoader(),
				new Class<?>[] { Net.HttpResponseListener.class }, (proxy, method, args) -> {
					method.invoke(listener, args);
					answered.countDown();
					return null;
				}));
		assertTrue(answered.await(10, TimeUnit.SECONDS));
		assertTrue(rankingRows().isEmpty());
		h.waitFor(() -> rankingRows().contains("Ann"), false);
	}

	@Test
	void rankingThatCannotLoadOffersTryAgain() throws Exception {
		int port = server.getAddress().getPort();
		server.stop(0);
		h.game.mGameOption.setUserName("Ann");
		h.click(h.game.screenLoading.mib_ranking);
		h.waitFor(() -> h.game.screenRanking.l_error != null, false);
		h.step(1f);
		assertEquals("Can't load data. Try again please!", h.game.screenRanking.l_error.getText().toString());

		server = StubServer.start(port);
		h.click(h.game.screenRanking.mib_tryagain);
		h.waitFor(() -> !rankingRows().isEmpty(), false);
		assertEquals(Arrays.asList("1.  Ann", "0", "Ann", "0"), rankingRows());
	}

	@Test
	void rankingAsksForANameUntilOneIsGivenOrCancelled() {
		LinkedList<String> answers = new LinkedList<String>(Arrays.asList(null, "", "Ann"));
		Gdx.input = new MockInput() {
			@Override
			public void getTextInput(Input.TextInputListener listener, String title, String text, String hint) {
				String answer = answers.poll();
				if (answer == null) {
					listener.canceled();
				} else {
					listener.input(answer);
				}
			}
		};
		h.openPlay();
		ScreenPlay play = h.game.screenPlay;
		play.F_ShowGameOver();
		assertEquals(GameOption.MyGameState.isOver, h.game.mGameOption.mGameState);
		h.step(2f);
		h.click(play.gameover_mib_ranking);
		assertEquals(Touchable.enabled, play.gameover_mib_ranking.getTouchable());
		h.click(play.gameover_mib_ranking);
		assertTrue(answers.isEmpty());
		assertEquals("Ann", h.game.mGameOption.getUserName());
		assertSame(h.game.screenRanking, h.game.getScreen());
	}

	@Test
	void moreAppsListsTheAppsAndDownloadsTheirLogos() {
		h.click(h.game.screenLoading.mib_moreapp);
		h.waitFor(() -> h.game.screenMoreApp.moreapp_item != null, false);
		MoreAppItem[] items = h.game.screenMoreApp.moreapp_item;
		assertEquals(11, items.length);
		assertEquals("com.pririvia.fruit.shoot", items[0].packagename);
		h.waitFor(() -> items[10].t_icon_logo != null, false);
		assertEquals(480, items[0].t_icon_logo.getRegionWidth());
		assertNotNull(items[10].i_icon_logo.getStage());
	}

	@Test
	void moreAppsGoesOnPastLogosThatAreNoImages() {
		server.removeContext("/logo/");
		server.createContext("/logo/", exchange -> StubServer.F_Send(exchange, "image/jpeg", "no image".getBytes()));
		h.click(h.game.screenLoading.mib_moreapp);
		h.waitFor(() -> h.game.screenMoreApp.moreapp_item != null, false);
		MoreAppItem[] items = h.game.screenMoreApp.moreapp_item;
		h.waitFor(() -> items[10].i_icon_logo != null, true);
		assertNull(items[10].t_icon_logo);
		assertNull(items[10].i_icon_logo.getStage());
	}
}
