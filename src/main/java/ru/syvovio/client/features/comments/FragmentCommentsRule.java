/*
 * Shows the commenting rules as HTML and sets the screen title. Tapping the accept view returns to
 * the previous screen, and a "Rules" screen view is logged to analytics each time the view is
 * created.
 */
package ru.syvovio.client.features.comments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;

/**
 * Экран с правилами комментирования новостей
 */
public class FragmentCommentsRule extends BaseFragment {

    @Override
    public Screen getFragmentType() {
        return Screen.COMMENT_RULES;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comments_rule, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.title_rules);

        TextView text = (TextView) $(R.id.text_rules);
        // Single-argument Html.fromHtml renders the string resource's markup in legacy mode.
        text.setText(Html.fromHtml(getString(R.string.auth_rules)));

        // Accepting just leaves the screen through goBack.
        $(R.id.text_rule_accepted).setOnClickListener((view1) -> goBack());

        // Sent from onViewCreated, so recreating the view, for example after returning from the
        // back stack, logs it again.
        Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent("Rules"));
    }
}
