package com.cytevel.delivery.customer;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.cytevel.delivery.customer.dev";

  public static final String BUILD_TYPE = "debug";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "0.1.0-dev";

  public static final String API_BASE_URL = "https://api.example/api/v1/";

  public static final String ENVIRONMENT = "debug";

  public static final boolean HTTP_LOGGING = true;

  public static final boolean MAPS_ENABLED = true;

  public static final String REVERB_APP_KEY = "YOUR_REVERB_APP_KEY";

  public static final String REVERB_HOST = "api.example";

  public static final String REVERB_PATH = "/realtime-ws";

  public static final int REVERB_PORT = 443;

  public static final String REVERB_SCHEME = "https";

  public static final String SUPPORT_EMAIL = "";

  public static final String SUPPORT_PHONE = "";
}
