package com.pelteno.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

/**
 * Base of the app's dialogs, shown over the given activity. A dialog that listens for its own
 * dismiss (implements {@link DialogInterface.OnDismissListener}) is told of it.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Activity activity) {
        super(activity);
        if (this instanceof DialogInterface.OnDismissListener) {
            setOnDismissListener((DialogInterface.OnDismissListener) this);
        }
    }
}
