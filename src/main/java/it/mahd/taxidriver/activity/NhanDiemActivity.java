/*
 * Full-screen offer screen shown when a ride is dispatched to the driver: it wakes the screen,
 * shows the pickup and drop-off of the newest ride received, and counts down the time left to
 * accept. Ride lists arrive as sticky EventBus events while the activity is started, and each one
 * reruns setup, which rebuilds the buttons and restarts the timer. Accepting, rejecting, skipping
 * and timing out all go through pushServerCommand, which posts a sticky ServiceEvent with a
 * command code and closes the screen. The application's progress value set by setProgDieuxe
 * mirrors the remaining milliseconds and is set back to 0 when the screen stops.
 */
package it.mahd.taxidriver.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binmobile.util.Log;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;
import it.mahd.taxidriver.event.ServiceEvent;
import it.mahd.taxidriver.model.ThongTinKhachHang;
import it.mahd.taxidriver.util.BlinkTextView;
import it.mahd.taxidriver.util.RippleBackground;
import it.mahd.taxidriver.util.SlidetoSelect.UnlockBar;
import it.mahd.taxidriver.util.Util;
import it.mahd.taxidriver.util.UtilView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Giao diện nhận điểm khi có cuốc xe
 */
public class NhanDiemActivity
        extends AppCompatActivity {
    private static final String TAG = NhanDiemActivity.class.getSimpleName();

    /**
     * Static, so any code can check whether an offer screen exists; true from onCreate until
     * onDestroy.
     */
    public static boolean isRunning = false;

    private RelativeLayout llNhanDiem;
    private Button btnTuChoi;
    private TextView count;
    /**
     * Seconds left to accept; starts at the full configured window and is narrowed in setup by the
     * time already elapsed.
     */
    private int countdown;
    private boolean isShowingNhandiem = false;
    private long progingNhandiem = 0;
    private BlinkTextView txtTip;
    private RippleBackground background;
    /**
     * Replaced on every setup run; cancelled before any command is posted so onFinish cannot post
     * a second one.
     */
    private CountDownTimer countTimer;

    private CountDownTimer countDownND;

    private ProgressBar progBar;
    private LinearLayout llSoCuocDieu;
    /**
     * Starts empty, so setup does nothing until the first ride list is delivered.
     */
    private ArrayList<ThongTinKhachHang> arrayCuoc = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        // Orientation follows the application's setting so the offer matches the rest of the app.
        setRequestedOrientation(getApp().getRequestedOrientation());

        setContentView(R.layout.dieuxe_dialog);

        // full-screen
        View decorView = getWindow().getDecorView();
        // Hides the status bar for a full-screen offer.
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        // These flags turn the screen on, keep it on and show the offer over the lock screen, so a
        // sleeping phone still displays the countdown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        llNhanDiem = findViewById(R.id.ll_background_dieuxe);

        txtTip = findViewById(R.id.txt_tip);
        // ẩn nút từ chối
        btnTuChoi = findViewById(R.id.btn_tuchoi_dialog);
        // Hidden until setup has a ride, since there is nothing to refuse yet.
        btnTuChoi.setVisibility(View.GONE);
        llSoCuocDieu = findViewById(R.id.ll_socuoc_dieu);
        background = findViewById(R.id.ripple_background_dieuxe);
        background.startRippleAnimation();

        isRunning = true;
        // Initial value is the whole configured window; setup replaces it once a ride is known.
        countdown = getApp().getConfigServer().getCountdown();
        // At this point arrayCuoc is still empty, so this call returns at once; the real setup
        // runs when the sticky ride list is delivered after onStart registers.
        setup();
        Log.d(TAG, "countdown diem nguoc " + countdown);
    }

    private DDApplication getApp() {
        return (DDApplication) getApplication();
    }

    /**
     * Posts the command as sticky so a subscriber that registers later still receives it, cancels
     * the timer so onFinish cannot also post a command, and then finishes the screen.
     */
    public void pushServerCommand(int com) {
        ServiceEvent e = new ServiceEvent();
        e.setCommand(com);
        e.setRunning(null);
        EventBus.getDefault().postSticky(e);
        if (countTimer != null) {
            countTimer.cancel();
        }
        getApp().Logs.writeLog(TAG, "pushServerCommand", "User: " + getApp().getSetting().getUser() + " truyen xuong service");
        finish();
    }

    private void setup() {
        // Only the newest ride, the last element, is shown; a null or empty list leaves the screen
        // unchanged.
        if (arrayCuoc != null && arrayCuoc.size() > 0) {
            final ThongTinKhachHang cuoc = arrayCuoc.get(arrayCuoc.size() - 1);
            if (cuoc != null) {
                // Example: with a configured window of 30 s and 12 s already elapsed, countdown
                // becomes 18; if 30 s or more have elapsed, the offer has expired and the screen
                // closes without sending any command.
                if (Util.getTimeoutCuoc(getApp().getProgressCurrentCuoc()) < getApp().getConfigServer().getCountdown()) {
                    countdown = getApp().getConfigServer().getCountdown() - Util.getTimeoutCuoc(getApp().getProgressCurrentCuoc()); // cần set lại countdown
                } else {
                    finish();
                    return;
                }
                btnTuChoi.setVisibility(View.VISIBLE);
                // Rides with isTungDiem get a skip button and the ride count row; the others get a
                // reject button.
                if (cuoc.isTungDiem()) {
                    llSoCuocDieu.setVisibility(View.VISIBLE);
                    btnTuChoi.setText("BỎ QUA");
                    btnTuChoi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UtilView.showDialogComfirm(NhanDiemActivity.this,
                                    "Thông báo",
                                    "Bạn chắc chắn muốn bỏ qua cuốc xe này",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int type) {
                                            // Acts only on the positive answer: stops the timer,
                                            // resets the app progress, then posts the close-offer
                                            // command, which also finishes the screen.
                                            if (type == DialogInterface.BUTTON_POSITIVE) { // bồ qua cuoc theo nguyen ly tung diem
                                                Log.e(TAG, "da nhan vao tu choi");
                                                getApp().Logs.writeLog(TAG, "dieuXeDialog", "User: " + getApp().getSetting().getUser() +
                                                        " bo qua cuoc xe tung diem");
                                                isShowingNhandiem = false;
                                                countTimer.cancel();
                                                getApp().setProgDieuxe(0);
                                                pushServerCommand(ServiceEvent.CMD_DONG_GIAODIEN_NHANCUOC);
                                            }
                                        }
                                    });
                        }
                    });
                } else {
                    llSoCuocDieu.setVisibility(View.GONE);
                    btnTuChoi.setText("TỪ CHỐI");
                    btnTuChoi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UtilView.showDialogComfirm(NhanDiemActivity.this,
                                    "Thông báo",
                                    "Bạn chắc chắn muốn từ chối cuốc xe này",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int type) {
                                            // Here the reject command is posted first, which
                                            // already cancels the timer and finishes; the later
                                            // cancel and reset repeat on an already stopped timer.
                                            if (type == DialogInterface.BUTTON_POSITIVE) { // tu choi nhan cuoc quet xe
                                                Log.e(TAG, "da nhan vao tu choi");
                                                getApp().Logs.writeLog(TAG, "dieuXeDialog", "User: " + getApp().getSetting().getUser() +
                                                        " tu choi nhan cuoc xe quet xe");
                                                pushServerCommand(ServiceEvent.CMD_TUCHOI);
                                                isShowingNhandiem = false;
                                                countTimer.cancel();
                                                getApp().setProgDieuxe(0);
                                            }
                                        }
                                    });
                        }
                    });
                }

                // Type 0 and type 2 each map to an icon; any other type leaves draw at 0 and hides
                // the icon.
                int draw = 0;
                switch (cuoc.getType()) {
                    case 0:
                        draw = R.drawable.ic_cuoc_app;
                        break;
                    case 2:
                        draw = R.drawable.ic_cuoc_tongdai;
                        break;
                }
                if (draw != 0) {
                    // From Lollipop on, getDrawable takes the theme; older versions use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ((ImageView) findViewById(R.id.icTypeCuoc)).setImageDrawable(getResources().getDrawable(draw, getApplicationContext().getTheme()));
                    } else {
                        ((ImageView) findViewById(R.id.icTypeCuoc)).setImageDrawable(getResources().getDrawable(draw));
                    }
                } else {
                    findViewById(R.id.icTypeCuoc).setVisibility(View.GONE);
                }
                txtTip.setFadingDuration(300);
                count = findViewById(R.id.nhan_diem_count);
                final ProgressBar progBar = findViewById(R.id.progress_bar);
                // The bar works in tenths of a second: with a 30 s window and 18 s left, max is
                // 300 and progress starts at 180, the same unit onTick uses.
                progBar.setMax(getApp().getConfigServer().getCountdown() * 10);
                progBar.setProgress(countdown * 10);
                Log.d("testViewDialog", "ma code 0");
                // 1: chạm, 2: trượt, 0: nút bấm
                if (getApp().getSettingUser().getCachNhanDiem() == 1) {
                    llNhanDiem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Stops the countdown before the command so the timeout cannot fire
                            // during closing.
                            countTimer.cancel();
                            Log.e(TAG, "da nhan vao nhan diem");
                            getApp().Logs.writeLog(TAG, "dieuXeDialog", "User: " + getApp().getSetting().getUser() +
                                    " nhan nhan cuoc xe");
                            // The accept command depends on the ride's isTungDiem mode; both paths
                            // finish the screen through pushServerCommand.
                            if (cuoc.isTungDiem()) {
                                pushServerCommand(ServiceEvent.CMD_NHANDIEM_TUNGDIEM);
                            } else {
                                pushServerCommand(ServiceEvent.CMD_NHANDIEM);
                            }
                            isShowingNhandiem = true;
                            finish();
                        }
                    });
                    txtTip.setVisibility(View.VISIBLE);
                } else if (getApp().getSettingUser().getCachNhanDiem() == 2) {
                    // Slide mode: the ride is accepted only when the bar is dragged to the end and
                    // onUnlock fires.
                    UnlockBar slideToSelect = findViewById(R.id.slide_to_select);
                    slideToSelect.setTextLabel("Trượt để nhận điểm");
                    slideToSelect.setVisibility(View.VISIBLE);
                    slideToSelect.setOnUnlockListener(new UnlockBar.OnUnlockListener() {
                        @Override
                        public void onUnlock() {
                            countTimer.cancel();
                            Log.e(TAG, "da nhan vao nhan diem");
                            getApp().Logs.writeLog(TAG, "dieuXeDialog", "User: " + getApp().getSetting().getUser() +
                                    " nhan nhan cuoc xe");
                            if (cuoc.isTungDiem()) {
                                pushServerCommand(ServiceEvent.CMD_NHANDIEM_TUNGDIEM);
                            } else {
                                pushServerCommand(ServiceEvent.CMD_NHANDIEM);
                            }
                            isShowingNhandiem = false;
                        }
                    });
                    // The tip text is shown only in tap mode.
                    txtTip.setVisibility(View.GONE);
                } else if (getApp().getSettingUser().getCachNhanDiem() == 0) {
                    Button btnNhanDiem = findViewById(R.id.btnNhanDiem);
                    btnNhanDiem.setVisibility(View.VISIBLE);
                    btnNhanDiem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            countTimer.cancel();
                            getApp().Logs.writeLog(TAG, "dieuXeDialog", "User: " + getApp().getSetting().getUser() +
                                    " nhan nhan cuoc xe");
                            if (cuoc.isTungDiem()) {
                                pushServerCommand(ServiceEvent.CMD_NHANDIEM_TUNGDIEM);
                                Log.e(TAG, "da nhan vao nhan diem tung diem");
                            } else {
                                pushServerCommand(ServiceEvent.CMD_NHANDIEM);
                                Log.e(TAG, "da nhan vao nhan diem quet xe");
                            }
                            isShowingNhandiem = false;
                        }
                    });
                    txtTip.setVisibility(View.GONE);
                }
                // A new ride list reruns setup, so the previous timer is stopped first; otherwise
                // two timers would tick and both could post the timeout command.
                if (countTimer != null) {
                    countTimer.cancel();
                    countTimer = null;
                }
                // Ticks every 100 ms over countdown seconds; for 18 s that is 18000 ms, about 180
                // ticks.
                countTimer = new CountDownTimer(countdown * 1000, 100) {
                    @Override
                    public void onTick(final long millisUntilFinished) {
                        // Publishes the remaining milliseconds to the application on each tick.
                        getApp().setProgDieuxe(millisUntilFinished);
                        // CountDownTimer callbacks run on the thread that created it, here the
                        // main thread, so the posted update runs on a later turn of the same loop.
                        final Handler handler = new Handler();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(TAG, "gia tri cua prog " + (int) millisUntilFinished / 100);
                                // Converts milliseconds to tenths: 17500 ms gives 175 against a
                                // maximum of 300.
                                progBar.setProgress((int) millisUntilFinished / 100);
                            }
                        });
                        // Integer division truncates, so 17500 ms shows as 17s.
                        count.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        // Timeout path: clears the list so a later setup shows nothing, resets
                        // progress, and posts the close-offer command, which finishes the screen.
                        isShowingNhandiem = false;
                        arrayCuoc.clear();
                        getApp().setProgDieuxe(0);
                        getApp().Logs.writeLog(TAG, "dieuXeDialog", "User: " + getApp().getSetting().getUser() +
                                " het thoi gian diem nguoc tai xe ko nhan cuoc");
                        pushServerCommand(ServiceEvent.CMD_DONG_GIAODIEN_NHANCUOC); // truyền lệnh xuống service để hủy điểm
                    }
                };
                // Shows how many rides the latest list holds.
                TextView txt = findViewById(R.id.txt_socuoc_dieu);
                txt.setText(String.valueOf(arrayCuoc.size()));
                Log.d("testViewDialog", "ma code 1");
                if (countTimer != null) {
                    countTimer.start();
                }
                // Pickup is shown only when both location and address exist; drop-off also needs a
                // non-empty address.
                if (cuoc.getLocation() != null && cuoc.getLocation().getAddr() != null) {
                    ((TextView) findViewById(R.id.title_address_person_don)).setText("Điểm đón: " + cuoc.getLocation().getAddr());
                }
                if (cuoc.getEnd() != null && cuoc.getEnd().getAddr() != null && !cuoc.getEnd().getAddr().isEmpty()) {
                    ((TextView) findViewById(R.id.title_address_person_den)).setText("Điểm đến: " + cuoc.getEnd().getAddr());
                }
            }
        }
    }

    /**
     * Sticky and on the main thread: on registering, EventBus immediately delivers the last posted
     * list, so a ride posted before the screen opened is still shown; each new list replaces the
     * old one and reruns setup.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ArrayList<ThongTinKhachHang> cuocs) {
        arrayCuoc = cuocs;
        setup();
        Log.d(TAG, "thong tin cuoc cap nhat: " + cuocs.toString());
    }

    private void updateView(ArrayList<ThongTinKhachHang> cuocs) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart pairs with unregistering in onStop, so ride lists reach this
        // screen only while it is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Clears the application's progress once the screen is no longer visible.
        getApp().setProgDieuxe(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return to the foreground, closes if the elapsed time is already beyond the configured
        // window; setup closes at equality as well.
        if (Util.getTimeoutCuoc(getApp().getProgressCurrentCuoc()) > getApp().getConfigServer().getCountdown()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static flag and stops the timer so onFinish cannot post a command after the
        // screen is gone.
        isRunning = false;
        if (countTimer != null) {
            countTimer.cancel();
        }
    }

    /**
     * Empty override ignores the back key, so the driver must accept, refuse or wait for the
     * timeout.
     */
    @Override
    public void onBackPressed() {

    }
}
