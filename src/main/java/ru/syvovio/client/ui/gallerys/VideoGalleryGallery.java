/*
 * Displays a list of NtVideoGallery entries inside a BaseGallery, binding each entry to a row that
 * shows its image, video count and title. The constructor passes the list size and margins up to
 * BaseGallery. getView reuses rows through a ViewHolder tag. onItemClick packs the tapped
 * gallery's link and title into a Bundle with is_vg set, then asks the hosting FragmentHelper to
 * open the video list screen from the fragment given at construction.
 */
package ru.syvovio.client.ui.gallerys;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtVideoGallery;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;

public class VideoGalleryGallery extends BaseGallery {

    private final LayoutInflater mInflater;
    private final List<NtVideoGallery> mVg;
    private final BaseFragment mInitialFragment;

    /**
     * The item count is taken once from vg.size() here; the list is kept by reference, so later
     * changes to its length are not passed to the superclass. The side margin comes from the
     * default_margin dimension.
     */
    public VideoGalleryGallery(final Context context, final BaseFragment baseFragment, final List<NtVideoGallery> vg, int topMargin) {
        super(context, vg.size(), topMargin, (int)context.getResources().getDimension(R.dimen.default_margin));
        mInitialFragment = baseFragment;
        setBackgroundColor(Color.WHITE);
        mInflater = LayoutInflater.from(getContext());
        mVg = vg;
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public NtVideoGallery getItem(int i) {
        return mVg.get(i);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The Context is cast to FragmentHelper below, so this view must be created with a context
        // that implements it; otherwise a tap throws ClassCastException.
        Bundle bundle = new Bundle();
        bundle.putString("link", getItem(i).getLink());
        bundle.putString("title", getItem(i).getTitle());
        bundle.putBoolean("is_vg", true);
        ((FragmentHelper) getContext()).openScreen(mInitialFragment, Screen.VIDEO_LIST, bundle);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated and its children cached in a ViewHolder tag only when no recycled view
        // is supplied. A recycled view must already carry that tag.
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_gallery_gallery_video, null);
            viewHolder.imageItem = (AsyncImageView)convertView.findViewById(R.id.image_item);
            viewHolder.textCount = (TextView)convertView.findViewById(R.id.text_count);
            viewHolder.textTitle = (TextView)convertView.findViewById(R.id.text_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        NtVideoGallery videoGallery = getItem(position);
        viewHolder.imageItem.setUrl(videoGallery.getImg());
        // The count line formats the photo_under_count string with the number of videos in this
        // gallery.
        viewHolder.textCount.setText(convertView.getContext().getString(R.string.photo_under_count, videoGallery.getVideos().size()));
        viewHolder.textTitle.setText(videoGallery.getTitle());
        return convertView;
    }

    private static class ViewHolder {
        TextView textCount;
        AsyncImageView imageItem;
        TextView textTitle;
    }
}
