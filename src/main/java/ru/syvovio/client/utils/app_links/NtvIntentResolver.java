/*
 * Gives the link-routing library one redirect rule, built once in the constructor, which sends
 * matching incoming links to the splash activity.
 */
package ru.syvovio.client.utils.app_links;

import android.app.Activity;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

import pl.ixdavia.android.slingerlibrary.resolver.IntentResolver;
import pl.ixdavia.android.slingerlibrary.resolver.RedirectRule;

import ru.syvovio.client.ui.activities.ActivitySplash;

public class NtvIntentResolver extends IntentResolver {
    private final List<RedirectRule> rules;

    /**
     * Matches only strings in which no position starts "open=web". For example, "...?id=5"
     * matches, while "...?open=web" does not.
     */
    public static final String OPEN_WEB = "^((?!open=web).)*$";

    public NtvIntentResolver(Activity activity) {
        super(activity);
        rules = Collections.singletonList(getRedirectRuleMobile(activity));
    }

    RedirectRule getRedirectRuleMobile(Activity activity) {
        return RedirectRule.builder()
                .intent(new Intent(activity, ActivitySplash.class))
                .pattern(OPEN_WEB)
                .build();
    }

    @Override
    public Iterable<RedirectRule> getRules() {
        return this.rules;
    }
}
