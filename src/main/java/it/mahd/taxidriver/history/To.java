package it.mahd.taxidriver.history;

/**
 * Destination of a trip in the history, filled by Gson.
 */
public class To {
    private String Address;

    public String getAddress() {
        return Address;
    }
}
