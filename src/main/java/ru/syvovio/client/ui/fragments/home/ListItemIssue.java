/*
 * Renders one home-feed row for an issue, using the issue's first video for the comment count, the
 * comment, share and favorite actions, and the screen opened on click. getView binds data into a
 * new or recycled row and stores its holder in mTag, which every later callback writes to. When
 * the row's contextual panel opens, the favorite state is checked asynchronously and a
 * TaskLoadingLinked fills the panel footer with linked news and programs. Favorite add and delete
 * events swap the star icon.
 */
package ru.syvovio.client.ui.fragments.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.features.favorites.model.OnFavoriteEventListener;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtIssue;
import ru.syvovio.client.model.network_old.value.nt.NtLinked;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.listitems.ListItemFooterLinked;
import ru.syvovio.client.ui.view.IContextualListener;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class ListItemIssue extends ListItem implements IContextualListener, OnFavoriteEventListener {

    /**
     * First video of the issue; the action buttons and the row click act on it rather than on the
     * issue.
     */
    private final NtVideo mObjectVideo;
    private final NtIssue mObject;
    private static final int LAYOUT = R.layout.item_list_issue_in_home;
    private final boolean mIsContextual;
    /**
     * Holder of the view this item was last bound to, set by getView; open, close and favorite
     * callbacks need getView to have run first.
     */
    private ViewHolder mTag;

    public ListItemIssue(FragmentHelper fragmentHelper,
                         BaseFragment initialFragment,
                         NtIssue object) {
        // Passes true for isContextual, which getView forwards to ItemContainer.init.
        this(fragmentHelper, initialFragment, object, true);
    }

    public ListItemIssue(FragmentHelper fragmentHelper,
                         BaseFragment initialFragment,
                         NtIssue object,
                         boolean isContextual) {
        super(fragmentHelper, initialFragment);
        mObject = object;
        // Requires at least one entry in the issue's video list, since get(0) throws on an empty
        // list; a null first entry gets through the null checks below.
        mObjectVideo = object.getVideos().get(0);
        mIsContextual = isContextual;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;
        View v;

        // Children are looked up only for a fresh inflation; a recycled convertView already
        // carries its ViewHolder as its tag from an earlier call.
        if (convertView == null) {
            tag = new ViewHolder();
            v = inflater.inflate(LAYOUT, null);
            tag.container = (ItemContainer) v;
            tag.container.init(mIsContextual, true);
            tag.textCc = (TextView) v.findViewById(R.id.text_cc);
            tag.contextualCc = (TextView) v.findViewById(R.id.text_contextual_cc);
            tag.textTitle = (TextView) v.findViewById(R.id.text_title);
            tag.textTitleProgram = (TextView) v.findViewById(R.id.text_title_program);
            tag.buttonComments = (ImageButton) v.findViewById(R.id.button_comments);
            tag.buttonShare = (ImageButton) v.findViewById(R.id.button_share);
            tag.buttonFavorite = (ImageButton) v.findViewById(R.id.button_favorite);
            v.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
            v = convertView;
        }

        // Remembered so the contextual and favorite callbacks update this exact row.
        mTag = tag;

        // With a video, the plain counter is hidden and the count goes to the contextual counter;
        // without one, both keep whatever a previous binding left.
        if (mObjectVideo != null) {
            tag.textCc.setVisibility(View.GONE);
            tag.contextualCc.setText(String.valueOf(mObjectVideo.getCommentCount()));
        }
        tag.textTitle.setText(mObject.getTitle());
        tag.textTitleProgram.setText(mObject.getProgramTitle());
        Utils.processCenz(tag.textTitle, mObject.getR());

        // Listeners are set on every bind because a recycled row still holds the previous item's
        // listeners.
        tag.buttonComments.setOnClickListener(v1 -> {
            if (mObjectVideo != null) {
                Utils.toComments(getFragmentHelper(), getInitialFragment(), mObjectVideo);
            }
        });

        tag.buttonShare.setOnClickListener(v12 -> {
            if (mObjectVideo != null) {
                Utils.share(getFragmentHelper().getActivity(),
                        mObjectVideo.getTitle(),
                        mObjectVideo.getShareLink(),
                        mObject.getScreenName());
            }
        });

        // Passes this item as the listener, so the outcome arrives at onFavoriteAdded or
        // onFavoriteDeleted.
        tag.buttonFavorite.setOnClickListener(view -> {
            Injector.INSTANCE.appComponent().favoriteManager()
                    .addOrRemove(getInitialFragment(),
                            mObjectVideo.getEid(),
                            mObjectVideo.getId(),
                            null,
                            ListItemIssue.this
                            );
        });

        // The video, not the issue, goes under the key "data" to the concrete video screen.
        v.setOnClickListener(v13 -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable("data", mObjectVideo);
            getFragmentHelper().openScreen(getInitialFragment(), Screen.VIDEO_CONCRETE, bundle);
        });

        ItemContainer container = (ItemContainer) v;
        container.setOnContextualListener(this);
        // Resets the panel to closed, since a recycled row may have been left open by another
        // item.
        container.setOpen(false);
        setOpened(false);
        return v;
    }

    @Override
    public void onContextualOpen() {
        // Disabled until the lookup answers, so the button cannot be toggled while its state is
        // unknown; the callback re-enables it and picks the filled or empty icon.
        mTag.buttonFavorite.setEnabled(false);
        Injector.INSTANCE.appComponent().favoriteManager()
                .checkIsFavorite(mObjectVideo.getEid(), mObjectVideo.getId(), (isFavorite) -> {
                    mTag.buttonFavorite.setEnabled(true);
                    mTag.buttonFavorite.setImageResource(isFavorite
                            ? R.drawable.ic_contextual_subs_a_ : R.drawable.ic_contextual_subs_);
                });
        setOpened(true);
        // A new task runs on each open, so the footer is reloaded every time the panel opens.
        new TaskLoadingLinked().execute();
    }

    /**
     * Loads linked items for the video: a placeholder on the UI thread, the network call in the
     * background, then the list back on the UI thread; mItems is written only in doInBackground
     * and read in onPostExecute.
     */
    private class TaskLoadingLinked extends AsyncTask<Void, Void, Void> {
        private final List<ListItem> mItems = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            View v = LayoutInflater.from(getFragmentHelper().getActivity()).inflate(R.layout.item_list_load_element, null);
            // Clears whatever a previous load left in the footer and shows a loading element in
            // its place.
            mTag.container.getFooterLinkedView().removeAllViews();
            mTag.container.getFooterLinkedView().addView(v);
        }

        @Override
        protected Void doInBackground(Void... params) {
            NtLinked linked = NtFacade.INSTANCE.getVideoLinked(mObjectVideo.getId());
            // On a null result the list stays empty, and onPostExecute still runs and passes that
            // empty list to the footer.
            if (linked == null)
                return null;
            // News come first, then programs, each wrapped as a footer row.
            for (NtNews news : linked.getLinkedNews()) {
                mItems.add(new ListItemFooterLinked(getFragmentHelper(), getInitialFragment(), news));
            }
            for (NtProgram program : linked.getLinkedProgram()) {
                mItems.add(new ListItemFooterLinked(getFragmentHelper(), getInitialFragment(), program));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            mTag.container.getFooterLinkedView().setLinkedItems(mItems);
        }
    }

    @Override
    public void onContextualClose() {
        // Only restyles; the footer contents loaded on open are left in place.
        setOpened(false);
    }

    @Override
    public void onFavoriteAdded(long eid, long oid) {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_a_);
    }

    @Override
    public void onFavoriteDeleted(long eid, long oid) {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_);
    }

    /**
     * Switches the background, counter and title colors and the counter icon between the open and
     * closed look, and hides the plain counter in both states. Any exception, such as a null mTag
     * before the first bind, is logged and swallowed.
     */
    private void setOpened(boolean isOpened) {
       try {
           mTag.textCc.setVisibility(View.GONE);
           mTag.container.setBackgroundResource(isOpened ? R.color.contextual_background_a : R.color.contextual_background);
           mTag.textCc.setTextColor(getFragmentHelper().getActivity().getResources().getColor(isOpened ? R.color.contextual_ts_a : R.color.contextual_ts));
           mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(isOpened ? R.color.contextual_text_a : R.color.contextual_text));
           mTag.textCc.setCompoundDrawablesWithIntrinsicBounds(isOpened ? R.drawable.ic_contextual_cc_ : R.drawable.ic_cc_, 0, 0, 0);
       } catch (Exception e) {
           L.e("error", e);
       }
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public int getType() {
        // Row kind id; the other rows in this package return 2, 24, 29 and 52.
        return 46;
    }

    /**
     * Caches child views on the row's tag so findViewById runs once per inflated view.
     */
    private static class ViewHolder {
        ItemContainer container;
        TextView textCc;
        TextView contextualCc;
        TextView textTitle;
        TextView textTitleProgram;
        ImageButton buttonComments;
        ImageButton buttonShare;
        ImageButton buttonFavorite;
    }
}
