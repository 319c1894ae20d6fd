/*
 * Holds one playable item, either a live broadcast thread or a recorded video, together with flags
 * the player reads, and lets it travel between components as a Parcelable. The NtObject
 * constructor picks the branch by runtime type. The Parcel constructor and writeToParcel must keep
 * the same field order, and CREATOR links the two for the Android framework.
 */
package ru.syvovio.client.features.videoplayer.model;

import android.os.Parcel;
import android.os.Parcelable;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;

public class VideoContainer implements Parcelable {

    public boolean is360;
    public boolean isVertical;
    public boolean isLive;
    public NtVideo video;
    public NtLiveThread live;

    // Берем заголовок
    public String getTitle() {
        // A live item shows a shared string resource as its title; otherwise the video's own title
        // is returned.
        return isLive ?
                App.getInst().getString(R.string.broadcast_air) :
                video.getTitle();
    }

    // Конструкторы
    public VideoContainer(NtObject result) {
        // An object of neither type leaves both references null and all flags false. isVertical is
        // only ever set for live threads.
        if(result instanceof NtLiveThread) {
            live = (NtLiveThread) result;
            isLive = true;
            is360 = live.is360Live();
            isVertical = live.isVertLive();
        } else if(result instanceof NtVideo) {
            video = (NtVideo) result;
            isLive = false;
            is360 = video.is360Video();
        }
    }

    public VideoContainer(Parcel parcel){
        isLive = parcel.readInt() != 0;
        is360 = parcel.readInt() != 0;
        isVertical = parcel.readInt() != 0;
        // The read order mirrors writeToParcel: three ints read as booleans, then the video, then
        // the live thread. Either reference may come back null.
        video = parcel.readParcelable(NtVideo.class.getClassLoader());
        live = parcel.readParcelable(NtLiveThread.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(isLive ? 1 : 0);
        parcel.writeInt(is360 ? 1 : 0);
        parcel.writeInt(isVertical ? 1 : 0);
        parcel.writeParcelable(video, 0);
        parcel.writeParcelable(live, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoContainer> CREATOR = new Creator<VideoContainer>(){

        @Override
        public VideoContainer createFromParcel(Parcel parcel) {
            return new VideoContainer(parcel);
        }

        @Override
        public VideoContainer[] newArray(int i) {
            return new VideoContainer[i];
        }
    };
}
