/*
 * Plain data holder for one history record, which DayHistory builds with Gson from the server's
 * JSON array and then groups by day, orders by TimeBegin and sums by Money. Gson fills fields by
 * their exact names, so each field name, with its capitals and spelling as they stand, must match
 * a JSON key. Renaming a field silently leaves it at its default. The getters and setters only
 * read and write the fields and add no checks.
 */
package it.mahd.taxidriver.history;

public class CuocHistoryModel {

    /**
     * Strings and the From and To objects stay null when their keys are absent from the JSON.
     */
    private String Account;

    private String BookId;
    private String CompanyId;
    private String Distacne;
    private String DriverName;
    private String DriverPhone;
    private String EventSellOffName;
    private From From;
    private String Id;
    /**
     * Primitive fields such as this one stay false or 0 when the JSON lacks their key.
     */
    private boolean IsComplete;
    private String SessionId;
    private String TaxiId;
    private String TaxiSerial;
    private String TicketSellOffId;
    private String TiketCode;
    /**
     * DayHistory parses this string with UtilView.StringToDate to find the day key and with
     * UtilView.StringToDate4 to order records within a day, so its format has to suit both
     * parsers.
     */
    private String TimeBegin;
    private String TimeEnd;
    private To To;
    /**
     * DayHistory adds this up across all records to give the total shown beside the record count.
     */
    private double Money;
    private int MoneySellOff;
    private boolean IsSubPercent;
    private int HinhThucThanhToan;
    private boolean ThanhToanOnlineThanhCong;
    private int LoaiCuoc;

    /**
     * Codes 0 and 1; an int field that Gson leaves unset stays 0, which equals CUOC_APP.
     */
    public static final int CUOC_APP = 0;
    public static final int CUOC_VANG_LAI = 1;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getBookId() {
        return BookId;
    }

    public void setBookId(String bookId) {
        BookId = bookId;
    }

    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getDistacne() {
        return Distacne;
    }

    public void setDistacne(String distacne) {
        Distacne = distacne;
    }

    public String getDriverName() {
        return DriverName;
    }

    public void setDriverName(String driverName) {
        DriverName = driverName;
    }

    public String getDriverPhone() {
        return DriverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        DriverPhone = driverPhone;
    }

    public String getEventSellOffName() {
        return EventSellOffName;
    }

    public void setEventSellOffName(String eventSellOffName) {
        EventSellOffName = eventSellOffName;
    }

    public From getFrom() {
        return From;
    }

    public void setFrom(From from) {
        From = from;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Gson reads and writes the IsComplete field directly, so this getter's different name has no
     * effect on parsing.
     */
    public boolean isComplete() {
        return IsComplete;
    }

    public void setComplete(boolean complete) {
        IsComplete = complete;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getTaxiId() {
        return TaxiId;
    }

    public void setTaxiId(String taxiId) {
        TaxiId = taxiId;
    }

    public String getTaxiSerial() {
        return TaxiSerial;
    }

    public void setTaxiSerial(String taxiSerial) {
        TaxiSerial = taxiSerial;
    }

    public String getTicketSellOffId() {
        return TicketSellOffId;
    }

    public void setTicketSellOffId(String ticketSellOffId) {
        TicketSellOffId = ticketSellOffId;
    }

    public String getTiketCode() {
        return TiketCode;
    }

    public void setTiketCode(String tiketCode) {
        TiketCode = tiketCode;
    }

    public String getTimeBegin() {
        return TimeBegin;
    }

    public void setTimeBegin(String timeBegin) {
        TimeBegin = timeBegin;
    }

    public String getTimeEnd() {
        return TimeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        TimeEnd = timeEnd;
    }

    public To getTo() {
        return To;
    }

    public void setTo(To to) {
        To = to;
    }

    public double getMoney() {
        return Money;
    }

    public void setMoney(double money) {
        Money = money;
    }

    public int getMoneySellOff() {
        return MoneySellOff;
    }

    public void setMoneySellOff(int moneySellOff) {
        MoneySellOff = moneySellOff;
    }

    public boolean isSubPercent() {
        return IsSubPercent;
    }

    public void setSubPercent(boolean subPercent) {
        IsSubPercent = subPercent;
    }

    public int getHinhThucThanhToan() {
        return HinhThucThanhToan;
    }

    public void setHinhThucThanhToan(int hinhThucThanhToan) {
        HinhThucThanhToan = hinhThucThanhToan;
    }

    public boolean isThanhToanOnlineThanhCong() {
        return ThanhToanOnlineThanhCong;
    }

    public void setThanhToanOnlineThanhCong(boolean thanhToanOnlineThanhCong) {
        ThanhToanOnlineThanhCong = thanhToanOnlineThanhCong;
    }

    public int getLoaiCuoc() {
        return LoaiCuoc;
    }

    public void setLoaiCuoc(int loaiCuoc) {
        LoaiCuoc = loaiCuoc;
    }
}
