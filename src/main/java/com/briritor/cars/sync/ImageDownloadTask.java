/*
 * Downloads an image from a URL in the background, decodes it and writes it again as PNG at
 * quality 100 to an app-private file. Any exception is printed and dropped, and the task always
 * returns null. After it finishes, onSuccess(null) goes to the listener when one is set, whether
 * or not the download worked.
 */
package com.briritor.cars.sync;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class ImageDownloadTask extends AsyncTask {

    private BaseAsyncTask.ResultCallback listener;

    private final Context context;

    @Override
    protected Object doInBackground(Object[] params) {
        // Every parameter must be a String; anything else makes Arrays.copyOf throw outside the
        // catch below.
        return downloadImage(Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyDone((String)result);
    }

    public ImageDownloadTask(Context context) {
        this.context = context;
    }

    // params: image URL, name of the private file the image is stored in as PNG
    protected String downloadImage(String... params){
        String url = params[0];
        // At least two parameters are needed: the URL, then the file name.
        String picFileName = params[1];
        try {
            URL imgUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)imgUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null for data it cannot decode. The compress call below then
            // throws, and the catch-all swallows it.
            Bitmap bmp = BitmapFactory.decodeStream(is);
            // MODE_PRIVATE replaces any existing file of that name.
            FileOutputStream fos = context.openFileOutput(picFileName, Context.MODE_PRIVATE);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] data = bos.toByteArray();
            // The pixel data is freed as soon as the PNG bytes are in memory, before the file
            // write.
            bmp.recycle();
            fos.write(data);
            fos.close();
            is.close();
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void notifyDone(String result) {
        // The base onPostExecute is called here rather than in the override above.
        super.onPostExecute(result);
        if (listener != null) {
            listener.onSuccess(null);
        }
    }

}
