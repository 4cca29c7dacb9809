package com.velnolin.spacebomber;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
