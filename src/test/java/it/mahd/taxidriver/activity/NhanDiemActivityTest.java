/*
 * Drives the offer screen NhanDiemActivity under Robolectric the way the ride service does. Each
 * case stores a 30-second countdown and an accept mode in the app's preferences, backdates the
 * offer's start time, posts the offers as a sticky list and builds the screen. Results are read
 * back from the sticky ServiceEvent the screen posts, so sticky events are cleared before each
 * test and again between cases inside one test. The main looper's clock is advanced to run the
 * countdown, and confirmations are answered through the latest AlertDialog.
 */
package it.mahd.taxidriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.event.ServiceEvent;
import it.mahd.taxidriver.model.ThongTinKhachHang;
import it.mahd.taxidriver.util.SlidetoSelect.UnlockBar;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class NhanDiemActivityTest {
    /**
     * Type 0 with only a pickup address; unquoted keys and single quotes parse because gson's
     * fromJson reads leniently.
     */
    private static final String APP_OFFER = "{Type:0,Location:{Addr:'1 Lê Lợi'}}";
    /**
     * Type 2 with an end address; the first test expects this type to draw the ic_cuoc_tongdai
     * icon and fill the Điểm đến line.
     */
    private static final String TONGDAI_OFFER = "{Type:2,Location:{Addr:'9 Trần Phú'},End:{Addr:'Chợ Đà Lạt'}}";
    /**
     * With TungDiem set, the cases expect the tap-to-accept tip, the CMD_NHANDIEM_TUNGDIEM command
     * and the BỎ QUA label on the reject button.
     */
    private static final String TUNGDIEM_OFFER = "{Type:0,TungDiem:true,Location:{Addr:'5 Hùng Vương'}}";
    private ActivityController<NhanDiemActivity> controller;

    @Before
    public void clearEvents() {
        // The EventBus default instance outlives each test, so a sticky offer list or ServiceEvent
        // left by an earlier test would otherwise reach this screen or satisfy command().
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void stop() {
        // controller stays null if offer() threw before the screen was built; tests that call
        // stop() themselves build a new controller right after, so only the last one is torn down
        // here.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Does what the caller does: records when the offer came, posts the offers and starts the screen.
     */
    private NhanDiemActivity offer(int cachNhanDiem, int secondsAgo, String... offers) {
        DDApplication app = (DDApplication) RuntimeEnvironment.getApplication();
        // commit() writes the values synchronously, before the screen reads them in setup(); with
        // a countdown of 30 and secondsAgo 5 the screen shows 25s.
        app.getSharedPreferences(DDApplication.PREFS, 0).edit()
                .putInt(DDApplication.KEY_COUNTDOWN, 30).putInt(DDApplication.KEY_CACH_NHAN_DIEM, cachNhanDiem).commit();
        // Backdates the offer's start on the elapsed-realtime clock: secondsAgo 10 leaves 30 − 10
        // = 20 seconds, which is why the timeout case idles 21 seconds.
        app.setProgressCurrentCuoc(SystemClock.elapsedRealtime() - secondsAgo * 1000L);
        ArrayList<ThongTinKhachHang> list = new Gson().fromJson("[" + String.join(",", offers) + "]",
                new TypeToken<ArrayList<ThongTinKhachHang>>() {
                }.getType());
        // Posted sticky so the screen, which only exists after the next line, still receives the
        // list.
        EventBus.getDefault().postSticky(list);
        // setup() runs create, start, postCreate, resume and visible, so the screen has read the
        // offers and started its countdown when it returns.
        controller = Robolectric.buildActivity(NhanDiemActivity.class).setup();
        return controller.get();
    }

    private static String text(NhanDiemActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Integer command() {
        // The latest sticky ServiceEvent is the last command the screen posted; null means none
        // since the last clearing.
        ServiceEvent event = EventBus.getDefault().getStickyEvent(ServiceEvent.class);
        return event == null ? null : event.getCommand();
    }

    private static void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted, so the command and the finishing are in place for
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void slide(View bar, float toX) {
        long now = SystemClock.uptimeMillis();
        // Down near the bar's left edge, then one move and the lift at toX, 50 ms apart; the cases
        // expect half the width to leave the offer open and the full width to accept it.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void showsTheLastOfferWithTheSecondsLeft() {
        // Else Robolectric plays the ripple's frames on, and its clock with them, as the screen shows.
        ShadowChoreographer.setPaused(true);
        NhanDiemActivity activity = offer(0, 5, APP_OFFER, TONGDAI_OFFER);
        // Two offers were posted, so the counter reads 2 while the address lines show the last of
        // them.
        assertEquals("2", text(activity, R.id.txt_socuoc_dieu));
        assertEquals("Điểm đón: 9 Trần Phú", text(activity, R.id.title_address_person_don));
        assertEquals("Điểm đến: Chợ Đà Lạt", text(activity, R.id.title_address_person_den));
        assertEquals("25s", text(activity, R.id.nhan_diem_count));
        assertEquals(R.drawable.ic_cuoc_tongdai, shadowOf(((android.widget.ImageView) activity.findViewById(R.id.icTypeCuoc)).getDrawable()).getCreatedFromResId());
        assertEquals("TỪ CHỐI", text(activity, R.id.btn_tuchoi_dialog));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anOfferOlderThanTheCountdownClosesTheScreen() {
        // 40 seconds ago exceeds the 30-second countdown, so the screen finishes during setup;
        // idling past the countdown then shows that no timeout command follows.
        assertTrue(offer(0, 40, APP_OFFER).isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertNull(command());
    }

    @Test
    public void eachAcceptMethodSendsTheAcceptCommand() throws Exception {
        // Mode 0 shows the accept button.
        NhanDiemActivity byButton = offer(0, 0, APP_OFFER);
        Button btnNhanDiem = (Button) byButton.findViewById(R.id.btnNhanDiem);
        assertEquals(View.VISIBLE, btnNhanDiem.getVisibility());
        btnNhanDiem.performClick();
        assertEquals(Integer.valueOf(ServiceEvent.CMD_NHANDIEM), command());
        assertTrue(byButton.isFinishing());
        // Accepting also appends a line to taxidriver.log in the app's files directory.
        File log = new File(byButton.getFilesDir(), "taxidriver.log");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("nhan nhan cuoc xe"));
        // The sticky CMD_NHANDIEM stays after teardown but is replaced by the next accept's
        // command.
        stop();

        // Mode 1 with a TungDiem offer accepts by tapping the offer area and sends the TungDiem
        // variant.
        NhanDiemActivity byTap = offer(1, 0, TUNGDIEM_OFFER);
        assertEquals(View.VISIBLE, byTap.findViewById(R.id.txt_tip).getVisibility());
        byTap.findViewById(R.id.ll_background_dieuxe).performClick();
        assertEquals(Integer.valueOf(ServiceEvent.CMD_NHANDIEM_TUNGDIEM), command());
        stop();

        // Cleared because the half slide below asserts that no command exists, which the earlier
        // sticky command would otherwise fail.
        EventBus.getDefault().removeAllStickyEvents();
        NhanDiemActivity bySlide = offer(2, 0, APP_OFFER);
        // Mode 2 accepts by sliding; the UnlockBar's first child is the bar that takes the
        // touches.
        View seekBar = ((UnlockBar) bySlide.findViewById(R.id.slide_to_select)).getChildAt(0);
        slide(seekBar, seekBar.getWidth() / 2f);
        assertNull(command());
        slide(seekBar, seekBar.getWidth());
        assertEquals(Integer.valueOf(ServiceEvent.CMD_NHANDIEM), command());
        assertTrue(bySlide.isFinishing());
    }

    @Test
    public void rejectAsksFirstAndTheCountdownRunsOutToSkip() {
        NhanDiemActivity activity = offer(0, 0, APP_OFFER);
        Button reject = (Button) activity.findViewById(R.id.btn_tuchoi_dialog);
        assertEquals(View.VISIBLE, reject.getVisibility());
        reject.performClick();
        // Cancelling the confirmation posts nothing and keeps the offer open, so the same button
        // can be pressed again.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertNull(command());
        assertFalse(activity.isFinishing());
        reject.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Integer.valueOf(ServiceEvent.CMD_TUCHOI), command());
        assertTrue(activity.isFinishing());
        stop();

        // Cleared so the CMD_TUCHOI just posted can't be mistaken for the next case's result.
        EventBus.getDefault().removeAllStickyEvents();
        NhanDiemActivity skip = offer(0, 0, TUNGDIEM_OFFER);
        // For a TungDiem offer the reject button becomes a skip, and confirming it only closes the
        // offer screen.
        assertEquals("BỎ QUA", text(skip, R.id.btn_tuchoi_dialog));
        skip.findViewById(R.id.btn_tuchoi_dialog).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Integer.valueOf(ServiceEvent.CMD_DONG_GIAODIEN_NHANCUOC), command());
        stop();

        EventBus.getDefault().removeAllStickyEvents();
        NhanDiemActivity timeout = offer(0, 10, APP_OFFER);
        // With 20 of 30 seconds left nothing is posted yet; idling 21 seconds runs past zero, and
        // the timeout sends the same close command as skipping.
        assertNull(command());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(Integer.valueOf(ServiceEvent.CMD_DONG_GIAODIEN_NHANCUOC), command());
        assertTrue(timeout.isFinishing());
    }
}
