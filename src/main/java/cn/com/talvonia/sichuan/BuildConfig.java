package cn.com.talvonia.sichuan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.com.talvonia.sichuan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Product";
  public static final int VERSION_CODE = 51;
  public static final String VERSION_NAME = "1.15.0";
  // Fields from build type: release
  public static final String ENVIRONMENT = "product";
  public static final boolean ISBETA = Boolean.parseBoolean("false");
}
