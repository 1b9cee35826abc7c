package it.mahd.taxidriver.model;

/**
 * The taxi's state as the server last reported it.
 */
public class TaxiModelNew {
    /**
     * The report failed, so the state is unknown.
     */
    private boolean Error;
    /**
     * The taxi has a GPS fix.
     */
    private boolean Gps;

    public boolean isError() {
        return Error;
    }

    public boolean isGps() {
        return Gps;
    }
}
