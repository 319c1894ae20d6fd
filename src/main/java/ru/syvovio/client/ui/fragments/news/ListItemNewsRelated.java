/*
 * Binds one news object to a reusable list row with image, rating label, comment count, title and
 * time, and reacts to taps on the row and on its contextual buttons. getView fills a ViewHolder
 * and keeps it in mTag, which the contextual and favorite callbacks later use to restyle that row,
 * so getView has to run before them. A row tap either sends a presenter message with the news id
 * or opens the link directly, depending on the autoclickable flag. The favorite button removes an
 * existing favorite at once, or asks through a dialog whether to download video before adding one.
 */
package ru.syvovio.client.ui.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hippoapp.asyncmvp.core.Presenter;

import ru.syvovio.client.R;
import ru.syvovio.client.model.FavoriteManager;
import ru.syvovio.client.model.value.NtNews;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.custom.IContextualListener;
import ru.syvovio.client.ui.custom.ItemContainer;
import ru.syvovio.client.ui.dialogs.DialogFavoriteDownload;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.images.AsyncImageView;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

public class ListItemNewsRelated extends ListItem implements View.OnClickListener, IContextualListener,
        FavoriteManager.OnFavoriteEventListener {

    /**
     * Caches the child views of one inflated row so a recycled row is rebound without repeated
     * lookups.
     */
    private class ViewHolder {
        AsyncImageView imageNews;
        TextView textTitle;
        ItemContainer container;
        ImageButton buttonComments;
        ImageButton buttonShare;
        ImageButton buttonFavorite;
        TextView textCenz;
        TextView textCc;
        TextView textTs;
    }

    private NtNews mObject;
    /**
     * Chooses the row-tap action in getView: false sends presenter message 1038 with the news id,
     * true opens the link and title as content.
     */
    private boolean mAutoClickable;
    /**
     * Passed to ItemContainer.init only when a new row is inflated; a recycled row keeps the mode
     * it was built with.
     */
    private boolean mIsContextual;

    /**
     * Holder of the row most recently bound for this item; it stays null until getView runs.
     */
    private ViewHolder mTag;

    /**
     * True while the contextual panel is open; setBackgroundByState gives it priority over the
     * selected state.
     */
    private boolean isOpened;

    public ListItemNewsRelated(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews news,
            boolean autoclickable, boolean contextual) {
        super(fragmentHelper, initialFragment);
        mObject = news;
        mAutoClickable = autoclickable;
        mIsContextual = contextual;
    }

    /**
     * Orders newest first and assumes the other item's model is an NtNews, or the cast throws:
     * with this ts 100 and the other's 200 the result is 1, so this item sorts after the other.
     */
    @Override
    public int compareTo(ListItem o) {
        NtNews oObj = (NtNews) o.getObjectModel();
        return oObj.ts == mObject.ts ? 0 : oObj.ts > mObject.ts ? 1 : -1;
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public View getView(LayoutInflater inflater, View v) {
        ViewHolder tag;
        // A null view means no row can be recycled, so a new one is inflated and its holder stored
        // as the view's tag; otherwise the holder is read back from the tag.
        if (v == null) {
            tag = new ViewHolder();
            v = inflater.inflate(R.layout.item_list_standart_item, null);
            ((ItemContainer) v).init(mIsContextual);
            tag.container = (ItemContainer) v;
            tag.imageNews = (AsyncImageView) v.findViewById(R.id.image_item);
            tag.textCenz = (TextView) v.findViewById(R.id.text_cenz);
            tag.textCc = (TextView) v.findViewById(R.id.text_cc);
            tag.textTitle = (TextView) v.findViewById(R.id.text_title);
            tag.textTs = (TextView) v.findViewById(R.id.text_ts);
            tag.buttonComments = (ImageButton) v.findViewById(R.id.button_comments);
            tag.buttonShare = (ImageButton) v.findViewById(R.id.button_share);
            tag.buttonFavorite = (ImageButton) v.findViewById(R.id.button_favorite);
            v.setTag(tag);
        } else {
            tag = (ViewHolder) v.getTag();
        }

        mTag = tag;

        tag.imageNews.setUrl(mObject.img);

        mObject.r.process(tag.textCenz);

        // The count label is hidden for zero or negative counts: cc 0 hides it, cc 5 shows "5".
        if (mObject.cc > 0) {
            tag.textCc.setVisibility(View.VISIBLE);
            tag.textCc.setText(String.valueOf(mObject.cc));
        } else {
            tag.textCc.setVisibility(View.GONE);
        }

        tag.textTitle.setText(mObject.title);

        // The layout may have no text_ts view, in which case findViewById returned null and the
        // time is skipped; setOpened makes the same check.
        if (tag.textTs != null) {
            tag.textTs.setText(TimeUtils.unixToNews(mObject.ts));
        }

        // All three buttons share this item's onClick, which tells them apart by view id.
        tag.buttonComments.setOnClickListener(this);
        tag.buttonShare.setOnClickListener(this);
        tag.buttonFavorite.setOnClickListener(this);

        // A new listener is set on every bind so that a recycled row acts on this item's object
        // rather than on the previous one's.
        if (!mAutoClickable) {
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View vv) {

                    Bundle b = new Bundle();
                    b.putLong("oid", mObject.id);
                    Presenter.getInst().sendViewMessage(1038, 0, 0,
                            getInitialFragment(), b);
                    // On tablets the tapped row stays marked as selected and its background is
                    // redrawn at once.
                    if (Utils.isTablet()) {
                        setSelected();
                        setBackgroundByState();
                    }

                }

            });
        } else {
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View vv) {

                    Bundle b = new Bundle(1);
                    b.putString("link", mObject.link);
                    b.putString("title", mObject.title);
                    getFragmentHelper().openContent(getInitialFragment(), 6, b);

                    if (Utils.isTablet()) {
                        setSelected();
                        setBackgroundByState();
                    }

                }

            });
        }

        ((ItemContainer) v).setOpen(false);
        // A recycled row may still show the open state, so the container is closed and the colors
        // and background are reset to the closed look.
        setOpened(false);

        ((ItemContainer) v).setOnContextualListener(this);

        return v;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public void onClick(final View v) {

        switch (v.getId()) {
            case R.id.button_comments:
                toComments();
                break;

            case R.id.button_share:
                share();
                break;

            case R.id.button_favorite:
                // An existing favorite is removed without asking; otherwise the dialog decides
                // whether video is downloaded, and only then is addFavorite called with this item
                // as the listener.
                if (FavoriteManager.instance.isFavorite(mObject)) {
                    FavoriteManager.instance.removeFavorite(mObject, this);
                } else {
                    DialogFavoriteDownload dialog = new DialogFavoriteDownload();
                    dialog.setOnDialogFavoriteListener(new DialogFavoriteDownload.OnDialogFavoriteListener() {

                        @Override
                        public void onStartDoFavorite(final boolean needDownloadVideo) {
                            FavoriteManager.instance.addFavorite(mObject, needDownloadVideo,
                                    ListItemNewsRelated.this);
                        }

                    });
                    dialog.show(getFragmentHelper().getActivity().getFragmentManager(), "fdlg");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Opens the comments screen for this news, passing the id and the whole object as a
     * parcelable.
     */
    private void toComments() {

        Bundle b = new Bundle(3);
        b.putLong("eid", 1);
        b.putLong("oid", mObject.id);
        b.putParcelable("data", mObject);
        getFragmentHelper().openContent(getInitialFragment(), 13, b);

    }

    private void share() {
        Utils.share(getFragmentHelper().getActivity(), mObject);
    }

    @Override
    public void onContextualOpen() {
        // The icon is recomputed on each open because the favorite state may have changed since
        // the row was bound.
        mTag.buttonFavorite
                .setImageResource(FavoriteManager.getInstance().isFavorite(mObject) ? R.drawable.ic_contextual_favorite_a_
                        : R.drawable.ic_contextual_favorite_);
        setOpened(true);
    }

    @Override
    public void onContextualClose() {
        setOpened(false);
    }

    @Override
    public void onFavoriteAdded() {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_favorite_a_);
    }

    @Override
    public void onFavoriteDeleted() {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_favorite_);
    }

    /**
     * Applies the open or closed color set to the background and texts; any exception, such as a
     * null mTag before the first getView, is logged rather than thrown.
     */
    private void setOpened(final boolean b) {

        isOpened = b;
        try {
            setBackgroundByState();
            mTag.textCc.setTextColor(getFragmentHelper().getActivity().getResources()
                    .getColor(b ? R.color.contextual_ts_a : R.color.contextual_ts));
            mTag.textCc.setCompoundDrawablesWithIntrinsicBounds((b ? R.drawable.ic_contextual_cc_
                    : R.drawable.ic_cc_), 0, 0, 0);
            if (mTag.textTs != null)
                mTag.textTs.setTextColor(getFragmentHelper().getActivity().getResources()
                        .getColor(b ? R.color.contextual_ts_a : R.color.contextual_ts));
            mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources()
                    .getColor(b ? R.color.contextual_text_a : R.color.contextual_text));
            // Same mapping as the lines above with the condition written inverted: open gives
            // contextual_ts_a.
            mTag.textCenz.setTextColor(getFragmentHelper().getActivity().getResources()
                    .getColor(!b ? R.color.contextual_ts : R.color.contextual_ts_a));
        } catch (Exception e) {
            L.e("error", e);
        }
    }

    @Override
    public void onFavoriteError() {
    }

    /**
     * Only the background reflects selection, so deselecting needs no other change.
     */
    @Override
    public void setUnselected() {
        setBackgroundByState();
    }

    /**
     * Open wins over selected, and selected wins over the plain background.
     */
    private void setBackgroundByState() {
        mTag.container.setBackgroundResource(isOpened ? R.color.contextual_background_a
                : isSelected() ? R.color.background_selected : R.color.contextual_background);
    }

}
