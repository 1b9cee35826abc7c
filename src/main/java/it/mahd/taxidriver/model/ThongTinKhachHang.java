package it.mahd.taxidriver.model;

/**
 * One trip offer from the dispatch server, filled by Gson.
 */
public class ThongTinKhachHang {
    /**
     * Offered by turn (tung diem): the driver may skip it rather than reject it.
     */
    private boolean TungDiem;
    /**
     * 0 booked in the app, 2 booked through the call centre.
     */
    private int Type;
    private DiaChi Location;
    private DiaChi End;

    public boolean isTungDiem() {
        return TungDiem;
    }

    public int getType() {
        return Type;
    }

    /**
     * Pickup point.
     */
    public DiaChi getLocation() {
        return Location;
    }

    /**
     * Destination; may be missing.
     */
    public DiaChi getEnd() {
        return End;
    }
}
