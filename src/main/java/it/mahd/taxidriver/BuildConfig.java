package it.mahd.taxidriver;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "vn.adsun.datnghedriver";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String BUILD_NAME = "MBike";
  public static final Boolean DEBUG_TYPE = false;
  public static final String KEY_GEOCODE = "YOUR_GEOCODE_API_KEY";
  public static final Integer SO_LAN_NHACKHACH = 3;
  public static final Integer SO_S_BAO_MAT_KETNOI = 15;
  public static final String URL_SERVER = "http://dispatch.example";
  public static final String macongty = "2922";
}
