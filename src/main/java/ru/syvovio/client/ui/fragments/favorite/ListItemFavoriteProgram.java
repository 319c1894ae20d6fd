/*
 * Binds one favorite program to a reusable list row and handles the row's taps. getView inflates
 * the row layout once and caches its child views in a ViewHolder stored as the view's tag. On
 * every call it then refills the text and image and rebinds the listeners, so a recycled row never
 * keeps another item's content. Tapping the row opens the program content screen with the
 * program's link and title, and the buttons are routed through the single onClick switch.
 * compareTo orders items by the program's ts field, with the largest ts first.
 */
package ru.syvovio.client.ui.fragments.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.FavoriteManager;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.model.value.NtProgram;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.custom.IContextualListener;
import ru.syvovio.client.ui.custom.ItemContainer;
import ru.syvovio.client.ui.dialogs.DialogFavoriteDownload;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.images.AsyncImageView;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.Utils;

public class ListItemFavoriteProgram extends ListItem implements IContextualListener, FavoriteManager.OnFavoriteEventListener, View.OnClickListener {

    private NtProgram mObject;
    private boolean isOpened;

    public ListItemFavoriteProgram(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtProgram program) {
        super(fragmentHelper, initialFragment);
        this.mObject = program;
    }

    @Override
    public int compareTo(ListItem another) {
        // The cast assumes the list holds only items of this class; any other ListItem raises
        // ClassCastException here.
        ListItemFavoriteProgram anotherItem = (ListItemFavoriteProgram) another;
        // Returns 1 when the other item's ts is larger, so larger ts values sort first: with
        // this.ts = 5 and another.ts = 9 the result is 1 and this item goes after the other.
        // Comparing instead of subtracting means no overflow can flip the sign.
        return anotherItem.mObject.ts == mObject.ts ? 0 : anotherItem.mObject.ts > mObject.ts ? 1 : -1;
    }

    @Override
    public int getType() {
        // row type of a favorite program item
        return 31;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // children looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            tag = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_favorite_program, null);
            ((ItemContainer) convertView).init(true);
            tag.imageItem = (AsyncImageView) convertView.findViewById(R.id.image_item);
            tag.textTitle = (TextView) convertView.findViewById(R.id.text_title);
            tag.textAnnotation = (TextView) convertView.findViewById(R.id.text_annotation);
            tag.buttonAlarm = (ImageButton) convertView.findViewById(R.id.button_alarm);
            tag.buttonRemove = (ImageButton) convertView.findViewById(R.id.button_remove);
            tag.buttonShare = (ImageButton) convertView.findViewById(R.id.button_share);
            convertView.setTag(tag);
        } else {
            tag = (ViewHolder) convertView.getTag();
        }

        // Everything from here runs for both new and recycled rows, overwriting whatever the row
        // showed before.
        tag.imageItem.setUrl(mObject.img);
        tag.textTitle.setText(mObject.title);
        // An empty annotation hides its TextView entirely; annotation must not be null, or
        // length() throws.
        if (mObject.annotation.length() > 0) {
            tag.textAnnotation.setVisibility(View.VISIBLE);
            tag.textAnnotation.setText(mObject.annotation);
        } else tag.textAnnotation.setVisibility(View.GONE);
        ((ItemContainer) convertView).setOpen(false);
        ((ItemContainer) convertView).setOnContextualListener(this);
        // The alarm button from the layout is hidden on every bind of a program row.
        tag.buttonAlarm.setVisibility(View.GONE);

        tag.buttonShare.setOnClickListener(this);
        tag.buttonRemove.setOnClickListener(this);
        // A new listener is set on each bind so the click uses this item's mObject, not that of
        // the item that last used the recycled row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Bundle b = new Bundle(2);
                b.putString("link", mObject.link);
                b.putString("title", mObject.title);
                // 3 opens the program content screen
                getFragmentHelper().openContent(getInitialFragment(), 3, b);

                // Only on tablets is the tapped row marked as selected after the content opens.
                if (Utils.isTablet()) {
                    setSelected();
                    setBackgroundByState();
                }
            }
        });
        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    @Override
    public void onContextualOpen() {
    }

    @Override
    public void onContextualClose() {
    }

    @Override
    public void onFavoriteAdded() {
    }

    @Override
    public void onFavoriteDeleted() {
    }

    @Override
    public void onFavoriteError() {
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id, so one listener serves every button in the row; ids with no case
        // are ignored.
        switch (view.getId()) {
            case R.id.button_share:
                Utils.share(getFragmentHelper().getActivity(), mObject);
                break;
            case R.id.button_favorite:
                // Toggles favorite state: an existing favorite is removed with this item as event
                // listener, otherwise a dialog is shown and the favorite is added only when the
                // dialog calls onStartDoFavorite with its download choice.
                if (FavoriteManager.instance.isFavorite(mObject)) {
                    FavoriteManager.instance.removeFavorite(mObject, this);
                } else {
                    DialogFavoriteDownload dialog = new DialogFavoriteDownload();
                    dialog.setOnDialogFavoriteListener(new DialogFavoriteDownload.OnDialogFavoriteListener() {
                        @Override
                        public void onStartDoFavorite(boolean needDownloadVideo) {
                            FavoriteManager.instance.addFavorite(mObject, needDownloadVideo, ListItemFavoriteProgram.this);
                        }
                    });
                    dialog.show(getFragmentHelper().getActivity().getFragmentManager(), "fdlg");
                }
                break;
            case R.id.button_remove:
                FavoriteManager.instance.removeFavorite(mObject);
                break;
            case R.id.button_comments:
                toComments();
                break;
        }
    }


    private void toComments() {
        // The comments screen gets eid 1, the program's id as oid and the program object itself as
        // data.
        final Bundle b = new Bundle(3);
        b.putLong("eid", 1L);
        b.putLong("oid", mObject.id);
        b.putParcelable("data", mObject);
        // 13 opens the comments screen
        getFragmentHelper().openContent(getInitialFragment(), 13, b);

    }

    @Override
    public void setUnselected() {
        setBackgroundByState();
    }

    private void setBackgroundByState() {
    }

    /**
     * Caches the row's child views so getView skips findViewById on recycled rows.
     */
    private class ViewHolder {
        public AsyncImageView imageItem;
        public TextView textTitle;
        public TextView textAnnotation;
        public ImageButton buttonShare, buttonRemove, buttonAlarm;
    }
}
