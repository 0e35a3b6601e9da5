/*
 * Signed parameter set built only through fromRoleInfo, which copies five values from an
 * UnderageController under fixed keys; the age is converted to text and the others are put as
 * returned.
 */
package com.welrilio.sdk.request;

import com.welrilio.sdk.underage.UnderageController;

public final class UserParams extends SignedParams {
	private UserParams() {
	}

	public static UserParams fromRoleInfo(UnderageController controller) {
		UserParams params = new UserParams();
		params.put("username", controller.getUserId());
		params.put("user_age", String.valueOf(controller.getAge()));
		params.put("server_id", controller.getTotalPlayTime());
		params.put("role_id", controller.getTodayPlayTime());
		params.put("role_name",controller.getRemainingTime());
		return params;
	}
}
