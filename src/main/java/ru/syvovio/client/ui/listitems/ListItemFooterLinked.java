/*
 * A footer row that shows the title of a linked news item or program and, when tapped, opens that
 * object's concrete screen. getView reuses the row through a ViewHolder tag and chooses a branch
 * by the object's runtime type. Each branch sets a click listener that puts the link and title
 * into a Bundle for the fragment helper. For any other object type, the title and listener are
 * left as the recycled view had them.
 */
package ru.syvovio.client.ui.listitems;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;

public class ListItemFooterLinked extends ListItem {

    private final NtObject mObject;

    public ListItemFooterLinked(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtObject object) {
        super(fragmentHelper, initialFragment);
        mObject = object;
    }

    @Override
    public int getType() {
        return TYPE_FOOTER_LINKED;
    }

    @Override
    public View getView(LayoutInflater layoutInflater, View view) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.item_list_footer_linked, null);
            viewHolder.textTitle = (TextView)view.findViewById(R.id.text_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)view.getTag();
        }
        // The listener is replaced on every bind, so a recycled row navigates to the object
        // currently bound, not to the one it was first built for.
        if (mObject instanceof NtNews) {
            viewHolder.textTitle.setText(((NtNews)mObject).getTitle());
            view.setOnClickListener(view1 -> {
                Bundle bundle = new Bundle();
                bundle.putString("link" ,((NtNews)mObject).getLink());
                bundle.putString("title" ,((NtNews)mObject).getTitle());
                // Both getters throw if the item was built without a helper or fragment, so that
                // failure shows up on tap rather than when the row is bound.
                getFragmentHelper().openScreen(getInitialFragment(), Screen.NEWS_CONCRETE, bundle);
            });
        } else if (mObject instanceof NtProgram) {
            viewHolder.textTitle.setText(((NtProgram)mObject).getTitle());
            view.setOnClickListener(view1 -> {
                Bundle bundle = new Bundle();
                bundle.putString("link", ((NtProgram)mObject).getLink());
                bundle.putString("title", ((NtProgram)mObject).getTitle());
                getFragmentHelper().openScreen(getInitialFragment(), Screen.BROADCAST_CONCRETE, bundle);
            });
        }
        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    private static class ViewHolder {
        TextView textTitle;
    }
}
