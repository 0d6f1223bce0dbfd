/*
 * Builds an AlertDialog with the given title and message, with the app's yes and no strings on the
 * positive and negative buttons. The dialog is returned unshown, so the caller must call show().
 */
package pl.dalvirix.caloricontrol.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import pl.dalvirix.caloricontrol.R;

/**
 * Builders of the app's question dialogs.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    public static Dialog buildYesNoDialog(Context context, String title, String message,
            DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.yes, yesListener).setNegativeButton(R.string.no, noListener).create();
    }
}
