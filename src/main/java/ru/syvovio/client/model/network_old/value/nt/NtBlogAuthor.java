/*
 * Describes a blog author, parsed from the JSON API and passed between Android components as a
 * Parcelable. The JSON constructor accepts either a flat author object or a wrapper that holds
 * counters beside a nested "author" object. It turns the "socials" object into a list of
 * NtSocialNetwork entries, each built with its map key. The Parcel constructor and writeToParcel
 * must list the fields in the same order, after the superclass part.
 */
package ru.syvovio.client.model.network_old.value.nt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class NtBlogAuthor extends NtObject {

    public static final Parser<NtBlogAuthor> PARSER = new Parser<NtBlogAuthor>() {
        @Override
        public NtBlogAuthor parseObject(JSONObject jsonObject) {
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
    private String name;
    private String link;
    private String avatar;
    private long lastUpdated;
    private int count;
    private String description;
    private String fullname;
    private String img;
    private String materials;
    private String post;
    private NtProgram program;
    private ArrayList<NtSocialNetwork> socials;

    /**
     * "last_updated" and "cnt" are read from the outer object before it may be swapped out.
     * Missing values give 0.
     */
    public NtBlogAuthor(JSONObject object) {
        super(object);
        lastUpdated = object.optLong("last_updated");
        count = object.optInt("cnt");
        // isNull is true for a missing key or a JSON-null value, so a flat object goes on being
        // read as it is. For example, {"cnt":3,"author":{"name":"N"}} yields count 3 and name "N",
        // while {"name":"N"} yields count 0 and name "N".
        if (!object.isNull("author")) {
            object = object.optJSONObject("author");
        }
        // From here on, reads come from the nested author object when one was present. Missing
        // strings stay null.
        name = object.optString("name", null);
        link = object.optString("link", null);
        avatar = object.optString("avatar", null);
        description = object.optString("descr", null);
        fullname = object.optString("fullname", null);
        img = object.optString("img", null);
        materials = object.optString("materials", null);
        post = object.optString("post", null);
        program = create(object.optJSONObject("program"), NtProgram.PARSER);
        JSONObject socialObject = object.optJSONObject("socials");
        // socials is always a non-null list, and it stays empty when "socials" is absent.
        socials = new ArrayList<>();
        if (socialObject != null) {
            // Each key of the "socials" object is passed to NtSocialNetwork together with its
            // value. Keys whose value is not a JSON object are skipped. The list follows the order
            // that keys() returns.
            Iterator<String> iterator = socialObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                JSONObject object1 = socialObject.optJSONObject(key);
                if (object1 != null) {
                    socials.add(new NtSocialNetwork(object1, key));
                }
            }
        }

    }

    /**
     * Reads back in the same order writeToParcel writes. lastUpdated and count sit between avatar
     * and description on both sides, so moving them on one side alone shifts every later value.
     */
    protected NtBlogAuthor(Parcel in) {
        super(in);
        this.name = in.readString();
        this.link = in.readString();
        this.avatar = in.readString();
        this.lastUpdated = in.readLong();
        this.count = in.readInt();
        this.description = in.readString();
        this.fullname = in.readString();
        this.img = in.readString();
        this.materials = in.readString();
        this.post = in.readString();
        this.program = in.readParcelable(NtProgram.class.getClassLoader());
        this.socials = in.createTypedArrayList(NtSocialNetwork.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.link);
        dest.writeString(this.avatar);
        dest.writeLong(this.lastUpdated);
        dest.writeInt(this.count);
        dest.writeString(this.description);
        dest.writeString(this.fullname);
        dest.writeString(this.img);
        dest.writeString(this.materials);
        dest.writeString(this.post);
        // The program is nested through its own Parcelable and restored with NtProgram's class
        // loader.
        dest.writeParcelable(this.program, 0);
        dest.writeTypedList(this.socials);
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getFullname() {
        return fullname;
    }

    public String getImg() {
        return img;
    }

    public String getMaterials() {
        return materials;
    }

    public String getPost() {
        return post;
    }

    public NtProgram getProgram() {
        return program;
    }

    public ArrayList<NtSocialNetwork> getSocials() {
        return socials;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
