package team.shu.scdm.sgc.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import headers.HeaderMap;
import app.net.request.HttpRequestBuilder;
import media.PhotoItem;
import app.util.GarbageClassQueryBinding;

/**
 * Uploads one photo as a multipart body to the upload endpoint. The callback receives the photo,
 * the listeners and the index.
 */
public final class PhotoUploadTask implements Runnable {
   public final PhotoItem photo;
   public final File file;
   public final ArrayList listeners;
   public final int index;
   public final NewOfflineOrderActivity activity;

   public PhotoUploadTask(NewOfflineOrderActivity activity, PhotoItem photo, File file, ArrayList listeners, int index) {
      this.activity = activity;
      this.photo = photo;
      this.file = file;
      this.listeners = listeners;
      this.index = index;
   }

   @Override
   public final void run() {
      int state = NewOfflineOrderActivity.DEFAULT_STATE;
      PhotoItem photo = this.photo;
      String path = photo.path;
      String mimeType = photo.mimeType;
      // The extension check is case-insensitive. Only jpg, jpeg, png and bmp are decoded and
      // re-encoded; everything else is sent as the raw file.
      String lowerPath = path.toLowerCase();
      boolean isJpg = lowerPath.endsWith(".jpg");
      File file = this.file;
      h4.r_2 body;
      if (!isJpg && !lowerPath.endsWith(".jpeg") && !lowerPath.endsWith(".png") && !lowerPath.endsWith(".bmp")) {
         // Unsupported format: upload the file unchanged
         Log.d("NewOfflineOrderActivity", "未知的图片格式");
         // The raw part is typed by the photo's own mimeType.
         h4.p_2 fileType = h4.p_2.a(mimeType);
         h4.z_2 fileBody = new h4.z_2(fileType, file);
         GarbageClassQueryBinding fileBuilder = new GarbageClassQueryBinding(17);
         fileBuilder.setType(h4.r_2.p);
         fileBuilder.addPart(file.getName(), fileBody);
         ArrayList fileParts = (ArrayList)fileBuilder.parts;
         if (fileParts.isEmpty()) {
            throw new IllegalStateException("Multipart body must have at least one part.");
         }

         body = new h4.r_2((r4.g)fileBuilder.boundary, (h4.p_2)fileBuilder.type, fileParts);
      } else {
         Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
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
         h4.p_2 imageType = h4.p_2.a(mimeType);
         // The image is re-encoded as JPEG at quality 80 whatever its source format, so png and
         // bmp files also go out as JPEG.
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
         byte[] emptyBytes = i4.c_2.a;
         // With offset 0 and count equal to the array length, this check always passes.
         if ((offset | count) < 0L || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException();
         }

         h4.y_2 imageBody = new h4.y_2(imageType, length, bytes);
         GarbageClassQueryBinding imageBuilder = new GarbageClassQueryBinding(17);
         imageBuilder.setType(h4.r_2.p);
         // The part name keeps the base name and swaps the extension for ".jpeg", so "IMG_1.png"
         // becomes "IMG_1.jpeg".
         imageBuilder.addPart(file.getName().substring(0, file.getName().lastIndexOf(".")) + ".jpeg", imageBody);
         ArrayList imageParts = (ArrayList)imageBuilder.parts;
         if (imageParts.isEmpty()) {
            throw new IllegalStateException("Multipart body must have at least one part.");
         }

         body = new h4.r_2((r4.g)imageBuilder.boundary, (h4.p_2)imageBuilder.type, imageParts);

         try {
            if (false) {
               throw (IOException)null;
            }

            Log.d("NewOfflineOrderActivity", "uploadMultiPhotos: 压缩后的请求大小为" + (long)length);
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      HttpRequestBuilder requestBuilder = new HttpRequestBuilder(2);
      NewOfflineOrderActivity activity = this.activity;
      String token = activity.token;
      HeaderMap headers = (HeaderMap)requestBuilder.headers;
      HeaderMap.checkHeader("token", token);
      headers.add("token", token);
      requestBuilder.setUrl("https://api.example/sgc/test/uploadPic");
      requestBuilder.setMethod("POST", body);
      h4.x_2 request = requestBuilder.build();
      h4.s_2 client = new h4.s_2();
      // The response goes to ImageUploadCallback together with this photo's index, so results can
      // be matched to their slot.
      h4.w_2.d(new h4.t_2(client), request).b(new ImageUploadCallback(activity, photo, this.listeners, this.index));
   }
}
