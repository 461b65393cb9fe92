/*
 * Stand-in for the Leaderboard that the Android launcher hands the game (AdMob banners and
 * interstitials, the app store, the device id). No ad service or store exists on the desktop:
 * the AdMob banner never loads, so the game shows its own banner images; the ad calls and the
 * store only log what they would do.
 */
package com.pririvia.pikachuchrismas.desktop;

import com.badlogic.gdx.Gdx;
import com.pririvia.pikachuchrismas.PikachuChrismas;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DesktopLeaderboard implements PikachuChrismas.Leaderboard {
	@Override
	public Boolean F_ADSAdmobBannerBottomIsLoad() {
		return false;
	}
	@Override
	public void F_ShowBannerLeft() {
		Gdx.app.log("Leaderboard", "AdMob left banner (stand-in: not shown)");
	}
	@Override
	public void F_ShowBannerBottom() {
		Gdx.app.log("Leaderboard", "AdMob bottom banner (stand-in: not shown)");
	}
	@Override
	public void F_ShowInterstitial() {
		Gdx.app.log("Leaderboard", "AdMob interstitial (stand-in: not shown)");
	}
	@Override
	public void F_HideADS(PikachuChrismas.ADSType adsType) {
		Gdx.app.log("Leaderboard", "hide ads " + adsType);
	}
	@Override
	public void F_SetAlignADS(Boolean isLeft) {
		Gdx.app.log("Leaderboard", "align ads left " + isLeft);
	}
	@Override
	public void F_OpenMoreAppStore(String packageName) {
		Gdx.app.log("Leaderboard", "store would open " + packageName);
	}
	// the same id for this user on this machine, run after run
	@Override
	public String F_GetDeviceID() {
		String machine = System.getProperty("user.name") + "@" + System.getProperty("user.home") + "@" + System.getProperty("os.name");
		return UUID.nameUUIDFromBytes(machine.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
