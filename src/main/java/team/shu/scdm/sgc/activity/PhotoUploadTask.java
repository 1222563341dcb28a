package team.shu.scdm.sgc.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import team.shu.scdm.sgc.application.MyApplication;

/**
 * Uploads one photo as a multipart body to the upload endpoint. The callback receives the photo,
 * the photo list and the index.
 * The photo goes in the form field "file" under its file name.
 */
public final class PhotoUploadTask implements Runnable {
   public final Photo photo;
   public final File file;
   public final ArrayList uriList;
   public final int index;
   public final NewOfflineOrderActivity activity;

   public PhotoUploadTask(NewOfflineOrderActivity activity, Photo photo, File file, ArrayList uriList, int index) {
      this.activity = activity;
      this.photo = photo;
      this.file = file;
      this.uriList = uriList;
      this.index = index;
   }

   @Override
   public final void run() {
      String path = photo.path;
      String mimeType = photo.type;
      // The extension check is case-insensitive. Only jpg, jpeg, png and bmp are decoded and
      // re-encoded; everything else is sent as the raw file.
      String lowerPath = path.toLowerCase();
      boolean isJpg = lowerPath.endsWith(".jpg");
      MultipartBody body;
      if (!isJpg && !lowerPath.endsWith(".jpeg") && !lowerPath.endsWith(".png") && !lowerPath.endsWith(".bmp")) {
         // Unsupported format: upload the file unchanged
         Log.d("NewOfflineOrderActivity", "未知的图片格式");
         // The raw part is typed by the photo's own mimeType.
         MediaType fileType = MediaType.parse(mimeType);
         RequestBody fileBody = RequestBody.create(fileType, file);
         MultipartBody.Builder fileBuilder = new MultipartBody.Builder();
         fileBuilder.setType(MultipartBody.FORM);
         fileBuilder.addFormDataPart("file", file.getName(), fileBody);
         body = fileBuilder.build();
      } else {
         Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
         // A file that does not decode fails like an upload that got no answer.
         if (bitmap == null) {
            activity.runOnUiThread(new ShowUploadErrorRunnable(new ImageUploadCallback(activity, photo, uriList, index), 1));
            return;
         }
         Log.d("NewOfflineOrderActivity", "uploadMultiPhotos: 压缩前尺寸：" + bitmap.getHeight() + " ," + bitmap.getWidth());
         Log.d("NewOfflineOrderActivity", "uploadMultiPhotos: jpg或jpeg压缩前大小为" + bitmap.getByteCount());
         byte[] bytes = null;
         // Scale down to a height of 1600 px, keeping the aspect ratio
         if (bitmap.getHeight() > 1600) {
            // The width keeps the aspect ratio, for example 3000x4000 gives 3000*1600/4000 = 1200
            // wide.
            int scaledWidth = bitmap.getWidth() * 1600 / bitmap.getHeight();
            if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
               Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, 1600, true);
               // The source is recycled only when the scaler returned a different bitmap.
               if (!bitmap.isRecycled() && scaled != bitmap) {
                  bitmap.recycle();
               }

               bitmap = scaled;
            } else {
               bitmap = null;
            }
         }

         Log.d("NewOfflineOrderActivity", "uploadMultiPhotos: 压缩后尺寸：" + bitmap.getHeight() + " ," + bitmap.getWidth());
         MediaType imageType = MediaType.parse("image/jpeg");
         // The image is re-encoded as JPEG at quality 80 whatever its source format, so png and
         // bmp files also go out as JPEG, typed as such.
         if (bitmap.getWidth() != 0 && bitmap.getHeight() != 0) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            bytes = stream.toByteArray();
            if (!bitmap.isRecycled()) {
               bitmap.recycle();
            }
         }

         int length = bytes.length;
         long size = bytes.length;
         long offset = 0;
         long count = length;
         // With offset 0 and count equal to the array length, this check always passes.
         if ((offset | count) < 0L || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
         }

         RequestBody imageBody = RequestBody.create(imageType, bytes);
         MultipartBody.Builder imageBuilder = new MultipartBody.Builder();
         imageBuilder.setType(MultipartBody.FORM);
         // The file name keeps the base name and swaps the extension for ".jpeg", so "IMG_1.png"
         // becomes "IMG_1.jpeg".
         imageBuilder.addFormDataPart("file", file.getName().substring(0, file.getName().lastIndexOf(".")) + ".jpeg", imageBody);
         body = imageBuilder.build();

         try {
            if (false) {
               throw (IOException)null;
            }

            Log.d("NewOfflineOrderActivity", "uploadMultiPhotos: 压缩后的请求大小为" + (long)length);
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      Request.Builder requestBuilder = new Request.Builder();
      Headers.Builder headers = new Headers.Builder();
      headers.add("token", activity.token);
      requestBuilder.headers(headers.build());
      requestBuilder.url("https://api.example/sgc/test/uploadPic");
      requestBuilder.method("POST", body);
      Request request = requestBuilder.build();
      // The one interceptor sends every app URL to the configured server.
      OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
            .url(MyApplication.rewriteUrl(chain.request().url().toString())).build())).build();
      // The response goes to ImageUploadCallback together with this photo's index, so results can
      // be matched to their slot.
      client.newCall(request).enqueue(new ImageUploadCallback(activity, photo, this.uriList, this.index));
   }
}
