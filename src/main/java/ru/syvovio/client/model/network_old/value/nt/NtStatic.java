/*
 * Gathers one static data payload: weather, a promo list, a city zone and USD and EUR currency
 * entries. Each part is parsed by its own model's PARSER. The currency entries are read only when
 * a "currency" object is present. The payload is built from JSON once and passed between
 * components as a Parcelable.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtStatic extends NtObject {
    public static final Parser<NtStatic> PARSER = NtStatic::new;

    public static final Parcelable.Creator<NtStatic> CREATOR = new Parcelable.Creator<NtStatic>() {
        @Override
        public NtStatic createFromParcel(Parcel in) {
            return new NtStatic(in);
        }

        @Override
        public NtStatic[] newArray(int size) {
            return new NtStatic[size];
        }
    };

    /**
     * Not final because the constructor may return before assigning them.
     */
    private NtCurrency currencyUsd;
    private NtCurrency currencyEur;

    private final NtWeather weather;
    private final ArrayList<NtPromo> promoList;
    private final NtZone zone;

    public NtStatic(JSONObject obj) {
        super(obj);
        weather = create(obj.optJSONObject("weather"), NtWeather.PARSER);
        promoList = create(obj.optJSONArray("promo"), NtPromo.PARSER);
        zone = create(obj.optJSONObject("city"), NtZone.PARSER);

        // When "currency" is missing or not an object, both currency fields stay null. The early
        // return compiles because the final fields are already assigned above.
        JSONObject currencyObj = obj.optJSONObject("currency");
        if (currencyObj == null) {
            return;
        }

        currencyUsd = create(currencyObj.optJSONObject("USD"), NtCurrency.PARSER);
        currencyEur = create(currencyObj.optJSONObject("EUR"), NtCurrency.PARSER);
    }

    /**
     * Reads in the write order: USD, EUR, weather, promo list, zone. This differs from the JSON
     * constructor's order; only the match with writeToParcel matters.
     */
    protected NtStatic(Parcel in) {
        super(in);
        currencyUsd = in.readParcelable(NtCurrency.class.getClassLoader());
        currencyEur = in.readParcelable(NtCurrency.class.getClassLoader());
        weather = in.readParcelable(NtWeather.class.getClassLoader());
        promoList = in.createTypedArrayList(NtPromo.CREATOR);
        zone = in.readParcelable(NtZone.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(currencyUsd, 0);
        dest.writeParcelable(currencyEur, 0);
        dest.writeParcelable(weather, 0);
        dest.writeTypedList(promoList);
        dest.writeParcelable(zone, 0);
    }

    public NtCurrency getCurrencyUsd() {
        return currencyUsd;
    }

    public NtCurrency getCurrencyEur() {
        return currencyEur;
    }

    public NtWeather getWeather() {
        return weather;
    }

    public ArrayList<NtPromo> getPromoList() {
        return promoList;
    }

    public NtZone getZone() {
        return zone;
    }
}
