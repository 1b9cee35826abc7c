/*
 * Checks the notice screen ThongBaoActivity, built from an intent carrying the notice text and its
 * creation time. The text is shown as HTML and the time reformatted. Sticky EventBus posts either
 * replace the text (MessageImageModel) or, for the two warning notices, close the screen once the
 * reported state clears (TaxiModelNew); a plain notice ignores the latter. Sticky events are
 * cleared before each test and between notices so that one notice's posts aren't held for the
 * next.
 */
package it.mahd.taxidriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.google.gson.Gson;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.model.MessageImageModel;
import it.mahd.taxidriver.model.TaxiModelNew;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ThongBaoActivityTest {
    private ActivityController<ThongBaoActivity> controller;

    @Before
    public void clearEvents() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void stop() {
        // Every test calls open() first, so controller is set; screens stopped mid-test are
        // replaced by the next open().
        controller.pause().stop().destroy();
    }

    private ThongBaoActivity open(String content) {
        // The creation time is given as yyyy-MM-ddTHH:mm:ss; the first test expects it shown as
        // HH:mm dd/MM/yyyy.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThongBaoActivity.class)
                .putExtra("Extra_Data", content).putExtra("Extra_Data_Time_Create", "2026-12-18T08:30:00");
        controller = Robolectric.buildActivity(ThongBaoActivity.class, intent).setup();
        return controller.get();
    }

    private static TextView content(ThongBaoActivity activity) {
        return (TextView) activity.findViewById(R.id.server_info_cotent);
    }

    @Test
    public void showsTheNoticeAndItsTimeAndOkCloses() {
        // The <b> tag must become a bold StyleSpan over the plate number, not literal text.
        ThongBaoActivity activity = open("Xe <b>29A-123</b> đã đến");
        Spanned text = (Spanned) content(activity).getText();
        assertEquals("Xe 29A-123 đã đến", text.toString());
        assertEquals(Typeface.BOLD, text.getSpans(0, text.length(), StyleSpan.class)[0].getStyle());
        assertEquals("08:30 18/12/2026", ((TextView) activity.findViewById(R.id.txtTime)).getText().toString());
        // isRunning is a static flag the screen holds true while it is open.
        assertTrue(ThongBaoActivity.isRunning);
        activity.findViewById(R.id.server_info_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void eventsReplaceTheTextAndCloseOnlyAClearedWarning() {
        Gson gson = new Gson();
        ThongBaoActivity notice = open("Thông báo");
        // The new content is HTML too: the <i> tag drops out of the plain text.
        EventBus.getDefault().postSticky(gson.fromJson("{Content:'Tin <i>mới</i>'}", MessageImageModel.class));
        assertEquals("Tin mới", content(notice).getText().toString());
        // A plain notice stays open on a status post, even a healthy one.
        EventBus.getDefault().postSticky(gson.fromJson("{Error:false,Gps:true}", TaxiModelNew.class));
        assertFalse(notice.isFinishing());
        stop();
        EventBus.getDefault().removeAllStickyEvents();

        // The off-data warning stays open while Error is true and closes on Error false, even with
        // Gps false.
        ThongBaoActivity offData = open(RuntimeEnvironment.getApplication().getString(R.string.notyfication_off_data));
        EventBus.getDefault().postSticky(gson.fromJson("{Error:true}", TaxiModelNew.class));
        assertFalse(offData.isFinishing());
        EventBus.getDefault().postSticky(gson.fromJson("{Error:false,Gps:false}", TaxiModelNew.class));
        assertTrue(offData.isFinishing());
        stop();

        // The lost-GPS warning stays open while Gps is false and closes once Gps turns true; the
        // sticky status left from above also has Gps false, so it would keep this notice open
        // either way.
        ThongBaoActivity lostGps = open(RuntimeEnvironment.getApplication().getString(R.string.notyfication_lost_gps));
        EventBus.getDefault().postSticky(gson.fromJson("{Error:false,Gps:false}", TaxiModelNew.class));
        assertFalse(lostGps.isFinishing());
        EventBus.getDefault().postSticky(gson.fromJson("{Error:false,Gps:true}", TaxiModelNew.class));
        assertTrue(lostGps.isFinishing());
    }
}
