package ru.syvovio.client.ui.fragments.cards;

import android.text.Html;
import android.text.method.LinkMovementMethod;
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

/**
 * Text row of a card block; the string is parsed as HTML and plain web URLs are made clickable.
 */
public class ListItemCardText extends ListItem implements ITextResizable {

    private String mText;
    private WeakReference<TextView> mWeakText;

    public ListItemCardText(String string) {
        // No fragment is attached, so this row cannot open screens itself.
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
            // Size and spacing are set only when the view is inflated; later changes arrive
            // through updateTextSize.
            vh.textText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeText());
            vh.textText.setLineSpacing(0, FontSizeHelper.instance.getFontSpacingText());
            Linkify.addLinks(vh.textText, Linkify.WEB_URLS);
            // Needed for the links in the text to respond to taps.
            vh.textText.setMovementMethod(LinkMovementMethod.getInstance());

            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }

        // HTML is parsed again on every bind.
        vh.textText.setText(Html.fromHtml(mText));
        mWeakText = new WeakReference<>(vh.textText);

        return view;
    }

    @Override
    public void updateTextSize() {
        if (mWeakText != null && !mWeakText.isEnqueued()) {
            mWeakText.get().setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeText());
            mWeakText.get().setLineSpacing(0, FontSizeHelper.instance.getFontSpacingText());
        }
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    private class ViewHolder {
        TextView textText;
    }
}
