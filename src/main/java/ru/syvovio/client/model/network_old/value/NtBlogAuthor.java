/*
 * Models a blog author parsed from JSON in one of two shapes: the author details nested under an
 * "author" key, or the details placed directly in the given object. Besides plain strings, it
 * holds an optional NtProgram and a list of NtSocialNetwork entries built from a keyed "socials"
 * object. The Parcel constructor and writeToParcel share one field order; it differs from the JSON
 * read order, but the two Parcel methods must stay identical to each other.
 */
package ru.syvovio.client.model.network_old.value;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class NtBlogAuthor extends NtObject {

    public static final NtObject.Parser<NtBlogAuthor> PARSER = new Parser<NtBlogAuthor>() {
        @NonNull
        @Override
        public NtBlogAuthor parseObject(@NonNull JSONObject jsonObject) {
            return new NtBlogAuthor(jsonObject);
        }
    };

    public static final Parcelable.Creator<NtBlogAuthor> CREATOR = new Parcelable.Creator<NtBlogAuthor>() {
        @Override
        public NtBlogAuthor createFromParcel(Parcel source) {
            return new NtBlogAuthor(source);
        }

        @Override
        public NtBlogAuthor[] newArray(int size) {
            return new NtBlogAuthor[size];
        }
    };

    @Nullable
    private String name;
    @Nullable
    private String link;
    @Nullable
    private String avatar;
    private long lastUpdated;
    private int count;
    @Nullable
    private String description;
    @Nullable
    private String fullname;
    @Nullable
    private String img;
    @Nullable
    private String materials;
    @Nullable
    private String post;
    @Nullable
    private NtProgram program;
    @NonNull
    private ArrayList<NtSocialNetwork> socials;

    public NtBlogAuthor(@NonNull JSONObject rootJson) {
        super(rootJson);
        // "last_updated" and "cnt" are always read from the outer object, before the switch below,
        // so they are found even when the details are nested. Both default to 0 when missing.
        lastUpdated = rootJson.optLong("last_updated");
        count = rootJson.optInt("cnt");
        // author fields may be nested under "author" or sit at the top level
        JSONObject jsonObject = rootJson;
        // isNull is true when the key is missing or holds JSON null, and in either case the
        // details are read from rootJson itself. For example, {"cnt":5,"author":{"name":"A"}}
        // gives count 5 from the root and name "A" from the nested object; {"name":"A"} gives name
        // "A" from the root.
        if (!rootJson.isNull("author")) {
            jsonObject = rootJson.optJSONObject("author");
        }
        name = jsonObject.optString("name", null);
        link = jsonObject.optString("link", null);
        avatar = jsonObject.optString("avatar", null);
        // The wire key "descr" fills description.
        description = jsonObject.optString("descr", null);
        fullname = jsonObject.optString("fullname", null);
        img = jsonObject.optString("img", null);
        materials = jsonObject.optString("materials", null);
        post = jsonObject.optString("post", null);
        // program and socials come from whichever object was chosen above, not necessarily from
        // rootJson.
        program = create(jsonObject.optJSONObject("program"), NtProgram.PARSER);
        JSONObject jsonSocials = jsonObject.optJSONObject("socials");
        socials = new ArrayList<>();
        if (jsonSocials != null) {
            // Each key of "socials" is handed to its NtSocialNetwork alongside the value, and
            // values that are not JSON objects are skipped. For example, {"a":{...},"b":"x"}
            // yields one entry, for key "a".
            Iterator<String> keys = jsonSocials.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject jsonSocial = jsonSocials.optJSONObject(key);
                if (jsonSocial != null) {
                    socials.add(new NtSocialNetwork(jsonSocial, key));
                }
            }
        }
    }

    protected NtBlogAuthor(Parcel in) {
        super(in);

        name = in.readString();
        link = in.readString();
        avatar = in.readString();
        // lastUpdated and count sit between avatar and description here and in writeToParcel; this
        // order has to stay in sync between the two.
        lastUpdated = in.readLong();
        count = in.readInt();
        description = in.readString();
        fullname = in.readString();
        img = in.readString();
        materials = in.readString();
        post = in.readString();
        // A null program written by writeParcelable is read back as null.
        program = in.readParcelable(NtProgram.class.getClassLoader());
        socials = in.createTypedArrayList(NtSocialNetwork.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(name);
        dest.writeString(link);
        dest.writeString(avatar);
        dest.writeLong(lastUpdated);
        dest.writeInt(count);
        dest.writeString(description);
        dest.writeString(fullname);
        dest.writeString(img);
        dest.writeString(materials);
        dest.writeString(post);
        dest.writeParcelable(program, 0);
        dest.writeTypedList(socials);
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getLink() {
        return link;
    }

    @Nullable
    public String getAvatar() {
        return avatar;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public int getCount() {
        return count;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getFullname() {
        return fullname;
    }

    @Nullable
    public String getImg() {
        return img;
    }

    @Nullable
    public String getMaterials() {
        return materials;
    }

    @Nullable
    public String getPost() {
        return post;
    }

    @Nullable
    public NtProgram getProgram() {
        return program;
    }

    @NonNull
    public ArrayList<NtSocialNetwork> getSocials() {
        return socials;
    }

}
