/*
 * Renders a home-feed theme row with a title and a comments button; clicking the row opens the
 * news list for the theme's link. getView binds into a new or recycled row and keeps its holder in
 * mTag, which the contextual open and close callbacks use to switch the background color.
 */
package ru.syvovio.client.ui.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtTheme;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.IContextualListener;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class ListItemTheme extends ListItem implements IContextualListener {

    private final NtTheme mObject;
    private static final int LAYOUT = R.layout.item_list_theme_in_home_screen;
    private ViewHolder mTag;

    public ListItemTheme(FragmentHelper fragmentHelper, BaseFragment baseFragment, NtTheme object) {
        super(fragmentHelper, baseFragment);
        mObject = object;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;
        View v;

        // Only a fresh inflation looks up children; a recycled view carries its ViewHolder as its
        // tag.
        if (convertView == null) {
            tag = new ViewHolder();
            v = inflater.inflate(LAYOUT, null);
            ItemContainer container = (ItemContainer) v;
            container.init(true);
            tag.container = container;
            tag.textTitle = (TextView) v.findViewById(R.id.text_title);
            tag.buttonComments = (ImageButton) v.findViewById(R.id.button_comments);
            v.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        // Remembered so onContextualOpen and onContextualClose restyle this exact row.
        mTag = tag;

        tag.textTitle.setText(mObject.getTitle());

        // Comments are opened for the theme object itself.
        tag.buttonComments.setOnClickListener(v1 -> Utils.toComments(getFragmentHelper(), getInitialFragment(), mObject));

        v.setOnClickListener(view -> {
            // Passes the theme link and type 2 to the news list screen; 3 is only a capacity hint
            // for the two entries.
            Bundle bundle = new Bundle(3);

            bundle.putString("link", mObject.getLink());
            bundle.putInt("type", 2);

            getFragmentHelper().openScreen(getInitialFragment(), Screen.NEWS_LIST, bundle);
        });

        ItemContainer container = (ItemContainer) v;
        // Resets the panel and background to closed before the listener is attached, since a
        // recycled row may have been left open.
        container.setOpen(false);
        setOpened(false);
        container.setOnContextualListener(this);
        return v;
    }

    @Override
    public int compareTo(ListItem another) {
        // Theme rows cannot be compared: any sort that reaches this throws IllegalAccessError
        // naming the concrete class.
        throw new IllegalAccessError("Please override method 'compareTo()' in " + getClass().getName());
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public void onContextualOpen() {
        setOpened(true);
    }

    @Override
    public void onContextualClose() {
        setOpened(false);
    }

    private void setOpened(boolean isOpened) {
       // Any exception, such as a null mTag before the first bind, is logged and swallowed.
       try {
           mTag.container.setBackgroundResource(isOpened ? R.color.contextual_background_a : R.color.back_theme_home);
       } catch (Exception e) {
           L.e("error", e);
       }
    }

    @Override
    public int getType() {
        // Row kind id; the values returned by the rows in this package differ from one another.
        return 2;
    }

    private static class ViewHolder {
        ItemContainer container;
        TextView textTitle;
        ImageButton buttonComments;
    }
}
