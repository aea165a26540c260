/*
 * Uploads a profile picture in the background. The first bitmap passed in is cropped to its
 * centred square, scaled to 128x128 and sent through the account service. A string resource id is
 * then published as progress, and the image is written as JPEG to an app-private file. Any
 * exception is kept in the inherited exception field, so BaseAsyncTask reports onError instead of
 * onSuccess. The result is whatever avatar path preferences hold, not the file written here.
 */
package com.briritor.cars.sync;

import android.content.Context;
import android.graphics.Bitmap;

import com.briritor.cars.R;
import com.briritor.cars.models.account.AvatarUploadData;
import com.briritor.cars.rest.ApiClient;
import com.briritor.cars.utils.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AvatarUploadTask extends BaseAsyncTask<Bitmap, Integer, String> {

	private final Context context;

    public AvatarUploadTask(Context context, Callback callback) {
        super(callback);
        this.context = context;
    }

    @Override
	protected String doInBackground(Bitmap... profileImages) {
        // Only profileImages[0] is used. Calling execute with no bitmap throws outside the error
        // handling.
        return uploadAvatar(profileImages);
    }

    protected String uploadAvatar(Bitmap... profileImages) {
        processAndUpload(profileImages[0]);
        // Read after the work is done and returned whether or not it succeeded.
        return PreferenceHelper.getAvatarPath();
    }

    private void processAndUpload(Bitmap profileImage) {
        try {
            Bitmap croppedBitmap = cropToSquare(profileImage);
            // Runs before the save, so a failed upload skips the progress update and the file
            // write.
            uploadToServer(croppedBitmap);
            // The value posted is a string resource id, which reaches ProgressCallback.onProgress.
            publishProgress(R.string.save_avatar_image);
            saveAvatarFile(croppedBitmap);
            // Recycled only after both the upload and the save have used it.
            croppedBitmap.recycle();
        } catch (Exception e) {
            storeError(e);
        }
    }

    private void uploadToServer(Bitmap croppedBitmap) {
        AvatarUploadData avatarData = new AvatarUploadData(croppedBitmap);
        ApiClient accountClient = new ApiClient();
        accountClient.getAccountService().updateAvatar(avatarData);
    }

    // Crops the centered square and scales it to 128x128.
    private Bitmap cropToSquare(Bitmap srcBmp) {
        Bitmap dstBmp;
        if (srcBmp.getWidth() >= srcBmp.getHeight()) {
            // Wide or square source: for 400x300, x = 200 - 150 = 50, so the 300x300 square from
            // (50,0) is cut and then scaled to 128x128.
            dstBmp = Bitmap.createBitmap(srcBmp, srcBmp.getWidth() / 2 - srcBmp.getHeight() / 2, 0,
                    srcBmp.getHeight(), srcBmp.getHeight());

            dstBmp = Bitmap.createScaledBitmap(dstBmp, 128, 128, true);
        } else {
            // Tall source: for 300x400, y = 200 - 150 = 50, giving the 300x300 square at (0,50).
            dstBmp = Bitmap.createBitmap(srcBmp, 0, srcBmp.getHeight() / 2 - srcBmp.getWidth() / 2,
                    srcBmp.getWidth(), srcBmp.getWidth());
            dstBmp = Bitmap.createScaledBitmap(dstBmp, 128, 128, true);
        }
        return dstBmp;
    }

    private void saveAvatarFile(Bitmap croppedBitmap) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Compressed fully in memory first, then written in one call. MODE_PRIVATE replaces
            // any earlier file of that name.
            croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] data = bos.toByteArray();
            FileOutputStream fos = context.openFileOutput("avatar.png",
                    Context.MODE_PRIVATE);
            fos.write(data);
            fos.close();
        } catch (FileNotFoundException e) {
            storeError(e);
        } catch (IOException e) {
            storeError(e);
        }
    }

    /**
     * Later errors overwrite earlier ones, so only the last is reported.
     */
    private void storeError(Exception e) {
        e.printStackTrace();
        exception = e;
    }
}
