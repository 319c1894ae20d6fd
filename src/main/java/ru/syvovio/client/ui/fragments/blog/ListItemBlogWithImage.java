/*
 * Renders one blog entry as a list row with a header image, the author's avatar and name, a title,
 * and comment, share and favorite buttons, and lets the row open a contextual panel. getView binds
 * the row and stores its view holder in mTag. The favorite callbacks, the contextual open and
 * close callbacks and setOpened all read mTag, so they depend on getView having run first. Opening
 * the panel disables the favorite button until the favorite manager reports the current state
 * through its callback.
 */
package ru.syvovio.client.ui.fragments.blog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.features.favorites.model.OnFavoriteEventListener;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtBlog;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.IContextualListener;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.Utils;

public class ListItemBlogWithImage extends ListItem implements IContextualListener, OnFavoriteEventListener {

    /**
     * Caches the child views of one inflated row, so a recycled row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
        ItemContainer container;
        AsyncImageView image;
        AsyncImageView imageAvatar;
        TextView textName;
        TextView textTitle;
        ImageButton buttonComments;
        ImageButton buttonShare;
        ImageButton buttonFavorite;
        View bgHeader;
    }

    private final NtBlog mBlog;
    /**
     * Holder of the row most recently bound by getView; it is null until the first bind.
     */
    private ViewHolder mTag;
    private final boolean mIsContextual;
    private final boolean mAutoClickable;

    public ListItemBlogWithImage(FragmentHelper fragmentHelper,
                                 BaseFragment initialFragment, NtBlog blog, boolean autoClickable, boolean isContextual) {
        super(fragmentHelper, initialFragment);
        mBlog = blog;
        mIsContextual = isContextual;
        mAutoClickable = autoClickable;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder holder;
        ItemContainer view;
        // A fresh row is inflated and its children are looked up once. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();

            view = (ItemContainer) inflater.inflate(R.layout.item_list_blog_with_image, null);
            // init is called only when the row is inflated, so a recycled container keeps the
            // contextual setting it was created with.
            view.init(mIsContextual);
            holder.container = view;

            holder.image = (AsyncImageView) view.findViewById(R.id.image);
            holder.imageAvatar = (AsyncImageView) view.findViewById(R.id.image_avatar);
            holder.textName = (TextView) view.findViewById(R.id.text_name);
            holder.textTitle = (TextView) view.findViewById(R.id.text_title);
            holder.buttonComments = (ImageButton) view.findViewById(R.id.button_comments);
            holder.buttonShare = (ImageButton) view.findViewById(R.id.button_share);
            holder.buttonFavorite = (ImageButton)view.findViewById(R.id.button_favorite);

            holder.bgHeader = view.findViewById(R.id.bg_header);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = (ItemContainer)convertView;
        }
        mTag = holder;

        // Author fields are set only when an author exists; otherwise a recycled row keeps the
        // avatar and name it showed before.
        if(mBlog.getAuthor() != null) {
            holder.imageAvatar.setUrl(mBlog.getAuthor().getAvatar());
            holder.textName.setText(mBlog.getAuthor().getName());
        }
        holder.image.setUrl(mBlog.getImage());
        holder.textTitle.setText(mBlog.getTitle());

        // Listeners are reassigned on every bind, so a recycled row acts on this item's blog and
        // not on the one it showed before.
        holder.buttonComments.setOnClickListener(v -> Utils.toComments(getFragmentHelper(), getInitialFragment(), mBlog));
        holder.buttonShare.setOnClickListener(v -> Utils.share(getFragmentHelper().getActivity(), mBlog.getTitle(), mBlog.getShareLink(), null));
        // This item is passed as the listener, so the result comes back through onFavoriteAdded or
        // onFavoriteDeleted.
        holder.buttonFavorite.setOnClickListener(v -> Injector.INSTANCE.appComponent().favoriteManager().addOrRemove(getInitialFragment(), mBlog.getEid(), mBlog.getId(), null, ListItemBlogWithImage.this));

        // Each bind resets the row to the closed state, both the container and the colors.
        view.setOpen(false);
        setOpened(false);
        view.setOnContextualListener(this);
        // Only auto-clickable rows open the blog screen on tap, passing the blog link under the
        // "link" key.
        if (mAutoClickable) {
            view.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("link", mBlog.getLink());
                getFragmentHelper().openScreen(getInitialFragment(), Screen.BLOG_CONCRETE, bundle);
            });
        }

        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return mBlog;
    }

    @Override
    public int getType() {
        return 49;
    }

    /**
     * Both favorite callbacks swap the icon on the row last bound through mTag.
     */
    @Override
    public void onFavoriteAdded(long objectType, long id) {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_a_);
    }

    @Override
    public void onFavoriteDeleted(long objectType, long id) {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_);
    }

    /**
     * The favorite button stays disabled until the check's callback runs, which re-enables it and
     * shows the filled or outline icon.
     */
    @Override
    public void onContextualOpen() {
        mTag.buttonFavorite.setEnabled(false);
        Injector.INSTANCE.appComponent().favoriteManager().checkIsFavorite(mBlog.getEid(), mBlog.getId(), (isFavorite) -> {
            mTag.buttonFavorite.setEnabled(true);
            mTag.buttonFavorite.setImageResource(isFavorite ? R.drawable.ic_contextual_subs_a_ : R.drawable.ic_contextual_subs_);
        });
        setOpened(true);
    }

    @Override
    public void onContextualClose() {
        setOpened(false);
    }

    /**
     * Switches the row between the open and closed color schemes: the container background, the
     * name and title text colors, and the header background.
     */
    private void setOpened(boolean opened) {
        mTag.container.setBackgroundResource(opened ? R.color.contextual_item_linked_bg : R.color.contextual_background);
        mTag.textName.setTextColor(getFragmentHelper().getActivity().getResources().getColor(opened ? R.color.contextual_ts_a : R.color.contextual_ts));
        mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(opened ? R.color.contextual_text_a : android.R.color.white));
        mTag.bgHeader.setBackgroundColor(getFragmentHelper().getActivity().getResources().getColor(opened ? R.color.contextual_item_blog_header_a : R.color.contextual_item_blog_with_image_header));
    }
}
