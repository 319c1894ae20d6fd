/*
 * Base for the value types: it gives each an id, compares and hashes them by that id alone, and
 * supplies default behaviour for favorites and database storage.
 */
package ru.syvovio.client.model.value;

import android.content.ContentValues;
import android.os.Parcelable;

import ru.syvovio.client.model.NtConstants;

public abstract class NtObject implements NtConstants, Parcelable{

    public long id = 0;
    public static final int NT_LAST = 0; //прошедшая передача
    public static final int NT_ON_AIR = 1; //ИДЕТ в прямом эфире
    public static final int NT_NEXT = 2; //следующая передача
    public static final int NT_OFF = 3; //вне эфира

    @Override
    public boolean equals(Object o){
        // Only the id is compared, so instances of two different subclasses with the same id, such
        // as a news item and a video, count as equal.
        if (o instanceof NtObject) {
            return ((NtObject) o).id == this.id;
        }
        return false;
    }

    public int _type;

    @Override
    public int hashCode(){
        // Derived from the id alone, which keeps equal objects on equal hashes.
        return String.valueOf(this.id).hashCode();
    }

    /**
     * Subclasses that can be stored as favorites must override this, because the base version
     * throws.
     */
    public int getFavoriteType(){
        throw new IllegalAccessError("Please override method 'getFavoriteType()' in " + this.getClass().getName());
    }

    public ContentValues getContentValues(){
        return null;
    }
}
