/*
 * Carries one media store row's id, content Uri, timestamps and orientation, and implements
 * Parcelable so instances can be written to and rebuilt from a Parcel. CREATOR rebuilds each
 * instance through the Parcel constructor.
 */
package app.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class MediaStoreData implements Parcelable {
    public static final Creator<MediaStoreData> CREATOR = new Creator<MediaStoreData>() {
        public MediaStoreData createFromParcel(Parcel in) {
            return new MediaStoreData(in);
        }

        public MediaStoreData[] newArray(int size) {
            return new MediaStoreData[size];
        }
    };
    public long dateModified;
    public long dateTaken;
    public int orientation;
    public long rowId;
    public Uri uri;

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public MediaStoreData() {
    }

    public String toString() {
        return "MediaStoreData{rowId=" + this.rowId + ", uri=" + this.uri +
                ", dateModified=" + this.dateModified +
                ", orientation=" + this.orientation +
                ", dateTaken=" + this.dateTaken + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.rowId);
        // uri must be non-null here, since toString() is called on it; it travels as a string and
        // is parsed back with Uri.parse.
        dest.writeString(this.uri.toString());
        dest.writeLong(this.dateTaken);
        dest.writeLong(this.dateModified);
        dest.writeInt(this.orientation);
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them (rowId, uri, dateTaken,
     * dateModified, orientation); changing one order without the other misreads every later field.
     */
    public MediaStoreData(Parcel in) {
        this.rowId = in.readLong();
        this.uri = Uri.parse(in.readString());
        this.dateTaken = in.readLong();
        this.dateModified = in.readLong();
        this.orientation = in.readInt();
    }
}
