/*
 * Shows one NtTheme as a row with its title, a count and a comment count. A row tap opens content
 * type 6 for the theme, and the comments button opens its comments. getView caches the view holder
 * in mTag; the contextual callbacks later use it to switch the background between the open colour
 * and back_theme_home. The row reports view type 2 and returns its theme as the model. Its
 * compareTo throws, so these rows cannot be sorted.
 */
package ru.syvovio.client.ui.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.NtObject;
import ru.syvovio.client.model.network_old.value.NtTheme;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.IContextualListener;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class ListItemTheme extends ListItem implements View.OnClickListener, IContextualListener {

    private NtTheme mObject;
    private ViewHolder mTag;

    public ListItemTheme(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtTheme theme) {
        super(fragmentHelper, initialFragment);
        mObject = theme;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;
        if (convertView == null) {
            tag = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_theme_in_news, null);
            ((ItemContainer) convertView).init(false);
            // The inflated root is the ItemContainer itself, and init(false) runs only once per
            // newly inflated view.
            tag.container = (ItemContainer) convertView;
            tag.textTitle = (TextView) convertView.findViewById(R.id.text_title);
            tag.textCount = (TextView) convertView.findViewById(R.id.text_count);
            tag.contextualCc = (TextView) convertView.findViewById(R.id.text_contextual_cc);
            tag.buttonComments = (ImageButton) convertView.findViewById(R.id.button_comments);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }
        // setOpened reads this, so getView must run before any contextual callback arrives.
        mTag = tag;
        tag.textTitle.setText(mObject.getTitle());
        tag.textCount.setText(String.valueOf(mObject.getCount()));
        tag.contextualCc.setText(String.valueOf(mObject.getCc()));

        // Listeners are set again on each bind so that a recycled view acts on this theme.
        tag.buttonComments.setOnClickListener(this);

        convertView.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString("link", mObject.getLink());
            b.putInt("type", 2);
            b.putString("title", mObject.getTitle());
            b.putParcelable("theme", mObject);
            getFragmentHelper().openContent(getInitialFragment(), 6, b);
        });
        ((ItemContainer) convertView).setOpen(false);
        // Together with setOpen(false) above, this puts a recycled view that was left open back to
        // the closed background.
        setOpened(false);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_comments:
                Utils.toComments(getFragmentHelper(), getInitialFragment(), mObject);
                break;
            default:
                break;
        }
    }

    @Override
    public int compareTo(ListItem another) {
        throw new IllegalAccessError("Please override method 'compareTo()' in " + this.getClass().getName());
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


    /**
     * Only the background depends on the state here. Any failure inside the try block is logged
     * and then dropped.
     */
    private void setOpened(boolean b) {
        try {
            mTag.container.setBackgroundResource(b ? R.color.contextual_background_a : R.color.back_theme_home);
        } catch (Exception e) {
            L.e("error", e);
        }
    }

    /**
     * Holds the views looked up once per inflated layout; it is kept in the view's tag.
     */
    private class ViewHolder {
        ItemContainer container;
        TextView textTitle;
        TextView textCount;
        TextView contextualCc;
        ImageButton buttonComments;
    }
}
