/*
 * Integer ids for binding variable names, matched one to one by the string table in
 * DataBinderMapperImpl.
 */
package com.lorvotro.voicerecording.voicememo;

public class BR {
  public static final int _all = 0;

  public static final int includingz = 1;

  public static final int includus = 2;

  public static final int onClickClass = 3;
}
