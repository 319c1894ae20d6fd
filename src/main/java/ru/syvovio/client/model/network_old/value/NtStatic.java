/*
 * Bundles separate pieces read from one JSON object: weather, a promo list, a city zone, and USD
 * and EUR currency entries. Each piece is built through the shared create helper with the matching
 * type's parser, and all of them pass through a Parcel in one fixed order.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONObject;

public class NtStatic extends NtObject {

    public static final Parser<NtStatic> PARSER = new Parser<NtStatic>() {
        @NonNull
        @Override
        public NtStatic parseObject(@NonNull JSONObject jsonObject) {
            return new NtStatic(jsonObject);
        }
    };

    public static final Parcelable.Creator<NtStatic> CREATOR = new Parcelable.Creator<NtStatic>() {
        @Override
        public NtStatic createFromParcel(Parcel source) {
            return new NtStatic(source);
        }

        @Override
        public NtStatic[] newArray(int size) {
            return new NtStatic[size];
        }
    };

    @Nullable
    private NtWeather weather;
    @NonNull
    private ArrayList<NtPromo> promoList;
    @Nullable
    private NtCurrency currencyUsd;
    @Nullable
    private NtCurrency currencyEur;
    @Nullable
    private NtZone zone;

    public NtStatic(@NonNull JSONObject jsonObject) {
        super(jsonObject);
        weather = create(jsonObject.optJSONObject("weather"), NtWeather.PARSER);
        promoList = create(jsonObject.optJSONArray("promo"), NtPromo.PARSER);
        // The zone is read from the "city" key.
        zone = create(jsonObject.optJSONObject("city"), NtZone.PARSER);

        // Currency entries sit in a nested "currency" object, looked up separately under "USD" and
        // "EUR"; when that object is absent, both fields keep their default null.
        final JSONObject jsonObjectCurrency = jsonObject.optJSONObject("currency");
        if (jsonObjectCurrency != null) {
            currencyUsd = create(jsonObjectCurrency.optJSONObject("USD"), NtCurrency.PARSER);
            currencyEur = create(jsonObjectCurrency.optJSONObject("EUR"), NtCurrency.PARSER);
        }
    }

    protected NtStatic(Parcel in) {
        super(in);
        // Reads in the writer's order, with the currencies first, then weather, promos and zone,
        // which differs from the field declaration order; a new field must be added at the same
        // point in both this constructor and writeToParcel.
        this.currencyUsd = in.readParcelable(NtCurrency.class.getClassLoader());
        this.currencyEur = in.readParcelable(NtCurrency.class.getClassLoader());
        this.weather = in.readParcelable(NtWeather.class.getClassLoader());
        this.promoList = in.createTypedArrayList(NtPromo.CREATOR);
        this.zone = in.readParcelable(NtZone.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.currencyUsd, 0);
        dest.writeParcelable(this.currencyEur, 0);
        dest.writeParcelable(this.weather, 0);
        dest.writeTypedList(this.promoList);
        dest.writeParcelable(this.zone, 0);
    }

    @Nullable
    public NtCurrency getCurrencyUsd() {
        return currencyUsd;
    }

    @Nullable
    public NtCurrency getCurrencyEur() {
        return currencyEur;
    }

    @Nullable
    public NtWeather getWeather() {
        return weather;
    }

    @NonNull
    public ArrayList<NtPromo> getPromoList() {
        return promoList;
    }

    @Nullable
    public NtZone getZone() {
        return zone;
    }
}
