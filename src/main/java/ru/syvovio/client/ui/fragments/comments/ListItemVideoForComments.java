/*
 * Renders a video as a list row with an image, title, and the cc count, shown only when positive.
 * The image is the preview when present, otherwise img. A click posts message 1027 with the
 * NtVideo to the Presenter singleton, not to the fragment helper. Rows sort newest first by ts.
 */
package ru.syvovio.client.ui.fragments.comments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hippoapp.asyncmvp.core.Presenter;

import ru.syvovio.client.R;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.model.value.NtVideo;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.images.AsyncImageView;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemVideoForComments extends ListItem {
    private NtVideo mObject;

    public ListItemVideoForComments(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtVideo object) {
        super(fragmentHelper, initialFragment);
        mObject = object;
    }

    @Override
    public int compareTo(ListItem another) {
        // The other item is cast to this class and its field is read directly, so only video rows
        // can be compared with it. The order is ts descending, so with ts 100 and 200 the later
        // one comes first.
        ListItemVideoForComments anotherItem = (ListItemVideoForComments) another;
        return anotherItem.mObject.ts == mObject.ts ? 0 : anotherItem.mObject.ts > mObject.ts ? 1 : -1;
    }

    private class ViewHolder {
        TextView textCenz, textTitle, textCc;
        AsyncImageView imageItem;
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;
        // Any non-null recycled row is taken to hold this class's ViewHolder, so the adapter must
        // pass back only rows this class inflated.
        if (convertView == null) {
            tag = new ViewHolder();

            convertView = inflater.inflate(R.layout.item_list_video_for_comments, null);

            tag.imageItem = (AsyncImageView) convertView.findViewById(R.id.image_item);
            tag.textCenz = (TextView) convertView.findViewById(R.id.text_cenz);
            tag.textCc = (TextView) convertView.findViewById(R.id.text_cc);
            tag.textTitle = (TextView) convertView.findViewById(R.id.text_title);

            convertView.setTag(tag);
        } else
            tag = (ViewHolder) convertView.getTag();

        mObject.r.process(tag.textCenz);

        // A null or zero-length preview falls back to img; any other preview is used as is.
        tag.imageItem.setUrl(mObject.preview != null && mObject.preview.length() > 0 ? mObject.preview : mObject.img);

        // A cc of 0 or below hides the count. The else branch clears a count left on a recycled
        // row.
        if (mObject.cc > 0) {
            tag.textCc.setVisibility(View.VISIBLE);
            tag.textCc.setText(String.valueOf(mObject.cc));
        } else
            tag.textCc.setVisibility(View.GONE);

        tag.textTitle.setText(mObject.title);

        // The listener is replaced on every bind, so a recycled row sends this item's NtVideo, not
        // the one bound to it before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Presenter.getInst().sendViewMessage(1027, mObject);
            }
        });

        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }
}
