/*
 * A large news-list row that shows an image, a title, a video marker and, when enabled, an
 * hours-ago label for one NtNews item. getView fills a cached ViewHolder and stores it in mTag,
 * which setBackgroundByState and setUnselected then use to paint the selected or normal
 * background. Tapping the row opens the news screen with the item's link and title, and on tablets
 * it also marks the row as selected. compareTo orders items with the newest timestamp first.
 */
package ru.syvovio.client.ui.fragments.news.items;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

public class ListItemNewsBig extends ListItem {
    private final NtNews mObject;
    private final boolean mShowH;

    /**
     * Holder of the view bound last. It is set only in getView, so getView must run before
     * setUnselected.
     */
    private ViewHolder mTag;

    private static class ViewHolder {
        View container;
        TextView textIsVideo;
        TextView textTitle;
        TextView textH;
        AsyncImageView imageItem;
    }

    public ListItemNewsBig(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews item, boolean showH) {
        super(fragmentHelper, initialFragment);
        this.mObject = item;
        this.mShowH = showH;
    }

    /**
     * Sorts newest first. For example, with this item's ts at 100 and the other's at 200 the
     * result is 1, so this item goes after the other. The other item's model must be an NtNews.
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
            convertView = inflater.inflate(R.layout.item_list_news_big, null);
            tag.container = convertView;
            tag.textIsVideo = (TextView) convertView.findViewById(R.id.text_is_video);
            tag.imageItem = (AsyncImageView) convertView.findViewById(R.id.image_item);
            tag.textH = (TextView) convertView.findViewById(R.id.text_h);
            tag.textTitle = (TextView) convertView.findViewById(R.id.text_title);
            convertView.setTag(tag);
        }
        else {
            tag = (ViewHolder) convertView.getTag();
        }
        // Kept so that later selection changes repaint the view this item is currently bound to.
        mTag = tag;

        tag.imageItem.setUrl(mObject.getImg());
        tag.textTitle.setText(mObject.getTitle());
        // GONE rather than INVISIBLE, so the marker takes no space when the item has no main
        // video.
        tag.textIsVideo.setVisibility(mObject.isMainVideo() ? View.VISIBLE : View.GONE);

        updateH(tag);

        final View finalConvertView = convertView;
        finalConvertView.setOnClickListener((v) -> {
            Bundle args = new Bundle();
            args.putString("link", mObject.getLink());
            args.putString("title", mObject.getTitle());

            getFragmentHelper().openScreen(getInitialFragment(), Screen.NEWS_CONCRETE, args);

            // On tablets the item stays highlighted after it is opened, and the background is
            // repainted immediately.
            if (Utils.isTablet()) {
                this.setSelected();
                this.setBackgroundByState();
            }
        });

        // Runs on every bind, so a recycled view doesn't keep the background colour of the item
        // that used it before.
        this.setBackgroundByState();

        return finalConvertView;
    }

    /**
     * Visibility is set in both branches because a recycled view may come with the label in either
     * state.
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
        return 7;
    }

    @Override
    public void setUnselected() {
        // Only repaints here; the selection flag itself is read from the base class's isSelected.
        this.setBackgroundByState();
    }

    private void setBackgroundByState() {
        mTag.container.setBackgroundResource(this.isSelected() ?
                R.color.background_selected : R.color.background);
    }
}
