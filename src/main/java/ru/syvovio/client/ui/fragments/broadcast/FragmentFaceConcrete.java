/*
 * Shows a person's profile: photo, full name, post, smart-text body, social buttons and videos.
 * onViewCreated binds the views, takes an NtFace from "data" and a link from "link", falling back
 * to the face's own link. It then renders what it already has with syncUi. If a link exists, it
 * loads the full face in the background through NtFacade and renders again. syncUi can run more
 * than once: it clears the smart-text container and the videos below it before adding them again.
 * Any exception inside syncUi is logged, and rendering stops at that point.
 */
package ru.syvovio.client.ui.fragments.broadcast;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.syvovio.client.R;
import ru.syvovio.client.analytics.events.ScreenViewEvent;
import ru.syvovio.client.di.Injector;
import ru.syvovio.client.libs.asyncimageview.AsyncImageView;
import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtFace;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;
import ru.syvovio.client.ui.base.BaseFragment;
import ru.syvovio.client.ui.base.Screen;
import ru.syvovio.client.ui.fragments.video.ListItemVideo;
import ru.syvovio.client.ui.listitems.ListItem;
import ru.syvovio.client.ui.view.SocialButtonsContainer;
import ru.syvovio.client.utils.FontSizeHelper;
import ru.syvovio.client.utils.JavaCoroutineCrutch;
import ru.syvovio.client.utils.L;
import ru.syvovio.client.utils.UiUtils;
import ru.syvovio.client.utils.Utils;

public class FragmentFaceConcrete extends BaseFragment {

    private NtFace face;
    private String link;

    private TextView textTitle;
    private TextView textGroup;
    private AsyncImageView image;
    private LinearLayout linearVideo;
    private LinearLayout container;
    private SocialButtonsContainer socialButtonsContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_face_concrete, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        image = $(R.id.image_item);
        container = $(R.id.container);
        textTitle = $(R.id.text_title);
        textGroup = $(R.id.text_group);
        linearVideo = $(R.id.linear);
        socialButtonsContainer = $(R.id.social_buttons);
        Bundle args = getBundleArguments();

        // With no arguments the fragment calls goBack and renders nothing.
        if (args == null) {
            goBack();
            return;
        }

        face = args.getParcelable("data");
        // An explicit "link" argument takes precedence over the link of the passed face.
        link = getStringFromArgument("link");
        if (link == null && face != null) {
            link = face.getLink();
        }

        // The first render uses only the argument data; a null face shows the generic person
        // title.
        syncUi();
        if (link != null) {
            // The loaded face inherits the parent screen name of the face passed in. If none was
            // passed, the loaded face is not given one.
            JavaCoroutineCrutch.doAsync(this, () -> NtFacade.INSTANCE.getFaceConcrete(link), (data) -> {
                if (face != null) {
                    data.setParentScreenName(face.getScreenName());
                }
                face = data;
                syncUi();
            });
        }
    }

    private void syncUi() {
        try {
            if (face == null) {
                setTitle(R.string.title_person);
                return;
            }
            setTitle(face.getFullName());
            // The event is sent on every render that has a face. When both an argument face and a
            // loaded face exist, it is sent twice.
            Injector.INSTANCE.appComponent().analyticsTrackerRouter().routeEvent(new ScreenViewEvent(face.getScreenName()));

            image.setUrl(face.getImg());

            // The smart-text views are cleared first, so a second syncUi does not duplicate them.
            container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            List<ListItem> smartList = UiUtils.processSmartText(getFragmentHelper(), this, face.getSmartText(), face.getScreenName());
            for (final ListItem i : smartList) {
                container.addView(i.getView(LayoutInflater.from(getContext()), null));
            }

            String name = face.getFullName();
            if (name != null) {
                // Every space becomes a line break. For example, "First Middle Last" is shown on
                // three lines.
                name = name.replace(" ", "\n");
            }
            textTitle.setText(name);
            textGroup.setText(face.getPost());
            textGroup.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontSizeHelper.instance.getFontSizeTitle());

            // An empty social list hides the buttons; otherwise each tap opens that network's URL
            // in a web page.
            if (face.getSocials().isEmpty()) {
                socialButtonsContainer.setVisibility(View.GONE);
            } else {
                socialButtonsContainer.setVisibility(View.VISIBLE);
                socialButtonsContainer.setSocialNetworks(face.getSocials());
                socialButtonsContainer.setOnSocialButtonClickedListener(socialNetwork ->
                        Utils.openWebPage(getFragmentHelper().getActivity(),
                                socialNetwork.getUrl(), null));
            }

            // Like the smart text, the videos added after the container are cleared before adding.
            int firstVideo = linearVideo.indexOfChild(container) + 1;
            // For example, if the container is child 2 of 6, firstVideo is 3 and children 3 to 5
            // are removed before the new videos are appended.
            linearVideo.removeViews(firstVideo, linearVideo.getChildCount() - firstVideo);
            if (!face.getVideos().isEmpty()) {
                for (NtVideo video : face.getVideos()) {
                    ListItemVideo videoItem = new ListItemVideo(getFragmentHelper(), this, video);
                    linearVideo.addView(videoItem.getView(inflater, null));
                }
            }
        } catch (Exception e) {
            // The exception is only logged, so the views bound before the failure stay as they
            // are.
            L.e(e);
        }
    }

    @Override
    public Screen getFragmentType() {
        return Screen.FACE_CONCRETE;
    }

}
