/*
 * An immutable pairing of a regex and a target intent, made through Builder. The resolver calls
 * matches and then createIntent on the first rule that matches.
 */
package pl.ixdavia.android.slingerlibrary.resolver;

import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

import static pl.ixdavia.android.slingerlibrary.util.Preconditions.checkNotNull;

/** Links whose whole text matches the pattern go to the rule's intent. */
public final class RedirectRule {
  private final Intent intent;
  private final Pattern pattern;

  private RedirectRule(Intent intent, Pattern pattern) {
    this.intent = intent;
    this.pattern = pattern;
  }

  public static Builder builder() {
    return new Builder();
  }

  public boolean matches(Uri link) {
    return pattern.matcher(link.toString()).matches();
  }

  /** A copy of the rule's intent, carrying the link as its data. */
  public Intent createIntent(Uri link) {
    // Copying leaves the stored intent untouched, so one rule can serve many links.
    return new Intent(intent).setData(link);
  }

  public static final class Builder {
    private Intent intent;
    private String pattern;

    private Builder() {}

    public Builder intent(Intent intent) {
      this.intent = intent;
      return this;
    }

    public Builder pattern(String pattern) {
      this.pattern = pattern;
      return this;
    }

    /**
     * Both fields are required. A malformed regex throws PatternSyntaxException here, at build
     * time, not when matching.
     */
    public RedirectRule build() {
      return new RedirectRule(checkNotNull(intent, "intent == null"),
          Pattern.compile(checkNotNull(pattern, "pattern == null")));
    }
  }
}
