/*
 * A list row for an issue, showing its first video's title and timestamp, a save toggle button,
 * and opening the video screen on tap. Save state lives in two flags, mIsSaving and mIsSaved,
 * which updateSavedStatus refreshes from the download manager's status map keyed by the video id.
 * mTag points at the holder from the latest getView call so that updateSavedStatus can change that
 * row's button icon. Tapping the row also records the issue as watched in the database on a
 * background task.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import ru.syvovio.client.R;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.model.network_old.value.nt.NtIssue;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.JavaCoroutineCrutch;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;
import ru.syvovio.client.utils.video_downloads.RequirementsHelper;
import ru.syvovio.client.utils.video_downloads.VideoDownloadManager;

public class ListItemIssue extends ListItem {

	/**
	 * Only the first video of the issue is shown, saved or played.
	 */
	private final NtVideo mVideo;
	private final NtIssue mObject;

	/**
	 * True while a download of mVideo is taken to be in progress.
	 */
	private boolean mIsSaving;
	/**
	 * True when the download manager's status map has an entry for the video id, whether or not
	 * the download has finished.
	 */
	private boolean mIsSaved;
	/**
	 * Holder of the most recent bind; updateSavedStatus reads its button, so it needs getView to
	 * have run first.
	 */
	private ViewHolder mTag;

	public ListItemIssue(FragmentHelper fh, BaseFragment initialFragment, NtIssue object) {
		super(fh, initialFragment);
		mObject = object;
		// Reads index 0, so an issue with no videos fails here at construction.
		mVideo = object.getVideos().get(0);
	}

	@Override
	public int getType() {
		return 46;
	}

	@Override
	public NtObject getObjectModel() {
		return mObject;
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		// Fetched on each bind and captured by the save button listener below.
		RequirementsHelper savingRequirementsHelper = Injector.INSTANCE.appComponent().requirementsHelper();

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_list_issue, null);
			viewHolder.textTs = convertView.findViewById(R.id.text_ts);
			viewHolder.textTitle = convertView.findViewById(R.id.text_title);
			viewHolder.buttonSaved = convertView.findViewById(R.id.button_saved);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Stored before the listeners and updateSavedStatus run, since updateSavedStatus uses it.
		mTag = viewHolder;

		final Context context = convertView.getContext();

		viewHolder.textTitle.setText(mVideo.getTitle());
		// The video's getTs() value is formatted by TimeUtils.unixToSearchProgram.
		viewHolder.textTs.setText(TimeUtils.unixToSearchProgram(mVideo.getTs()));

		Utils.processCenz(viewHolder.textTitle, mVideo.getR());

		// Neither saved nor saving: check storage, then start the download. Saved or in progress:
		// clear both flags and remove it from the local cache. The icon is refreshed in both
		// cases.
		viewHolder.buttonSaved.setOnClickListener(v -> {
			if (!mIsSaved && !mIsSaving) {
				// When storage is low, only a toast is shown and both flags stay unchanged.
				if (savingRequirementsHelper.isUnmetStorageLow()) {
					Toast.makeText(context, R.string.low_storage_warning, Toast.LENGTH_LONG).show();
				} else {
					mIsSaving = true;
					Injector.INSTANCE.appComponent().videoDownloadManager().addToLocalCache(mVideo);
				}
			} else {
				mIsSaved = false;
				mIsSaving = false;
				Injector.INSTANCE.appComponent().videoDownloadManager().removeFromLocalCache(mVideo);
			}
			updateSavedStatus();
		});
		// Syncs the icon with the manager's current state on every bind, not just after a tap.
		updateSavedStatus();

		convertView.setOnClickListener(v -> {
			Bundle bundle = new Bundle();
			bundle.putParcelable("data", mVideo);
			getFragmentHelper().openScreen(getInitialFragment(), Screen.VIDEO_CONCRETE, bundle);
			// Records the issue id, not the video id, as watched; the lambda returns null because
			// the async helper needs a result value.
			JavaCoroutineCrutch.doAsync(() -> {
				Injector.INSTANCE.appComponent().dbClient().addWatched(mObject.getId());
				return null;
			});
		});

		return convertView;
	}

	private void updateSavedStatus() {
		// mIsSaved is true whenever the map has the key. If the entry exists, mIsSaving becomes
		// true until the status reports completion. If the key is absent, mIsSaving keeps its old
		// value; for example, after a tap sets it to true, the saving icon stays until an entry
		// appears or the flag is cleared.
		mIsSaved = Injector.INSTANCE.appComponent().videoDownloadManager().getStatusMap().containsKey(mVideo.getId());
		if (mIsSaved) {
			VideoDownloadManager.SavedStatus savedStatus = Injector.INSTANCE.appComponent().videoDownloadManager().getStatusMap().get(mVideo.getId());
			if (savedStatus != null)
				mIsSaving = !savedStatus.isCompleted();
		}

		// Saving takes precedence over saved, and saved over not saved, when choosing the icon.
		mTag.buttonSaved.setImageResource(mIsSaving ? R.drawable.ic_saving_without_progress_ : (mIsSaved ? R.drawable.ic_saved_ : R.drawable.ic_not_saved_));
	}

	/**
	 * Static, so it holds no reference to the outer list item.
	 */
	private static class ViewHolder {
		TextView textTitle;
		TextView textTs;
		ImageButton buttonSaved;
	}
}
