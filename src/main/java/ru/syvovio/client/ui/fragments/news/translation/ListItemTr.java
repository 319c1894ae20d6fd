/*
 * Builds one list row for a single post of a text translation. The row shows the post's HTML text
 * with clickable links and an optional preview of the first attached video, which opens the video
 * screen. It also shows a time label whose format depends on the translation's type, and an icon
 * for the post's event kind. View lookups, text size and line spacing are set only when a view is
 * first inflated; every bind refills the content.
 */
package ru.syvovio.client.ui.fragments.news.translation;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtTextTranslation;
import ru.syvovio.client.model.network_old.value.nt.NtTextTranslationItem;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.FontSizeHelper;
import ru.syvovio.client.utils.TimeUtils;

public class ListItemTr extends ListItem {
    private final NtTextTranslationItem mObject;
    private final NtTextTranslation.Type mType;

    public ListItemTr(FragmentHelper fragmentHelper, BaseFragment baseFragment, NtTextTranslationItem obj, NtTextTranslation.Type type) {
        super(fragmentHelper, baseFragment);

        mObject = obj;
        mType = type;
    }

    @Override
    public int getType() {
        // Row type id; a recycled view's tag is cast to this class's holder, so the id must not be
        // shared with other row kinds.
        return 16;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View result = convertView;
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            result = inflater.inflate(R.layout.item_list_tr_post, null);
            viewHolder.imageEvent = (ImageView) result.findViewById(R.id.image_event);
            viewHolder.textText = (TextView) result.findViewById(R.id.text_text);
            // Font size and spacing are read from the helper only at inflation, so a recycled view
            // keeps the values it was inflated with.
            viewHolder.textText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeText());
            viewHolder.textText.setLineSpacing(0f, FontSizeHelper.instance.getFontSpacingText());
            viewHolder.textTime = (TextView) result.findViewById(R.id.text_time);
            viewHolder.imageVideo = (AsyncImageView) result.findViewById(R.id.image_item);
            viewHolder.relativeVideo = (RelativeLayout) result.findViewById(R.id.relative_video);

            Linkify.addLinks(viewHolder.textText, Linkify.WEB_URLS);
            // The link movement method lets URL spans in the text set later, including HTML
            // anchors, respond to taps.
            viewHolder.textText.setMovementMethod(LinkMovementMethod.getInstance());
            result.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only the first video is used; an empty list or a null first entry hides the video area.
        if (!mObject.getVideos().isEmpty() && mObject.getVideos().get(0) != null) {
            viewHolder.relativeVideo.setVisibility(View.VISIBLE);
            NtVideo ntVideo = mObject.getVideos().get(0);
            // Prefers the preview image and falls back to the main image when the preview is null.
            viewHolder.imageVideo.setUrl(ntVideo.getPreviewImg() == null ? ntVideo.getImg() : ntVideo.getPreviewImg());
            viewHolder.relativeVideo.setOnClickListener((v) -> {
                Bundle data = new Bundle();
                // The listener reads the first video at tap time and opens the video screen with
                // it under "data".
                data.putParcelable("data", (Parcelable) mObject.getVideos().get(0));
                getFragmentHelper().openScreen(getInitialFragment(), Screen.VIDEO_CONCRETE, data);
            });
        } else {
            // Hiding is needed because a recycled view may still show the previous row's video
            // area.
            viewHolder.relativeVideo.setVisibility(View.GONE);
        }
        viewHolder.textText.setText(Html.fromHtml(mObject.getText()));

        // News posts show the post time as hours and minutes, football posts show getMin plus
        // getOvertime, and every other type shows minute and second.
        if (mType == NtTextTranslation.Type.NEWS) {
            viewHolder.textTime.setText(TimeUtils.unixToHoursMinute(mObject.getTime()));
        } else if (mType == NtTextTranslation.Type.FOOTBALL) {
            viewHolder.textTime.setText(String.format("%s", (mObject.getMin() + mObject.getOvertime())));
        } else {
            // %s adds no padding, so minute 12 and second 5 print as 12:5.
            viewHolder.textTime.setText(String.format("%s:%s", mObject.getMin(), mObject.getSec()));
        }

        processImageEvent(viewHolder.imageEvent);

        return result;
    }

    private void processImageEvent(ImageView iv) {
        // Each listed case sets both visibility and image; an event type not listed here leaves
        // the icon as the recycled view last had it.
        switch (mObject.getType()) {
            case GOL:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.ic_tr_gol_);
                break;

            case IMPORTANT:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.ic_tr_important_);
                break;

            case NONE:
                // Hidden rather than cleared, so a reused view from a goal row shows no icon for a
                // plain post.
                iv.setVisibility(View.GONE);
                break;

            case PENALTY:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.ic_tr_remove_pipe_);
                break;

            case PUCK:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.ic_tr_puck_);
                break;

            case RED_CARD:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.ic_tr_red_card_);
                break;

            case SUBSTITUTION:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.ic_tr_substitution_);
                break;

            case YELLOW_CARD:
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.drawable.ic_tr_yellow_card_);
                break;
        }
    }

    private static class ViewHolder {
        ImageView imageEvent;
        TextView textTime, textText;
        RelativeLayout relativeVideo;
        AsyncImageView imageVideo;
    }
}
