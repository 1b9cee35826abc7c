/*
 * Runs the app from its launch intent against a local DispatchServer holding four trips and prints
 * the screen's total and list rows to standard output instead of asserting. It reuses
 * DayHistoryTest's trip builder and loading wait, and writes the server address and a token to the
 * preferences before the screen starts, since the screen requests history as it opens. The tall
 * h900dp screen gives the list room to lay out more rows, as only laid-out children are printed.
 */
package it.mahd.taxidriver.history;

import static it.mahd.taxidriver.history.DayHistoryTest.daysAgo;
import static it.mahd.taxidriver.history.DayHistoryTest.trip;
import static it.mahd.taxidriver.history.DayHistoryTest.waitForLoad;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dispatch.DispatchServer;

import java.time.Duration;

import it.mahd.taxidriver.R;
import it.mahd.taxidriver.app.DDApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app as a phone would, from its launcher, against the dispatch server's stand-in
 * holding a few trips, and prints the history screen. Not part of the test run:
 * mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class StartExample {

    @Test
    public void start() throws Exception {
        // Three trips today, 85,000 + 120,000 + 45,000 = 250,000, and one yesterday, so a view of
        // today alone would hold three.
        DispatchServer server = new DispatchServer("[" + trip(daysAgo(0, 7, 15), 85000) + "," + trip(daysAgo(0, 9, 40), 120000)
                + "," + trip(daysAgo(0, 0, 20), 45000) + "," + trip(daysAgo(1, 18, 0), 60000) + "]");
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(DDApplication.PREFS, 0).edit()
                .putString(DDApplication.KEY_SERVER, server.url()).putString(DDApplication.KEY_TOKEN, "demo-token").commit();
        // The launch intent is resolved from the manifest, so whichever activity is declared for
        // the launcher starts; the lookups below need it to carry txtSum and cardList.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(start, launcher).setup().get();
        waitForLoad();
        // Advances the main looper's clock so work posted with a short delay after loading runs
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("== " + start.getSimpleName() + " (server " + server.url() + ") ==");
        System.out.println(((TextView) activity.findViewById(R.id.txtSum)).getText());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.cardList);
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            // A row that is a view group is printed indented with its children's texts joined by "
            // | "; a single-view row is printed flush; every printed view is cast to TextView.
            ViewGroup child = list.getChildAt(i) instanceof ViewGroup ? (ViewGroup) list.getChildAt(i) : null;
            for (View text : child == null ? new View[]{list.getChildAt(i)} : children(child)) {
                row.append(row.length() == 0 ? "" : " | ").append(((TextView) text).getText());
            }
            System.out.println(child == null ? row : "    " + row);
        }
        server.stop();
    }

    /**
     * Copies the group's direct children in order, one level only.
     */
    private static View[] children(ViewGroup group) {
        View[] views = new View[group.getChildCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = group.getChildAt(i);
        }
        return views;
    }
}
