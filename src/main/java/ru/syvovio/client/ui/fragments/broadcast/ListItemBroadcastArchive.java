/*
 * Renders a broadcast archive as a list row with a grid of up to nine preview images, a title and
 * a pluralized issue count. Each issue's preview is the preview image of its first video. Issues
 * that are null or have no usable first video are skipped and take no slot. Clicks go to the
 * listener supplied by the caller.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtArchive;
import ru.syvovio.client.model.network_old.value.nt.NtIssue;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemBroadcastArchive extends ListItem {

    private class ViewHolder {
        List<AsyncImageView> images;
        TextView textCount;
        TextView textTitle;
    }

    /**
     * The nine image view ids in grid order; the array length caps how many previews are filled.
     */
    private static final int[] IDS = new int[]{
            R.id.image1, R.id.image2, R.id.image3, R.id.image4,
            R.id.image5, R.id.image6, R.id.image7, R.id.image8,
            R.id.image9
    };

    private NtArchive mArchive;
    private View.OnClickListener mOnClickListener;

    public ListItemBroadcastArchive(FragmentHelper fragmentHelper,
                                    BaseFragment initialFragment, NtArchive archive, View.OnClickListener onClickListener) {
        super(fragmentHelper, initialFragment);
        mArchive = archive;
        mOnClickListener = onClickListener;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder h;
        View v;
        if (convertView == null) {
            h = new ViewHolder();
            v = inflater.inflate(R.layout.item_list_pr_broadcast_rchive, null);
            h.images = new ArrayList<>();
            for (int R_id_i : IDS) {
                h.images.add(((AsyncImageView) v.findViewById(R_id_i)));
            }
            h.textCount = (TextView) v.findViewById(R.id.text_count);
            h.textTitle = (TextView) v.findViewById(R.id.text_title);

            v.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        // iFoto counts the filled slots. For example, issues [null, no videos, A, B] put A in slot
        // 0 and B in slot 1. The check after each increment stops the loop once all nine slots are
        // filled, so the index never passes 8.
        int iFoto = 0;
        for (NtIssue issue : mArchive.getIssues()) {
            if (issue == null) {
                continue;
            }
            if (!issue.getVideos().isEmpty() && issue.getVideos().get(0) != null) {
                h.images.get(iFoto).setUrl(issue.getVideos().get(0).getPreviewImg());
                iFoto += 1;
            }
            if (iFoto >= IDS.length) {
                break;
            }
        }

        h.textTitle.setText(mArchive.getTitle());
        Resources resources = App.getInst().getResources();
        // The issue count both picks the plural form and is formatted into the string.
        String s = resources.getQuantityString(R.plurals.archive_issue_count, mArchive.getIssueCount(), mArchive.getIssueCount());
        h.textCount.setText(s);

        v.setOnClickListener(mOnClickListener);

        return v;
    }

    @Override
    public NtObject getObjectModel() {
        return mArchive;
    }

    @Override
    public int getType() {
        return 51;
    }
}
