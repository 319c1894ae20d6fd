/*
 * Reuses the news package's small news row for the news linked to a video, and repaints its
 * background with the video screen colour. Everything else about the row comes from the parent
 * class.
 */
package ru.syvovio.client.ui.fragments.video;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;

public class ListItemNewsSmall extends ru.syvovio.client.ui.fragments.news.items.ListItemNewsSmall {

    public ListItemNewsSmall(@NonNull FragmentHelper fragmentHelper, @NonNull BaseFragment initialFragment, @NonNull NtNews object, boolean showTag) {
        super(fragmentHelper, initialFragment, object, showTag);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view = super.getView(inflater, convertView);
        // The background is set only when the parent returned a view, so a null result is passed
        // on unchanged.
        if (view != null) {
            view.setBackgroundResource(R.color.video_concrete_bg);
        }
        return view;
    }
}
