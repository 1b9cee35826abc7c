/*
 * Serializable message carrying an integer command code, an optional string payload and a running
 * flag; the CMD_ constants are the code values for command.
 */
package it.mahd.taxidriver.event;

import java.io.Serializable;

public class ServiceEvent implements Serializable {
    /**
     * Boxed fields start as null; isRunning() returns the Boolean as it is, so unboxing it while
     * unset throws NullPointerException.
     */
    private Integer command;
    private String stringObject;
    private Boolean isRunning;
    public static final int CMD_SYNC = 0;
    public static final int CMD_NHANDIEM =6;
    public static final int CMD_NHANDIEM_TUNGDIEM =100;
    public static final int CMD_TUCHOI = 101;
    public static final int CMD_HIRED = 102;
      public static final int CMD_STOP = 103;
    public static final int CMD_LOGOUT = 104;
    public static final int CMD_BAT_DAU_CUOC = 105;
    public static final int CMD_KET_THUC_CUOC = 106;
    public static final int CMD_DONG_GIAODIEN_NHANCUOC = 107;


    public Integer getCommand() {
        return command;
    }

    public void setCommand(Integer command) {
        this.command = command;
    }

    public String getStringObject() {
        return stringObject;
    }

    public void setStringObject(String stringObject) {
        this.stringObject = stringObject;
    }

    public Boolean isRunning() {
        return isRunning;
    }

    public void setRunning(Boolean running) {
        isRunning = running;
    }
}
