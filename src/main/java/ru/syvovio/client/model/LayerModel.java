/*
 * Answers request messages by fetching data through NtFacade and sending the result to the view
 * through the presenter. Each handled msg.what gets a reply code one higher, so 2 becomes 3 and 24
 * becomes 25. When a request uses msg.obj, it holds the link or id string for that request.
 * Requests made by link also put that link into a Bundle under "link", so the reply shows which
 * item it answers. The method is an EventBus subscriber in ASYNC mode, so the network calls run
 * off the posting thread.
 */
package ru.syvovio.client.model;

import android.os.Bundle;
import android.os.Message;

import com.hippoapp.asyncmvp.core.Presenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.syvovio.client.model.network_old.NtFacade;
import ru.syvovio.client.model.network_old.value.nt.NtBroadcast;
import ru.syvovio.client.model.network_old.value.nt.NtLive;
import ru.syvovio.client.model.network_old.value.nt.NtNews;
import ru.syvovio.client.model.network_old.value.nt.NtPhotoGallery;
import ru.syvovio.client.model.network_old.value.nt.NtProgram;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;

public class LayerModel {

    @SuppressWarnings("unchecked")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public boolean handleMessage(Message msg) {
        Presenter presenter = Presenter.getInst();

        Bundle params;
        switch (msg.what) {
            case 0:
                presenter.sendViewMessage(1, NtFacade.INSTANCE.getNewsSections());
                return true;

            case 2:
                // msg.obj must be a String in this and the other link or id cases, or the cast
                // throws ClassCastException.
                String newsLink = (String) msg.obj;
                NtNews ntNews = NtFacade.INSTANCE.getNewsConcrete(newsLink);
                params = new Bundle();
                params.putString("link", newsLink);
                presenter.sendViewMessage(3, 0, 0, ntNews, params);
                return true;

            case 4:
                String otherNewsLink = (String) msg.obj;
                NtNews otherNews = NtFacade.INSTANCE.getNewsConcrete(otherNewsLink);
                params = new Bundle();
                params.putString("link", otherNewsLink);
                presenter.sendViewMessage(5, 0, 0, otherNews, params);
                return true;

            case 8:
                String programLink = (String) msg.obj;
                NtProgram ntProgram = NtFacade.INSTANCE.getProgramConcreteByLink(programLink);
                params = new Bundle();
                params.putString("link", programLink);
                presenter.sendViewMessage(9, 0, 0, ntProgram, params);
                return true;

            // Code 21 is accepted but sends nothing.
            case 21:
                return true;

            case 22:
                presenter.sendViewMessage(23, NtFacade.INSTANCE.getVideoRubrics());
                return true;

            case 18:
                String videoLink = (String) msg.obj;
                presenter.sendViewMessage(19, NtFacade.INSTANCE.getVideoConcrete(videoLink));
                return true;

            case 24:
                String archiveId = (String) msg.obj;
                // Only the first video of the loaded archive is sent.
                NtVideo archiveVideo = NtFacade.INSTANCE.loadArchiveVideo(archiveId).getVideos().get(0);
                presenter.sendViewMessage(25, archiveVideo);
                return true;

            case 10:
                presenter.sendViewMessage(11, NtFacade.INSTANCE.getBroadcastWithArchive());
                return true;

            case 6:
                String photoGalleryLink = (String) msg.obj;
                NtPhotoGallery ntPhotoGallery = NtFacade.INSTANCE.getPhotoGalleryConcrete(photoGalleryLink);
                params = new Bundle();
                params.putString("link", photoGalleryLink);
                presenter.sendViewMessage(7, 0, 0, ntPhotoGallery, params);
                return true;

            // Builds one list: the broadcast's current live item first, when both the broadcast
            // and its live item exist, then every item from getLives. The list travels in the
            // bundle under "data" and the reply object is null.
            case 12:
                params = new Bundle();
                ArrayList liveList = new ArrayList<>();

                NtBroadcast broadcast = NtFacade.INSTANCE.getBroadcast();
                if (broadcast != null) {
                    NtLive live = broadcast.getLive();
                    if (live != null)
                        liveList.add(live);
                }

                liveList.addAll(NtFacade.INSTANCE.getLives());
                params.putParcelableArrayList("data", liveList);
                presenter.sendViewMessage(13, 0, 0, null, params);
                return true;

            case 14:
                String liveId = (String) msg.obj;
                presenter.sendViewMessage(15, NtFacade.INSTANCE.getProgramFaces(liveId));
                return true;

            case 16:
                String channelId = (String) msg.obj;
                // A null channel id sends no reply but still counts as handled.
                if (channelId != null) {
                    presenter.sendViewMessage(17, NtFacade.INSTANCE.getTextTranslation(channelId));
                }
                return true;
        }
        return false;
    }

}
