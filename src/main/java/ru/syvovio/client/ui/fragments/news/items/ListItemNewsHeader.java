/*
 * The header of a news article screen: title, lead, timestamp, view count, main image and a
 * play-video control for one NtNews item. getView binds a cached ViewHolder and keeps weak
 * references to the title and lead views. updateTextSize uses those references to reapply the font
 * settings from FontSizeHelper when they change. On tablets the font settings are never applied,
 * and the layout's own sizes are used instead.
 */
package ru.syvovio.client.ui.fragments.news.items;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Objects;

import ru.syvovio.client.R;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ITextResizable;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.FontSizeHelper;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;
import ru.syvovio.client.utils.extensions.NumberExtensionsKt;

public class ListItemNewsHeader extends ListItem implements ITextResizable {
    private final NtNews mObject;

    /**
     * Weak references, so the item can resize its last-bound views without keeping them alive once
     * the list drops them.
     */
    private WeakReference<TextView> mWeakTitle;
    private WeakReference<TextView> mWeakLead;

    public ListItemNewsHeader(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews item) {
        super(fragmentHelper, initialFragment);
        this.mObject = item;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;

        if (convertView == null) {
            tag = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_news_header, null);
            tag.imageMain = (AsyncImageView) convertView.findViewById(R.id.image_item);
            tag.textLead = (TextView) convertView.findViewById(R.id.text_lead);
            tag.textTitle = (TextView) convertView.findViewById(R.id.text_title);
            tag.textTs = (TextView) convertView.findViewById(R.id.text_ts);
            tag.textVc = (TextView) convertView.findViewById(R.id.text_vc);
            tag.textIsVideo = (TextView) convertView.findViewById(R.id.text_is_video);
            convertView.setTag(tag);
        }
        else {
            tag = (ViewHolder) convertView.getTag();
        }

        // Font size and line spacing are applied on every bind, so a recycled view picks up the
        // current settings.
        if (!Utils.isTablet()) {
            tag.textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeTitle());
            tag.textTitle.setLineSpacing(0, FontSizeHelper.instance.getFontSpacingText());

            tag.textLead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeLead());
            tag.textLead.setLineSpacing(0, FontSizeHelper.instance.getFontSpacingText());
        }

        // requireNonNull throws if the item has no main video, and that exception, like any other
        // from starting playback, is caught and only logged.
        tag.textIsVideo.setOnClickListener(view -> {
            try {
                Injector.INSTANCE
                        .rootComponent()
                        .getVodStarter()
                        .playVod(initialFragment, Objects.requireNonNull(mObject.getMainVideo()), mObject.getScreenName());
            } catch (Exception e) {
                L.e("error", e);
            }
        });

        tag.textTs.setText(TimeUtils.unixToNews(mObject.getTs()));
        tag.textVc.setText(NumberExtensionsKt.formatViewCount(mObject.getViewCount()));
        tag.imageMain.setUrl(mObject.getImg());

        boolean containsMainVideo = isContainsMainVideo();
        // The image is hidden only when there is no image URL and no main video. For example, an
        // empty URL with a video still shows the image view, which hosts the video marker area.
        boolean isAbsentImage = TextUtils.isEmpty(mObject.getImg());
        tag.imageMain.setVisibility(isAbsentImage && !containsMainVideo ? View.GONE : View.VISIBLE);
        tag.textIsVideo.setVisibility(containsMainVideo ? View.VISIBLE : View.GONE);

        // A null lead or title leaves the text of a recycled view in place rather than clearing
        // it.
        if (mObject.getLead() != null) {
            tag.textLead.setText(mObject.getLead());
        }

        if (mObject.getTitle() != null) {
            tag.textTitle.setText(mObject.getTitle());
        }

        // Replaced on every bind, so updateTextSize always targets the views bound most recently.
        mWeakLead = new WeakReference<>(tag.textLead);
        mWeakTitle = new WeakReference<>(tag.textTitle);

        return convertView;
    }

    @Override
    public void updateTextSize() {
        if (!Utils.isTablet()) {
            // The referent is checked, as a collected view gives null.
            TextView lead = mWeakLead != null ? mWeakLead.get() : null;
            if (lead != null) {
                lead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeLead());
                // The lead's line spacing has a floor of 0.8. If the helper returns 0.6, 0.8 is
                // used, while getView and the title pass the raw value.
                lead.setLineSpacing(0, Math.max(FontSizeHelper.instance.getFontSpacingText(), 0.8f));
            }

            TextView title = mWeakTitle != null ? mWeakTitle.get() : null;
            if (title != null) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeTitle());
                title.setLineSpacing(0, FontSizeHelper.instance.getFontSpacingText());
            }
        }
    }

    /**
     * The mObject null check matters only if null was passed to the constructor. getView already
     * dereferences mObject before this is called.
     */
    private boolean isContainsMainVideo() {
        return mObject != null && mObject.getMainVideo() != null;
    }


    @Override
    public NtObject getObjectModel() {
        // No model is exposed, even though an NtNews backs this header.
        return null;
    }

    @Override
    public int getType() {
        return 18;
    }

    private static class ViewHolder {
        AsyncImageView imageMain;
        TextView textIsVideo;
        TextView textTitle;
        TextView textLead;
        TextView textTs;
        TextView textVc;
    }
}
