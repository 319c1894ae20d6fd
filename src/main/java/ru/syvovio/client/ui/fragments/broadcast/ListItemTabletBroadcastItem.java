/*
 * Shows a list row for a program, with share and favourite buttons inside an ItemContainer that
 * can enter an open, contextual state. A tap on the row starts the live stream when the program
 * has no link and st is 1. When there is a link, the tap opens content type 3 with the link and
 * title and, on tablets, marks the row selected. The container reports opening and closing through
 * IContextualListener, and the favourite button toggles the program in FavoriteManager, whose
 * callbacks set the button icon. mTag holds the holder of the last bound view, and every callback
 * writes through it.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.hippoapp.asyncmvp.core.Presenter;

import ru.syvovio.client.R;
import ru.syvovio.client.model.FavoriteManager;
import ru.syvovio.client.model.value.NtObject;
import ru.syvovio.client.model.value.NtProgram;
import ru.syvovio.client.statistics.StatisticHelper;
import ru.syvovio.client.ui.activities.IFragmentHelper;
import ru.syvovio.client.ui.custom.IContextualListener;
import ru.syvovio.client.ui.custom.ItemContainer;
import ru.syvovio.client.ui.fragments.BaseFragment;
import ru.syvovio.client.ui.images.AsyncImageView;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.Utils;

public class ListItemTabletBroadcastItem extends ListItem implements View.OnClickListener, IContextualListener, FavoriteManager.OnFavoriteEventListener {

    /**
     * Set to true in the constructor and passed to ItemContainer.init whenever a new row view is
     * inflated.
     */
    private boolean mIsContextual; // является ли item контекстным
    /**
     * Whether the container is open; both the background rule and the title colour follow it.
     */
    private boolean isOpened;

    private NtProgram mObject;
    /**
     * Holder of the view this item was last bound to; the contextual and favourite callbacks use
     * it, so they need getView to have run first.
     */
    private ViewHolder mTag;

    public ListItemTabletBroadcastItem(IFragmentHelper fragmentHelper, BaseFragment initialFragment, NtProgram object) {
        super(fragmentHelper, initialFragment);
        mObject = object;
        mIsContextual = true;
    }

    @Override
    public int getType() {
        return 38;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        ViewHolder tag;

        // A new row is inflated and initialised once; a recycled row reuses the holder in its tag.
        if (convertView == null){
            tag = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_broadcast, null);
            ((ItemContainer)convertView).init(mIsContextual);

            tag.container = (ItemContainer)convertView;
            tag.imageItem = (AsyncImageView)convertView.findViewById(R.id.image_item);
            tag.textTitle = (TextView)convertView.findViewById(R.id.text_title);
            tag.textOuttime = (TextView)convertView.findViewById(R.id.text_outtime);
            tag.buttonShare = (ImageButton)convertView.findViewById(R.id.button_share);
            tag.buttonFavorite = (ImageButton)convertView.findViewById(R.id.button_favorite);

            convertView.setTag(tag);
        }else{
            tag = (ViewHolder)convertView.getTag();
        }

        mTag = tag;

        tag.imageItem.setUrl(mObject.img);
        tag.textTitle.setText(mObject.title);
        tag.textOuttime.setText(mObject.outtime);

        // The item itself handles both buttons, and onClick tells them apart by view id.
        tag.buttonShare.setOnClickListener(this);
        tag.buttonFavorite.setOnClickListener(this);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mObject.link == null || mObject.link.length() == 0){ // если ссылки на открытие нет - это прямой эфир
                    // Only st equal to 1 sends statistic action 4 and model message 1028; any
                    // other st ignores the tap.
                    if (mObject.st == 1){
                        StatisticHelper.instance.sendUserAction(4, null);
                        Presenter.getInst().sendModelMessage(1028);
                    }
                }else{
                    Bundle b = new Bundle(2);
                    b.putString("link", mObject.link);
                    b.putString("title", mObject.title);

                    getFragmentHelper().openContent(getInitialFragment(), 3, b);

                    // Only on tablets is the row marked selected and repainted; the background
                    // rule then picks the selected colour unless the row is open.
                    if (Utils.isTablet()){
                        setSelected();
                        setBackgroundByState();
                    }
                }
            }
        });

        // что бы сбросились все background's
        ((ItemContainer)convertView).setOpen(false);
        // Also clears isOpened and restores the normal title colour, so a recycled view does not
        // carry an open state over from its previous item.
        setOpened(false);

        ((ItemContainer)convertView).setOnContextualListener(this);

        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    /**
     * сортировка по ts - более свежие элементы выше
     */
    @Override
    public int compareTo(ListItem listItem) {
        // Reads the other row's model as an NtProgram. Example: another ts of 200 against this ts
        // of 100 returns 1, so this item sorts after the newer one; equal ts values return 0.
        NtProgram anotherObj = (NtProgram)listItem.getObjectModel();

        return anotherObj.ts == mObject.ts ? 0 : (anotherObj.ts > mObject.ts ? 1 : -1);
    }

    // ----------------------------- implementation IContextualListener

    /**
     * событие от контейнера - был открыт контекстный элемент
     */
    @Override
    public void onContextualOpen() {
        // The favourite icon is read from FavoriteManager each time the container opens, so it
        // matches the current favourite state.
        mTag.buttonFavorite.setImageResource(FavoriteManager.getInstance().isFavorite(mObject) ? R.drawable.ic_contextual_favorite_a_ : R.drawable.ic_contextual_favorite_);
        setOpened(true);
    }

    /**
     * событие от контейнера - был закрыт контекстный элемент
     */
    @Override
    public void onContextualClose() {
        setOpened(false);
    }

    // ----------------------------- implementation View.OnClickListener

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.button_share:
                Utils.share(getFragmentHelper().getActivity(), mObject);
                break;
            case R.id.button_favorite:
                // The button toggles: a favourite is removed, and anything else is added with
                // false as the second argument. In both cases this item is passed as the listener
                // whose callbacks set the icon.
                if (FavoriteManager.instance.isFavorite(mObject)){
                    FavoriteManager.instance.removeFavorite(mObject, this);
                }else{
                    FavoriteManager.instance.addFavorite(mObject, false, this);
                }
                break;
        }
    }

    // ----------------------------- implementation OnFavoriteListener

    @Override
    public void onFavoriteAdded() {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_favorite_a_);
    }

    @Override
    public void onFavoriteDeleted() {
        mTag.buttonFavorite.setImageResource(R.drawable.ic_contextual_favorite_);
    }

    @Override
    public void onFavoriteError() {

    }

    // ---------------------------------------------------------------------------------------------------------------

    /**
     * Установить состояние открытия: обновляет background и цвет заголовка
     */
    private void setOpened(boolean isOpened){
        this.isOpened = isOpened;

        // An exception from the repaint or from reading the colour is only logged; isOpened is
        // already stored by then.
        try{
            setBackgroundByState();
            mTag.textTitle.setTextColor(getFragmentHelper().getActivity().getResources().getColor(isOpened ? R.color.contextual_text_a : R.color.contextual_text));
        }catch (Exception e){
            L.e("error", e);
        }
    }

    /**
     * Repaints through the same background rule, so the selected colour is dropped once
     * isSelected() no longer holds.
     */
    @Override
    public void setUnselected() {
        setBackgroundByState();
    }

    private void setBackgroundByState(){
        // Priority: an open row uses the active contextual colour, otherwise a selected row uses
        // the selection colour, otherwise the normal contextual colour applies.
        mTag.container.setBackgroundResource(isOpened ? R.color.contextual_background_a : isSelected() ? R.color.background_selected : R.color.contextual_background);
    }

    private class ViewHolder{
        AsyncImageView imageItem;
        TextView textOuttime;
        TextView textTitle;
        ImageButton buttonShare;
        ImageButton buttonFavorite;

        ItemContainer container;
    }
}
