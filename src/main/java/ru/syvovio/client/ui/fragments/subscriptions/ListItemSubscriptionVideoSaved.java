/*
 * Shows one saved video in the subscriptions list. getView inflates or reuses a row, sets the
 * title, then update reads the download manager's status map to set the progress bar and pick the
 * button icon. Tapping the row starts playback through the VOD starter. Tapping the progress area
 * removes the video from the local cache and asks the owning fragment to reload its list. The
 * holder from the latest getView is kept so update can repaint that same row later.
 */
package ru.syvovio.client.ui.fragments.subscriptions;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;
import ru.syvovio.client.utils.video_downloads.VideoDownloadManager;

public class ListItemSubscriptionVideoSaved extends ListItem implements View.OnClickListener {

    /**
     * Holder of the row most recently bound by getView; update paints through it, so it is null
     * until getView has run.
     */
    private ViewHolder mTag;
    private NtVideo mObject;

    private class ViewHolder {
        TextView textTitle;
        ProgressBar progressBar;
        View progressLayout;
        ImageButton buttonRemove;
    }

    public ListItemSubscriptionVideoSaved(FragmentHelper fragmentHelper,
                                          BaseFragment initialFragment,
                                          NtVideo ntObject) {
        super(fragmentHelper, initialFragment);
        this.mObject = ntObject;
    }

    @Override
    public int getType() {
        // Every instance reports the same fixed view type, 0.
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {

        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_subscription_video_saved, null);

            viewHolder.textTitle = convertView.findViewById(R.id.text_title);
            viewHolder.buttonRemove = convertView.findViewById(R.id.button_remove);
            viewHolder.progressBar = convertView.findViewById(R.id.progress);
            viewHolder.progressLayout = convertView.findViewById(R.id.progress_layout);

            // Storing the holder as the view tag lets a recycled convertView skip the findViewById
            // lookups in the else branch.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        mTag = viewHolder;

        viewHolder.textTitle.setText(mObject.getTitle());

        Utils.processCenz(viewHolder.textTitle, mObject.getR());
        // update must run after mTag is assigned above, since it paints through mTag.
        update();
        viewHolder.progressLayout.setOnClickListener(this);

        convertView.setOnClickListener(view -> Injector.INSTANCE.rootComponent().getVodStarter().playVod(initialFragment,
                mObject, mObject.getScreenName()));

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Removal happens only for clicks on the progress layout. The reload casts the initial
        // fragment to FragmentSubscriptionSaved, so this item must be shown by that fragment.
        if (view.getId() == R.id.progress_layout) {
                Injector.INSTANCE.appComponent().videoDownloadManager().removeFromLocalCache(mObject);
                ((FragmentSubscriptionSaved) getInitialFragment()).load();
        }
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    public void update() {
        try {
            boolean isSaving = false;
            int progress = 0;
            // Status is looked up by video id. A missing entry or a completed one gives progress 0
            // and the remove icon. An unfinished entry at, say, 40 sets the bar to 40 and shows
            // the saving icon.
            VideoDownloadManager.SavedStatus savedStatus =
                    Injector.INSTANCE.appComponent()
                            .videoDownloadManager()
                            .getStatusMap().get(mObject.getId());
            if (savedStatus != null && !savedStatus.isCompleted()) {
                progress = savedStatus.getProgress();
                isSaving = true;
            }

            mTag.progressBar.setProgress(progress);
            mTag.buttonRemove.setImageResource(isSaving ? R.drawable.ic_saving_ : R.drawable.ic_remove_);
        } catch (Exception e) {
            L.e("err");
        }
    }

}
