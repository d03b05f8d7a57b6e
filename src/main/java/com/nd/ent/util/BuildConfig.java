package com.nd.ent.util;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nd.ent.util";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 31;
  public static final String VERSION_NAME = "0.3.1.entutil";
  // Fields from build type: release
  public static final String mGitHeadSha = "5ac6fa68ff90b0bd70d07122988071a07f8fc49b";
  public static final String mGitHeadShortSha = "5ac6fa6";
  public static final String mGitRevision = "37";
  public static final String mPomVersion = "31";
  public static final String mSdpBuildBranch = "unknown";
  public static final String mVersionName = "0.3.1.entutil";
}
