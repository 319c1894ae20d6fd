/*
 * A list row for the title of one card block. It keeps a weak reference to its TextView so that
 * updateTextSize can later apply the current title font size. The reference does not keep a
 * recycled view alive.
 */
package ru.syvovio.client.ui.fragments.cards;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ITextResizable;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.FontSizeHelper;

public class ListItemCardBlockTitle extends ListItem implements ITextResizable {
    private String title;
    private WeakReference<TextView> mWeakText;

    public ListItemCardBlockTitle(FragmentHelper fragmentHelper, BaseFragment initialFragment, String title) {
        super(fragmentHelper, initialFragment);
        this.title = title;
    }

    @Override
    public int getType() {
        return 57;
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();

            view = inflater.inflate(R.layout.item_list_card_block_title, null);
            // The layout's root is itself the TextView, so it is cast directly and not looked up
            // by id.
            vh.textTitle = (TextView) view;

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        vh.textTitle.setText(title);
        // The reference is renewed on every bind, because a recycled view may be a different
        // TextView than the last one.
        mWeakText = new WeakReference<>(vh.textTitle);
        return view;
    }

    @Override
    public void updateTextSize() {
        // Does nothing if the row was never bound or its view has been collected.
        TextView text = mWeakText != null ? mWeakText.get() : null;
        if (text != null) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeTitle());
        }
    }

    @Override
    public NtObject getObjectModel() {
        // A block title has no model object behind it.
        return null;
    }

    private static class ViewHolder {
        TextView textTitle;
    }
}
