/*
 * Callback through which a date picker hands back the confirmed date.
 */
package datepicker;

import android.view.View;

import java.util.Date;

public interface DatePickerListener {
    /**
     * The picked date (time of day 00:00) and the DatePicker view.
     */
    void onDateSelected(Date date, View view);
}
