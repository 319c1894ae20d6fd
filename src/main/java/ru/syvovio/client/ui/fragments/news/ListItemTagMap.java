/*
 * Shows a list of NtTheme tags in one TagContainer row. A tag tap opens content type 6 for that
 * theme, using the same bundle keys that ListItemTheme uses for a theme tap. The container is
 * created in code rather than inflated, and it is reused when recycled. The row reports view type
 * 17 and returns no model. Its compareTo throws, so these rows cannot be sorted.
 */
package ru.syvovio.client.ui.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import ru.syvovio.client.model.network_old.value.NtObject;
import ru.syvovio.client.model.network_old.value.NtTheme;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.TagContainer;

public class ListItemTagMap extends ListItem implements TagContainer.OnTagClickListener {

    private List<NtTheme> mObjects;
    private TagContainer mContainer;

    public ListItemTagMap(IFragmentHelper fragmentHelper, BaseFragment initialFragment, List<NtTheme> tags) {
        super(fragmentHelper, initialFragment);
        mObjects = tags;
    }

    @Override
    public int compareTo(ListItem another) {
        throw new IllegalAccessError("Please override method 'compareTo()' in " + this.getClass().getName());
    }

    @Override
    public int getType() {
        return 17;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        if (convertView == null) {
            mContainer = new TagContainer(getFragmentHelper().getActivity());
            convertView = mContainer;
        } else {
            mContainer = (TagContainer) convertView;
        }
        // The listener and tags are set on every bind, so a reused container shows this item's
        // tags. mContainer always refers to the container from the latest bind.
        mContainer.setOnTagClickListener(this);
        mContainer.putTags(mObjects);
        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public void onTagClick(NtTheme tag) {
        Bundle b = new Bundle();
        b.putString("link", tag.getLink());
        // Type 2 together with the link, title and parcelled theme matches the bundle that
        // ListItemTheme builds for a row tap.
        b.putInt("type", 2);
        b.putString("title", tag.getTitle());
        b.putParcelable("theme", tag);
        getFragmentHelper().openContent(getInitialFragment(), 6, b);
    }
}
