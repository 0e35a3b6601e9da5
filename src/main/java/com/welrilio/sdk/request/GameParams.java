/*
 * Signed parameter set that carries the game version code, converted to text, and a third-party ad
 * mark.
 */
package com.welrilio.sdk.request;

public final class GameParams extends SignedParams {
	
	private GameParams() {
		
	}
	
	public static GameParams create(int gameVersionCode, String thirdAdMark) {
		GameParams params = new GameParams();
		params.put("game_version_code", String.valueOf(gameVersionCode));
		params.put("third_ad_mark", thirdAdMark);
		return params;
	}
	
	
}
