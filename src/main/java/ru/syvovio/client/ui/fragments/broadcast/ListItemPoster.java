/*
 * Shows one list row for a program: its image, title, an optional time text, a text filled by the
 * program's r field, and an on-air icon. When the program has at least one poster video, the row
 * shows that video's image with a play icon. A click then sends either model message 1028 or view
 * message 1027 with the video. Without a poster video the row shows the program image and no play
 * icon. All views are cached in a ViewHolder stored in the row's tag.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hippoapp.asyncmvp.core.Presenter;

import ru.syvovio.client.R;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.model.value.NtProgram;
import ru.syvovio.client.model.value.NtVideo;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.images.AsyncImageView;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemPoster extends ListItem {

    private NtProgram mData;

    public ListItemPoster(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtProgram data) {
        super(fragmentHelper, initialFragment);
        mData = data;
    }

    @Override
    public int getType() {
        return 18;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;

        // A new row is inflated once and all seven views are cached in its tag; a recycled row
        // reads them back.
        if (convertView == null){
            tag = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_pr_broadcast_poster, null);

            tag.layout = convertView.findViewById(R.id.layout_content);
            tag.imageItem = (AsyncImageView)convertView.findViewById(R.id.image_item);
            tag.textOuttime = (TextView)convertView.findViewById(R.id.text_outtime);
            tag.textTitle = (TextView)convertView.findViewById(R.id.text_title);
            tag.textCenz = (TextView)convertView.findViewById(R.id.text_cenz);
            tag.imageAir = (ImageView)convertView.findViewById(R.id.image_air);
            tag.imagePlay = (ImageView)convertView.findViewById(R.id.image_play);

            convertView.setTag(tag);
        }else{
            tag = (ViewHolder)convertView.getTag();
        }

        NtVideo video = null;

        // Only the first poster is used; a null or empty posters array means there is no video.
        if (mData.posters != null && mData.posters.length > 0){
            video = mData.posters[0];
        }

        if (video == null){
            tag.imageItem.setUrl(mData.img);
            tag.imagePlay.setVisibility(View.GONE);
        }else{
            tag.imagePlay.setVisibility(View.VISIBLE);
            tag.imageItem.setUrl(video.img);

            final NtVideo v = video;

            tag.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A stream string longer than one character selects message 1028; otherwise
                    // the chosen poster video, held by the final copy v, is sent with message
                    // 1027.
                    if (mData.stream.length() > 1){
                        Presenter.getInst().sendModelMessage(1028);
                    }else{
                        Presenter.getInst().sendViewMessage(1027, v);
                    }
                }
            });
        }

        tag.textTitle.setText(mData.title);

        // outtime is rendered as HTML, and the view is hidden when the string is null or empty, so
        // a recycled row does not keep an older time.
        if (mData.outtime != null && mData.outtime.length() > 0){
            tag.textOuttime.setVisibility(View.VISIBLE);
            tag.textOuttime.setText(Html.fromHtml(mData.outtime));
        }else{
            tag.textOuttime.setVisibility(View.GONE);
        }

        // The textCenz view is handed to mData.r to fill.
        mData.r.process(tag.textCenz);

        // можно воспроизвести
        tag.imageAir.setVisibility(mData.st == 1 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return null;
    }

    /**
     * Returns 0 for every row, so this item sets no order of its own.
     */
    @Override
    public int compareTo(ListItem iListItem) {
        return 0;
    }

    private class ViewHolder{
        View layout;
        AsyncImageView imageItem;
        TextView textOuttime;
        TextView textTitle;
        ImageView imagePlay;
        TextView textCenz;
        ImageView imageAir;
    }
}
