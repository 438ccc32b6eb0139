/*
 * Declares one custom permission-name string constant for this package.
 */
package com.bravalin.o;

public final class Manifest { 
  public static final class permission {
    public static final String o = "getui.permission.GetuiService.com.jmwy.o";
  }
}
