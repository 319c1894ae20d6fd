/*
 * Reads a weather report from JSON, keeping the icon and "t" strings and turning the "class" code
 * into a WeatherType. Because parseWeatherType always returns a constant, an object built from
 * JSON always has a type. The Parcel carries that type as the enum ordinal, not as its letter.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;

import org.json.JSONObject;

public class NtWeather extends NtObject {

    public static final Parser<NtWeather> PARSER = new Parser<NtWeather>() {
        @Override
        public NtWeather parseObject(JSONObject jsonObject) {
            return new NtWeather(jsonObject);
        }
    };

    /**
     * Each constant carries a one-letter string returned by toString. RAIN_WITH_SNOW and HAIL
     * share "W", so toString cannot tell them apart while the ordinal can.
     */
    public enum WeatherType {

        SNOW("X"),
        RAIN("R"),
        RAIN_WITH_SNOW("W"),
        HAIL("W"),
        PARTLY_CLOUDY_DAY("H"),
        PARTLY_CLOUDY_NIGHT("I"),
        RAIN_AND_SUNNY("Q"),
        SUNNY_DAY("B"),
        SUNNY_NIGHT("C"),
        STORM("P"),
        CLOUDY("N");

        private final String text;

        WeatherType(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private String icon;
    private String t;
    private WeatherType weatherType;

    public NtWeather(JSONObject jsonObject) {
        super(jsonObject);
        icon = jsonObject.optString("icon", null);
        t = jsonObject.optString("t", null);
        // A missing "class" key passes null, which parseWeatherType routes to the "w3" case.
        weatherType = parseWeatherType(jsonObject.optString("class", null));
    }

    protected NtWeather(Parcel in) {
        super(in);
        icon = in.readString();
        t = in.readString();
        // The int is the ordinal written by writeToParcel, so the constant order in WeatherType
        // must be the same for writer and reader.
        int readInt = in.readInt();
        weatherType = WeatherType.values()[readInt];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(icon);
        dest.writeString(t);
        dest.writeInt(weatherType == null ? -1 : weatherType.ordinal());
    }

    public String getIcon() {
        return icon;
    }

    public String getT() {
        return t;
    }

    public WeatherType getWeatherType() {
        return weatherType;
    }

    // Missing or unknown classes fall back to snow
    private WeatherType parseWeatherType(String weatherClass) {
        // The default label sits just above "w3" and falls through to it. For example, "w7" gives
        // RAIN, while "w10" or "" ends at SNOW.
        switch (weatherClass == null ? "w3" : weatherClass) {
            case "w1":
                return WeatherType.RAIN_WITH_SNOW;
            case "w2":
                return WeatherType.HAIL;
            default:
            case "w3":
                return WeatherType.SNOW;
            case "w4":
                return WeatherType.PARTLY_CLOUDY_DAY;
            case "w5":
                return WeatherType.RAIN_AND_SUNNY;
            case "w6":
                return WeatherType.SUNNY_DAY;
            case "w7":
                return WeatherType.RAIN;
            case "w8":
                return WeatherType.STORM;
            case "w9":
                return WeatherType.CLOUDY;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NtWeather> CREATOR = new Creator<NtWeather>() {
        @Override
        public NtWeather createFromParcel(Parcel source) {
            return new NtWeather(source);
        }

        @Override
        public NtWeather[] newArray(int size) {
            return new NtWeather[size];
        }
    };
}
