/*
 * Holds a Context and a ThumbnailProcessor filter callback together as two public, mutable fields
 * that the constructor sets.
 */
package app.crop;

import android.content.Context;

import app.core.processing.ThumbnailProcessor;

public class CallbackHolder {
    public Context context;
    public ThumbnailProcessor.FilterCallback listener;
    public CallbackHolder(Context context, ThumbnailProcessor.FilterCallback listener) {
        this.context = context;
        this.listener = listener;
    }
}
