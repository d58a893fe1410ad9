package com.valrador.talnovo;

/* 
 * Provides Build Configuration variables for current module.
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
}
