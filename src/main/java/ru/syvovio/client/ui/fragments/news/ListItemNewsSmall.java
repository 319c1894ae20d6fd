/*
 * Shows one NtNews as a compact row: a title, an optional hours-ago label, and a contextual panel
 * with comments, share and favorite buttons. getView fills a view holder cached in the view's tag
 * and keeps it in mTag. Later callbacks (contextual open and close, favorite events, selection)
 * all write through mTag, so they must arrive only after getView. The background is chosen from
 * the panel's open state and the inherited selection state. Favorite changes go through
 * SubscriptionsManager, which reports back through this row's listener methods.
 */
package ru.syvovio.client.ui.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.SubscriptionsManager;
import ru.syvovio.client.model.network_old.value.NtNews;
import ru.syvovio.client.model.network_old.value.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.IFragmentHelper;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.IContextualListener;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

public class ListItemNewsSmall extends ListItem implements View.OnClickListener, IContextualListener, SubscriptionsManager.OnFavoriteEventListener {

    private NtNews mObject;
    private ViewHolder mTag;
    /**
     * Set from the constructor's isAddPadding argument. It only decides whether the hours-ago
     * label is shown; it adds no padding.
     */
    private boolean mShowH;
    private boolean mIsContextual;

    public ListItemNewsSmall(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews object, boolean isAddPadding, boolean isContextual) {
        super(fragmentHelper, initialFragment);
        mObject = object;
        mShowH = isAddPadding;
        mIsContextual = isContextual;
    }

    // newest first
    @Override
    public int compareTo(ListItem another) {
        // This casts the other item's model to NtNews, so sorting must only mix items whose
        // getObjectModel returns an NtNews. If the other item has the larger timestamp the result
        // is 1, which puts this row after it; for example, ts 100 here and 200 there gives 1.
        NtNews anotherObj = (NtNews) another.getObjectModel();
        return anotherObj.getTs() == mObject.getTs() ? 0 : anotherObj.getTs() > mObject.getTs() ? 1 : -1;
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;
        // A null convertView means a fresh layout. The container is set up for contextual mode
        // once, and the child views are looked up once and cached in the tag. Recycled views reuse
        // that holder.
        if (convertView == null) {
            tag = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_news_small, null);
            ((ItemContainer) convertView).init(mIsContextual);
            tag.container = (ItemContainer) convertView;
            tag.textTitle = (TextView) convertView.findViewById(R.id.text_title);
            tag.textH = (TextView) convertView.findViewById(R.id.text_h);
            tag.textCc = (TextView) convertView.findViewById(R.id.text_cc);
            tag.contextualCc = (TextView) convertView.findViewById(R.id.text_contextual_cc);
            tag.buttonComments = (ImageButton) convertView.findViewById(R.id.button_comments);
            tag.buttonShare = (ImageButton) convertView.findViewById(R.id.button_share);
            tag.buttonFavorite = (ImageButton) convertView.findViewById(R.id.button_favorite);
            tag.viewContextualComments = convertView.findViewById(R.id.linear_comments);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }

        // Kept for the callbacks below. After a bind it points at the holder of the view this item
        // was last bound to.
        mTag = tag;
        updateH(tag);
        tag.textTitle.setText(mObject.getTitle());
        Utils.processCenz(tag.textTitle, mObject.getR());
        // The plain comment-count label stays hidden; the count goes to the contextual count label
        // instead.
        tag.textCc.setVisibility(View.GONE);
        tag.contextualCc.setText(String.valueOf(mObject.getCommentCount()));

        // Listeners are set on every bind, not only on inflate, because a recycled view still
        // holds the previous item's listeners.
        tag.buttonComments.setOnClickListener(this);
        tag.buttonShare.setOnClickListener(this);
        tag.viewContextualComments.setOnClickListener(this);
        tag.buttonFavorite.setOnClickListener(this);
        // A row tap opens content type 8 with the news link and title. On tablets the row also
        // marks itself selected and repaints, so setBackgroundByState picks the selected colour
        // unless the panel is open.
        convertView.setOnClickListener(view -> {
            Bundle b = new Bundle();
            b.putString("link", mObject.getLink());
            b.putString("title", mObject.getTitle());
            getFragmentHelper().openContent(getInitialFragment(), 8, b);
            if (Utils.isTablet()) {
                setSelected();
                setBackgroundByState();
            }
        });
        ((ItemContainer) convertView).setOpen(false);
        // Together with setOpen(false) just above, this returns a recycled view that was left open
        // to the closed panel and closed colours.
        setOpened(false);

        ((ItemContainer) convertView).setOnContextualListener(this);
        return convertView;
    }

    /**
     * The label text comes from the news timestamp through TimeUtils.getHour and then toHoursAgo.
     * The label is removed from layout entirely when mShowH is false.
     */
    private void updateH(ViewHolder tag) {
        if (mShowH) {
            tag.textH.setVisibility(View.VISIBLE);
            tag.textH.setText(TimeUtils.toHoursAgo(TimeUtils.getHour(mObject.getTs())));
        } else {
            tag.textH.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The comments button and the comments area both open the comments. Favorite passes this
        // row as the listener, so the icon is updated in onFavoriteAdded or onFavoriteDeleted.
        switch (view.getId()) {
            case R.id.button_share:
                Utils.share(getFragmentHelper().getActivity(), mObject);
                break;
            case R.id.button_favorite:
                SubscriptionsManager.getInstance().addOrRemove(getInitialFragment(), mObject, this);
                break;
            case R.id.button_comments:
            case R.id.linear_comments:
                Utils.toComments(getFragmentHelper(), getInitialFragment(), mObject);
                break;
            default:
                break;
        }
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public void onContextualOpen() {
        // The favorite button stays disabled until the subscription check calls back. It is then
        // re-enabled with the filled or empty icon, depending on the answer.
        mTag.buttonFavorite.setEnabled(false);
        SubscriptionsManager.getInstance().checkIsSubscribed(mObject, isSubscribed -> {
            mTag.buttonFavorite.setEnabled(true);
            mTag.buttonFavorite.setImageResource(isSubscribed ? R.drawable.ic_contextual_subs_a_ : R.drawable.ic_contextual_subs_);
        });
        setOpened(true);
    }

    @Override
    public void onContextualClose() {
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
     * An error leaves the favorite icon as it was.
     */
    @Override
    public void onFavoriteError(long eid, long oid) {

    }

    @Override
    public void setUnselected() {
        // The row repaints from isOpened and isSelected, so an open panel keeps its open
        // background even after the row is deselected.
        setBackgroundByState();
    }

    private void setOpened(boolean b) {
        // Records the open state, then repaints the background, the comment-count colour and icon,
        // and the title colour to match it. Exceptions thrown inside the try block are only logged
        // and are not passed to the caller.
        mTag.textCc.setVisibility(View.GONE);
        isOpened = b;
        try {
            setBackgroundByState();
            mTag.textCc.setTextColor(getFragmentHelper().getActivity().getResources().getColor(b ? R.color.contextual_ts_a : R.color.contextual_ts));
            mTag.textCc.setCompoundDrawablesWithIntrinsicBounds(b ? R.drawable.ic_contextual_cc_ : R.drawable.ic_cc_, 0, 0, 0);
            mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(b ? R.color.contextual_text_a : R.color.contextual_text));
        } catch (Exception e) {
            L.e("error", e);
        }
    }

    /**
     * Read by setBackgroundByState and written only by setOpened.
     */
    private boolean isOpened;

    private void setBackgroundByState() {
        // Open takes priority over selected. An open row gets contextual_background_a; otherwise a
        // selected row gets background_selected; otherwise the row gets contextual_background.
        mTag.container.setBackgroundResource(isOpened ? R.color.contextual_background_a : isSelected() ? R.color.background_selected : R.color.contextual_background);
    }

    /**
     * Holds the views looked up once per inflated layout; it is stored in that view's tag.
     */
    private class ViewHolder {
        TextView textTitle;
        TextView textH;
        TextView textCc;
        TextView contextualCc;
        ImageButton buttonComments;
        ImageButton buttonShare;
        ImageButton buttonFavorite;
        ItemContainer container;
        View viewContextualComments;
    }
}
