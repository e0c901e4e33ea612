package com.veldenor.projecthiv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
