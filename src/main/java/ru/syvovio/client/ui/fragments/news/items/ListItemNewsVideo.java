/*
 * Builds one list row for a news video, showing its image and its HTML-decoded title, and reusing
 * a recycled row view through a holder stored in the view's tag. Tapping the row does one of two
 * things, chosen by the flag given at construction. With the flag off, it opens the video screen
 * with the video in a Bundle under "data". With the flag on, it starts playback straight away
 * through the injected VOD starter, passing the screen name.
 */
package ru.syvovio.client.ui.fragments.news.items;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Utils;

public class ListItemNewsVideo extends ListItem {
    private final NtVideo mObject;
    private final boolean showPlayer;
    private String screenName;

    /**
     * Delegates with the player flag set to false, so rows built this way open the video screen on
     * tap instead of playing.
     */
    public ListItemNewsVideo(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtVideo obj, String screenName) {
        this(fragmentHelper, initialFragment, obj, false, screenName);
        this.screenName = screenName;
    }

    public ListItemNewsVideo(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtVideo obj, boolean isMainScreen, String screenName) {
        super(fragmentHelper, initialFragment);

        mObject = obj;
        showPlayer = isMainScreen;
        this.screenName = screenName;
    }

    @Override
    public int getType() {
        // getView casts a recycled view's tag to this class's holder, so this type id must differ
        // from the ids of other row kinds that share an adapter.
        return 20;
    }

    @Override
    public NtObject getObjectModel() {
        // Returns null rather than the video, so callers asking for the row's model get nothing.
        return null;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View result = convertView;
        ViewHolder viewHolder;

        // Inflation and view lookups happen only for a new view; a recycled view brings its holder
        // back through the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            result = inflater.inflate(R.layout.view_video_in_news, null);
            viewHolder.textTitle = (TextView) result.findViewById(R.id.text_title);
            viewHolder.textCenz = (TextView) result.findViewById(R.id.text_is_video);
            viewHolder.image = (AsyncImageView) result.findViewById(R.id.image_item);

            result.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.image.setUrl(mObject.getImg());
        viewHolder.textTitle.setText(Html.fromHtml(mObject.getTitle()));
        // Runs after the title text is set, so it acts on this row's freshly bound title.
        Utils.processCenz(viewHolder.textTitle, mObject.getR());

        // The listener is set again on every bind, so a recycled view acts on this row's video and
        // flag and not on the previous row's.
        result.setOnClickListener(view -> {
            if (!showPlayer) {
                Bundle data = new Bundle();
                data.putParcelable("data", mObject);

                getFragmentHelper().openScreen(getInitialFragment(), Screen.VIDEO_CONCRETE, data);
            } else {
                Injector.INSTANCE.rootComponent().getVodStarter().playVod(initialFragment, mObject, screenName);
            }
        });

        return result;
    }

    private static class ViewHolder {
        TextView textTitle;
        TextView textCenz;
        AsyncImageView image;
    }
}
