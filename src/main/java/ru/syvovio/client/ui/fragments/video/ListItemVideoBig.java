/*
 * Builds a large row for one detailed video, with a title and an image loaded from its URL. A
 * click opens the single-video screen with the video passed in. compareTo sorts rows with the
 * newest timestamp first. It recycles views through a holder, relying on the adapter to give back
 * only views of its own item type.
 */
package ru.syvovio.client.ui.fragments.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Utils;

public class ListItemVideoBig extends ListItem {

    private final NtVideo mObject;

    public ListItemVideoBig(@NonNull FragmentHelper fragmentHelper, @NonNull BaseFragment initialFragment, @NonNull NtVideo object) {
        super(fragmentHelper, initialFragment);

        mObject = object;
    }

    @Override
    public int compareTo(@NonNull ListItem another) {
        // Only ListItemVideoBig rows can be compared. Comparing with any other ListItem subtype
        // throws ClassCastException.
        ListItemVideoBig other = (ListItemVideoBig) another;
        long anotherVal = other.mObject.getTs();

        if (anotherVal == mObject.getTs()) {
            return 0;
        }
        // The order is descending by timestamp. For example, this row with ts 300 against another
        // with ts 300 returns 0, and against one with ts 250 it returns -1, so this row comes
        // first.
        return (anotherVal > mObject.getTs() ? 1 : -1);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
        // A new view gets a holder that caches the title and image views, so a recycled view skips
        // findViewById. This works because type 53 views are only ever recycled into rows of this
        // class.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_list_video_big, null);
            holder.container = view;
            holder.textTitle = view.findViewById(R.id.text_title);
            holder.image = view.findViewById(R.id.image_item);
            view.setTag(holder);
        } else {
            view = convertView;
        }

        ViewHolder tag = (ViewHolder) view.getTag();

        tag.textTitle.setText(mObject.getTitle());
        Utils.processCenz(tag.textTitle, mObject.getR());

        // The image URL is set on every bind, so a recycled view switches to this video's picture
        // instead of keeping the previous one.
        tag.image.setUrl(mObject.getImg());

        view.setOnClickListener(v -> {
            Bundle bu = new Bundle();
            bu.putParcelable("data", mObject);
            getFragmentHelper().openScreen(getInitialFragment(), Screen.VIDEO_CONCRETE, bu);
        });

        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public int getType() {
        // A type separate from ListItemVideo's 6, because the two rows use different layouts and
        // holders.
        return 53;
    }

    private static class ViewHolder {
        public View container;
        public TextView textTitle;
        public AsyncImageView image;
    }
}
