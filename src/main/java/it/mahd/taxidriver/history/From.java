package it.mahd.taxidriver.history;

/**
 * Pickup point of a trip in the history, filled by Gson.
 */
public class From {
    private String Address;

    public String getAddress() {
        return Address;
    }
}
