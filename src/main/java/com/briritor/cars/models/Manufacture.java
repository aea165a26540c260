/*
 * Describes a car manufacturer that Gson reads from JSON by field name, that its adapter stores in
 * the database, and that Android components pass around as a Parcelable. It also manages a logo
 * image file, named after the id, in the app's private files directory. getFileName and
 * getImagePath build the path, imageExist and deleteImage act on that file, and isImageOutdated
 * compares the stored logo timestamp with a newer one. The id and mName fields come from the
 * superclass but are still written to and read from the parcel here.
 */
package com.briritor.cars.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.briritor.cars.utils.DebugLog;

import java.io.File;

public class Manufacture extends BaseCarsModel implements Parcelable {
    public static final String PREFIX_MANUFACTURE = "manufacture_";
    public static final String FILE_PNG = ".png";

    public static final String COLUMN_UPDATED_AT = "updated_at";
    public static final String COLUMN_LOGO_UPDATED_AT = "logo_updated_at";
    public static final String COLUMN_CARS_COUNT = "cars";
    public static final String COLUMN_HAS_NEW = "has_new";
    public static final String COLUMN_COLLECTED_COUNT = "collected_count";
    public static final String COLUMN_LOGO = "logo";

    @SerializedName(COLUMN_UPDATED_AT)
    public int mUpdatedAt;

    @SerializedName(COLUMN_LOGO_UPDATED_AT)
    public int mLogoUpdatedAt;

    @SerializedName(COLUMN_CARS_COUNT)
    public int mCarsCount;

    @SerializedName(COLUMN_HAS_NEW)
    public boolean mHasNewCars;

    @SerializedName(COLUMN_COLLECTED_COUNT)
    public int mOwnCarsCount;

    @SerializedName(COLUMN_LOGO)
    public String mLogoUrl;

    /**
     * The int field is widened to long for the comparison: a stored 100 against 150 returns true,
     * while an equal value returns false.
     */
    public boolean isImageOutdated(long newTimestamp) {
        return mLogoUpdatedAt < newTimestamp;
    }

    public long getTimestamp() {
        return mLogoUpdatedAt;
    }

    public boolean imageExist(Context context) {
        return new File(getImagePath(context)).exists();
    }

    public void deleteImage(Context context) {
        // File.delete returns false when the file is absent or cannot be removed; the result is
        // only logged, not returned.
        boolean isDeleted = new File(getImagePath(context)).delete();
        String resultMessage = isDeleted ? "Image deleted - " + mName : "Image couldn't be deleted";
        DebugLog.logDebug(resultMessage);
    }

    public String getFileName() {
        // For id 7 this gives "manufacture_7.png".
        return PREFIX_MANUFACTURE + id + FILE_PNG;
    }

    public String getImagePath(Context context) {
        // For id 7 this gives the files directory followed by "/manufacture_7.png".
        return context.getFilesDir() + "/" + getFileName();
    }

    public Manufacture() {
    }

    public int getUpdatedAt() {
        return mUpdatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back in the same
        // order; a change to one side must be matched on the other.
        dest.writeInt(this.mUpdatedAt);
        dest.writeInt(this.mLogoUpdatedAt);
        dest.writeInt(this.mCarsCount);
        dest.writeByte(this.mHasNewCars ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mOwnCarsCount);
        dest.writeString(this.mLogoUrl);
        dest.writeInt(this.id);
        dest.writeString(this.mName);
    }

    protected Manufacture(Parcel in) {
        this.mUpdatedAt = in.readInt();
        this.mLogoUpdatedAt = in.readInt();
        this.mCarsCount = in.readInt();
        // Any nonzero byte reads back as true, matching the 1 or 0 written for the flag.
        this.mHasNewCars = in.readByte() != 0;
        this.mOwnCarsCount = in.readInt();
        this.mLogoUrl = in.readString();
        this.id = in.readInt();
        this.mName = in.readString();
    }

    public static final Parcelable.Creator<Manufacture> CREATOR = new Parcelable.Creator<Manufacture>() {
        @Override
        public Manufacture createFromParcel(Parcel source) {
            return new Manufacture(source);
        }

        @Override
        public Manufacture[] newArray(int size) {
            return new Manufacture[size];
        }
    };
}
