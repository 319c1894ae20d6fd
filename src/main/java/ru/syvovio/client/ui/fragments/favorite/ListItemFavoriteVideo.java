/*
 * Binds one favorite video to a reusable list row, shows its download progress and recolors the
 * row when its contextual panel opens or closes. getView fills the row from the video and records
 * its ViewHolder in mTag. setProgress and setOpened later write to the views in mTag, so they only
 * take effect after getView has bound a row. Progress arrives through setProgress, which keeps the
 * latest value in mProgress so a later bind can restore it on the bar. Tapping the row sends the
 * video to the presenter, and buttons go through the shared onClick switch.
 */
package ru.syvovio.client.ui.fragments.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hippoapp.asyncmvp.core.Presenter;

import ru.syvovio.client.R;
import ru.syvovio.client.model.FavoriteLocalFileHelper;
import ru.syvovio.client.model.FavoriteManager;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.model.value.NtVideo;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.custom.IContextualListener;
import ru.syvovio.client.ui.custom.ItemContainer;
import ru.syvovio.client.ui.dialogs.DialogFavoriteDownload;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.images.AsyncImageView;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class ListItemFavoriteVideo extends ListItem implements View.OnClickListener, IContextualListener, FavoriteManager.OnFavoriteEventListener, IFavoriteProgressable {

    protected NtVideo mObject;
    /**
     * Decided once in the constructor; getView shows the progress bar only when it is true.
     */
    private boolean mShowProgress;
    private ViewHolder mTag;
    /**
     * Last percentage received for this video, replayed onto the bar each time getView binds the
     * row with the bar visible; starts at 0.
     */
    private int mProgress;

    public ListItemFavoriteVideo(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtVideo video) {
        super(fragmentHelper, initialFragment);
        this.mObject = video;
        // Asks the file helper whether this video's download is running at creation time, so a
        // freshly built list shows the bar for downloads already in progress.
        mShowProgress = FavoriteLocalFileHelper.instance.isDownloadingInProcess(mObject);
    }

    @Override
    public int compareTo(ListItem another) {
        // Same ordering as the program item: the cast needs another to be of this class, and a
        // larger ts on the other item returns 1, placing larger ts first.
        ListItemFavoriteVideo anotherItem = (ListItemFavoriteVideo) another;
        return anotherItem.mObject.ts == mObject.ts ? 0 : anotherItem.mObject.ts > mObject.ts ? 1 : -1;
    }

    @Override
    public int getType() {
        // row type of a favorite video item
        return 0;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;
        // Inflates and looks up children only for a fresh row; the video marker image is made
        // visible once here because nothing later hides it.
        if (convertView == null) {
            tag = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_favorite_video, null);
            ((ItemContainer) convertView).init(true);
            tag.container = (ItemContainer) convertView;
            tag.imageItem = (AsyncImageView) convertView.findViewById(R.id.image_item);
            tag.textCenz = (TextView) convertView.findViewById(R.id.text_cenz);
            tag.textCc = (TextView) convertView.findViewById(R.id.text_cc);
            tag.textTitle = (TextView) convertView.findViewById(R.id.text_title);
            tag.progress = (ProgressBar) convertView.findViewById(R.id.progress);
            tag.buttonComments = (ImageButton) convertView.findViewById(R.id.button_comments);
            tag.buttonShare = (ImageButton) convertView.findViewById(R.id.button_share);
            tag.buttonRemove = (ImageButton) convertView.findViewById(R.id.button_remove);
            convertView.findViewById(R.id.image_is_video).setVisibility(View.VISIBLE);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }
        // Keeps the holder of the view this item last bound, so setProgress and setOpened change
        // that view. A recycled view can later show another item, so the holder records which item
        // it currently shows.
        mTag = tag;
        tag.owner = this;

        // Both branches are needed, because a row recycled from an item with a visible bar must
        // have it hidden again.
        if (mShowProgress) {
            tag.progress.setVisibility(View.VISIBLE);
            tag.progress.setProgress(mProgress);
        } else tag.progress.setVisibility(View.GONE);

        // Uses the preview image when it is non-null and non-empty, otherwise falls back to img.
        tag.imageItem.setUrl(mObject.preview != null && mObject.preview.length() > 0 ? mObject.preview : mObject.img);

        // The process call on field r fills textCenz; any exception it throws is only logged so
        // the rest of the row still binds.
        try {
            mObject.r.process(tag.textCenz);
        } catch (Exception e) {
            L.e(e);
        }

        // A count of zero or less hides the counter; for example cc = 3 shows the text 3.
        if (mObject.cc > 0) {
            tag.textCc.setVisibility(View.VISIBLE);
            tag.textCc.setText(String.valueOf(mObject.cc));
        } else
            tag.textCc.setVisibility(View.GONE);

        tag.textTitle.setText(mObject.title);
        tag.buttonComments.setOnClickListener(this);
        tag.buttonShare.setOnClickListener(this);
        tag.buttonRemove.setOnClickListener(this);
        // A row tap goes to the presenter with the video object instead of through the fragment
        // helper.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1027 asks the presenter to open the video
                Presenter.getInst().sendViewMessage(1027, mObject);
            }
        });

        ((ItemContainer) convertView).setOpen(false);
        // Resets the colors as well, since a recycled row may still carry the opened look of the
        // item that used it before.
        setOpened(false);
        ((ItemContainer) convertView).setOnContextualListener(this);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_share:
                Utils.share(getFragmentHelper().getActivity(), mObject);
                break;
            case R.id.button_favorite:
                if (FavoriteManager.instance.isFavorite(mObject)) {
                    FavoriteManager.instance.removeFavorite(mObject, this);
                } else {
                    DialogFavoriteDownload dialog = new DialogFavoriteDownload();
                    dialog.setOnDialogFavoriteListener(new DialogFavoriteDownload.OnDialogFavoriteListener() {
                        @Override
                        public void onStartDoFavorite(boolean needDownloadVideo) {
                            FavoriteManager.instance.addFavorite(mObject, needDownloadVideo, ListItemFavoriteVideo.this);
                        }
                    });
                    dialog.show(getFragmentHelper().getActivity().getFragmentManager(), "fdlg");
                }
                break;
            case R.id.button_remove:
                FavoriteManager.instance.removeFavorite(mObject);
                break;
            case R.id.button_comments:
                toComments();
                break;
        }
    }

    private void toComments() {
        final Bundle b = new Bundle(3);
        b.putLong("eid", 301L);
        b.putLong("oid", mObject.id);
        b.putParcelable("data", mObject);
        // 13 opens the comments screen
        getFragmentHelper().openContent(getInitialFragment(), 13, b);
    }

    @Override
    public void onContextualOpen() {
        // The container calls these when its contextual panel opens or closes, and setOpened swaps
        // the row between the two color sets.
        setOpened(true);
    }

    @Override
    public void onContextualClose() {
        setOpened(false);
    }

    @Override
    public void onFavoriteAdded() {
    }

    @Override
    public void onFavoriteDeleted() {
    }

    @Override
    public void setProgress(long id, int progress) {
        // Ignores updates for other downloads, and only stores the value when no holder exists yet
        // or the holder now shows another item.
        if (mObject.id != id) return;
        mProgress = progress;
        if (mTag == null || mTag.progress == null || mTag.owner != this) return;
        L.e("setProgress " + progress);
        // Values 0 to 99 move the bar; 100 or any negative value hides it. Example: 42 sets the
        // bar to 42, while 100 at the end of a download removes the bar.
        if (progress >= 0 && progress < 100) mTag.progress.setProgress(progress);
        else mTag.progress.setVisibility(View.GONE);
    }

    private void setOpened(boolean b) {
        // Swaps the background, text colors and counter icon between the opened and closed sets;
        // if no row has been bound yet mTag is null, and the resulting exception is caught and
        // logged instead of escaping.
        try {
            mTag.container.setBackgroundResource(b ? R.color.contextual_background_a : R.color.contextual_background);
            mTag.textCc.setTextColor(getFragmentHelper().getActivity().getResources().getColor(b ? R.color.contextual_ts_a : R.color.contextual_ts));
            mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(b ? R.color.contextual_text_a : R.color.contextual_text));
            mTag.textCc.setCompoundDrawablesWithIntrinsicBounds(b ? R.drawable.ic_contextual_cc_ : R.drawable.ic_cc_, 0, 0, 0);
        } catch (Exception e) {
            L.e("error", e);
        }
    }

    private class ViewHolder {

        public AsyncImageView imageItem;
        public ProgressBar progress;
        public TextView textCc;
        public TextView textTitle;
        public TextView textCenz;
        public ImageButton buttonComments, buttonShare, buttonRemove;
        public ItemContainer container;
        /**
         * Set on every bind to the item now shown, letting setProgress detect that this holder has
         * been taken over by another item.
         */
        public ListItemFavoriteVideo owner;

    }

    @Override
    public void onFavoriteError() {
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }
}
