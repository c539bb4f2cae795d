/*
 * Shows a DatePicker inside an AlertDialog built from the fragment arguments, and reports the
 * confirmed date to a listener set from outside.
 */
package datepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.GregorianCalendar;

import kr.co.selrivex.localfood.yongmun.R;

/**
 * A date picker dialog. Arguments: "year", "month" (1-based, as displayed) and "dialogTitle"; it
 * opens on the first day of that month. The listener is not kept across recreation.
 */
public class DatePickerDialog2 extends DialogFragment {
    /**
     * A confirm with no listener set is ignored, because onClick checks for null first.
     */
    private DatePickerListener listener;

    public void setOnDateSelectedListener(DatePickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final DatePicker picker = new DatePicker(getActivity());
        // The argument month counts from 1, but DatePicker months count from 0, hence the minus
        // one; month 3 becomes 2, which the picker shows as the third month, on day 1. The
        // arguments must be set before the dialog is shown, since args is used without a null
        // check.
        picker.init(args.getInt("year"), args.getInt("month") - 1, 1, null);
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString("dialogTitle"))
                .setView(picker)
                .setPositiveButton(R.string.label_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // GregorianCalendar also takes months that count from 0, so
                            // picker.getMonth() passes through unchanged; hour, minute and second
                            // default to zero.
                            listener.onDateSelected(new GregorianCalendar(picker.getYear(), picker.getMonth(),
                                    picker.getDayOfMonth()).getTime(), picker);
                        }
                    }
                })
                .setNegativeButton(R.string.label_cancle, null)
                .create();
    }
}
