/*
 * Holds either a live broadcast thread or a recorded video for the player screens, and passes it
 * between components as a Parcelable. The object constructor picks the branch by runtime type, and
 * the parcel constructor reads fields back in the exact order writeToParcel writes them.
 */
package ru.syvovio.client.ui.videoplayer;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;

public class VideoContainer implements Parcelable {
    public boolean isLive;
    public boolean isVr;
    public NtVideo video;

    public NtLiveThread live;

    /**
     * Live containers show a fixed broadcast string from resources; others use the video's own
     * title.
     */
    public String getTitle() {
        return isLive ? App.getInst().getString(R.string.broadcast_air) : video.getTitle();
    }

    /**
     * A live thread counts as VR when getVrHls1() is non-empty; any other NtObject type leaves
     * both references null and both flags false.
     */
    public VideoContainer(NtObject object) {
        if (object instanceof NtLiveThread) {
            live = (NtLiveThread) object;
            isLive = true;
            isVr = !TextUtils.isEmpty(live.getVrHls1());
        } else if (object instanceof NtVideo) {
            video = (NtVideo) object;
            isLive = false;
        }
    }

    /**
     * Order must match writeToParcel: isLive, isVr, video, live; the booleans travel as ints, 1
     * for true.
     */
    public VideoContainer(Parcel in) {
        isLive = in.readInt() != 0;
        isVr = in.readInt() != 0;
        video = in.readParcelable(NtVideo.class.getClassLoader());
        live = in.readParcelable(NtLiveThread.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isLive ? 1 : 0);
        dest.writeInt(isVr ? 1 : 0);
        dest.writeParcelable(video, 0);
        dest.writeParcelable(live, 0);
    }

    public static final Creator<VideoContainer> CREATOR = new Creator<VideoContainer>() {
        @Override
        public VideoContainer createFromParcel(Parcel in) {
            return new VideoContainer(in);
        }

        @Override
        public VideoContainer[] newArray(int size) {
            return new VideoContainer[size];
        }
    };
}
