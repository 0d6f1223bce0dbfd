package pl.dalvirix.caloricontrol.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.ListAdapter;

import com.doomonafireball.betterpickers.radialtimepicker.RadialTimePickerDialog;

import org.joda.time.DateTime;

/**
 * Builders of the app's list and picker dialogs.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * A list dialog that tells the listener the picked position and closes.
     */
    public static Dialog buildSingleChoiceListDialog(Context context, String title, ListAdapter adapter,
            DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setAdapter(adapter, listener).create();
    }

    /**
     * Pickers of the betterpickers library.
     */
    public static class Picker {

        /**
         * A time picker opened at the current time, in the device's 12/24 h format.
         */
        public static RadialTimePickerDialog getRadialTimePickerDialog(Context context,
                RadialTimePickerDialog.OnTimeSetListener listener) {
            DateTime now = DateTime.now();
            return RadialTimePickerDialog.newInstance(listener, now.getHourOfDay(), now.getMinuteOfHour(),
                    DateFormat.is24HourFormat(context));
        }
    }
}
