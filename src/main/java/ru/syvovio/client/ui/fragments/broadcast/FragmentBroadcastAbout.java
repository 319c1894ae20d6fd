/*
 * Shows one about block as a full screen: onCreate reads the NtAbout parcelled under "data" in the
 * arguments, and onViewCreated fills the title and the link-aware body text from it, sizing the
 * body through FontSizeHelper. When the arguments also carry both "br_image" and "br_title", a
 * header is added that shows the image and puts the broadcast title in the title text view.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.syvovio.client.R;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.value.NtAbout;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.utils.FontSizeHelper;

public class FragmentBroadcastAbout extends BaseFragment {

    @NonNull
    private NtAbout mData;
    private TextView textTitle,
                     textText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mData is only set here, so onViewCreated relies on the "data" argument being present; a
        // missing one leaves it null.
        mData = (NtAbout) getBundleArguments().getParcelable("data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_broadcast_about, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(mData.getTitle());
        textTitle = (TextView) $(R.id.text_title);
        textText  = (TextView) $(R.id.text_text );
        textText.setLineSpacing(0f, FontSizeHelper.instance.getFontSpacingText());
        Linkify.addLinks(textText, Linkify.WEB_URLS);
        textText.setMovementMethod(LinkMovementMethod.getInstance());
        textText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeText());
        textText.setText(mData.getText());
        textTitle.setText(mData.getTitle());
        addBroadcastHeader();
    }

    @Override
    public int getFragmentType() {
        return 41;
    }

    private void addBroadcastHeader() {
        String imageHeaderStr = getStringFromArgument("br_image");
        String textHeaderTitle = getStringFromArgument("br_title");
        // Both arguments must be non-null; with only one of them present the header is left
        // untouched.
        if (imageHeaderStr != null && textHeaderTitle != null) {
            AsyncImageView image = (AsyncImageView) $(R.id.image);
            image.setUrl(imageHeaderStr);
            // This looks up R.id.text_title again, so when the header is added it replaces the
            // title set from mData.getTitle() in onViewCreated.
            TextView textView = (TextView) $(R.id.text_title);
            textView.setText(textHeaderTitle);
        }
    }
}
