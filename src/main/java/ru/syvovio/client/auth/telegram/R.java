package ru.syvovio.client.auth.telegram;

public final class R {
  private R() {
  }

  public static final class style {
    public static int Theme_AuthSdk = 2131952396;

    public static int Theme_AuthSdk_Transparent = 2131952397;

    private style() {
    }
  }
}
