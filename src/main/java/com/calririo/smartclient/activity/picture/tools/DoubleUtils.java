/*
 * Treats any call arriving less than 800 ms after the last accepted one as a fast repeat.
 */
package com.calririo.smartclient.activity.picture.tools;

public class DoubleUtils {

  private static final long TIME = 800;

  private static long lastClickTime;

  public static boolean isFastDoubleClick() {
    long currentTime = System.currentTimeMillis();

    if (currentTime-lastClickTime < TIME) {

      return true;
    }
    // Rejected calls leave the timestamp unchanged.
    lastClickTime = currentTime;
    return false;
  }

}
