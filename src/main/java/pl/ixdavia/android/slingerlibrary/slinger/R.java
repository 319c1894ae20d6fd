package pl.ixdavia.android.slingerlibrary.slinger;

/**
 * Slinger-specific R.
 *
 */
public final class R {
  private R() {}

}
