package com.cytevel.delivery.customer;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.cytevel.delivery.customer.dev";

  public static final String BUILD_TYPE = "debug";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "0.1.0-dev";

  public static final String API_BASE_URL = "http://localhost:18080/api/v1/";

  public static final String ENVIRONMENT = "debug";

  public static final boolean HTTP_LOGGING = true;

  public static final boolean MAPS_ENABLED = true;

  public static final String OSRM_BASE_URL = "http://localhost:18082/";

  public static final String REVERB_APP_KEY = "cytevel-local-key";

  public static final String REVERB_HOST = "localhost";

  public static final String REVERB_PATH = "/realtime-ws";

  public static final int REVERB_PORT = 18081;

  public static final String REVERB_SCHEME = "http";

  public static final String SUPPORT_EMAIL = "";

  public static final String SUPPORT_PHONE = "";
}
