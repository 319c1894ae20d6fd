/*
 * Renders one subscription entry as a swipeable row whose look depends on the subscription's eid.
 * getType maps eid 122 to type 2 and any other eid to type 3, and that type picks both the layout
 * and the normal colors. getView binds a new or recycled row, wires the comment, remove and row
 * clicks, and forces the row closed. The ItemContainer then reports open and close back here, and
 * setOpened and setBackgroundByState recolor the row through the holder kept in mTag.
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

public class ListItemSubscriptionsTheme extends ListItem implements IContextualListener {

	private final SubscribtionObject mObject;

	/**
	 * True while the row's contextual panel is open; it outranks selection when the background is
	 * chosen.
	 */
	private boolean isOpened;

	/**
	 * Holder of the row last bound by getView; setOpened and setBackgroundByState read it, so they
	 * may only run after getView.
	 */
	private ViewHolder mTag;

	public ListItemSubscriptionsTheme(FragmentHelper fh, BaseFragment fragment,
			SubscribtionObject vo) {
		super(fh, fragment);
		mObject = vo;
	}

	@Override
	public int getType() {
		L.e("Theme eid = ", mObject.getEid());
		// Example: eid 122 gives 2 (light layout and colors), eid 5 gives 3 (black variants).
		return mObject.getEid() != 122 ? 3 : 2;
	}

	@Override
	public NtObject getObjectModel() {
		return null;
	}

	@Override
	public View getView(LayoutInflater inflater, View theView) {

		View v = theView;
		ViewHolder holder;
		if (theView == null) {
			holder = new ViewHolder();
			v = inflater.inflate(getType() == 2 ? R.layout.item_list_subscriptions_theme
					: R.layout.item_list_subscriptions_theme_black, null);
			ItemContainer container = (ItemContainer) v;
			container.init(false);
			holder.container = container;
			holder.textTitle = (TextView) v.findViewById(R.id.text_title);
			holder.textCount = (TextView) v.findViewById(R.id.text_count);
			holder.textCc = (TextView) v.findViewById(R.id.text_cc);
			holder.buttonComments = (ImageButton) v.findViewById(R.id.button_comments);
			holder.buttonRemove = (ImageButton) v.findViewById(R.id.button_remove);

			// Storing the holder on the view lets a recycled view skip the findViewById lookups.
			v.setTag(holder);
		} else {
			holder = (ViewHolder) theView.getTag();
		}

		mTag = holder;

		holder.textTitle.setText(mObject.getTitle());
		if (mObject.getMainEvent() > 0) {
			holder.textCount.setText(String.valueOf(mObject.getMainEvent()));
		} else {
			// Cleared explicitly so a recycled row does not keep the previous item's count; a
			// count of 0 or less shows nothing.
			holder.textCount.setText("");
		}

		holder.buttonComments.setOnClickListener(v1 -> {
            Utils.toComments(getFragmentHelper(), getInitialFragment(), mObject);
            // Opens the comments screen first, then marks this subscription's comment updates as
            // seen.
            mObject.resetSubs(NtConstants.SubscriptionResetType.COMMENTS);
        });

		holder.buttonRemove.setOnClickListener(v1 -> SubscriptionsManager.instance.delete(mObject));

		ItemContainer container = (ItemContainer) v;
		// A recycled row may have been left open by another item, so every bind forces it closed
		// and repaints the title and background to match.
		container.setOpen(false);
		setOpened(false);
		// Registered after the reset, so later open and close gestures report to the item now
		// bound to this view.
		container.setOnContextualListener(this);

		v.setOnClickListener(v1 -> {
            // Capacity 3 matches the three extras the news list receives: link, type 2 and title.
            Bundle b = new Bundle(3);
            b.putString("link", mObject.getLink());
            b.putInt("type", 2);
            b.putString("title", mObject.getTitle());

            getFragmentHelper().openScreen(getInitialFragment(), Screen.NEWS_LIST, b);
            // On tablets the row is marked selected and repainted immediately.
            if (Utils.isTablet()) {
                setSelected();
                setBackgroundByState();
            }
            // The main update counter is cleared only after the screen has been asked to open.
            mObject.resetSubs(NtConstants.SubscriptionResetType.MAIN);
        });

		return v;
	}

	@Override
	public int compareTo(ListItem arg0) {
		throw new IllegalAccessError("Please override method 'compareTo()' in " + this.getClass().getName());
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
	 * Stores the state, repaints the background, then picks the title color: the contextual color
	 * when open, otherwise the type's own title color.
	 */
	private void setOpened(boolean isOpened) {
		this.isOpened = isOpened;
		setBackgroundByState();
		mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(
				isOpened ? R.color.contextual_text_a
				: getType() == 2 ? R.color.text_theme_title : R.color.text_theme_black_title));
	}

	@Override
	public void setUnselected() {
		// Recomputes the background from the current open and selected state.
		setBackgroundByState();
	}

	private void setBackgroundByState() {
		// Open wins, then selected, then the type color; for example, a selected type 3 row that
		// is closed gets background_selected.
		mTag.container.setBackgroundResource(isOpened ? R.color.contextual_background_a
				: isSelected() ? R.color.background_selected
				: getType() == 2 ? R.color.back_theme : R.color.back_theme_black);
	}

    private static class ViewHolder {
        TextView textTitle;
        TextView textCount;
        TextView textCc;

        ImageButton buttonComments;
        ImageButton buttonRemove;

        ItemContainer container;
    }
}
