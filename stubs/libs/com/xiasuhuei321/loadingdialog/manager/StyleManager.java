// Stand-in for LoadingDialog's manager.StyleManager: the style every LoadingDialog takes.
package com.xiasuhuei321.loadingdialog.manager;

public class StyleManager {
    public boolean intercept;
    public int contentSize = -1;

    /** The stand-in's spinner has no success/fail animation, so this has no effect. */
    public StyleManager Anim(boolean anim) {
        return this;
    }

    /** No animation repeats here, so this has no effect. */
    public StyleManager repeatTime(int time) {
        return this;
    }

    /** Text size in sp; -1 keeps the default. */
    public StyleManager contentSize(int size) {
        contentSize = size;
        return this;
    }

    /** true: back and outside touches do not close the dialog. */
    public StyleManager intercept(boolean intercept) {
        this.intercept = intercept;
        return this;
    }
}
