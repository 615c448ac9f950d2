/*
 * Holds the string name of the app's C2D_MESSAGE permission for use in code.
 */
package com.zalbezo.lunathorn.en;

public final class Manifest {
  public static final class permission {
    /**
     * {@code com.zalbezo.lunathorn.en.permission.C2D_MESSAGE}
     */
    public static final String C2D_MESSAGE = "com.zalbezo.lunathorn.en.permission.C2D_MESSAGE";
  }
}
