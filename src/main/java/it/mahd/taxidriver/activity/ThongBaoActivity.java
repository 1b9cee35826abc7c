/*
 * Full-screen notice that shows an HTML message passed in the launching Intent with its formatted
 * creation time, and closes on its OK button or the home button. While started it is registered on
 * the default EventBus. A MessageImageModel event replaces the shown text. A non-error
 * TaxiModelNew event closes the screen when the shown text is one of two warning strings. The
 * static isRunning flag follows the onStart/onStop window.
 */
package it.mahd.taxidriver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.model.MessageImageModel;
import it.mahd.taxidriver.model.TaxiModelNew;
import it.mahd.taxidriver.util.UtilView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThongBaoActivity extends AppCompatActivity {
    /**
     * True only between onStart and onStop, so it tells whether an instance is started, not merely
     * created.
     */
    public static boolean isRunning = false;
    private TextView txtContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the orientation from one app-wide value held by DDApplication.
        setRequestedOrientation(getApp().getRequestedOrientation());
        // The transparent window background lets whatever is behind show around the server_info
        // layout.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.server_info);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // These four window flags let the notice turn the screen on, keep it on, and appear over
        // the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        txtContent = findViewById(R.id.server_info_cotent);
        Button ok = findViewById(R.id.server_info_ok);
        String content = getIntent().getStringExtra("Extra_Data");
        txtContent.setText(UtilView.fromHtml(content));
        TextView txtTime = findViewById(R.id.txtTime);
        txtTime.setText(UtilView.StringToDateString9(getIntent().getStringExtra("Extra_Data_Time_Create")));
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    // Called when a MessageImageModel is posted
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MessageImageModel event) {
        // Sticky subscription: registering in onStart at once delivers the last posted
        // MessageImageModel, so its content can replace the Intent text set in onCreate.
        if (event != null) {
            txtContent.setText(UtilView.fromHtml(event.getContent()));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(TaxiModelNew taxiModelNew) {
        // The text comparison works only while the shown content is exactly one of the two warning
        // strings; once a MessageImageModel has replaced it with anything else, no TaxiModelNew
        // event closes the screen.
        if (taxiModelNew != null && !taxiModelNew.isError()) {
            //lan dau lấy dir cảnh báo hết data
            if (txtContent.getText().toString().equals(getString(R.string.notyfication_off_data))) {
                finish();
            }
            //lan dau lấy dir cảnh báo lost gps
            if (taxiModelNew.isGps() && txtContent.getText().toString().equals(getString(R.string.notyfication_lost_gps))) {
                finish();
            }
        }
    }

    private DDApplication getApp() {
        return ((DDApplication) getApplication());
    }

    @Override
    public void onStart() {
        super.onStart();
        isRunning = true;
        // Registration is paired with the unregister in onStop; EventBus throws if the same
        // subscriber registers twice, so moving one call without the other breaks the pairing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        isRunning = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
