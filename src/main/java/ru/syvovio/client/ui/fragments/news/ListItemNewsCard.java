/*
 * Shows a news entry as a minimal list row that displays only the title. Tapping it opens the
 * concrete card screen, passing the entry's link in a bundle. The row view is inflated once and
 * reused through a ViewHolder stored as its tag.
 */
package ru.syvovio.client.ui.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;

/**
 * Новость
 */
public class ListItemNewsCard extends ListItem {

	private NtNews mObject;

	public ListItemNewsCard(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews ntNews) {
		super(fragmentHelper, initialFragment);
		this.mObject = ntNews;
	}

	@Override
	public int getType() {
		return 62;
	}

	@Override
	public View getView(LayoutInflater li, View vi) {
		// A recycled view brings its holder in its tag, so only a null view is inflated.
		final ViewHolder tag = vi == null ? new ViewHolder() : (ViewHolder) vi.getTag();
		if (vi == null) {
			vi = li.inflate(R.layout.item_list_news_card, null);
			tag.textTitle = (TextView) vi.findViewById(R.id.text_title);
			vi.setTag(tag);
		}
		tag.textTitle.setText(mObject.getTitle());
		// The listener is set again on each bind so a recycled row opens the link of the item it
		// currently shows.
		vi.setOnClickListener((View view) -> {
			Bundle b = new Bundle();
			b.putString("link", mObject.getLink());
			getFragmentHelper().openScreen(getInitialFragment(), Screen.CARD_CONCRETE, b);
		});

		return vi;
	}

	@Override
	public NtObject getObjectModel() {
		return mObject;
	}

	private class ViewHolder {
		TextView textTitle;
	}

}
