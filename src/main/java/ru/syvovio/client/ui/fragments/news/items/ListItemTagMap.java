/*
 * Builds one list row that lays out the titles of a list of themes as wrapping tag chips in a
 * flexbox. The flexbox itself is created only once per view. Its chips are rebuilt on every bind.
 * Each chip opens the news list for its theme, with the theme's link, type 2 and the theme itself
 * in the Bundle.
 */
package ru.syvovio.client.ui.fragments.news.items;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtTheme;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.TagMapItem;

public class ListItemTagMap extends ListItem {
    private final List<NtTheme> mObjects;

    public ListItemTagMap(FragmentHelper fragmentHelper, BaseFragment fragment, List<NtTheme> obj) {
        super(fragmentHelper, fragment);
        mObjects = obj;
    }

    @Override
    public int getType() {
        // This row kind's view type id; a recycled view is cast to FlexboxLayout, so the id must
        // not be shared with rows that build other views.
        return 17;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View result = convertView;

        // The layout is built only once; its tags are replaced with this row's list on every bind,
        // so a recycled view shows the current themes.
        if (result == null) {
            // Padding and the transparent divider shown between items use resources; they are set
            // once, since a recycled layout keeps them.
            Resources res = inflater.getContext().getResources();
            int margin = res.getDimensionPixelSize(R.dimen.default_margin);

            FlexboxLayout rootLayout = new FlexboxLayout(inflater.getContext());
            rootLayout.setBackgroundResource(R.color.white);
            // Wrapping lets chips that don't fit on one line flow onto further lines instead of
            // being squeezed.
            rootLayout.setFlexWrap(FlexWrap.WRAP);
            rootLayout.setPadding(margin, margin, margin, margin);
            rootLayout.setDividerDrawable(AppCompatResources.getDrawable(inflater.getContext(), R.drawable.divider_transparent_10dp));
            rootLayout.setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);

            result = rootLayout;
        }

        FlexboxLayout rootLayout = (FlexboxLayout) result;
        // Clearing first is needed because chips are added on every bind; without it, a recycled
        // layout would keep the previous row's chips in front of these.
        rootLayout.removeAllViews();
        // Chips follow the list order; an empty list leaves an empty padded box.
        mObjects.forEach(theme -> addTagToFlexBox(rootLayout, theme));

        return result;
    }

    private void addTagToFlexBox(FlexboxLayout rootLayout, NtTheme theme) {
        String tag = theme.getTitle();
        // Themes with a null title get no chip, so three themes with one null title yield two
        // chips.
        if (tag == null)
            return;

        TagMapItem item = new TagMapItem(rootLayout.getContext(), tag);
        // Every chip gets the same id, so the id cannot tell chips apart within one row.
        item.setId(R.id.tag);
        item.setOnClickListener((view) -> navigateToNewsList(theme));
        rootLayout.addView(item);
    }

    /**
     * Builds the same Bundle as the title tap in the theme row: the theme's link, type 2 and the
     * theme as a Parcelable.
     */
    private void navigateToNewsList(NtTheme theme) {
        Bundle data = new Bundle();
        data.putString("link", theme.getLink());
        data.putInt("type", 2);
        data.putParcelable("theme", theme);

        getFragmentHelper().openScreen(getInitialFragment(), Screen.NEWS_LIST, data);
    }
}
