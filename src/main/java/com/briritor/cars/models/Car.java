/*
 * Represents one car card. Its fields are filled from JSON through Gson's @SerializedName keys,
 * stored in the Car table through DBFlow's BaseModel and its adapter, and passed between Android
 * components as a Parcelable. The related Era, Manufacture and Category objects are held directly.
 * Display helpers turn attribute keys into localized strings and rarity into a color resource,
 * hiding attribute values while the car is not collected, and image helpers build a file path from
 * the id under the app's files directory.
 */
package com.briritor.cars.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.briritor.cars.R;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.DebugLog;

import java.io.File;

public class Car extends com.raizlabs.android.dbflow.structure.BaseModel implements Parcelable {

    /**
     * Combined with id, these form the image file name, e.g. car_42.png for id 42.
     */
    public static final String PREFIX_CAR = "car_";
    public static final String FILE_PNG = ".png";

    /**
     * Values expected in mRarity. getRarityColor maps each one to a color resource and treats any
     * other value as common.
     */
    public static final int RARITY_COMMON = 1;
    public static final int RARITY_UNCOMMON = 2;
    public static final int RARITY_RARE = 3;
    public static final int RARITY_LEGENDARY = 4;
    public static final int RARITY_UNIQUE = 5;

    public static final int OTHER_MANUFACTURER_ID = 19;

    /**
     * These strings equal those in Car$Table and the keys used by Car$Adapter. The annotations
     * below reuse them, so the JSON keys match the column names except for manufacturer_id.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_ERA_ID = "era_id";
    public static final String COLUMN_ERA = "era";
    public static final String COLUMN_MANUFACTURER_ID = "manufacture_id";
    public static final String COLUMN_MANUFACTURER = "manufacture";
    public static final String COLUMN_CATEGORY_ID = "category_id";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_WEIGHT = "weight";
    public static final String COLUMN_CYLINDERS = "cylinders";
    public static final String COLUMN_CAPACITY = "capacity";
    public static final String COLUMN_IMAGE = "image";
    public static final String COLUMN_UPDATED_AT = "updated_at";
    public static final String COLUMN_IMAGE_UPDATED_AT = "image_updated_at";
    public static final String COLUMN_SPEED = "speed";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_YEAR = "year";
    public static final String COLUMN_POWER = "power";
    public static final String COLUMN_PRICE = "price";
    public static final String COLUMN_RARITY = "rarity";
    public static final String COLUMN_IS_COLLECTED = "is_collected";
    public static final String COLUMN_IS_NEW = "is_new";


    /**
     * Keys accepted by getAttributeString and getAttributeLabel; any other key yields the unknown
     * string.
     */
    public static final String ATTRIBUTE_CAPACITY = "capacity";
    public static final String ATTRIBUTE_POWER = "power";
    public static final String ATTRIBUTE_PRICE = "price";
    public static final String ATTRIBUTE_SPEED = "speed";
    public static final String ATTRIBUTE_WEIGHT = "weight";
    public static final String ATTRIBUTE_CYLINDERS = "cylinders";
    public static final String ATTRIBUTE_YEAR = "year";

    @SerializedName(COLUMN_ID)
    public int id;

    @SerializedName(COLUMN_ERA_ID)
    public int mEraId;

    @SerializedName(COLUMN_ERA)
    public Era era;

    /**
     * The JSON key is manufacturer_id, while the database column is manufacture_id.
     */
    @SerializedName("manufacturer_id")
    public int mManufactureId;

    public Manufacture manufacture;

    @SerializedName(COLUMN_CATEGORY_ID)
    public int mCategoryId;

    @SerializedName(COLUMN_CATEGORY)
    public Category category;

    @SerializedName(COLUMN_WEIGHT)
    public String mWeight;

    @SerializedName(COLUMN_CYLINDERS)
    public String mCylinders;

    @SerializedName(COLUMN_CAPACITY)
    public String mCapacity;

    @SerializedName(COLUMN_IMAGE)
    public String mImage;

    @SerializedName(COLUMN_UPDATED_AT)
    public int mUpdatedAt;

    @SerializedName(COLUMN_IMAGE_UPDATED_AT)
    public int mImageUpdatedAt;

    @SerializedName(COLUMN_SPEED)
    public String mSpeed;

    @SerializedName(COLUMN_NAME)
    public String mName;

    @SerializedName(COLUMN_YEAR)
    public String mYear;

    @SerializedName(COLUMN_POWER)
    public String mPower;

    @SerializedName(COLUMN_PRICE)
    public long mPrice;

    @SerializedName(COLUMN_RARITY)
    public int mRarity;

    public boolean mIsCollected;

    public boolean mIsNew;


    /**
     * Sets the new flag on this car and on its manufacture. manufacture must be non-null or this
     * throws NullPointerException, and neither object is saved here.
     */
    public void markCarAsNew() {
        mIsNew = true;
        manufacture.mHasNewCars = true;
    }


    /**
     * Returns true only for a strictly older image: with mImageUpdatedAt at 100, a timestamp of
     * 100 gives false and 101 gives true. The int is widened to long before the comparison.
     */
    public boolean isImageOutdated(long timestamp) {
        return mImageUpdatedAt < timestamp;
    }


    public long getTimestamp() {
        return mImageUpdatedAt;
    }


    /**
     * Checks only that a file is present at getImagePath; its content and age are not inspected.
     */
    public boolean imageExist(Context context) {
        File file = new File(getImagePath(context));
        return file.exists();
    }

    @Deprecated
    public void deleteImage(Context context) {

        String message;

        // File.delete returns false both when the file is absent and when it cannot be removed, so
        // both cases log the same failure message.
        if (new File(getImagePath(context)).delete())
            message = "Image deleted - " + mName;
        else
            message = "Image couldn't be deleted";

        DebugLog.logDebug(message);
    }

    @Deprecated
    public String getFileName() {
        return PREFIX_CAR + id + FILE_PNG;
    }

    @Deprecated
    public String getImagePath(Context context) {
        // For id 42 this is the files directory followed by /car_42.png.
        return context.getFilesDir() + "/" + getFileName();
    }


    public String getCarName() {
        return mName;
    }


    /**
     * Capacity, power, speed and weight go through format strings, price is formatted by AppUtils
     * with a euro sign appended, and cylinders and year are returned as stored, possibly null.
     * attribute must be non-null once the car is collected, since equals is called on it.
     */
    public String getAttributeString(Context context, String attribute) {

        // If car is not collected,
        // then should return a "?" as value instead of the attribute value
        if (!mIsCollected)
            return "?";

        String value;

        if (attribute.equals(ATTRIBUTE_CAPACITY)) {
            value = context.getString(R.string.card_capacity, mCapacity);
        } else if (attribute.equals(ATTRIBUTE_POWER)) {
            value = context.getString(R.string.card_power, mPower);
        } else if (attribute.equals(ATTRIBUTE_PRICE)) {
            value = AppUtils.formatPrice(mPrice) + "€";
        } else if (attribute.equals(ATTRIBUTE_SPEED)) {
            value = context.getString(R.string.card_speed, mSpeed);
        } else if (attribute.equals(ATTRIBUTE_WEIGHT)) {
            value = context.getString(R.string.card_weight, mWeight);
        } else if (attribute.equals(ATTRIBUTE_CYLINDERS)) {
            value = mCylinders;
        } else if (attribute.equals(ATTRIBUTE_YEAR)) {
            value = mYear;
        } else {
            value = context.getString(R.string.unknown);
        }

        return value;
    }

    /**
     * Unlike getAttributeString, this does not hide values for uncollected cars, and the price
     * carries no euro sign. Each result is the label, a space, then the value.
     */
    public String getAttributeLabel(Context context, String attribute) {

        String value;

        if (attribute.equals(ATTRIBUTE_CAPACITY)) {
            value = context.getString(R.string.card_label_capacity) + " " + context.getString(R.string.card_capacity, mCapacity);
        } else if (attribute.equals(ATTRIBUTE_POWER)) {
            value = context.getString(R.string.card_label_power) + " " + context.getString(R.string.card_power, mPower);
        } else if (attribute.equals(ATTRIBUTE_PRICE)) {
            value = context.getString(R.string.card_label_price) + " " + AppUtils.formatPrice(mPrice);
        } else if (attribute.equals(ATTRIBUTE_SPEED)) {
            value = context.getString(R.string.card_label_speed) + " " + context.getString(R.string.card_speed, mSpeed);
        } else if (attribute.equals(ATTRIBUTE_WEIGHT)) {
            value = context.getString(R.string.card_label_weight) + " " + context.getString(R.string.card_weight, mWeight);
        } else if (attribute.equals(ATTRIBUTE_CYLINDERS)) {
            value = context.getString(R.string.card_label_cylinders) + " " + mCylinders;
        } else if (attribute.equals(ATTRIBUTE_YEAR)) {
            value = context.getString(R.string.card_label_year) + " " + mYear;
        } else {
            value = context.getString(R.string.unknown);
        }

        return value;
    }


    /**
     * Returns a color resource id, not a resolved color, and logs mRarity on each call.
     */
    public int getRarityColor() {

        int colorRes;

        Log.d("DEBUG", " :: getRarityColor :: " + mRarity);

        switch (mRarity) {

            // default shares the common branch, so a rarity of 0 or 6 gets rarity_1.
            default:
            case RARITY_COMMON:
                colorRes = R.color.rarity_1;
                break;

            case RARITY_UNCOMMON:
                colorRes = R.color.rarity_2;
                break;

            case RARITY_RARE:
                colorRes = R.color.rarity_3;
                break;

            case RARITY_LEGENDARY:
                colorRes = R.color.rarity_4;
                break;

            case RARITY_UNIQUE:
                colorRes = R.color.rarity_5;
                break;
        }

        return colorRes;
    }

    public int getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setCollected() {
        this.mIsCollected = true;
    }

    public void setNew() {
        this.mIsNew = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Car(Parcel) field for field; any mismatch
        // shifts every later value.
        dest.writeInt(this.id);
        dest.writeInt(this.mEraId);
        // Related objects are written as nested Parcelables with flags 0, and a null one is
        // allowed. They are read back as new objects, not the same instances.
        dest.writeParcelable(this.era, 0);
        dest.writeInt(this.mManufactureId);
        dest.writeParcelable(this.manufacture, 0);
        dest.writeInt(this.mCategoryId);
        dest.writeParcelable(this.category, 0);
        dest.writeString(this.mWeight);
        dest.writeString(this.mCylinders);
        dest.writeString(this.mCapacity);
        dest.writeString(this.mImage);
        dest.writeInt(this.mUpdatedAt);
        dest.writeInt(this.mImageUpdatedAt);
        dest.writeString(this.mSpeed);
        dest.writeString(this.mName);
        dest.writeString(this.mYear);
        dest.writeString(this.mPower);
        dest.writeLong(this.mPrice);
        dest.writeInt(this.mRarity);
        // Each boolean travels as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.mIsCollected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsNew ? (byte) 1 : (byte) 0);
    }

    public Car() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them, using each nested object's own
     * class loader.
     */
    protected Car(Parcel in) {
        this.id = in.readInt();
        this.mEraId = in.readInt();
        this.era = in.readParcelable(Era.class.getClassLoader());
        this.mManufactureId = in.readInt();
        this.manufacture = in.readParcelable(Manufacture.class.getClassLoader());
        this.mCategoryId = in.readInt();
        this.category = in.readParcelable(Category.class.getClassLoader());
        this.mWeight = in.readString();
        this.mCylinders = in.readString();
        this.mCapacity = in.readString();
        this.mImage = in.readString();
        this.mUpdatedAt = in.readInt();
        this.mImageUpdatedAt = in.readInt();
        this.mSpeed = in.readString();
        this.mName = in.readString();
        this.mYear = in.readString();
        this.mPower = in.readString();
        this.mPrice = in.readLong();
        this.mRarity = in.readInt();
        this.mIsCollected = in.readByte() != 0;
        this.mIsNew = in.readByte() != 0;
    }

    /**
     * Parcelable factory that Android uses to rebuild Car objects and Car arrays from a Parcel.
     */
    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel source) {
            return new Car(source);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };
}
