/*
 * Routes the data link of an incoming intent to another activity. startActivity builds an
 * IntentResolver, either by reflection from a class named in the activity's manifest meta-data or
 * as an anonymous resolver with no rules, and starts the intent the resolver returns. With no
 * rules, every link falls through to the resolver's browser intent. Nothing starts when the intent
 * has no data or the resolver returns null.
 */
package pl.ixdavia.android.slingerlibrary;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;

import pl.ixdavia.android.slingerlibrary.resolver.IntentResolver;
import pl.ixdavia.android.slingerlibrary.resolver.RedirectRule;

/**
 * Sends a link that opened the trampoline activity on to where its {@link IntentResolver} says.
 * The resolver is named by the activity's meta-data {@value #RESOLVER_META_DATA} (a class with a
 * constructor taking the Activity); without one, every link goes to the browser.
 */
public final class Slinger {
  /**
   * Key looked up in the meta-data Bundle of the activity's own ActivityInfo.
   */
  public static final String RESOLVER_META_DATA = "IntentResolver";

  /**
   * Only static entry points; instances are never made.
   */
  private Slinger() {}

  public static void startActivity(Activity activity, Intent intent) {
    Uri link = intent.getData();
    // An intent without data has nothing to route, so the call returns quietly.
    if (link == null) return;
    Intent target = createResolver(activity).resolveIntentToSling(link);
    // A null target means no rule matched and no browser outside this app was found.
    if (target != null) activity.startActivity(target);
  }

  private static IntentResolver createResolver(Activity activity) {
    String className = readResolverClassName(activity);
    if (className != null) {
      try {
        // getConstructor finds only a public constructor taking exactly an Activity. A missing
        // class or constructor, or a failing constructor, is a ReflectiveOperationException; a
        // class that is not an IntentResolver fails the cast. Both become IllegalStateException.
        return (IntentResolver) Class.forName(className).getConstructor(Activity.class).newInstance(activity);
      } catch (ReflectiveOperationException | ClassCastException e) {
        throw new IllegalStateException("Can't create IntentResolver " + className, e);
      }
    }
    return new IntentResolver(activity) {
      @Override public Iterable<RedirectRule> getRules() {
        return Collections.emptyList();
      }
    };
  }

  /**
   * Returns null when the activity has no meta-data, the key is absent, or the component is not
   * found.
   */
  private static String readResolverClassName(Activity activity) {
    try {
      ComponentName component = activity.getComponentName();
      ActivityInfo info = activity.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA);
      Bundle metaData = info.metaData;
      // For example, ".MyResolver" in an app whose package is "com.example.app" becomes
      // "com.example.app.MyResolver"; a name without a leading dot is used as given.
      String name = metaData == null ? null : metaData.getString(RESOLVER_META_DATA);
      // A name starting with "." is relative to the app's package, as in the manifest.
      return name != null && name.startsWith(".") ? activity.getPackageName() + name : name;
    } catch (PackageManager.NameNotFoundException e) {
      // Treated like missing meta-data, so the browser-only resolver is used.
      return null;
    }
  }
}
