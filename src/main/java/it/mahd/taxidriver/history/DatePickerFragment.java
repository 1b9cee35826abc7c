/*
 * Builds a platform DatePickerDialog preset to the current date and passes the picked year, month
 * and day unchanged to the listener given to the constructor.
 */
package it.mahd.taxidriver.history;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker dialog, opened on today, that hands the picked day to its listener.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private final OnDateSetListener listener;

    public interface OnDateSetListener {
        void OnDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    public DatePickerFragment(OnDateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
        return new DatePickerDialog(getActivity(), this, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // month stays zero-based: picking 7 March passes year, 2 and 7.
        listener.OnDateSet(view, year, month, dayOfMonth);
    }
}
