/*
 * Renders one programme subscription as a list row with image, title, total issue count and a
 * count of new issues. getView binds a reused or newly inflated row through a ViewHolder and wires
 * the share and remove buttons. Tapping the row opens the broadcast screen and resets the main
 * subscription counter. Unlike the blog and news rows it registers no contextual listener and
 * keeps no holder reference after binding.
 */
package ru.syvovio.client.ui.fragments.subscriptions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.SubscribtionObject;
import ru.syvovio.client.model.SubscriptionsManager;
import ru.syvovio.client.model.network_old.NtConstants;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.Utils;

public class ListItemSubscriptionsProg extends ListItem {

    /**
     * Caches the child views of one inflated row so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        ItemContainer container;
        AsyncImageView imageItem;
        TextView textTitle;
        TextView textAll;
        TextView textNew;
        TextView textDot;
        ImageButton buttonRemove;
        ImageButton buttonShare;
    }

    private final SubscribtionObject mObject;

    public ListItemSubscriptionsProg(FragmentHelper h, BaseFragment baseFragment,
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

            view = inflater.inflate(R.layout.item_list_subscriptions_prog, null);

            ItemContainer container = (ItemContainer) view;
            container.init(false);
            holder.container = container;

            holder.imageItem = (AsyncImageView) view.findViewById(R.id.image_item);
            holder.textTitle = (TextView) view.findViewById(R.id.text_title);
            holder.textAll = (TextView) view.findViewById(R.id.text_all);
            holder.textNew = (TextView) view.findViewById(R.id.text_new);
            holder.textDot = (TextView) view.findViewById(R.id.text_dot);
            holder.buttonRemove = (ImageButton) view.findViewById(R.id.button_remove);
            holder.buttonShare = (ImageButton) view.findViewById(R.id.button_share);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        holder.imageItem.setUrl(mObject.getImg());
        holder.textTitle.setText(mObject.getTitle());
        // getCount() both selects the plural form and fills the number into the issues_all text.
        holder.textAll.setText(App.getInst().getResources().getQuantityString(R.plurals.issues_all, mObject.getCount(), mObject.getCount()));

        // The new-issues text and dot appear only when the main event count is above zero.
        if (mObject.getMainEvent() > 0) {
            holder.textNew.setText(App.getInst().getResources().getQuantityString(R.plurals.issues_new, mObject.getMainEvent(), mObject.getMainEvent()));
            holder.textDot.setVisibility(View.VISIBLE);
        } else {
            // Clears the text left by a recycled row; INVISIBLE keeps the dot's space so the
            // layout does not shift.
            holder.textNew.setText("");
            holder.textDot.setVisibility(View.INVISIBLE);
        }

        holder.buttonShare.setOnClickListener(v -> Utils.share(getFragmentHelper().getActivity(), mObject.getTitle(), mObject.getShareLink(), null));
        holder.buttonRemove.setOnClickListener(v -> SubscriptionsManager.instance.delete(mObject));

        final ItemContainer container = (ItemContainer) view;
        // Closes a possibly recycled open container; this row has no open-state colours to reset.
        container.setOpen(false);

        view.setOnClickListener(v -> {
            final Bundle bundle = new Bundle();
            bundle.putString("link", mObject.getLink());
            getFragmentHelper().openScreen(getInitialFragment(), Screen.BROADCAST_CONCRETE, bundle);

            // On tablets the row is marked selected; the background call that follows leaves it
            // unchanged.
            if (Utils.isTablet()) {
                setSelected();
                setBackgroundByState();
            }

            // The main counter is reset after the navigation request is issued.
            mObject.resetSubs(NtConstants.SubscriptionResetType.MAIN);
        });

        return view;
    }

    @Override
    public void setUnselected() {
        setBackgroundByState();
    }

    private void setBackgroundByState() {
        // Programme items keep their background regardless of selection
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public int getType() {
        return 31;
    }

}
