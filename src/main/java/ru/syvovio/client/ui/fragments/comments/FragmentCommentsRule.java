/*
 * Shows the comment rules as HTML text, reports a "Rules" screen view to analytics, and closes
 * itself through goBack when the accepted control is tapped. FragmentComments opens it from its
 * banned button.
 */
package ru.syvovio.client.ui.fragments.comments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;

public class FragmentCommentsRule extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comments_rule, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.title_rules);

        final TextView textRules = (TextView) $(R.id.text_rules);
        // The rules string is parsed as HTML, so markup in it is rendered rather than shown.
        textRules.setText(Html.fromHtml(getString(R.string.auth_rules)));
        $(R.id.text_rule_accepted).setOnClickListener(v -> goBack());
        // Sent from onViewCreated, so each recreation of the view sends it again.
        Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent("Rules"));
    }

    @Override
    public Screen getFragmentType() {
        return Screen.COMMENT_RULES;
    }

}
