package com.pelteno.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.acos.player.R;

import video.yixia.tv.lab.utils.IntentUtils;

/**
 * Asks the user to turn on the app's notifications; "Turn on" opens the app's settings.
 */
public class PushNotificationsDialog extends AlertDialog {

    /** The buttons of a dialog that asks the user for something. */
    public interface OnDialogClickListener {

        void onConfirmClick();

        void onCancelClick();
    }

    /** Where the offer comes from (reported with it). */
    public enum Type {
        /** After a follow. */
        Flow_Buttom
    }

    public PushNotificationsDialog(final Context context) {
        super(context);
        setMessage(context.getString(R.string.push_dialog_follow_message));
        setButton(BUTTON_POSITIVE, context.getString(R.string.push_dialog_turn_on), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
                IntentUtils.safeStartActivity(context, intent);
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(R.string.push_dialog_not_now), (OnClickListener) null);
    }
}
