/*
 * Renders one blog subscription as a swipeable list row. The row shows the author and title in one
 * styled text, a comment count, and buttons for comments, sharing and removal. getView inflates or
 * reuses the row through a ViewHolder and stores that holder in mTag. setOpened uses mTag to
 * recolour the row when ItemContainer reports that its contextual panel opened or closed. Opening
 * the post or its comments calls resetSubs with the matching reset type, alongside navigation.
 */
package ru.syvovio.client.ui.fragments.subscriptions;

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
import ru.syvovio.client.model.SubscribtionObject;
import ru.syvovio.client.model.SubscriptionsManager;
import ru.syvovio.client.model.network_old.NtConstants;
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

public class ListItemSubscriptionsBlog extends ListItem implements IContextualListener {

    /**
     * Caches the child views of one inflated row so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        ItemContainer container;
        TextView textTitle;
        TextView textCc;
        ImageButton buttonComments;
        ImageButton buttonShare;
        ImageButton buttonRemove;
    }

    private final SubscribtionObject mObject;

    /**
     * Holder of the view this item most recently bound; setOpened recolours through it.
     */
    private ViewHolder mTag;

    public ListItemSubscriptionsBlog(FragmentHelper h, BaseFragment baseFragment,
                                     SubscribtionObject object) {
        super(h, baseFragment);

        mObject = object;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new ViewHolder();

            // The row is inflated without a parent, and its root must be an ItemContainer because
            // it is cast on the next line.
            view = inflater.inflate(R.layout.item_list_subscription_blog, null);

            ItemContainer container = (ItemContainer) view;
            container.init(false);
            holder.container = container;

            holder.textTitle = (TextView) view.findViewById(R.id.text_title);
            holder.textCc = (TextView) view.findViewById(R.id.text_cc);
            holder.buttonComments = (ImageButton) view.findViewById(R.id.button_comments);
            holder.buttonShare = (ImageButton) view.findViewById(R.id.button_share);
            holder.buttonRemove = (ImageButton) view.findViewById(R.id.button_remove);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Contextual callbacks after this point restyle this holder, even if the view was first
        // created for another item.
        mTag = holder;

        processTitle(holder.textTitle);
        mObject.processCc(holder.textCc);

        holder.buttonComments.setOnClickListener(v -> {
            // Resets the comment counter before opening comments; the row click resets the main
            // counter instead.
            mObject.resetSubs(NtConstants.SubscriptionResetType.COMMENTS);
            Utils.toComments(getFragmentHelper(), getInitialFragment(), mObject);
        });

        holder.buttonShare.setOnClickListener(v -> Utils.share(getFragmentHelper().getActivity(), mObject.getTitle(), mObject.getShareLink(), null));
        // Removal only asks the manager to delete; the owning fragment reloads its list when the
        // manager reports a deletion.
        holder.buttonRemove.setOnClickListener(v -> SubscriptionsManager.instance.delete(mObject));

        final ItemContainer container = (ItemContainer) view;
        // A recycled view may still be swiped open, so each bind closes it and restores the closed
        // colours.
        container.setOpen(false);
        setOpened(false);
        container.setOnContextualListener(ListItemSubscriptionsBlog.this);

        view.setOnClickListener(v -> {
            final Bundle bundle = new Bundle();
            bundle.putString("link", mObject.getLink());
            getFragmentHelper().openScreen(getInitialFragment(), Screen.BLOG_CONCRETE, bundle);
            // The main counter is reset after the navigation request is issued.
            mObject.resetSubs(NtConstants.SubscriptionResetType.MAIN);
        });

        return view;
    }

    /**
     * Builds "author - title" and styles only the author prefix and its separator in italic serif,
     * the timestamp colour and 13dp. For example, author "Ab" and title "Cd" give "Ab - Cd" with
     * titleStart 5, so characters 0 to 5 ("Ab - ") are styled and "Cd" keeps the view's style.
     */
    private void processTitle(TextView textView) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();

        if (mObject.getAuthor() != null) {
            spannable.append(mObject.getAuthor()).append(" - ");
        }

        final int titleStart = spannable.length();

        spannable.append(mObject.getTitle());

        // The typeface is loaded from assets on every bind.
        final Typeface font = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/PT_Serif_Caption_Italic.ttf");

        final CustomTypefaceSpan customFontSpan = new CustomTypefaceSpan("", font);
        final ForegroundColorSpan titleColorSpan = new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.timestamp));
        // The true flag makes 13 a dip value, so the prefix size scales with screen density.
        final AbsoluteSizeSpan titleSizeSpan = new AbsoluteSizeSpan(13, true);

        spannable.setSpan(customFontSpan, 0, titleStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(titleColorSpan, 0, titleStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(titleSizeSpan, 0, titleStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(spannable);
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
     * Recolours the background, the counter text and icon, and the title for the open or closed
     * state. Any exception is logged instead of thrown, including a null mTag if a callback comes
     * before the first getView.
     */
    private void setOpened(boolean opened) {
        try {
            mTag.container.setBackgroundResource(opened ? R.color.contextual_background_a : R.color.contextual_background);
            mTag.textCc.setTextColor(getFragmentHelper().getActivity().getResources().getColor(opened ? R.color.contextual_ts_a : R.color.contextual_ts));
            mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(opened ? R.color.contextual_text_a : R.color.contextual_text));
            mTag.textCc.setCompoundDrawablesWithIntrinsicBounds(opened ? R.drawable.ic_contextual_cc_ : R.drawable.ic_cc_, 0, 0, 0);
        } catch (Exception e) {
            L.e("error", e);
        }
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public int getType() {
        return 54;
    }

}
