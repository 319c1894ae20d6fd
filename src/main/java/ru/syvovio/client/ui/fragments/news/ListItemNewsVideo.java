/*
 * Shows one NtVideo as a row with its preview image and HTML title. A tap either opens content
 * type 37 with the video, or plays the video immediately through Utils.playVideo when the item was
 * built with showPlayer true. The row reports view type 20 and returns no model. Its compareTo
 * throws, so these rows cannot be sorted.
 */
package ru.syvovio.client.ui.fragments.news;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.NtObject;
import ru.syvovio.client.model.network_old.value.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Utils;

public class ListItemNewsVideo extends ListItem implements View.OnClickListener {

    /**
     * False when the three-argument constructor is used. It chooses between opening the video
     * screen and playing the video directly.
     */
    private boolean showPlayer;
    private NtVideo mObject;

    public ListItemNewsVideo(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtVideo video) {
        this(fragmentHelper, initialFragment, video, false);
    }

    public ListItemNewsVideo(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtVideo video, boolean showPlayer) {
        super(fragmentHelper, initialFragment);
        mObject = video;
        this.showPlayer = showPlayer;
    }

    @Override
    public int compareTo(ListItem another) {
        throw new IllegalAccessError("Please override method 'compareTo()' in " + this.getClass().getName());
    }

    @Override
    public int getType() {
        return 20;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;
        if (convertView == null) {
            tag = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_video_in_news, null);
            tag.textTitle = (TextView) convertView.findViewById(R.id.text_title);
            tag.textCenz = (TextView) convertView.findViewById(R.id.text_is_video);
            tag.image = (AsyncImageView) convertView.findViewById(R.id.image_item);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }

        // The image and title are rebound every time, since a recycled view still carries the
        // previous video's content. processCenz then runs on the title with the video's getR
        // value.
        tag.image.setUrl(mObject.getImg());
        tag.textTitle.setText(Html.fromHtml(mObject.getTitle()));
        Utils.processCenz(tag.textTitle, mObject.getR());

        // The whole row is the click target, and onClick reads showPlayer to choose the action.
        convertView.setOnClickListener(this);
        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public void onClick(View v) {
        if (!showPlayer) {
            Bundle b = new Bundle();
            // The whole NtVideo goes into the bundle as a Parcelable under the key data.
            b.putParcelable("data", mObject);
            getFragmentHelper().openContent(getInitialFragment(), 37, b);
        } else {
            Utils.playVideo(getFragmentHelper().getActivity(), mObject);
        }
    }

    private class ViewHolder {
        TextView textTitle;
        TextView textCenz;
        AsyncImageView image;
    }
}
