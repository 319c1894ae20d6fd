/*
 * Renders one blog entry as a list row with a styled title, share and favorite buttons, and a
 * contextual panel. getView binds a new or recycled row and stores its ViewHolder in mTag. The
 * favorite and contextual callbacks later restyle that same holder, so they depend on getView
 * having run first. Tapping the row opens the BLOG_CONCRETE screen with the entry's link. Opening
 * the contextual panel asks the favorite manager whether the entry is saved before enabling the
 * favorite button.
 */
package ru.syvovio.client.ui.fragments.home;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.features.favorites.model.OnFavoriteEventListener;
import ru.syvovio.client.model.network_old.value.nt.NtBlog;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.CustomTypefaceSpan;
import ru.syvovio.client.ui.view.IContextualListener;
import ru.syvovio.client.ui.view.ItemContainer;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class ListItemBlog extends ListItem implements IContextualListener, OnFavoriteEventListener {

    private final NtBlog mBlog;
    /**
     * Holder of the view this item bound last. A recycled row can later be bound to another item
     * while this field still points to it.
     */
    private ViewHolder mTag;
    private final boolean mIsContextual;

    public ListItemBlog(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtBlog blog, boolean isContextual) {
        super(fragmentHelper, initialFragment);
        mBlog = blog;
        mIsContextual = isContextual;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent. The root must be an ItemContainer because it is cast on
            // the next line.
            convertView = inflater.inflate(R.layout.item_list_home_blog, null);
            ItemContainer container = (ItemContainer) convertView;
            container.init(mIsContextual);
            holder.container = container;
            holder.textTitle = convertView.findViewById(R.id.text_title);
            holder.textCc = convertView.findViewById(R.id.text_cc);
            holder.buttonComments = convertView.findViewById(R.id.button_comments);
            holder.buttonShare = convertView.findViewById(R.id.button_share);
            holder.buttonFavorite = convertView.findViewById(R.id.button_favorite);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        mTag = holder;
        processTitle(holder.textTitle);
        // The cc text is always hidden in this row, even though setOpened still styles it.
        holder.textCc.setVisibility(View.GONE);

        holder.buttonShare.setOnClickListener(v -> Utils.share(getFragmentHelper().getActivity(),
                mBlog.getTitle(), mBlog.getShareLink(), null));

        // Passes this item as the listener, so the added and deleted callbacks below swap the
        // favorite icon.
        holder.buttonFavorite.setOnClickListener(view -> Injector.INSTANCE.appComponent().favoriteManager().addOrRemove(
                getInitialFragment(), mBlog.getEid(), mBlog.getId(), null, this));

        ItemContainer container = (ItemContainer) convertView;
        // A recycled row may have been left open by another item, so every bind resets it to
        // closed with the matching colors.
        container.setOpen(false);
        setOpened(false);
        container.setOnContextualListener(this);
        convertView.setOnClickListener(v -> {
            Bundle parameters = new Bundle();
            parameters.putString("link", mBlog.getLink());
            getFragmentHelper().openScreen(getInitialFragment(), Screen.BLOG_CONCRETE, parameters);
        });
        return convertView;
    }

    private void processTitle(TextView textViewTitle) {
        SpannableStringBuilder str = new SpannableStringBuilder();
        if (mBlog.getAuthor() != null) {
            // The prefix is the author name plus a separator. For a three-letter author and the
            // title Hello, the text is "Abc - Hello" and beforeTitle is 6.
            str.append(mBlog.getAuthor().getName()).append(" - ");
        }
        int beforeTitle = str.length();
        str.append(mBlog.getTitle());
        // The font is loaded from assets again on every bind.
        Typeface fontForSource = Typeface.createFromAsset(textViewTitle.getContext().getAssets(),
                "fonts/PT_Serif_Caption_Italic.ttf");
        CustomTypefaceSpan spanForSource = new CustomTypefaceSpan("", fontForSource);
        int oranzh = textViewTitle.getContext().getResources().getColor(R.color.timestamp);
        ForegroundColorSpan spanForSourceColor = new ForegroundColorSpan(oranzh);
        // The size 13 is in dip units because the second argument is true.
        AbsoluteSizeSpan spanForSourceSize = new AbsoluteSizeSpan(13, true);
        // All three spans cover only the author prefix. With no author, beforeTitle is 0, the
        // spans cover nothing and the title stays unstyled.
        str.setSpan(spanForSource, 0, beforeTitle, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(spanForSourceColor, 0, beforeTitle, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(spanForSourceSize, 0, beforeTitle, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewTitle.setText(str);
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
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_a_);
    }

    @Override
    public void onFavoriteDeleted(long eid, long oid) {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_subs_);
    }

    @Override
    public void onContextualOpen() {
        mTag.buttonFavorite.setEnabled(false);
        // The button stays disabled until the callback answers, then shows the filled or the empty
        // icon.
        Injector.INSTANCE.appComponent().favoriteManager().checkIsFavorite(mBlog.getEid(), mBlog.getId(), isFavorite -> {
            mTag.buttonFavorite.setEnabled(true);
            mTag.buttonFavorite.setImageResource(isFavorite ? R.drawable.ic_contextual_subs_a_ : R.drawable.ic_contextual_subs_);
        });
        setOpened(true);
    }

    @Override
    public void onContextualClose() {
        setOpened(false);
    }

    private void setOpened(boolean isOpened) {
        // Any exception while restyling is logged and not rethrown.
        try {
            mTag.container.setBackgroundResource(isOpened ? R.color.contextual_background_a : R.color.contextual_background);
            mTag.textCc.setTextColor(getFragmentHelper().getActivity().getResources().getColor(isOpened ? R.color.contextual_ts_a : R.color.contextual_ts));
            mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(isOpened ? R.color.contextual_text_a : R.color.contextual_text));
            mTag.textCc.setCompoundDrawablesWithIntrinsicBounds(isOpened ? R.drawable.ic_contextual_cc_ : R.drawable.ic_cc_, 0, 0, 0);
        } catch (Exception e) {
            L.e("error", e);
        }
    }

    /**
     * Caches the row's child views in the row's tag, so rebinding skips findViewById.
     */
    private static class ViewHolder {
        ItemContainer container;
        TextView textTitle;
        TextView textCc;
        ImageButton buttonComments;
        ImageButton buttonShare;
        ImageButton buttonFavorite;
    }
}
