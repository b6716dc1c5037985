/*
 * Integer ids of data-binding properties, which the mapper turns back into names.
 */
package com.velsalin.kamino;

public class BR {
  public static final int _all = 0;

  public static final int item = 1;

  public static final int speed = 2;
}
