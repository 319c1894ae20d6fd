/*
 * Wraps either a live broadcast or a recorded video so that player code can pass one Parcelable
 * object around. The NtObject constructor chooses the case by runtime type and copies the
 * 360-degree and vertical flags from it. The Parcel constructor and writeToParcel must keep the
 * same field order.
 */
package ru.syvovio.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import ru.syvovio.client.R;
import ru.syvovio.client.common.App;
import ru.syvovio.client.model.network_old.value.nt.NtLiveThread;
import ru.syvovio.client.model.network_old.value.nt.NtObject;
import ru.syvovio.client.model.network_old.value.nt.NtVideo;

public class VideoContainer implements Parcelable {

    public boolean isLive;
    public boolean is360;
    public boolean isVertical;
    public NtVideo video;
    public NtLiveThread live;

    public String getTitle() {
        // A live container always shows the fixed broadcast string resource; otherwise the title
        // comes from video, which is null if the constructor got neither type.
        return isLive ? App.getInst().getString(R.string.broadcast_air) : video.getTitle();
    }

    public VideoContainer(NtObject object) {
        if (object instanceof NtLiveThread) {
            isLive = true;
            live = (NtLiveThread) object;
            is360 = live.is360Live();
            // Only live threads set isVertical; for a video it stays false.
            isVertical = live.isVertLive();
        } else if (object instanceof NtVideo) {
            isLive = false;
            video = (NtVideo) object;
            is360 = video.is360Video();
        }
    }

    public VideoContainer(Parcel in) {
        // Reads in exactly the order writeToParcel writes: three ints as booleans, then video,
        // then live; the field that was never set is written and read back as null.
        isLive = in.readInt() != 0;
        is360 = in.readInt() != 0;
        isVertical = in.readInt() != 0;
        video = in.readParcelable(NtVideo.class.getClassLoader());
        live = in.readParcelable(NtLiveThread.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isLive ? 1 : 0);
        dest.writeInt(is360 ? 1 : 0);
        dest.writeInt(isVertical ? 1 : 0);
        dest.writeParcelable(video, 0);
        dest.writeParcelable(live, 0);
    }

    @Override
    public int describeContents() {
        return 0;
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
