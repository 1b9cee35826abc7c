package it.mahd.taxidriver.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Window;
import android.widget.ProgressBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilView {
    /**
     * The form in which the server writes times, e.g. 2026-12-18T08:30:00.
     */
    private static final String SERVER_TIME = "yyyy-MM-dd'T'HH:mm:ss";

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * A server time as the driver reads it, e.g. "08:30 18/12/2026"; the text itself when it is
     * not a server time.
     */
    public static String StringToDateString9(String time) {
        Date date = StringToDate4(time);
        return date == null ? time : new SimpleDateFormat("HH:mm dd/MM/yyyy").format(date);
    }

    /**
     * The day of a server time, at midnight, so trips of one day give equal Dates.
     */
    public static Date StringToDate(String time) {
        return Util.StringtoDate(time);
    }

    /**
     * The full date and time of a server time; null when it is not one.
     */
    public static Date StringToDate4(String time) {
        try {
            return new SimpleDateFormat(SERVER_TIME).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static SimpleDateFormat getCurentTime_Date() {
        return new SimpleDateFormat("dd/MM/yyyy");
    }

    public static NumberFormat getFormatNumble() {
        return new DecimalFormat("#,###");
    }

    /**
     * A yes/no dialog; the listener gets BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static void showDialogComfirm(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("Có", listener)
                .setNegativeButton("Không", listener)
                .show();
    }

    public static Dialog getDialogLoadingDot(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }
}
