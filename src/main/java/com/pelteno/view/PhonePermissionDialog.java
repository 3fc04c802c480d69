/*
 * Builds an alert with a message and two buttons that only report the tap to the given listener,
 * reusing PushNotificationsDialog's listener type; the dialog itself requests no permission.
 */
package com.pelteno.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.acos.player.R;

/**
 * Asks the user to let the app read the phone state; the listener hears which button was tapped.
 */
public class PhonePermissionDialog extends AlertDialog {

    public PhonePermissionDialog(Activity activity, final PushNotificationsDialog.OnDialogClickListener listener) {
        super(activity);
        setMessage(activity.getString(R.string.phone_permission_message));
        setButton(BUTTON_POSITIVE, activity.getString(R.string.phone_permission_allow), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener must not be null; it is called on each tap of this button.
                listener.onConfirmClick();
            }
        });
        // The negative button reuses the push dialog's "not now" text.
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.push_dialog_not_now), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancelClick();
            }
        });
    }
}
