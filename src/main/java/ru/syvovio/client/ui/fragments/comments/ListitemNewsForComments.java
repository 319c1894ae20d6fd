/*
 * Renders a news item as a compact list row with its image, title and cc count, and no video
 * marker. A click puts the news link and title into a Bundle and asks the fragment helper to open
 * content with code 6 from the initial fragment. Rows sort newest first by ts.
 */
package ru.syvovio.client.ui.fragments.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.value.NtNews;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.images.AsyncImageView;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListitemNewsForComments extends ListItem {
    private NtNews mObject;

    public ListitemNewsForComments(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtNews object) {
        super(fragmentHelper, initialFragment);
        mObject = object;
    }

    @Override
    public int compareTo(ListItem another) {
        // Only items whose model is an NtNews can be compared. With this ts 100 and the other 200,
        // the result is 1, so this older item sorts after the newer one.
        NtNews anotherObj = (NtNews) another.getObjectModel();
        return anotherObj.ts == mObject.ts ? 0 : anotherObj.ts > mObject.ts ? 1 : -1;
    }

    private class ViewHolder {
        TextView textCenz, textTitle, textCc;
        AsyncImageView imageItem;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;
        // A recycled row is reused only if its tag is this class's own ViewHolder. A row from the
        // large news item, which also reports type 7, fails the check and is inflated anew from
        // this layout.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            tag = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_list_news_for_comments, null);

            tag.textCenz = (TextView) convertView.findViewById(R.id.text_cenz);
            tag.imageItem = (AsyncImageView) convertView.findViewById(R.id.image_item);
            tag.textTitle = (TextView) convertView.findViewById(R.id.text_title);
            tag.textCc = (TextView) convertView.findViewById(R.id.text_cc);

            convertView.setTag(tag);
        } else
            tag = (ViewHolder) convertView.getTag();

        mObject.r.process(tag.textCenz);

        tag.imageItem.setUrl(mObject.img);
        tag.textTitle.setText(mObject.title);

        // A cc of 0 or below hides the count, while a cc of 12 shows "12". The else branch is
        // needed because a recycled row may still show another item's count.
        if (mObject.cc > 0) {
            tag.textCc.setVisibility(View.VISIBLE);
            tag.textCc.setText(String.valueOf(mObject.cc));
        } else
            tag.textCc.setVisibility(View.GONE);

        // The listener is created on every bind, so the click uses this item's link and title
        // rather than those of the item the row showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("link", mObject.link);
                b.putString("title", mObject.title);
                getFragmentHelper().openContent(getInitialFragment(), 6, b);
            }
        });

        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }
}
