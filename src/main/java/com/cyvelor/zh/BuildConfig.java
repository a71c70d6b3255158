package com.cyvelor.zh;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
