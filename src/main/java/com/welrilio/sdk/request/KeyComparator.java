/*
 * Orders map keys by String natural order; a non-String key throws ClassCastException.
 */
package com.welrilio.sdk.request;

import java.util.Comparator;

final class KeyComparator implements Comparator {
	@Override
	public final int compare(Object object1, Object object2) {
		return ((String) object1).compareTo((String) object2);
	}
}
