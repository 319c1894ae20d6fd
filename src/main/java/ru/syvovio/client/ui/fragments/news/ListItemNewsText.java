/*
 * Shows an HTML string as a text row whose font size and line spacing come from FontSizeHelper.
 * getView binds the text and keeps a weak reference to the bound TextView. updateTextSize later
 * uses that reference to apply a changed font size. The row reports view type 19 and returns no
 * model. Its compareTo throws, so these rows cannot be sorted.
 */
package ru.syvovio.client.ui.fragments.news;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import ru.syvovio.client.R;
import ru.syvovio.client.model.network_old.value.NtObject;
import ru.syvovio.client.ui.listitems.ITextResizable;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.FontSizeHelper;

public class ListItemNewsText extends ListItem implements ITextResizable {

    private String mText;

    public ListItemNewsText(String text) {
        super(null, null);
        mText = text;
    }

    @Override
    public int compareTo(ListItem another) {
        throw new IllegalAccessError("Please override method 'compareTo()' in " + this.getClass().getName());
    }

    @Override
    public int getType() {
        return 19;
    }

    /**
     * Weak, so this item does not keep a detached or reused view alive. It is null until the first
     * getView.
     */
    private WeakReference<TextView> mWeakText;

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_text_content, null);
            tag = new ViewHolder(convertView);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }

        // The HTML is parsed again on every bind, because a recycled view still shows the previous
        // item's text.
        tag.textText.setText(Html.fromHtml(mText));
        mWeakText = new WeakReference<>(tag.textText);
        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public void updateTextSize() {
        // Does nothing if getView has not run yet or if the TextView has already been collected.
        if (mWeakText != null && !mWeakText.isEnqueued()) {
            TextView text = mWeakText.get();
            if (text != null) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeText());
                text.setLineSpacing(0.0F, FontSizeHelper.instance.getFontSpacingText());
            }
        }
    }

    /**
     * Extends RecyclerView.ViewHolder but is used here only as the view's tag. Once per inflated
     * view, it applies the current font settings, detects web links and makes those links
     * clickable.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textText;

        public ViewHolder(View itemView) {
            super(itemView);
            textText = (TextView) itemView.findViewById(R.id.text);
            textText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeText());
            textText.setLineSpacing(0.0F, FontSizeHelper.instance.getFontSpacingText());
            Linkify.addLinks(textText, Linkify.WEB_URLS);
            textText.setMovementMethod(LinkMovementMethod.getInstance());

        }
    }

}
