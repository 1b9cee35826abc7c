/*
 * Exercises the trip history screen LichSuActivity against a local DispatchServer that answers GET
 * /history with the held trips whose TimeBegin falls between the begin and end query values.
 * open() starts the server, stores its address and a token in the preferences the screen reads,
 * and builds the screen. waitForLoad() then polls until the loading dialog closes, because the
 * reply arrives on another thread. rows() flattens the list into its day headers and trip times,
 * and pick() drives the date pickers of the custom range.
 */
package it.mahd.taxidriver.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import dispatch.DispatchServer;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.activity.LichSuActivity;
import it.mahd.taxidriver.app.DDApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DayHistoryTest {
    private DispatchServer server;
    private LichSuActivity activity;

    @After
    public void stopServer() {
        // Each test calls open() first, which creates the server; stopping it here frees its port.
        server.stop();
    }

    /**
     * The day that is the given number of days before today, at the given time.
     */
    static Calendar daysAgo(int days, int hour, int minute) {
        Calendar day = Calendar.getInstance();
        // add() rolls month and year, so one day before the 1st is the last day of the previous
        // month.
        day.add(Calendar.DAY_OF_MONTH, -days);
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, minute);
        day.set(Calendar.SECOND, 0);
        return day;
    }

    static String trip(Calendar time, int money) {
        // TimeBegin is zero-padded and fixed-width like the server's begin/end values, so the
        // server's string comparison orders trips by time; Id is the time in milliseconds.
        return "{Id:'" + time.getTimeInMillis() + "',TimeBegin:'" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(time.getTime())
                + "',Money:" + money + ",From:{Address:'Chợ Đà Lạt'},To:{Address:'Hồ Xuân Hương'}}";
    }

    private void open(String... trips) throws Exception {
        server = new DispatchServer("[" + String.join(",", trips) + "]");
        // KEY_SERVER points the screen at the local port and KEY_TOKEN fills the token header; the
        // server answers 401 when that header is missing or empty.
        RuntimeEnvironment.getApplication().getSharedPreferences(DDApplication.PREFS, 0).edit()
                .putString(DDApplication.KEY_SERVER, server.url()).putString(DDApplication.KEY_TOKEN, "tok").commit();
        activity = Robolectric.buildActivity(LichSuActivity.class).setup().get();
        waitForLoad();
    }

    static void waitForLoad() throws InterruptedException {
        // The latest dialog is taken to be the loading one the screen shows while a request is
        // out.
        Dialog loading = ShadowDialog.getLatestDialog();
        // Up to 400 rounds of 25 ms, about 10 seconds; each round idles the main looper so the
        // reply handling posted there can run and dismiss the dialog.
        for (int i = 0; i < 400 && loading.isShowing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("still loading", loading.isShowing());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The headers and the trips' times, as the list shows them.
     */
    private List<String> rows() {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.cardList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Header rows carry section_text and trip rows txtTime; only rows the RecyclerView has
            // laid out are read.
            TextView header = (TextView) row.findViewById(R.id.section_text);
            rows.add(header != null ? header.getText().toString() : ((TextView) row.findViewById(R.id.txtTime)).getText().toString());
        }
        return rows;
    }

    private void pick(int button, Calendar day) {
        activity.findViewById(button).performClick();
        // Idle so the picker dialog opened by the click exists before it is fetched as the latest
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are 0-based in both Calendar and DatePickerDialog, so they pass straight through.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // OK hands the date to the screen; the following idle runs what that posts.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String day(Calendar day) {
        return new SimpleDateFormat("dd/MM/yyyy").format(day.getTime());
    }

    @Test
    public void opensOnTodaysTripsNewestFirstWithTheirTotalAndKeepsThemWhenARequestFails() throws Exception {
        open(trip(daysAgo(0, 0, 5), 100000), trip(daysAgo(1, 20, 0), 70000), trip(daysAgo(0, 0, 30), 50000));
        // Today holds the 00:05 and 00:30 trips: 100,000 + 50,000 = 150,000 from two trips, while
        // yesterday's 20:00 trip falls outside the day.
        assertEquals("2 Cuốc, 150,000 đồng", text(R.id.txtSum));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardList).getVisibility());
        String today = day(daysAgo(0, 0, 0));
        // One header for the day, then newest first: 00:30 before 00:05.
        assertEquals(Arrays.asList("Ngày " + today, "00:30 " + today, "00:05 " + today), rows());

        // With the server gone the week request fails, and the screen keeps the day's total rather
        // than clearing it.
        server.stop();
        ((RadioButton) activity.findViewById(R.id.btnTuan)).setChecked(true);
        waitForLoad();
        assertEquals("2 Cuốc, 150,000 đồng", text(R.id.txtSum));
    }

    @Test
    public void anEmptyAnswerHidesTheList() throws Exception {
        // The only trip is two days old, so today's request returns an empty array.
        open(trip(daysAgo(2, 9, 0), 30000));
        assertEquals("Không có dữ liệu trong thời gian trên.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.cardList).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.txtSum).getVisibility());
    }

    @Test
    public void aChosenRangeLoadsOnlyWithBothDaysLessThanAWeekApart() throws Exception {
        open(trip(daysAgo(0, 0, 5), 100000), trip(daysAgo(1, 20, 0), 70000), trip(daysAgo(3, 9, 0), 30000));
        ((RadioButton) activity.findViewById(R.id.btnKhac)).setChecked(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llSetTime).getVisibility());

        // Neither day is picked yet.
        activity.findViewById(R.id.btn_xem_history).performClick();
        assertEquals("Vui lòng chọn đầy đủ ngày bắt đầu và ngày kết thúc.", ShadowToast.getTextOfLatestToast());

        // Seven days back to today is rejected with a toast and no request, so the sum still shows
        // today's single 100,000 trip.
        pick(R.id.btnSetStartTime, daysAgo(7, 0, 0));
        pick(R.id.btnSetEndTime, daysAgo(0, 0, 0));
        activity.findViewById(R.id.btn_xem_history).performClick();
        assertEquals("Vui lòng chọn khoảng thời gian không quá 1 tuần.", ShadowToast.getTextOfLatestToast());
        assertEquals("1 Cuốc, 100,000 đồng", text(R.id.txtSum));

        // Three days back to yesterday is accepted; the 20:00 trip on the end day counts, so the
        // end day is taken whole: 70,000 + 30,000 = 100,000 from two trips.
        pick(R.id.btnSetStartTime, daysAgo(3, 0, 0));
        pick(R.id.btnSetEndTime, daysAgo(1, 0, 0));
        activity.findViewById(R.id.btn_xem_history).performClick();
        waitForLoad();
        assertEquals("2 Cuốc, 100,000 đồng", text(R.id.txtSum));
        // Each day gets its own header, the newer day first.
        assertEquals(Arrays.asList("Ngày " + day(daysAgo(1, 0, 0)), "20:00 " + day(daysAgo(1, 0, 0)),
                "Ngày " + day(daysAgo(3, 0, 0)), "09:00 " + day(daysAgo(3, 0, 0))), rows());

        ((RadioButton) activity.findViewById(R.id.btnNgay)).setChecked(true);
        // Going back to the day view reloads today, hides the range controls and resets the start
        // button's label.
        waitForLoad();
        assertEquals(View.GONE, activity.findViewById(R.id.llSetTime).getVisibility());
        assertEquals("Bắt đầu", text(R.id.btnSetStartTime));
        assertEquals("1 Cuốc, 100,000 đồng", text(R.id.txtSum));
    }
}
