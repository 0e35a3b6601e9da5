/*
 * Routes both outcomes of the OAID getter to NewGGManager. A non-empty OAID is written into the
 * manager's shared mOaid field before uploadActive is called. A null or empty OAID, or an error,
 * leaves any earlier mOaid value in place.
 */
package com.lorbetra.newgg;

import android.content.Context;
import android.text.TextUtils;

import com.lorbetra.device_info.oaid.IGetter;

/**
 * Stores the OAID when one arrives, then sends the one-time active upload either way.
 */
final class OaidCallback implements IGetter {
    final NewGGManager manager;
    final Context context;

    OaidCallback(NewGGManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onOAIDGetComplete(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            manager.mOaid = oaid;
        }
        manager.uploadActive(context);
    }

    @Override
    public void onOAIDGetError(Exception error) {
        manager.uploadActive(context);
    }
}
