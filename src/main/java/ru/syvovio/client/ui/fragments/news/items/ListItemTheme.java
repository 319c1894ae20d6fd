/*
 * Builds one list row for a theme, with a title that opens the theme's news list and a button that
 * adds the theme to favorites or removes it. The button's look comes from two asynchronous paths:
 * a check of the current favorite state on every bind, and the favorite manager's callbacks after
 * a tap. Both paths go through the two apply methods. These methods draw only while the holder
 * still points back to this item, so a result arriving after the view was reused for another theme
 * is dropped.
 */
package ru.syvovio.client.ui.fragments.news.items;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.data.network.data.ContentType;
import ru.syvovio.client.databinding.ItemListThemeInNewsBinding;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.features.favorites.model.OnFavoriteEventListener;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtTheme;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemTheme extends ListItem implements OnFavoriteEventListener {
    private final NtTheme theme;
    /**
     * Holder of the view this item was last bound to; it may since have been rebound to another
     * item, which is why the holder's boundItem is checked before drawing.
     */
    private ViewHolder viewHolder;

    public ListItemTheme(FragmentHelper fragmentHelper, BaseFragment fragment, NtTheme obj) {
        super(fragmentHelper, fragment);
        theme = obj;
    }

    @Override
    public int getType() {
        // Type id for this row kind; recycled views are cast to this class's holder, so the id
        // must stay unique among rows sharing an adapter.
        return 2;
    }

    @Override
    public NtObject getObjectModel() {
        // Unlike the video and tag rows, this row exposes its theme as the model.
        return theme;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View result = convertView;

        if (convertView == null) {
            ItemListThemeInNewsBinding binding = ItemListThemeInNewsBinding.inflate(inflater);
            viewHolder = new ViewHolder();
            viewHolder.textTitle = binding.textTitle;
            viewHolder.buttonFavorite = binding.buttonFavorite;

            result = binding.getRoot();
            result.setTag(viewHolder);
        } else {
            viewHolder = ((ViewHolder) result.getTag());
        }

        // Claims the holder for this item before any asynchronous work starts, so callbacks for
        // the item that used the view before now fail the ownership check.
        viewHolder.boundItem = this;
        viewHolder.textTitle.setText(theme.getTitle());

        viewHolder.buttonFavorite.setOnClickListener(v -> {
            // Passes this row as the listener, so the outcome comes back through onFavoriteAdded
            // or onFavoriteDeleted and not through this lambda.
            Injector.INSTANCE.appComponent().favoriteManager().addOrRemove(
                    getInitialFragment(),
                    theme.getEid(), theme.getId(), null,
                    this);
        });
        // The result may arrive after the view was recycled for another row, in which case the
        // state is not applied to the reused button.
        Injector.INSTANCE.appComponent().favoriteManager().checkIsFavorite(theme.getEid(), theme.getId(), isFavorite -> {
            if (isFavorite) {
                applySubscribedState();
            } else {
                applyUnsubscribedState();
            }
        });

        // The listener is set again on each bind, so a recycled title opens this row's theme.
        viewHolder.textTitle.setOnClickListener(v -> {
            Bundle data = new Bundle();
            data.putString("link", theme.getLink());
            data.putInt("type", 2);
            data.putParcelable("theme", theme);

            getFragmentHelper().openScreen(getInitialFragment(), Screen.NEWS_LIST, data);
        });

        return result;
    }

    @Override
    public void onFavoriteAdded(ContentType entityType, long id) {
        applySubscribedState();
    }

    @Override
    public void onFavoriteDeleted(ContentType entityType, long id) {
        applyUnsubscribedState();
    }

    private void applySubscribedState() {
        // Null until the first bind; a different boundItem means the view now shows another theme,
        // so drawing here would mark the wrong row.
        if (viewHolder == null || viewHolder.boundItem != this) {
            return;
        }
        int drawableRes = R.drawable.ic_favorites_a_16dp;

        // Both states make the button visible; the subscribed state shows the filled icon and the
        // unsubscribe text, so the label names the action a tap would take.
        viewHolder.buttonFavorite.setVisibility(View.VISIBLE);
        viewHolder.buttonFavorite.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        viewHolder.buttonFavorite.setText(R.string.favorites_unsubscribe_theme);
    }

    private void applyUnsubscribedState() {
        if (viewHolder == null || viewHolder.boundItem != this) {
            return;
        }
        int drawableRes = R.drawable.ic_favorites_16dp;

        // Mirrors the subscribed state with the outline icon and the subscribe text.
        viewHolder.buttonFavorite.setVisibility(View.VISIBLE);
        viewHolder.buttonFavorite.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        viewHolder.buttonFavorite.setText(R.string.favorites_subscribe_theme);
    }

    private static class ViewHolder {
        TextView textTitle;
        Button buttonFavorite;
        ListItemTheme boundItem;
    }
}
