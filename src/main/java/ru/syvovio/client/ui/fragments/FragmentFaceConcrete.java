/*
 * Shows one NtFace read from the "data" parcelable argument. The title is the full name, and the
 * image loads from the object's URL. The description is rendered from HTML, and the post text
 * shows under it, both sized by FontSizeHelper.
 */
package ru.syvovio.client.ui.fragments;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.model.value.NtFace;
import ru.syvovio.client.ui.images.AsyncImageView;
import ru.syvovio.client.utils.FontSizeHelper;

public class FragmentFaceConcrete extends BaseFragment {

    private AsyncImageView image;
    private TextView description;
    private TextView textGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires arguments with a parcelable under "data"; otherwise face is null and the next
        // lines throw.
        NtFace face = getBundleArguments().getParcelable("data");
        View v = inflater.inflate(R.layout.fragment_face_concrete, null);
        setTitle(face.fullName);
        image = (AsyncImageView) v.findViewById(R.id.image_item);
        description = (TextView) v.findViewById(R.id.text_text);
        textGroup = (TextView) v.findViewById(R.id.text_group);

        image.setUrl(face.img);
        description.setText(Html.fromHtml(face.description));
        // Sizes are in sp, so they follow the user's system font scale; line spacing is a
        // multiplier with no extra pixels.
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizeHelper.instance.getFontSizeText());
        description.setLineSpacing(0, FontSizeHelper.instance.getFontSpacingText());
        textGroup.setText(face.post);
        textGroup.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontSizeHelper.instance.getFontSizeTitle());
        return v;
    }

    @Override
    public int getFragmentType() {
        return 15;
    }

}
