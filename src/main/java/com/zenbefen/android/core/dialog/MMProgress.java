/*
 * Shows a progress dialog straight away through ProgressDialog.show and returns it, so the caller
 * can dismiss it later; the overload that takes a string resource id resolves the text with the
 * context and then calls the first one.
 */
package com.zenbefen.android.core.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A progress dialog shown at once.
 */
public class MMProgress {
    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return ProgressDialog.show(context, title, message, indeterminate, cancelable, cancelListener);
    }

    /**
     * The message resource is resolved with the given context, so the context must be able to load
     * the app's resources.
     */
    public static ProgressDialog showProgressDlg(Context context, String title, int messageId, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return showProgressDlg(context, title, context.getString(messageId), indeterminate, cancelable, cancelListener);
    }
}
