package ru.syvovio.client.common.network.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Класс с информацией по программе
 */
public class NtBroadcast extends NtObject{

    /**
     * Парсинг ответа
     */
    public static final NtObject.Parser<NtBroadcast> PARSER = new NtObject.Parser<NtBroadcast>() {
        @Override
        @NonNull
        public NtBroadcast parseObject(@NonNull final JSONObject jsonObject) {
            return new NtBroadcast(jsonObject);
        }
    };

    /**
     * Методы создания объектов с помощью Parcel
     */
    public static final Parcelable.Creator<NtBroadcast> CREATOR = new Parcelable.Creator<NtBroadcast>() {
        @Override
        public NtBroadcast createFromParcel(final Parcel source) {
            return new NtBroadcast(source);
        }

        @Override
        public NtBroadcast[] newArray(final int size) {
            return new NtBroadcast[size];
        }
    };

    @Nullable
    private NtLive live;

    @NonNull
    private ArrayList<NtProgramGenre> genres;

    @Nullable
    private NtProgramGenre promoted;

    public NtBroadcast(@NonNull final JSONObject jsonObject){
        super(jsonObject);

        // The current broadcast is read from the key "s"; when it is absent, live depends on what
        // create returns for a null object.
        this.live = create(jsonObject.optJSONObject("s"), NtLive.PARSER);
        this.genres = create(jsonObject.optJSONArray("genres"), NtProgramGenre.PARSER);

        // Promoted programs are wrapped in a synthetic genre named "Главное", so promoted is
        // always set after JSON parsing even when the array is missing.
        ArrayList<NtProgram> promotedPrograms = create(jsonObject.optJSONArray("promoted"), NtProgram.PARSER);
        this.promoted = new NtProgramGenre("Главное", promotedPrograms);
    }

    /**
     * Метод парсинга Parcel в NtBroadcast
     * @param in - Parcel
     */
    public NtBroadcast(final Parcel in) {
        super(in);

        // Both parcelables are written with writeParcelable, so they are read back with
        // readParcelable in the same order: live, the genre list, then promoted.
        this.live = in.readParcelable(NtProgram.class.getClassLoader());
        this.genres = in.createTypedArrayList(NtProgramGenre.CREATOR);
        this.promoted = in.readParcelable(NtProgram.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Метод парсинга NtBroadcast в Parcel
     * @param dest - отправляемый Parcel
     * @param flags - дополнительные флаги о типе возвращаемого объекта
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.live, flags);
        dest.writeTypedList(this.genres);
        dest.writeParcelable(this.promoted, flags);
    }

    /**
     * Метод получения текущего эфира
     * @return - NtLive текущий эфир
     */
    @Nullable
    public NtLive getLive() {
        return this.live;
    }

    /**
     * Метод получения расписания в зависимости от жанра программ
     * @return - ArrayList<NtProgramGenre> - список жанров с названием жанра и программами
     */
    @NonNull
    public ArrayList<NtProgramGenre> getGenres() {
        return this.genres;
    }

    /**
     * Метод получения основных программ
     * @return - NtProgramGenre с основными программами
     */
    @Nullable
    public NtProgramGenre getPromoted() {
        return this.promoted;
    }


}
