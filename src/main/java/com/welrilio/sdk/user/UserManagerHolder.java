/*
 * Created on the first getInstance call; class initialisation makes this thread-safe.
 */
package com.welrilio.sdk.user;

final class UserManagerHolder {
	static final UserManager INSTANCE = new UserManager();
}
