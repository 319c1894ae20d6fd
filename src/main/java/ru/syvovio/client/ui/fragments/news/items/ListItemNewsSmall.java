/*
 * A compact news-list row that shows a title and an optional hours-ago label for one NtNews item.
 * getView caches a ViewHolder in mTag, and setBackgroundByState uses it to paint the selected or
 * normal background. Tapping the row opens the news screen with the item's link and title, and on
 * tablets it also keeps the row highlighted. compareTo sorts items with the newest timestamp
 * first.
 */
package ru.syvovio.client.ui.fragments.news.items;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

public class ListItemNewsSmall extends ListItem {
    private final NtNews mObject;
    private final boolean mShowH;
    /**
     * Set only in getView, so setUnselected requires a prior bind.
     */
    private ViewHolder mTag;

    private static class ViewHolder {
        View container;
        TextView textTitle;
        TextView textH;
    }

    public ListItemNewsSmall(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews item, boolean showH) {
        super(fragmentHelper, initialFragment);
        this.mObject = item;
        this.mShowH = showH;
    }

    /**
     * Equal timestamps return 0. Otherwise a larger timestamp on the other item returns 1, which
     * puts this older item after it. For example, 50 against 80 gives 1. The other item must
     * expose an NtNews model.
     */
    @Override
    public int compareTo(ListItem another) {
        NtNews anotherObject = (NtNews) another.getObjectModel();
        if (anotherObject.getTs() == this.mObject.getTs()) return 0;
        return anotherObject.getTs() > this.mObject.getTs() ? 1 : -1;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;

        if (convertView == null) {
            tag = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_news_small, null);
            tag.container = convertView;
            tag.textTitle = (TextView) convertView.findViewById(R.id.text_title);
            tag.textH = (TextView) convertView.findViewById(R.id.text_h);
            convertView.setTag(tag);
        }
        else {
            tag = (ViewHolder) convertView.getTag();
        }
        // Remembers the holder of the view bound last, so selection repaints reach the view on
        // screen.
        mTag = tag;

        updateH(tag);
        tag.textTitle.setText(mObject.getTitle());
        // Called after the title text is set, with the item's getR value.
        Utils.processCenz(tag.textTitle, mObject.getR());

        final View finalConvertView = convertView;
        // The listener is replaced on every bind, so a recycled view opens the item bound most
        // recently.
        finalConvertView.setOnClickListener((v) -> {
            Bundle args = new Bundle();
            args.putString("link", mObject.getLink());
            args.putString("title", mObject.getTitle());

            getFragmentHelper().openScreen(getInitialFragment(), Screen.NEWS_CONCRETE, args);

            if (Utils.isTablet()) {
                this.setSelected();
                this.setBackgroundByState();
            }
        });

        // Repainting on bind clears any selected colour left behind by the view's previous item.
        this.setBackgroundByState();

        return finalConvertView;
    }

    /**
     * Both branches set visibility, because a recycled view may come with the label shown or
     * hidden.
     */
    private void updateH(ViewHolder tag) {
        if (mShowH) {
            tag.textH.setVisibility(View.VISIBLE);
            tag.textH.setText(TimeUtils.toNewsHoursAgo(mObject.getTs()));
        }
        else {
            tag.textH.setVisibility(View.GONE);
        }
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public void setUnselected() {
        this.setBackgroundByState();
    }

    private void setBackgroundByState() {
        mTag.container.setBackgroundResource(this.isSelected() ?
                R.color.background_selected : R.color.background);
    }
}
