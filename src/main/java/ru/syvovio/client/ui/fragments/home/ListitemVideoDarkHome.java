/*
 * Home-list row for one video: getView binds the image, rating label, comment count and title into
 * a reusable ItemContainer, and wires the comments, favorite and share buttons plus a row tap. The
 * holder of the last bound view is kept in mTag, and a weak reference to that view in mWeakView.
 * Button handlers and favorite callbacks act on the current binding, and the item does not hold
 * the view strongly. Opening and closing the contextual panel switches colors and refreshes the
 * favorite icon. Items sort by timestamp, newest first.
 */
package ru.syvovio.client.ui.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hippoapp.asyncmvp.core.Presenter;

import java.lang.ref.WeakReference;

import ru.syvovio.client.R;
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

public class ListitemVideoDarkHome extends ListItem implements View.OnClickListener, IContextualListener, FavoriteManager.OnFavoriteEventListener {
    private ViewHolder mTag;
    /**
     * Weak reference to the last bound view, returned by getWeakView. It can be cleared once
     * nothing else holds the view.
     */
    private WeakReference<View> mWeakView;
    private NtVideo mObject;

    private class ViewHolder {
        AsyncImageView imageItem;
        TextView textCenz;
        TextView textCc;
        TextView textTitle;
        ImageButton buttonComments;
        ImageButton buttonFavorite;
        ImageButton buttonShare;
        ItemContainer container;
    }


    /**
     * Whether the row's container is set up as contextual. The three-argument constructor defaults
     * it to true.
     */
    private boolean mIsContextual;

    public ListitemVideoDarkHome(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtVideo video) {
        this(fragmentHelper, initialFragment, video, true);
    }

    public ListitemVideoDarkHome(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtVideo video, boolean contextual) {
        super(fragmentHelper, initialFragment);

        mObject = video;
        mIsContextual = contextual;
    }

    @Override
    public int compareTo(ListItem another) {
        // Both items must be ListitemVideoDarkHome, or the cast throws. The greater ts sorts
        // first: this 100 against another 200 gives 1, placing this item later.
        ListitemVideoDarkHome anotherItem = (ListitemVideoDarkHome) another;
        return anotherItem.mObject.ts == mObject.ts ? 0 : anotherItem.mObject.ts > mObject.ts ? 1 : -1;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public View getView(LayoutInflater inflater, View v) {
        ViewHolder tag;
        if (v == null) {
            tag = new ViewHolder();

            v = inflater.inflate(R.layout.item_list_standart_item, null);

            ((ItemContainer)v).init(mIsContextual);

            // mIsContextual is applied only when the view is inflated. A recycled view keeps the
            // setting it was created with.
            tag.container = (ItemContainer)v;

            tag.imageItem = (AsyncImageView) v.findViewById(R.id.image_item);
            tag.textCenz = (TextView) v.findViewById(R.id.text_cenz);
            tag.textCc = (TextView) v.findViewById(R.id.text_cc);
            tag.textTitle = (TextView) v.findViewById(R.id.text_title);

            tag.buttonComments = (ImageButton) v.findViewById(R.id.button_comments);
            tag.buttonFavorite = (ImageButton) v.findViewById(R.id.button_favorite);
            tag.buttonShare = (ImageButton) v.findViewById(R.id.button_share);

            // The video marker is made visible once on inflation, and later binds never hide it.
            v.findViewById(R.id.image_is_video).setVisibility(View.VISIBLE);

            v.setTag(tag);

        } else {
            tag = (ViewHolder) v.getTag();
        }

        mTag = tag;

        // A non-empty preview is preferred. A null or empty preview falls back to img.
        tag.imageItem.setUrl(mObject.preview != null && mObject.preview.length() > 0 ? mObject.preview : mObject.img);
        mObject.r.process(tag.textCenz);


        // The comment count shows only when positive; zero or a negative value hides it.
        if (mObject.cc > 0) {
            tag.textCc.setVisibility(View.VISIBLE);
            tag.textCc.setText(String.valueOf(mObject.cc));
        } else {
            tag.textCc.setVisibility(View.GONE);
        }

        tag.textTitle.setText(mObject.title);

        tag.buttonComments.setOnClickListener(this);
        tag.buttonFavorite.setOnClickListener(this);
        tag.buttonShare.setOnClickListener(this);

        // The reference is replaced on each bind, so getWeakView points at the view that last
        // showed this item.
        mWeakView = new WeakReference<View>(v);


        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row tap goes out as view message 1027 carrying the video, instead of opening
                // content directly.
                Presenter.getInst().sendViewMessage(1027,mObject);
            }
        });

        ((ItemContainer)v).setOpen(false);
        setOpened(false);

        ((ItemContainer)v).setOnContextualListener(this);

        return v;

    }

    public WeakReference<View> getWeakView() {
        return mWeakView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_share:
                Utils.share(getFragmentHelper().getActivity(), mObject);
                break;
            case R.id.button_favorite:
                // Removing a favorite happens at once. Adding first shows DialogFavoriteDownload
                // and adds only when the dialog reports back, passing the user's choice of whether
                // to download the video.
                if(FavoriteManager.instance.isFavorite(mObject)) {
                    FavoriteManager.instance.removeFavorite(mObject,this);
                } else {
                    DialogFavoriteDownload dialog = new DialogFavoriteDownload();
                    dialog.setOnDialogFavoriteListener(new DialogFavoriteDownload.OnDialogFavoriteListener() {
                        @Override
                        public void onStartDoFavorite(boolean needDownloadVideo) {
                            FavoriteManager.instance.addFavorite(mObject,needDownloadVideo,ListitemVideoDarkHome.this);
                        }
                    });
                    dialog.show(getFragmentHelper().getActivity().getFragmentManager(),null);
                }
                break;
            case R.id.button_comments:
                toComments();
                break;
        }
    }

    private void toComments() {
        // The comments screen (kind 13) gets entity id 301, the video id as oid and the video
        // itself as parcelable data.
        Bundle b = new Bundle(3);
        b.putLong("eid", 301L);
        b.putLong("oid", mObject.id);
        b.putParcelable("data", mObject);
        getFragmentHelper().openContent(getInitialFragment(), 13, b);
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public void onContextualOpen() {
        // The favorite icon is re-read on open, since the state may have changed while the row was
        // closed.
        mTag.buttonFavorite.setImageResource(FavoriteManager.getInstance().isFavorite(mObject) ? R.drawable.ic_contextual_favorite_a_ : R.drawable.ic_contextual_favorite_);
        setOpened(true);
    }

    @Override
    public void onContextualClose() {
        setOpened(false);
    }

    @Override
    public void onFavoriteAdded() {
        // Both favorite callbacks re-read FavoriteManager instead of assuming the outcome, so the
        // icon matches the manager's state.
        mTag.buttonFavorite.setImageResource(FavoriteManager.getInstance().isFavorite(mObject) ? R.drawable.ic_contextual_favorite_a_ : R.drawable.ic_contextual_favorite_);
    }

    @Override
    public void onFavoriteDeleted() {
        mTag.buttonFavorite.setImageResource(FavoriteManager.getInstance().isFavorite(mObject) ? R.drawable.ic_contextual_favorite_a_ : R.drawable.ic_contextual_favorite_);
    }


    @Override
    public void onFavoriteError() {

    }

    private void setOpened(boolean b) {
        try {
            // Background, comment-count color, title color and comment icon switch together
            // between their contextual and dark-home variants. Colors are resolved from the
            // activity on every call, and any exception is only logged.
            mTag.container.setBackgroundResource(b ? R.color.contextual_background_a : R.color.back_video_dark_home);
            mTag.textCc.setTextColor(getFragmentHelper().getActivity().getResources().getColor(b ? R.color.contextual_ts_a : R.color.contextual_ts));

            mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(b ? R.color.contextual_text_a : R.color.contextual_text));

            mTag.textCc.setCompoundDrawablesWithIntrinsicBounds(b ? R.drawable.ic_contextual_cc_ : R.drawable.ic_cc_,0,0,0);
        } catch (Exception e) {
            L.e("error", e);
        }
    }
}
