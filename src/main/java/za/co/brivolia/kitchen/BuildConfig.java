package za.co.brivolia.kitchen;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "za.co.brivolia.kitchen";

  public static final String BUILD_TYPE = "debug";

  public static final int VERSION_CODE = 2;

  public static final String VERSION_NAME = "1.1.0";

  public static final String API_BASE_URL = "https://api.restaurant-app.example/v1";

  public static final String WS_BASE_URL = "wss://api.restaurant-app.example/v1/ws";
}
