/*
 * Robolectric tests for the share screen ChiaSeUngDungActivity. Each test writes the user code,
 * the KDV code and the KDV flag into the app's preferences and then starts the activity, so the
 * screen depends only on those values. They check four things: the QR image and the bold part of
 * the comment carry the user code, or the KDV code when the flag is set; an empty code gives no
 * image but keeps the text; the share menu and chiaSe send the code through ACTION_SEND; and the
 * home button closes the screen.
 */
package it.mahd.taxidriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ChiaSeUngDungActivityTest {

    private ChiaSeUngDungActivity open(String user, String userKdv, boolean kdv) {
        // commit, not apply, so the values are stored before the activity reads them during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences(DDApplication.PREFS, 0).edit()
                .putString(DDApplication.KEY_USER, user).putString(DDApplication.KEY_USER_KDV, userKdv)
                .putBoolean(DDApplication.KEY_IS_KDV, kdv).commit();
        // setup runs create, start and resume, so the views are filled when get returns.
        return Robolectric.buildActivity(ChiaSeUngDungActivity.class).setup().get();
    }

    /**
     * Returns the text under the first bold span of txtComment, or null when there is none.
     */
    private static String bold(ChiaSeUngDungActivity activity) {
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.txtComment)).getText();
        for (StyleSpan span : text.getSpans(0, text.length(), StyleSpan.class)) {
            if (span.getStyle() == Typeface.BOLD) {
                return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            }
        }
        return null;
    }

    /**
     * Reads the pixels back and decodes them with ZXing, so the test checks what the code says
     * rather than how it is drawn.
     */
    private static String decodeQr(ChiaSeUngDungActivity activity) throws Exception {
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imgQRChiaSe)).getDrawable()).getBitmap();
        // The image must be exactly 250 by 250 pixels.
        assertEquals(250, qr.getWidth());
        assertEquals(250, qr.getHeight());
        int[] pixels = new int[250 * 250];
        qr.getPixels(pixels, 0, 250, 0, 0, 250, 250);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(250, 250, pixels)))).getText();
    }

    @Test
    public void showsTheUserCodeOrTheKdvCodeAsQrAndBoldText() throws Exception {
        ChiaSeUngDungActivity user = open("0905123456", "KDV77", false);
        assertEquals("0905123456", decodeQr(user));
        assertEquals("0905123456", bold(user));

        // A second activity with the flag set; the same codes now switch the shown one to the KDV
        // code.
        ChiaSeUngDungActivity kdv = open("0905123456", "KDV77", true);
        assertEquals("KDV77", decodeQr(kdv));
        assertEquals("KDV77", bold(kdv));
    }

    @Test
    public void withNoUserShowsNoQrButStillTheText() {
        ChiaSeUngDungActivity activity = open("", "", false);
        // With an empty user code, no QR drawable is set at all.
        assertNull(((ImageView) activity.findViewById(R.id.imgQRChiaSe)).getDrawable());
        assertTrue(((TextView) activity.findViewById(R.id.txtComment)).getText().toString().startsWith("Hướng dẫn khách hàng"));
    }

    @Test
    public void shareSendsTheCodeAndLinksThroughAChooserAndHomeCloses() {
        ChiaSeUngDungActivity activity = open("0905123456", "", false);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_link));
        // getNextStartedActivity returns started intents in order, so the chooser is taken before
        // the direct send below.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains("Nhập mã giới thiệu 0905123456"));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.adsun.taxi.dalat"));
        assertTrue(text.contains("https://itunes.apple.com/us/app/id1446565131"));

        // chiaSe starts ACTION_SEND directly, without a chooser, and its text carries the app
        // name.
        activity.chiaSe();
        Intent direct = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, direct.getAction());
        assertTrue(direct.getStringExtra(Intent.EXTRA_TEXT).contains(activity.getString(R.string.app_name)));

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The home item finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
