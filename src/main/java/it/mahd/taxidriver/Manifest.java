/*
 * Exposes the app's C2D_MESSAGE permission name as a string constant.
 */
package it.mahd.taxidriver;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "vn.adsun.datnghedriver.permission.C2D_MESSAGE";
    }
}
