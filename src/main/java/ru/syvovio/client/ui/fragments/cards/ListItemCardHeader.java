/*
 * The header row of a card. It shows the image, title, lead, time and view count. On phones, the
 * title and lead take the user's font size and line spacing both when bound and when
 * updateTextSize is called. Weak references to those two TextViews allow later resizing without
 * keeping recycled views alive.
 */
package ru.syvovio.client.ui.fragments.cards;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ITextResizable;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.FontSizeHelper;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;
import ru.syvovio.client.utils.extensions.NumberExtensionsKt;

public class ListItemCardHeader extends ListItem implements ITextResizable {

    private final NtNews mObject;
    private WeakReference<TextView> mWeakLead;
    private WeakReference<TextView> mWeakTitle;

    public ListItemCardHeader(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews news) {
        super(fragmentHelper, initialFragment);
        mObject = news;
    }

    @Override
    public int getType() {
        return 18;
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();

            view = inflater.inflate(R.layout.item_list_card_header, null);
            vh.imageMain = view.findViewById(R.id.image_item);

            vh.textLead = view.findViewById(R.id.text_lead);
            vh.textTitle = view.findViewById(R.id.text_title);
            vh.textTs = view.findViewById(R.id.text_ts);
            vh.textVc = view.findViewById(R.id.text_vc);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // On tablets the sizes come from the layout and are never changed here, here or in
        // updateTextSize.
        if (!Utils.isTablet()) {
            vh.textTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeTitle());
            vh.textTitle.setLineSpacing(0, FontSizeHelper.instance.getFontSpacingText());

            vh.textLead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeLead());
            vh.textLead.setLineSpacing(0, FontSizeHelper.instance.getFontSpacingText());
        }

        // The timestamp goes through TimeUtils.unixToNews and the view count through
        // formatViewCount, so the raw numbers are never shown.
        vh.textTs.setText(TimeUtils.unixToNews(mObject.getTs()));
        vh.textVc.setText(NumberExtensionsKt.formatViewCount(mObject.getViewCount()));

        vh.imageMain.setUrl(mObject.getImg());
        vh.textLead.setText(mObject.getLead());
        vh.textTitle.setText(mObject.getTitle());
        // Both references are renewed on every bind, so updateTextSize reaches the views that
        // currently show this header.
        mWeakLead = new WeakReference<>(vh.textLead);
        mWeakTitle = new WeakReference<>(vh.textTitle);
        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public void updateTextSize() {
        // Does nothing on tablets, to match getView.
        if (!Utils.isTablet()) {
            TextView lead = mWeakLead != null ? mWeakLead.get() : null;
            if (lead != null) {
                lead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeLead());
                // The lead's spacing here is clamped to at least 0.8, so a setting of 0.6 gives
                // 0.8. getView and the title use the raw value, so the lead's spacing can change
                // after the first resize.
                lead.setLineSpacing(0, Math.max(FontSizeHelper.instance.getFontSpacingText(), 0.8f));
            }
            TextView title = mWeakTitle != null ? mWeakTitle.get() : null;
            if (title != null) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeTitle());
                title.setLineSpacing(0, FontSizeHelper.instance.getFontSpacingText());
            }
        }
    }

    private static class ViewHolder {
        AsyncImageView imageMain;
        TextView textLead;
        TextView textTitle;

        TextView textTs;
        TextView textVc;

    }
}
