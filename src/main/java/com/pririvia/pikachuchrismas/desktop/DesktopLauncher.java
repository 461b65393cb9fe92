/*
 * Opens the game in a 960 by 640 LWJGL3 window with a desktop leaderboard and puts in its own
 * input class. That class turns Escape into the back key and answers text input requests with a
 * Swing dialog.
 */
package com.pririvia.pikachuchrismas.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.pririvia.pikachuchrismas.PikachuChrismas;

import org.lwjgl.glfw.GLFW;

import javax.swing.JOptionPane;

public class DesktopLauncher {
	public static void main(String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Pikachu Chrismas");
		config.setWindowedMode(960, 640);
		new Lwjgl3Application(new PikachuChrismas(new DesktopLeaderboard()), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				// Overriding createInput is how the application gets DesktopInput for its window.
				return new DesktopInput(window);
			}
		};
	}

	// what the Android host gives the game and LWJGL3 lacks: the back key and a text input dialog
	public static class DesktopInput extends DefaultLwjgl3Input {
		public DesktopInput(Lwjgl3Window window) {
			super(window);
		}
		@Override
		public int getGdxKeyCode(int lwjglKeyCode) {
			// Escape reports as BACK so back-key handling works on desktop; other keys keep the
			// default mapping.
			if (lwjglKeyCode == GLFW.GLFW_KEY_ESCAPE) {
				return Keys.BACK;
			}
			return super.getGdxKeyCode(lwjglKeyCode);
		}
		@Override
		public void getTextInput(final TextInputListener listener, final String title, final String text, String hint, OnscreenKeyboardType type) {
			// The modal dialog runs on its own thread so rendering goes on, and postRunnable hands
			// the answer back to the render thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String answer = JOptionPane.showInputDialog(null, title, text);
					Gdx.app.postRunnable(new Runnable() {
						@Override
						public void run() {
							// showInputDialog gives null when the dialog is cancelled or closed.
							if (answer == null) {
								listener.canceled();
							} else {
								listener.input(answer);
							}
						}
					});
				}
			}).start();
		}
	}
}
