/*
 * A list row that shows one piece of HTML text from a card block. It parses the HTML and turns
 * plain web addresses into links, keeping the HTML's own links clickable too. The text size and
 * spacing are set when the view is inflated and again when updateTextSize is called.
 */
package ru.syvovio.client.ui.fragments.cards;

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
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.listitems.ITextResizable;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.FontSizeHelper;

public class ListItemCardText extends ListItem implements ITextResizable {

    private String mText;
    private WeakReference<TextView> mWeakText;

    public ListItemCardText(String string) {
        // Built without a fragment helper or initial fragment, so nothing in this row may rely on
        // them.
        super(null, null);
        mText = string;
    }

    @Override
    public int getType() {
        return 19;
    }

    @Override
    public View getView(LayoutInflater inflater, View view) {
        ViewHolder vh;
        if (view == null) {
            vh = new ViewHolder();

            view = inflater.inflate(R.layout.item_list_card_block_text, null);
            vh.textText = view.findViewById(R.id.text);
            // Size and spacing are set only when the view is inflated. A recycled view keeps its
            // old size until updateTextSize runs.
            vh.textText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeText());
            vh.textText.setLineSpacing(0, FontSizeHelper.instance.getFontSpacingText());
            // Without a link movement method, the URL spans would show but not respond to taps.
            vh.textText.setMovementMethod(LinkMovementMethod.getInstance());

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        Spanned html = Html.fromHtml(mText);
        vh.textText.setText(html);
        // Runs on the text that was just set, so addresses written as plain text in the HTML
        // become links as well.
        Linkify.addLinks(vh.textText, Linkify.WEB_URLS);
        // Linkify drops the links of the HTML itself, so they are put back.
        for (URLSpan link : html.getSpans(0, html.length(), URLSpan.class)) {
            ((Spannable) vh.textText.getText()).setSpan(link, html.getSpanStart(link), html.getSpanEnd(link), 0);
        }
        // Renewed on every bind so that resizing reaches the view that currently shows this text.
        mWeakText = new WeakReference<>(vh.textText);

        return view;
    }

    @Override
    public void updateTextSize() {
        // Does nothing if the row was never bound or its view has been collected.
        TextView textView = mWeakText != null ? mWeakText.get() : null;
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeText());
            textView.setLineSpacing(0, FontSizeHelper.instance.getFontSpacingText());
        }
    }

    @Override
    public NtObject getObjectModel() {
        // Card text rows carry no model object.
        return null;
    }

    private class ViewHolder {
        TextView textText;
    }
}
