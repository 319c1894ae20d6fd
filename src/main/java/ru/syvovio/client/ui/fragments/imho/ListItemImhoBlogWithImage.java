/*
 * Renders one blog post row with an image, a title and an optional lead, plus comment, share and
 * favorite buttons shown in a contextual state. Compared with ListItemImhoBlog it has no tags
 * line, and the title is white when closed. getView binds the data, keeps the holder in mTag and
 * resets the row to closed. ItemContainer then drives onContextualOpen and onContextualClose,
 * which recolor the row through setOpened, and the open path asks the favorite manager which icon
 * to show. Favorite results come back through onFavoriteAdded and onFavoriteDeleted, which update
 * the icon of the view that was last bound.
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
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.IContextualListener;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.Utils;

public class ListItemImhoBlogWithImage extends ListItem implements IContextualListener, OnFavoriteEventListener {

    private final NtNews mBlog;

    /**
     * Used only when a view is first inflated. A recycled view keeps the contextual mode it was
     * created with, even if this item's flag differs.
     */
    private final boolean mIsContextual;
    private final boolean mAutoClickable;

    /**
     * Holder of the last bound view. The contextual and favorite callbacks write through it and
     * rely on getView having run first.
     */
    private ViewHolder mTag;

    private static class ViewHolder {
        ItemContainer container;
        View bgHeader;
        AsyncImageView image;
        TextView textTitle;
        TextView textLead;
        TextView textTilda;

        ImageButton buttonComments;
        ImageButton buttonShare;
        ImageButton buttonFavorite;
    }

    public ListItemImhoBlogWithImage(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews object, boolean autoClickable, boolean isContextual) {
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
            itemView = inflater.inflate(R.layout.item_list_imho_blog_with_image, null);

            ItemContainer itemContainer = (ItemContainer) itemView;
            itemContainer.init(mIsContextual);
            holder.container = itemContainer;

            holder.image = (AsyncImageView) itemView.findViewById(R.id.image);
            holder.textTitle = (TextView) itemView.findViewById(R.id.text_title);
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

        // Kept so that callbacks arriving after getView returns can reach this row's views.
        mTag = holder;


        // The image URL is set on every bind, so a recycled row does not keep the previous post's
        // picture.
        holder.image.setUrl(mBlog.getImg());
        holder.textTitle.setText(mBlog.getTitle());

        // The lead and the tilde are toggled together, and both branches set visibility so
        // recycled rows stay consistent.
        if (mBlog.getLead() != null) {
            holder.textTilda.setVisibility(View.VISIBLE);
            holder.textLead.setVisibility(View.VISIBLE);
            holder.textLead.setText(mBlog.getLead());
        } else {
            holder.textTilda.setVisibility(View.GONE);
            holder.textLead.setVisibility(View.GONE);
        }

        holder.buttonComments.setOnClickListener(view1 -> {
            Utils.toComments(getFragmentHelper(), getInitialFragment(), mBlog);
        });

        holder.buttonShare.setOnClickListener(v -> {
            Utils.share(getFragmentHelper().getActivity(), mBlog.getTitle(), mBlog.getShareLink(), null);
        });

        // This item is the result listener, so the add or remove outcome updates the icon through
        // onFavoriteAdded or onFavoriteDeleted.
        holder.buttonFavorite.setOnClickListener(v -> {
            Injector.INSTANCE.appComponent().favoriteManager().addOrRemove(getInitialFragment(), mBlog.getEid(), mBlog.getId(), null,
                    ListItemImhoBlogWithImage.this);
        });

        // Each bind resets the row to closed and then makes this item the view's contextual
        // listener, replacing the item bound before.
        ItemContainer container = (ItemContainer)itemView;
        container.setOpen(false);
        this.setOpened(false);
        container.setOnContextualListener(this);

        // Without auto-click the listener is cleared, so a recycled view does not keep the
        // listener of an earlier item.
        if (mAutoClickable) {
            itemView.setOnClickListener(view12 -> {
                Bundle extras = new Bundle();
                extras.putString("link", mBlog.getLink());
                getFragmentHelper().openScreen(getInitialFragment(), Screen.NEWS_CONCRETE, extras);
            });
        } else {
            itemView.setOnClickListener(null);
        }

        return itemView;
    }

    @Override
    public NtObject getObjectModel() {
        return mBlog;
    }

    @Override
    public int getType() {
        return 49;
    }

    @Override
    public void onFavoriteAdded(long eid, long oid) {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_a_);
    }

    @Override
    public void onFavoriteDeleted(long eid, long oid) {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_);
    }

    @Override
    public void onContextualOpen() {
        // The button is disabled until checkIsFavorite answers, so a tap cannot act before the
        // current state is known.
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
     * When closed, the title uses the platform white instead of a contextual color. There is no
     * tags line to recolor, and the header uses its own with-image color.
     */
    private void setOpened(boolean isOpen) {

        mTag.container.setBackgroundResource(isOpen ? R.color.contextual_item_linked_bg : R.color.contextual_background);
        mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(isOpen ? R.color.contextual_text_a : android.R.color.white));
        mTag.bgHeader.setBackgroundColor(getFragmentHelper().getActivity().getResources().getColor(isOpen ? R.color.contextual_item_blog_header_a : R.color.contextual_item_blog_with_image_header));

    }
}
