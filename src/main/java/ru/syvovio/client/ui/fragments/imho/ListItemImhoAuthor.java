/*
 * Renders one blog author row with a photo, the full name and the program title. A click on the
 * row opens IMHO_LIST, with the author's name as the title and the author's materials link as the
 * link. Views are recycled through a ViewHolder stored in the view's tag, so getView rebinds every
 * field on each call.
 */
package ru.syvovio.client.ui.fragments.imho;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.nt.NtBlogAuthor;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.FragmentHelper;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.listitems.ListItem;

public class ListItemImhoAuthor extends ListItem {

    private final NtBlogAuthor mAuthor;

    /**
     * Holds the row's child views in the tag, so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {
        AsyncImageView image;
        TextView textName;
        TextView textProgram;
    }

    public ListItemImhoAuthor(FragmentHelper fragmentHelper, BaseFragment initialFragment, NtBlogAuthor blogAuthor) {
        super(fragmentHelper, initialFragment);

        mAuthor = blogAuthor;
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        View view;
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_list_imho_author, null);
            holder.image = (AsyncImageView) view.findViewById(R.id.image);
            holder.textName = (TextView) view.findViewById(R.id.text_name);
            holder.textProgram = (TextView) view.findViewById(R.id.text_program);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // The image URL and the name are set on every bind, because a recycled view still shows
        // the previous row.
        holder.image.setUrl(mAuthor.getImg());
        holder.textName.setText(mAuthor.getFullname());
        NtProgram program = mAuthor.getProgram();
        // With no program the title is cleared so a recycled TextView shows no earlier row's title.
        if (program != null) {
            holder.textProgram.setText(program.getTitle());
        } else {
            holder.textProgram.setText("");
        }


        // The listener is replaced on every bind, so a recycled row opens this author and not the
        // one it showed before. The "title" and "link" keys match the arguments that
        // FragmentImhoList reads.
        view.setOnClickListener(view1 -> {
            Bundle extras = new Bundle();
            extras.putString("title", mAuthor.getFullname());
            extras.putString("link", mAuthor.getMaterials());
            getFragmentHelper().openScreen(getInitialFragment(), Screen.IMHO_LIST, extras);
        });

        return view;
    }

    @Override
    public NtObject getObjectModel() {
        return mAuthor;
    }

    @Override
    public int getType() {
        // The imho blog item classes return 48 and 49, so this constant differs from both.
        return 47;
    }
}
