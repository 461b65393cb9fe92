package com.pririvia.pikachuchrismas;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.pririvia.pikachuchrismas.desktop.DesktopLeaderboard;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.function.BooleanSupplier;

/**
 * Starts PikachuChrismas with the stubs' Leaderboard, as the desktop launcher does, under libGDX's
 * headless backend, and renders it frame by frame on the test's own thread.
 */
public class HeadlessGame {
	public static float delta = 1 / 60f;
	public PikachuChrismas game;

	static {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1; // no loop of its own: the tests render
		new HeadlessApplication(new ApplicationAdapter() {}, config);
		// a GL that draws nothing: shaders compile and link, every other call answers 0
		Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			if (method.getName().equals("glCreateShader") || method.getName().equals("glCreateProgram")) {
				return 1;
			}
			if (method.getName().matches("glGet(Shader|Program)iv") && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) args[2]).put(0, 1);
			}
			return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
		});
		Gdx.graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 960;
			}
			@Override
			public int getHeight() {
				return 640;
			}
			@Override
			public float getDeltaTime() {
				return delta;
			}
		};
	}

	public HeadlessGame() {
		delta = 1 / 60f;
		Gdx.input = Gdx.app.getInput();
		Gdx.app.getPreferences("com.pririvia.pikachuchrismas").clear();
		Gdx.app.getPreferences("com.pririvia.pikachuchrismas").flush();
		game = new PikachuChrismas(new DesktopLeaderboard());
		game.create();
		game.resize(960, 640);
		waitFor(() -> game.screenPlay != null, true);
		step(1f);
	}

	public void step() {
		((HeadlessApplication) Gdx.app).executeRunnables();
		game.render();
	}

	public void step(float seconds) {
		for (float t = 0; t < seconds; t += delta) {
			step();
		}
	}

	/** waits up to ten seconds, rendering or only running what other threads posted */
	public void waitFor(BooleanSupplier condition, boolean render) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out");
			if (render) {
				step();
			} else {
				((HeadlessApplication) Gdx.app).executeRunnables();
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** a touch down and up at the actor's centre, through the stage as a player's finger */
	public void click(Actor actor) {
		Vector2 p = game.mStage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		game.mStage.touchDown((int) p.x, (int) p.y, 0, Buttons.LEFT);
		game.mStage.touchUp((int) p.x, (int) p.y, 0, Buttons.LEFT);
	}

	public void openPlay() {
		click(game.screenLoading.mib_play);
		step(1f);
	}

	public void dispose() {
		game.dispose();
	}
}
