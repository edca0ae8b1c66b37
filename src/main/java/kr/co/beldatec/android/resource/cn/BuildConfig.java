package kr.co.beldatec.android.resource.cn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "kr.co.beldatec.android.resource.cn";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "real";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.13";
  // Fields from build type: release
  public static final String BUILD_MODE = "MRM_RELEASE";
  // Fields from product flavor: real
  public static final String BASE_URL = "https://resource-server.example";
}
