package cn.ss911.android.baidu.s;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cn.ss911.android.baidu.s";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "baidu";
  public static final int VERSION_CODE = 220200619;
  public static final String VERSION_NAME = "5.21";
}
