/*
 * Callback fired when the arrow icon of EditTextWithOption is tapped.
 */
package com.welrilio.sdk.view;

public interface OptionClickListener {
    public void onOptionClick();
}
