/*
 * Base for link routing. Subclasses supply an ordered sequence of RedirectRules;
 * resolveIntentToSling returns the first matching rule's intent, or else the browser intent from
 * resolveDefaultIntent. The activity is kept for its PackageManager and package name.
 */
package pl.ixdavia.android.slingerlibrary.resolver;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import static pl.ixdavia.android.slingerlibrary.util.Preconditions.checkNotNull;

/**
 * Chooses where a link goes: the intent of the first rule that matches it, else a browser.
 */
public abstract class IntentResolver {
  /**
   * A bare http URI, used only to ask which activities can view web links; the real link is never
   * part of that query.
   */
  private static final Uri ANY_WEB_PAGE = Uri.parse("http://");

  private final Activity activity;

  public IntentResolver(Activity activity) {
    this.activity = checkNotNull(activity, "activity == null");
  }

  public abstract Iterable<RedirectRule> getRules();

  public Intent resolveIntentToSling(Uri link) {
    // Rule order decides: a link matching two rules goes to the earlier one.
    for (RedirectRule rule : getRules()) {
      if (rule.matches(link)) return rule.createIntent(link);
    }
    return resolveDefaultIntent(link);
  }

  /**
   * The link in a browser of the device, never in this app (that would bring it back here);
   * null when there is none.
   */
  protected Intent resolveDefaultIntent(Uri link) {
    Intent browse = new Intent(Intent.ACTION_VIEW, ANY_WEB_PAGE).addCategory(Intent.CATEGORY_BROWSABLE);
    // The first result whose package differs from this app's is taken; if only this app answers,
    // the loop ends and null is returned.
    for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(browse, 0)) {
      String browserPackage = info.activityInfo.packageName;
      if (!browserPackage.equals(activity.getPackageName())) {
        // setPackage limits the intent to that one browser, so it cannot resolve back to this app.
        return new Intent(Intent.ACTION_VIEW, link).addCategory(Intent.CATEGORY_BROWSABLE).setPackage(browserPackage);
      }
    }
    return null;
  }
}
