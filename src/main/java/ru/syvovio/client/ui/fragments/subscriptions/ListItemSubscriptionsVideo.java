/*
 * Renders one video subscription as a swipeable row with a single layout and type 0. getView binds
 * a new or recycled row, fills the cc field and title, wires the comment, remove and row clicks,
 * and forces the row closed. The ItemContainer then reports open and close through
 * onContextualOpen and onContextualClose. setOpened uses the holder kept in mTag to swap the
 * background, text colors and cc icon between their contextual and normal variants.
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

public class ListItemSubscriptionsVideo extends ListItem implements IContextualListener {

	/**
	 * Holder of the last bound row, read by setOpened; it stays null until getView runs.
	 */
	private ViewHolder mTag;

	protected SubscribtionObject mObject;

    private static class ViewHolder {
        TextView textCc;
        TextView contextualCc;
        TextView textTitle;

        ImageButton buttonComments;
        ImageButton buttonShare;
        ImageButton buttonRemove;
        ImageButton buttonCacheStatus;

        ItemContainer container;
    }

	public ListItemSubscriptionsVideo(FragmentHelper fh, BaseFragment fragment,
			SubscribtionObject vo) {
		super(fh, fragment);
		mObject = vo;
	}

	@Override
	public NtObject getObjectModel() {
		return null;
	}

	@Override
	public int getType() {
		return 0;
	}

	@Override
	public View getView(LayoutInflater inflater, View theView) {
		View v = theView;
        ViewHolder holder;

		if (theView == null) {
			holder = new ViewHolder();

			v = inflater.inflate(R.layout.item_list_subscriptions_video, null);
			// The inflated root itself is the ItemContainer; init(false) runs once per inflated
			// view, not on each rebind.
			holder.container = (ItemContainer) v;
			holder.container.init(false);
			holder.textCc = (TextView) v.findViewById(R.id.text_cc);
			holder.contextualCc = (TextView) v.findViewById(R.id.text_contextual_cc);
			holder.textTitle = (TextView) v.findViewById(R.id.text_title);
			holder.buttonComments = (ImageButton) v.findViewById(R.id.button_comments);
			holder.buttonShare = (ImageButton) v.findViewById(R.id.button_share);
			holder.buttonRemove = (ImageButton) v.findViewById(R.id.button_remove);
			holder.buttonCacheStatus = (ImageButton) v.findViewById(R.id.button_cache_status);
			// Storing the holder on the view lets a recycled view skip the findViewById lookups.
			v.setTag(holder);
		} else {
			holder = (ViewHolder) theView.getTag();
		}

		mTag = holder;

		// The cc field and the title are rewritten on every bind, so a recycled row shows this
		// item's values.
		mObject.processCc(holder.textCc);

		holder.textTitle.setText(mObject.getTitle());

		Utils.processCenz(holder.textTitle, mObject.getR());

		holder.buttonComments.setOnClickListener(v1 -> {
            // Here the comment counter is reset before the comments screen is opened.
            mObject.resetSubs(NtConstants.SubscriptionResetType.COMMENTS);
            Utils.toComments(getFragmentHelper(), getInitialFragment(), mObject);
        });

		holder.buttonRemove.setOnClickListener(v1 -> SubscriptionsManager.instance.delete(mObject));

		v.setOnClickListener(v12 -> {
            // Only the link is passed; the video screen gets no title or type extras.
            Bundle b = new Bundle();
            b.putString("link", mObject.getLink());
            getFragmentHelper().openScreen(getInitialFragment(), Screen.VIDEO_CONCRETE, b);
            // On tablets the row is only marked selected; this class sets the background only in
            // setOpened.
            if (Utils.isTablet())
                setSelected();
            mObject.resetSubs(NtConstants.SubscriptionResetType.MAIN);
        });

		ItemContainer container = (ItemContainer) v;
		container.setOnContextualListener(this);
		// Forcing the row closed on each bind undoes an open state left by the item that used this
		// view before.
		container.setOpen(false);
		setOpened(false);

		return v;
	}

	@Override
	public void onContextualOpen() {
		setOpened(true);
	}

	@Override
	public void onContextualClose() {
		setOpened(false);
	}

	private void setOpened(boolean open) {
		// Any failure, such as mTag still being null, is logged and swallowed, so the row keeps
		// its current look and nothing is thrown to the caller.
		try {
			mTag.container.setBackgroundResource(open ? R.color.contextual_background_a
					: R.color.contextual_background);
			mTag.textCc
					.setTextColor(getFragmentHelper().getActivity().getResources().getColor(
							open ? R.color.contextual_ts_a : R.color.contextual_ts));
			mTag.textTitle
					.setTextColor(getFragmentHelper().getActivity().getResources().getColor(
							open ? R.color.contextual_text_a : R.color.contextual_text));
			// Only the left drawable is set; the zeros leave top, right and bottom empty.
			mTag.textCc.setCompoundDrawablesWithIntrinsicBounds(
					open ? R.drawable.ic_contextual_cc_ : R.drawable.ic_cc_, 0, 0, 0);

		} catch (Exception e) {
			L.e("error",e);
		}
	}

}
