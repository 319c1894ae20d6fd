/*
 * Renders one news subscription as a swipeable list row with title, comment count, and buttons for
 * comments, sharing and removal. getView binds data into a reused or newly inflated row and keeps
 * its ViewHolder in mTag for later restyling. The row background depends on two states, isOpened
 * from the contextual callbacks and the selection flag from ListItem, both resolved in
 * setBackgroundByState. Tapping the row opens the news screen with the link and title, and on
 * tablets marks this row selected.
 */
package ru.syvovio.client.ui.fragments.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.SubscribtionObject;
import ru.syvovio.client.model.SubscriptionsManager;
import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.IContextualListener;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class ListItemSubscriptionsNews extends ListItem implements IContextualListener {

    private static class ViewHolder {
        TextView textCc;
        TextView textTitle;
        ItemContainer container;
        ImageButton buttonComments;
        ImageButton buttonShare;
        ImageButton buttonRemove;
    }

    private final SubscribtionObject mObject;

    /**
     * Holder of the most recently bound view; setOpened and setBackgroundByState write through it.
     */
    private ViewHolder mTag;
    /**
     * Swipe-open state, which takes priority over selection when choosing the background.
     */
    private boolean isOpened;

    public ListItemSubscriptionsNews(FragmentHelper h, BaseFragment baseFragment,
                                     SubscribtionObject object) {
        super(h, baseFragment);

        mObject = object;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.item_list_subscriptions_news, null);

            ItemContainer container = (ItemContainer) view;
            container.init(false);
            holder.container = container;

            holder.textCc = (TextView) view.findViewById(R.id.text_cc);
            holder.textTitle = (TextView) view.findViewById(R.id.text_title);
            holder.buttonComments = (ImageButton) view.findViewById(R.id.button_comments);
            holder.buttonShare = (ImageButton) view.findViewById(R.id.button_share);
            holder.buttonRemove = (ImageButton) view.findViewById(R.id.button_remove);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        mTag = holder;

        holder.textTitle.setText(mObject.getTitle());

        mObject.processCc(holder.textCc);

        // Runs after setText so it acts on the title already in the view, passing the object's
        // getR() value.
        Utils.processCenz(holder.textTitle, mObject.getR());

        holder.buttonComments.setOnClickListener(v -> {
            mObject.resetSubs(NtConstants.SubscriptionResetType.COMMENTS);
            Utils.toComments(getFragmentHelper(), getInitialFragment(), mObject);
        });

        holder.buttonShare.setOnClickListener(v -> Utils.share(getFragmentHelper().getActivity(), mObject.getTitle(), mObject.getShareLink(), null));
        holder.buttonRemove.setOnClickListener(v -> SubscriptionsManager.instance.delete(mObject));

        final ItemContainer container = (ItemContainer) view;
        // Each bind closes a possibly recycled open row and resets the colours to the closed
        // state.
        container.setOpen(false);
        setOpened(false);
        container.setOnContextualListener(ListItemSubscriptionsNews.this);

        view.setOnClickListener(v -> {
            final Bundle bundle = new Bundle();
            bundle.putString("link", mObject.getLink());
            bundle.putString("title", mObject.getTitle());
            getFragmentHelper().openScreen(getInitialFragment(), Screen.NEWS_CONCRETE, bundle);

            // Only tablets mark the tapped row selected and repaint its background at once.
            if (Utils.isTablet()) {
                setSelected();
                setBackgroundByState();
            }

            mObject.resetSubs(NtConstants.SubscriptionResetType.MAIN);
        });

        return view;
    }

    @Override
    public void onContextualOpen() {
        setOpened(true);
    }

    @Override
    public void onContextualClose() {
        setOpened(false);
    }

    /**
     * The flag is stored before the try block, so the state stays correct even if a later call
     * throws and is logged.
     */
    private void setOpened(boolean opened) {
        this.isOpened = opened;

        try {
            setBackgroundByState();
            mTag.textCc.setTextColor(getFragmentHelper().getActivity().getResources().getColor(opened ? R.color.contextual_ts_a : R.color.contextual_ts));
            mTag.textCc.setCompoundDrawablesWithIntrinsicBounds(opened ? R.drawable.ic_contextual_cc_ : R.drawable.ic_cc_, 0, 0, 0);
            mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(opened ? R.color.contextual_text_a : R.color.contextual_text));
        } catch (Exception e) {
            L.e("error", e);
        }
    }

    @Override
    public void setUnselected() {
        setBackgroundByState();
    }

    private void setBackgroundByState() {
        // Priority is open, then selected, then default. For example, an open row that is also
        // selected shows contextual_background_a.
        mTag.container.setBackgroundResource(isOpened ? R.color.contextual_background_a : isSelected() ? R.color.background_selected : R.color.contextual_background);
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public int getType() {
        return 1;
    }

}
