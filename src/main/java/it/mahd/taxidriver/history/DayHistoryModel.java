/*
 * Holds one history row's time, phone, distance and money, each written through its own setter.
 */
package it.mahd.taxidriver.history;

/**
 * A sample history row.
 */
public class DayHistoryModel {
    private String time;
    private String phone;
    private int distance;
    private int money;

    public void setTime(String time) {
        this.time = time;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setMoney(int money) {
        this.money = money;
    }
}
