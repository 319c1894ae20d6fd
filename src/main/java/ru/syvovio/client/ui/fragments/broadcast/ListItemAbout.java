/*
 * Presents an about block as a list row, reusing a row view through a ViewHolder stored in the
 * view's tag. getView renders the text as HTML, adds web links found in the plain text, and keeps
 * a weak reference to the body TextView. updateTextSize uses that reference to reapply the current
 * FontSizeHelper size and spacing without holding the view alive. getObjectModel returns the same
 * NtAbout the item was built with.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.NtAbout;
import ru.syvovio.client.model.network_old.value.NtObject;
import ru.syvovio.client.ui.listitems.ITextResizable;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.FontSizeHelper;

public class ListItemAbout extends ListItem implements ITextResizable {


    private NtAbout mData;
    private WeakReference<TextView> mWeakText;

    private class ViewHolder {
        TextView textTitle;
        TextView textText;
    }

    public ListItemAbout(NtAbout data) {
        super(null,null);
        mData = data;
    }

    @Override
    public int getType() {
        return 19;
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        ViewHolder holder;
        // Only a fresh row is inflated and configured; a recycled row takes its holder from the
        // tag, so both branches end with a holder for the view being returned.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_list_pr_broadcast_about, null);
            holder.textTitle = (TextView) view.findViewById(R.id.text_title);
            holder.textText  = (TextView) view.findViewById(R.id.text_text );
            holder.textText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,FontSizeHelper.instance.getFontSizeText());
            holder.textText.setLineSpacing(0f, FontSizeHelper.instance.getFontSpacingText());
            Linkify.addLinks(holder.textText, Linkify.WEB_URLS);
            holder.textText.setMovementMethod(LinkMovementMethod.getInstance());
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The size is set again on every bind, so a recycled view picks up the current font size
        // too.
        holder.textText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeText());
        Spanned html = Html.fromHtml(mData.getText());
        holder.textText.setText(html);
        Linkify.addLinks(holder.textText, Linkify.WEB_URLS);
        // Linkify drops the links of the HTML itself, so they are put back.
        for (URLSpan link : html.getSpans(0, html.length(), URLSpan.class)) {
            ((Spannable) holder.textText.getText()).setSpan(link, html.getSpanStart(link), html.getSpanEnd(link), 0);
        }
        // Repointed on each bind, so updateTextSize only affects the view most recently bound to
        // this item.
        mWeakText = new WeakReference<>(holder.textText);
        // A null title leaves whatever title text the recycled row already shows.
        if (mData.getTitle() != null)
            holder.textTitle.setText(mData.getTitle().toUpperCase());
        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return mData;
    }

    @Override
    public int compareTo(ListItem another) {
        // Returns 0 against every other item, so this item has no ordering relative to them.
        return 0;
    }

    @Override
    public void updateTextSize() {
        // Does nothing until getView has run, or once the view has been collected.
        if (mWeakText != null && !mWeakText.isEnqueued() && mWeakText.get() != null) {
            mWeakText.get().setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeText());
            mWeakText.get().setLineSpacing(0f, FontSizeHelper.instance.getFontSpacingText());
        }
    }
}
