/*
 * Renders one comment as a list row. The author and time appear on one line and the comment text
 * below, both parsed from HTML. Clicks go to the listener the caller passes in, and rows sort
 * newest first by ts.
 */
package ru.syvovio.client.ui.fragments.comments;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.value.NtComment;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.TimeUtils;

public class ListItemCommentForComments extends ListItem {
    private NtComment mObject;
    private View.OnClickListener mClickListener;

    /**
     * Holds the row's two TextViews on the recycled view, so findViewById runs only when a row is
     * first inflated.
     */
    private class ViewHolder {
        TextView textAuthor, textComment;
    }

    public ListItemCommentForComments(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtComment object, View.OnClickListener clickListener) {
        super(fragmentHelper, initialFragment);
        mObject = object;
        mClickListener = clickListener;
    }

    @Override
    public int getType() {
        return 39;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;
        if (convertView == null) {
            tag = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_list_comment_for_comment, null);
            tag.textAuthor = (TextView) convertView.findViewById(R.id.text_author);
            tag.textComment = (TextView) convertView.findViewById(R.id.text_text);

            convertView.setTag(tag);
        } else
            tag = (ViewHolder) convertView.getTag();

        // Adding a String turns the parsed person into plain text, so any styling from its markup
        // is lost, while the comment text below keeps its spans.
        tag.textAuthor.setText(Html.fromHtml(mObject.person) + ", " + TimeUtils.unixToNews(mObject.ts));
        tag.textComment.setText(Html.fromHtml(mObject.text));
        convertView.setOnClickListener(mClickListener);

        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public int compareTo(ListItem another) {
        // Only items whose model is an NtComment can be compared. The order is ts descending: with
        // this ts 100 and the other 200, the result is 1, so the older comment sorts after the
        // newer one.
        NtComment anotherObj = (NtComment) another.getObjectModel();
        return anotherObj.ts == mObject.ts ? 0 : anotherObj.ts > mObject.ts ? 1 : -1;
    }
}
