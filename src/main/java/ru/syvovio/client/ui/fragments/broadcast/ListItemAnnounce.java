/*
 * A list row for an announcement. The row shows the announcement title inside a string resource
 * and the image of its first video; tapping it plays that video. Rows are reused by keeping a
 * ViewHolder in the view's tag. The row reports type 35, and every row compares as equal.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtAnnounce;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemAnnounce extends ListItem {

    private final NtAnnounce mData;

    private static class ViewHolder {
        TextView textTitle;
        AsyncImageView image;
    }

    public ListItemAnnounce(FragmentHelper f, BaseFragment baseFragment, NtAnnounce data) {
        super(f, baseFragment);
        mData = data;
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        ViewHolder holder;

        // A recycled view must come from this row type, because its tag is cast to ViewHolder.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_list_broadcast_announce, null);
            holder.textTitle = (TextView) view.findViewById(R.id.text_title);
            holder.image = (AsyncImageView) view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The announcement title is the format argument of R.string.broadcast_announce_title.
        holder.textTitle.setText(view.getContext().getString(R.string.broadcast_announce_title, mData.getTitle()));

        // The image and the click listener are set only when a first video exists and is non-null.
        // A recycled view without one keeps its earlier image and listener.
        if (!mData.getVideos().isEmpty() && mData.getVideos().get(0) != null) {
            holder.image.setUrl(mData.getVideos().get(0).getImg());
        }

        if (!mData.getVideos().isEmpty() && mData.getVideos().get(0) != null) {
            final NtVideo video = mData.getVideos().get(0);
            // Playback starts from the row's initialFragment and passes the video's own screen
            // name.
            view.setOnClickListener((v) -> Injector.INSTANCE.rootComponent().getVodStarter().playVod(initialFragment, video, video.getScreenName()));
        }
        
        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return mData;
    }

    @Override
    public int getType() {
        return 35;
    }

    @Override
    public int compareTo(ListItem another) {
        // Returning 0 makes all announcement rows compare as equal.
        return 0;
    }

}
