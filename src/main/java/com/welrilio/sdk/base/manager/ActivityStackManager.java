/*
 * A lazily created single instance holds each pushed activity in a FinishingStack. clearAll
 * finishes them all, most recent first, while remove drops one activity without finishing it.
 */
package com.welrilio.sdk.base.manager;

import android.app.Activity;

/**
 * Activity界面管理器
 */
public final class ActivityStackManager {
    private static ActivityStackManager sInstance;

    private FinishingStack<Activity> mStack;

    public static ActivityStackManager getInstance() {
        if (sInstance == null) {
            sInstance = new ActivityStackManager();
        }
        return sInstance;
    }

    private ActivityStackManager() {
        mStack = new FinishingStack<Activity>();
    }

    public final void push(Activity activity) {
        mStack.push(activity);
    }

    public final void clearAll() {
        mStack.clear();
    }

    /**
     * Returns false when the activity was not in the stack.
     */
    public final boolean remove(Activity activity) {
        return mStack.remove(activity);
    }
}
