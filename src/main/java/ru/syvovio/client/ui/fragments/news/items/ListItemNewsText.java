/*
 * One block of HTML article text in the news list. getView renders the string with Html.fromHtml
 * into a cached ViewHolder. Creating the holder sets the font size, turns plain web URLs into
 * links and reports each link tap to analytics with the item's screen name. A weak reference to
 * the bound TextView lets updateTextSize apply new font settings later without keeping the view
 * alive.
 */
package ru.syvovio.client.ui.fragments.news.items;

import android.text.Html;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import me.saket.bettermovementmethod.BetterLinkMovementMethod;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.OpenLink;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.ui.listitems.ITextResizable;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.FontSizeHelper;

public class ListItemNewsText extends ListItem implements ITextResizable {

    private final String text;
    private final String screenName;
    private WeakReference<TextView> mWeakText;

    public ListItemNewsText(String text, String screenName) {
        super(null, null);
        this.text = text;
        this.screenName = screenName;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_text_content, null);
            tag = new ViewHolder(convertView);
            convertView.setTag(tag);
        }
        else {
            tag = (ViewHolder) convertView.getTag();
        }

        // The HTML is parsed again on every bind, so a recycled view always shows this item's
        // text.
        tag.textText.setText(Html.fromHtml(text));

        // Points updateTextSize at the view bound most recently.
        mWeakText = new WeakReference<>(tag.textText);

        return convertView;
    }

    @Override
    public void updateTextSize() {
        // Does nothing if no view has been bound yet or the bound view has been collected.
        TextView textView = mWeakText != null ? mWeakText.get() : null;
        if (textView != null) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeText());
            textView.setLineSpacing(0, FontSizeHelper.instance.getFontSpacingText());
        }
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    @Override
    public int getType() {
        return 19;
    }

    /**
     * An inner class, so the link listener reads screenName from the item that created the holder.
     * A view reused later by another item keeps reporting that first item's screen name.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textText;

        public ViewHolder(View itemView) {
            super(itemView);
            textText = itemView.findViewById(R.id.text);
            // Font settings are applied once, when the holder is created, and later changes reach
            // the view through updateTextSize.
            textText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeText());
            textText.setLineSpacing(0, FontSizeHelper.instance.getFontSpacingText());

            // Only web URLs found in the plain text are linked. Anchors from the HTML get their
            // spans when the text is set in getView.
            Linkify.addLinks(textText, Linkify.WEB_URLS);
            BetterLinkMovementMethod linkMovementMethod = BetterLinkMovementMethod.newInstance();
            linkMovementMethod.setOnLinkClickListener((view, url) -> {
                Injector.INSTANCE
                        .appComponent()
                        .analyticsTrackerRouter()
                        .routeEvent(new OpenLink(screenName, url));
                // Returning false leaves the click unhandled, so the movement method goes on to
                // open the link in the usual way after the event is logged.
                return false;
            });
            textText.setMovementMethod(linkMovementMethod);
        }
    }
}
