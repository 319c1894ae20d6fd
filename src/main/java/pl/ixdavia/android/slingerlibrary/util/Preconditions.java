/*
 * Rejects null references by throwing IllegalArgumentException with the message's string form;
 * otherwise returns the reference unchanged.
 */
package pl.ixdavia.android.slingerlibrary.util;

public final class Preconditions {
  private Preconditions() {}

  public static <T> T checkNotNull(final T reference, final Object message) {
    if (reference == null) throw new IllegalArgumentException(String.valueOf(message));
    return reference;
  }
}
