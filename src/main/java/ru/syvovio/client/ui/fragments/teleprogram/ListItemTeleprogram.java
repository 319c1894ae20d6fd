/*
 * Renders one program of the TV schedule as a list row and opens its broadcast page when tapped.
 * getType sorts the program into a plain row (11), a promoted row with an image (13) or an on-air
 * row (14). getView inflates the matching layout, binds the title, start time and image, and keeps
 * the holder in mTag. setBackgroundByState then repaints text colors and backgrounds from the
 * type, the program state and the selection. It runs on every bind, on a tablet tap and from
 * setUnselected. compareTo orders items by start time.
 */
package ru.syvovio.client.ui.fragments.teleprogram;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.TimeUtils;
import ru.syvovio.client.utils.Utils;

public class ListItemTeleprogram extends ListItem {
    private final NtProgram mObject;
    /**
     * Holder of the view last bound in getView; setBackgroundByState paints through it.
     */
    private ViewHolder mTag;

    private static class ViewHolder {
        AsyncImageView imageItem;
        TextView textTitle;
        TextView textTs;
        ImageView imageAir;
        View container;
        RelativeLayout mLinearTitle;
    }

    /**
     * Colors are resolved once per item from the activity in the constructor, so repainting needs
     * no Context.
     */
    private final int mColorLast;
    private final int mColorTextNext;
    private final int mColorTsNext;
    private final int mColorAir;

    public ListItemTeleprogram(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtProgram ntPrograms) {
        super(fragmentHelper, initialFragment);

        this.mObject = ntPrograms;

        Context context = fragmentHelper.getActivity();
        mColorLast = context.getColor(R.color.tv_program_last);
        mColorTextNext = context.getColor(R.color.tv_program_next_title);
        mColorTsNext = context.getColor(R.color.tv_program_next_ts);
        mColorAir = context.getColor(android.R.color.white);
    }

    @Override
    public int compareTo(ListItem another) {
        // The cast assumes every compared item is a ListItemTeleprogram.
        ListItemTeleprogram teleprogram = (ListItemTeleprogram) another;

        if (teleprogram.mObject.getTs() == mObject.getTs()) {
            return 0;
        }
        // Later start times sort first. With this item at ts 100 and the other at 200, the result
        // is 1, which places this item after the other.
        return (teleprogram.mObject.getTs() > mObject.getTs()) ? 1 : -1;
    }

    @Override
    public int getType() {
        // The on-air check comes before the promotion check, so a promoted program that is on air
        // gets 14: the image layout with the air badge.
        if (mObject.getSt() == NtProgram.Type.AIR) {
            return 14;
        }
        if (mObject.isPromoted()) {
            return 13;
        }

        return 11;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        int type = getType();

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Types 11 and 12 share the compact layout; 13 and 14 share the promoted layout with
            // image, air badge and title block. A recycled convertView reuses its stored holder as
            // is, so it must come from a row whose layout has the views this type binds.
            switch (type) {
                case 11:
                case 12:
                    convertView = inflater.inflate(R.layout.item_list_program, null);
                    holder.textTitle = (TextView) convertView.findViewById(R.id.text_title);
                    holder.textTs = (TextView) convertView.findViewById(R.id.text_ts);
                    break;
                case 13:
                case 14:
                    convertView = inflater.inflate(R.layout.item_list_program_promoted, null);
                    holder.imageItem = (AsyncImageView) convertView.findViewById(R.id.image_item);
                    holder.textTitle = (TextView) convertView.findViewById(R.id.text_title);
                    holder.textTs = (TextView) convertView.findViewById(R.id.text_ts);
                    holder.imageAir = (ImageView) convertView.findViewById(R.id.image_air);
                    holder.mLinearTitle = (RelativeLayout) convertView.findViewById(R.id.layout_title);
                    break;
            }

            holder.container = convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the latest bound view is tracked, so later selection repaints reach the row this
        // item last filled.
        mTag = holder;

        switch (type) {
            case 11:
            case 12:
                holder.textTitle.setText(mObject.getTitle());
                Utils.processCenz(holder.textTitle, mObject.getR());
                holder.textTs.setText(TimeUtils.unixToHoursMinuteProgram(mObject.getTs()));
                break;
            case 13:
                holder.imageItem.setUrl(mObject.getImg());
                holder.textTitle.setText(mObject.getTitle());
                Utils.processCenz(holder.textTitle, mObject.getR());
                holder.textTs.setText(TimeUtils.unixToHoursMinuteProgram(mObject.getTs()));
                // Types 13 and 14 bind the same fields and differ only in whether the air badge is
                // visible.
                holder.imageAir.setVisibility(View.GONE);
                break;
            case 14:
                holder.imageItem.setUrl(mObject.getImg());
                holder.textTitle.setText(mObject.getTitle());
                Utils.processCenz(holder.textTitle, mObject.getR());
                holder.textTs.setText(TimeUtils.unixToHoursMinuteProgram(mObject.getTs()));
                holder.imageAir.setVisibility(View.VISIBLE);
                break;
        }

        convertView.setOnClickListener(view -> {
            // A program without a link ignores taps entirely.
            if (mObject.getLink() == null || mObject.getLink().isEmpty()) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("link", mObject.getLink());
            bundle.putString("title", mObject.getTitle());

            getFragmentHelper().openScreen(getInitialFragment(), Screen.BROADCAST_CONCRETE, bundle);

            // On tablets the tapped row is marked selected and repainted at once so it shows the
            // selected background.
            if (Utils.isTablet()) {
                setSelected();
                setBackgroundByState();
            }
        });

        // Colors are applied on every bind because a recycled view may still carry another
        // program's colors or background.
        setBackgroundByState();
        return convertView;
    }

    @Override
    public NtObject getObjectModel() {
        return mObject;
    }

    /**
     * Only repaints; the row's look follows whatever isSelected reports at that moment.
     */
    @Override
    public void setUnselected() {
        setBackgroundByState();
    }

    /**
     * In plain and promoted rows, past programs (LAST) use mColorLast for both title and time,
     * while other programs use the next-program colors or white. On-air rows get the fixed
     * highlight background and white text regardless of selection.
     */
    private void setBackgroundByState() {
        try {
            switch (getType()) {
                case 11:
                    mTag.textTitle.setTextColor(mObject.getSt() == NtProgram.Type.LAST ? mColorLast : mColorTextNext);
                    mTag.textTs.setTextColor(mObject.getSt() == NtProgram.Type.LAST ? mColorLast : mColorTsNext);
                    mTag.container.setBackgroundResource(isSelected() ? R.color.background_selected : R.color.background);
                    break;
                case 12:
                    mTag.container.setBackgroundResource(R.color.tv_program_next_ts);
                    mTag.textTitle.setTextColor(mColorAir);
                    mTag.textTs.setTextColor(mColorAir);
                    break;
                case 13:
                    mTag.textTitle.setTextColor(mObject.getSt() == NtProgram.Type.LAST ? mColorLast : mColorAir);
                    mTag.textTs.setTextColor(mObject.getSt() == NtProgram.Type.LAST ? mColorLast : mColorTsNext);

                    // The title block over the image gets its own drawable, separate from the row
                    // background set below.
                    mTag.mLinearTitle.setBackgroundResource(R.drawable.bg_pg_item);
                    mTag.container.setBackgroundResource(isSelected() ? R.color.background_selected : R.color.background);
                    break;
                case 14:
                    mTag.container.setBackgroundResource(R.color.tv_program_next_ts);
                    mTag.textTitle.setTextColor(mColorAir);
                    mTag.textTs.setTextColor(mColorAir);

                    mTag.mLinearTitle.setBackgroundResource(R.drawable.bg_item_teleprogram_promoted);
                    break;
            }
        } catch (Exception ex) {
            L.e("error", ex);
        }
    }
}
