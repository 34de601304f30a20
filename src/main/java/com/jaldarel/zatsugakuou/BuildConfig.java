package com.jaldarel.zatsugakuou;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jaldarel.zatsugakuou.note8release";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 103;
  public static final String VERSION_NAME = "1.0.3-test-note8-release";
  public static final String ADMOB_HOME_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
  public static final String ADMOB_QUIZ_UNIT_ID = "ca-app-pub-3940256099942544/6300978111";
  public static final String QUIZ_API_BASE_URL = "https://admin.quizservice.example";
}
