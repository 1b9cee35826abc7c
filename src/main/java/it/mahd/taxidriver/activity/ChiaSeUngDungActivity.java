/*
 * Shows the driver's referral code as bold text and as a 250 by 250 QR image, and offers a toolbar
 * share action that sends a download message carrying the same code. The code comes from the
 * application's settings: the KDV user when the app reports isKDV, otherwise the ordinary user.
 * onCreate builds the screen once, while the share action reads the code again each time it is
 * tapped, so it follows the current settings.
 */
package it.mahd.taxidriver.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.util.UtilView;

/**
 * Trang chia sẻ ứng dụng
 */
public class ChiaSeUngDungActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chia_se_ung_dung);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Chia sẻ ứng dụng");
        // Starts empty so that the text below still renders, with an empty code, if reading the
        // settings throws.
        String Magioithieu = "";
        try {
            if (getApp().isKDV()) {
                Magioithieu = getApp().getSetting().getUserKdv();
            } else {
                Magioithieu = getApp().getSetting().getUser();
            }
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            // Renders the code into a 250 by 250 pixel QR bitmap; if encoding throws, the catch
            // leaves the image view unchanged and the text below still shows whatever code was
            // read.
            Bitmap bitmap = barcodeEncoder.encodeBitmap(Magioithieu, BarcodeFormat.QR_CODE, 250, 250);
            ImageView imageViewQrcode = findViewById(R.id.imgQRChiaSe);
            imageViewQrcode.setImageBitmap(bitmap);
        } catch (Exception ex) {
        }
        // The code is wrapped in bold tags and passed through UtilView.fromHtml so the TextView
        // shows it in bold.
        String html = "Hướng dẫn khách hàng nhập mã giới thiệu: <b>" + Magioithieu + "</b>  khi đăng ký tài khoản hoặc quét mã QR bên dưới:";
        ((TextView) findViewById(R.id.txtComment)).setText(UtilView.fromHtml(html));
    }

    /**
     * Casts the Application to DDApplication, which supplies both the KDV mode flag and the
     * settings that hold the code.
     */
    private DDApplication getApp() {
        return (DDApplication) getApplication();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share_link, menu);
        // Returning true makes the inflated share item appear in the toolbar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen instead of navigating to a parent activity.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_share_link:
                // Uses the same KDV rule as onCreate to pick the code at the moment of sharing.
                String Magioithieu;
                if (getApp().isKDV()) {
                    Magioithieu = getApp().getSetting().getUserKdv();
                } else {
                    Magioithieu = getApp().getSetting().getUser();
                }
                String urlShare = "Tải ứng dụng khách hàng của MAPLE RIDE dành cho Android: ";
                urlShare += String.format("%s ", "https://play.google.com/store/apps/details?id=com.adsun.taxi.dalat");
                String linkIos = "https://itunes.apple.com/us/app/id1446565131";
                // The format arguments fill the iOS link first and the referral code second, after
                // the Android part built above.
                urlShare += String.format(" hoặc IOS: %s \nNhập mã giới thiệu %s khi đăng ký để hưởng ưu đãi!", linkIos, Magioithieu);
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, urlShare);
                // createChooser shows the app picker with its title on every share, rather than
                // reusing a default target.
                startActivity(Intent.createChooser(sendIntent, "Chia sẻ với"));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds a share text whose wording starts from the app_name string resource, fills the code
     * slot with a fixed literal instead of the settings value, and starts the send intent directly
     * without a chooser.
     */
    public void chiaSe() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");

        String linkAndroid = String.format("Tải ứng dụng khách hàng của %s dành cho Android: ", getResources().getString(R.string.app_name));
        linkAndroid += String.format("%s ", "https://play.google.com/store/apps/details?id=com.adsun.taxi.dalat");
        String linkIos = "https://itunes.apple.com/us/app/id1446565131";
        String content = linkAndroid + String.format(" hoặc IOS: " + linkIos + " \nNhập mã giới thiệu %s khi đăng ký để hưởng ưu đãi!", "012345678");
        sendIntent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(sendIntent);
    }
}
