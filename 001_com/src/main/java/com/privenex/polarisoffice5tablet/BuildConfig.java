package com.privenex.polarisoffice5tablet;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
