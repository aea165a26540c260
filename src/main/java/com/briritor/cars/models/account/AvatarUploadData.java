/*
 * Builds the JSON body for an avatar upload from a Bitmap. The image is PNG-encoded, then
 * Base64-encoded, and nested as
 * {"account":{"avatar":{"content_type":"image/png","filename":"avatar.png","data":...}}}. All
 * encoding happens in the constructor, so Gson can serialize the object as soon as it exists.
 */
package com.briritor.cars.models.account;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;

public class AvatarUploadData {
    @SerializedName("account")
    private AccountData mAccount;

    public AvatarUploadData(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        // Base64.DEFAULT inserts line breaks into long output.
        mAccount = new AccountData(Base64.encodeToString(byteArray, Base64.DEFAULT));
    }

    class AccountData {
        @SerializedName("avatar")
        private Avatar mAvatar;

        public AccountData(String imageBase64) {
            mAvatar = new Avatar(imageBase64);
        }

        class Avatar {
            @SerializedName("content_type")
            private String mContentType;

            @SerializedName("filename")
            private String mFileName;

            @SerializedName("data")
            private String mImageBase64;

            public Avatar(String imageBase64) {
                mContentType = "image/png";
                mFileName = Account.FILE_NAME;
                this.mImageBase64 = imageBase64;
            }
        }
    }
}
