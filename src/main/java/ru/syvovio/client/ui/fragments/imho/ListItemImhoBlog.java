/*
 * Renders one text-only blog post row with a title, upper-cased tags and an optional lead. It also
 * has comment, share and favorite buttons that are shown in a contextual state. getView binds the
 * data, keeps the holder in mTag and resets the row to closed. ItemContainer then calls
 * onContextualOpen and onContextualClose, which recolor the row through setOpened. The open path
 * also asks the favorite manager for the current state, to choose the favorite icon. The favorite
 * callbacks and the open and close handlers all write through mTag, so they act on the view this
 * item was last bound to.
 */
package ru.syvovio.client.ui.fragments.imho;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.features.favorites.model.OnFavoriteEventListener;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtTheme;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.IContextualListener;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.Utils;

public class ListItemImhoBlog extends ListItem implements IContextualListener, OnFavoriteEventListener {

    private final NtNews mBlog;
    /**
     * Passed to ItemContainer.init only when a new view is inflated. A recycled view keeps the
     * mode it was first created with.
     */
    private final boolean mIsContextual;
    /**
     * When this is false, getView sets no row click listener.
     */
    private final boolean mAutoClickable;
    
    /**
     * Holder of the view this item was last bound to. It stays null until getView runs, and every
     * callback below reads it.
     */
    private ViewHolder mTag;

    private static class ViewHolder {
        ItemContainer container;
        View bgHeader;

        TextView textTitle;
        TextView textTags;
        TextView textLead;
        TextView textTilda;

        ImageButton buttonComments;
        ImageButton buttonShare;
        ImageButton buttonFavorite;
    }

    public ListItemImhoBlog(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews object, boolean autoClickable, boolean isContextual) {
        super(fragmentHelper, initialFragment);

        mBlog = object;
        mIsContextual = isContextual;
        mAutoClickable = autoClickable;
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        View itemView;
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            itemView = inflater.inflate(R.layout.item_list_imho_blog, null);

            ItemContainer itemContainer = (ItemContainer) itemView;
            itemContainer.init(mIsContextual);
            holder.container = itemContainer;

            holder.textTitle = (TextView) itemView.findViewById(R.id.text_title);
            holder.textTags = (TextView) itemView.findViewById(R.id.text_tags);
            holder.textLead = (TextView) itemView.findViewById(R.id.text_lead);
            holder.textTilda = (TextView) itemView.findViewById(R.id.text_tilda);

            holder.buttonComments = (ImageButton) itemView.findViewById(R.id.button_comments);
            holder.buttonShare = (ImageButton) itemView.findViewById(R.id.button_share);
            holder.buttonFavorite = (ImageButton) itemView.findViewById(R.id.button_favorite);

            holder.bgHeader = itemView.findViewById(R.id.bg_header);


            itemView.setTag(holder);
        } else {
            itemView = view;
            holder = (ViewHolder) itemView.getTag();
        }

        // Saved so that the contextual and favorite callbacks can reach the bound views after
        // getView returns.
        mTag = holder;

        holder.textTitle.setText(mBlog.getTitle());
        StringBuilder textTags = new StringBuilder();
        // A separator is added only between entries. For example, tags "Politics" and "Economy"
        // become "Politics, Economy", which is shown as "POLITICS, ECONOMY". No tags give an empty
        // line.
        for(NtTheme theme: mBlog.getTags()) {
            if (textTags.length() > 0) {
                textTags.append(", ");
            }
            textTags.append(theme.getTitle());
        }
        holder.textTags.setText(textTags.toString().toUpperCase());


        // The lead and the tilde separator are shown or hidden together. Both branches set
        // visibility, so a recycled view does not keep the previous row's state.
        if (mBlog.getLead() != null) {
            holder.textTilda.setVisibility(View.VISIBLE);
            holder.textLead.setVisibility(View.VISIBLE);
            holder.textLead.setText(mBlog.getLead());
        } else {
            holder.textTilda.setVisibility(View.GONE);
            holder.textLead.setVisibility(View.GONE);
        }

        // The button listeners are replaced on each bind, so they act on this item's post.
        holder.buttonComments.setOnClickListener(view1 -> {
            Utils.toComments(getFragmentHelper(), getInitialFragment(), mBlog);
        });

        holder.buttonShare.setOnClickListener(v -> {
            Utils.share(getFragmentHelper().getActivity(), mBlog.getTitle(), mBlog.getShareLink(), null);
        });

        holder.buttonFavorite.setOnClickListener(v -> {
            // This item is passed as the listener, so the result comes back through
            // onFavoriteAdded or onFavoriteDeleted and switches the icon.
            Injector.INSTANCE.appComponent().favoriteManager().addOrRemove(getInitialFragment(), mBlog.getEid(), mBlog.getId(), null,
                    ListItemImhoBlog.this);
        });

        // Every bind starts closed, resetting both the container and the colors. It then makes
        // this item the view's contextual listener, replacing the item bound before.
        ItemContainer container = (ItemContainer)itemView;
        container.setOpen(false);
        this.setOpened(false);
        container.setOnContextualListener(this);

        if (mAutoClickable) {
            itemView.setOnClickListener(view12 -> {
                Bundle extras = new Bundle();
                extras.putString("link", mBlog.getLink());
                getFragmentHelper().openScreen(getInitialFragment(), Screen.NEWS_CONCRETE, extras);
            });
        }

        return itemView;
    }

    @Override
    public NtObject getObjectModel() {
        return mBlog;
    }

    @Override
    public int getType() {
        return 48;
    }


    @Override
    public void onFavoriteAdded(long eid, long oid) {
        // The ids are not used. The icon on the view held in mTag is switched to the active state.
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_a_);
    }

    @Override
    public void onFavoriteDeleted(long eid, long oid) {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_);
    }

    @Override
    public void onContextualOpen() {
        // The button stays disabled until the favorite check answers, so it cannot toggle before
        // the current state is known. The callback enables it again with the matching icon.
        mTag.buttonFavorite.setEnabled(false);
        Injector.INSTANCE.appComponent().favoriteManager().checkIsFavorite(mBlog.getEid(), mBlog.getId(), isFavorite -> {
            mTag.buttonFavorite.setEnabled(true);
            mTag.buttonFavorite.setImageResource(isFavorite ? R.drawable.ic_contextual_subs_a_: R.drawable.ic_contextual_subs_);
        });

        this.setOpened(true);
    }

    @Override
    public void onContextualClose() {
        this.setOpened(false);
    }

    /**
     * Switches the container background and the tag, title and header colors between the open and
     * closed palettes. Both states are set explicitly, so a recycled view carries nothing over.
     */
    private void setOpened(boolean isOpen) {

        mTag.container.setBackgroundResource(isOpen ? R.color.contextual_item_linked_bg : R.color.contextual_background);
        mTag.textTags.setTextColor(getFragmentHelper().getActivity().getResources().getColor(isOpen ? R.color.contextual_ts_a : R.color.contextual_ts));
        mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(isOpen ? R.color.contextual_text_a : R.color.contextual_text));
        mTag.bgHeader.setBackgroundColor(getFragmentHelper().getActivity().getResources().getColor(isOpen ? R.color.contextual_item_blog_header_a : R.color.contextual_item_blog_header));

    }
}
