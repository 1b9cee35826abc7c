package it.mahd.taxidriver.network;

import android.content.Context;

import it.mahd.taxidriver.app.DDApplication;

/**
 * Addresses on the dispatch server, whose base comes from the server-address setting.
 */
public class Url {

    public static String getHistory(Context context) {
        return ((DDApplication) context.getApplicationContext()).getSetting().getServer() + "/history";
    }
}
