/*
 * Shows a two-button confirmation dialog in one call, built and displayed by AlertDialog.Builder;
 * the dialog is already on screen when it is returned, so the caller keeps it only to dismiss it
 * or check its state.
 */
package com.smart.video.biz.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogManager {

    /** A question with a confirming and a refusing button; returns the dialog it shows. */
    public static AlertDialog showConfirmDialog(Activity activity, String message, String positiveText, String negativeText,
                                                DialogInterface.OnClickListener onPositive,
                                                DialogInterface.OnClickListener onNegative) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveText, onPositive)
                .setNegativeButton(negativeText, onNegative)
                .show();
    }
}
