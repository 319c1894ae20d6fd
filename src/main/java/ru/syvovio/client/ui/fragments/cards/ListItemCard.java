/*
 * A list row for one card that shows its image and title. Tapping it opens the CARD_CONCRETE
 * screen and passes the card's link under the "link" key.
 */
package ru.syvovio.client.ui.fragments.cards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemCard extends ListItem {
    private final NtNews mObject;

    public ListItemCard(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews news) {
        super(fragmentHelper, initialFragment);
        mObject = news;
    }

    @Override
    public int getType() {
        // This is the row type. getView casts the tag of any view it is given to its own
        // ViewHolder, so a recycled view must have been built by this class.
        return 62;
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        ViewHolder vh;
        // A view is inflated only when none is given, and its child lookups are kept in the tag so
        // a recycled view skips findViewById.
        if (view == null) {
            vh = new ViewHolder();

            view = inflater.inflate(R.layout.item_list_card, null);
            vh.imageItem = view.findViewById(R.id.image_item);

            vh.textTitle = view.findViewById(R.id.text_title);

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // The image and title are set on every bind, because a recycled view still shows the
        // previous card.
        vh.imageItem.setUrl(mObject.getImg());

        vh.textTitle.setText(mObject.getTitle());

        // The click listener is replaced on every bind, so a recycled view opens this row's card
        // and not an earlier one.
        view.setOnClickListener(view1 -> {
            Bundle params = new Bundle();
            params.putString("link", mObject.getLink());
            getFragmentHelper().openScreen(getInitialFragment(), Screen.CARD_CONCRETE, params);
        });

        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    private static class ViewHolder {
        AsyncImageView imageItem;
        TextView textTitle;
    }
}
