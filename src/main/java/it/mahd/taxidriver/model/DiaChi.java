package it.mahd.taxidriver.model;

/**
 * A place of a trip offer.
 */
public class DiaChi {
    private String Addr;

    public String getAddr() {
        return Addr;
    }
}
