package com.google.android.play.corecommon;

public final class R {
  private R() {}

  /** The resource class for styles. */
  public static final class style {
    public static final int Theme_PlayCore_Transparent = 0x7f13026b;

    private style() {}
  }
}
