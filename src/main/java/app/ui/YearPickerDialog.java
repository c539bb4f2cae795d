/*
 * Date picker dialog reduced to a year choice: show hides the DatePicker's day and month fields by
 * reflection before displaying, and onDateChanged puts the fixed title back after each change.
 */
package app.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.lang.reflect.Field;

import app.log.Logger;

public class YearPickerDialog extends DatePickerDialog{
	String title;
	public YearPickerDialog(Context context, OnDateSetListener callBack,int year, int monthOfYear, int dayOfMonth, String title){
		super(context, callBack, year, monthOfYear, dayOfMonth);
		this.title = title;
		setTitle(title);

	}

	public void onDateChanged(DatePicker view,int year, int month, int day){
		super.onDateChanged(view, year, month, day);
		// Runs after the superclass handling, so the caller's title is what remains after every
		// change.
		setTitle(title);
	}

	@Override
	public void show(){
		try{
			Field[] pickerFields = getDatePicker().getClass().getDeclaredFields();
			for(Field dateSpinnerField : pickerFields){
				Logger.logDebug(dateSpinnerField.getName());
				Logger.logDebug(dateSpinnerField.getName());
				// Two field names are checked for each of day and month; if the picker has none of
				// them, nothing is hidden and the full date picker shows.
				if("mDaySpinner".equals(dateSpinnerField.getName()) || "mDayPicker".equals(dateSpinnerField.getName())){

					dateSpinnerField.setAccessible(true);
					Object dayPicker = dateSpinnerField.get(getDatePicker());
					((View) dayPicker).setVisibility(View.GONE);
				}
				if("mMonthSpinner".equals(dateSpinnerField.getName()) || "mMonthPicker".equals(dateSpinnerField.getName())){


					dateSpinnerField.setAccessible(true);
					Object monthPicker = dateSpinnerField.get(getDatePicker());
					((View) monthPicker).setVisibility(View.GONE);
				}
			}
		}catch (Exception e){
			// Any reflection failure is only logged; the dialog is still shown below.
			Logger.logDebug(this.getClass()+" Exception : " +e);
		}

		super.show();
	}
}
