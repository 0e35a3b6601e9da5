/*
 * Keeps one shared stack of Dialogs. add pushes a dialog, remove passes on the stack's result for
 * one dialog, and dismissAll empties the stack. RegisterTask calls dismissAll after a successful
 * registration.
 */
package com.welrilio.sdk.base.manager;

import android.app.Dialog;

/**
 * Dialog管理器
 */
public final class DialogManager {
    private static DialogManager sInstance;

    /**
     * Created once in the constructor and never replaced, so add, remove and dismissAll always act
     * on the same stack.
     */
    private FinishingStack<Dialog> mStack;

    /**
     * Created on the first call and then reused for as long as the class stays loaded.
     */
    public static DialogManager getInstance() {
        if (sInstance == null) {
            sInstance = new DialogManager();
        }
        return sInstance;
    }

    private DialogManager() {
        mStack = new FinishingStack<Dialog>();
    }

    public final void add(Dialog dialog) {
        mStack.push(dialog);
    }

    /**
     * Dismisses every shown dialog, newest first, and leaves the stack empty.
     */
    public final void dismissAll() {
        mStack.clear();
    }

    public final boolean remove(Dialog dialog) {
        return mStack.remove(dialog);
    }
}
