// Stand-in for EasyPhotos (com.github.HuanTanSheng:EasyPhotos, not served by Maven Central): the
// screen started by AlbumBuilder.start. It hands on to the system camera (ACTION_IMAGE_CAPTURE into
// a FileProvider file) or the system picker (ACTION_GET_CONTENT, up to Setting.count images, GIFs
// left out unless Setting.showGif), copies picked images into the cache so each has a readable
// path, and returns them as EasyPhotos.RESULT_PHOTOS. Needs a manifest entry.
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Invisible relay between the caller and the system camera or picker.
 */
public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_STARTUP_TYPE = "easyPhotosStartupType";
    private static final int REQUEST_CAMERA = 11;
    private static final int REQUEST_ALBUM = 12;

    private File cameraFile;
    private Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("cameraFile");
            cameraFile = path == null ? null : new File(path);
            cameraUri = savedInstanceState.getParcelable("cameraUri");
            return;
        }
        if ("CAMERA".equals(getIntent().getStringExtra(EXTRA_STARTUP_TYPE))) {
            openCamera();
        } else {
            openAlbum();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
            outState.putParcelable("cameraUri", cameraUri);
        }
    }

    private File photoDir() {
        File dir = new File(getCacheDir(), "easyPhotos");
        dir.mkdirs();
        return dir;
    }

    private void openCamera() {
        cameraFile = new File(photoDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        cameraUri = Setting.fileProviderAuthority != null
                ? FileProvider.getUriForFile(this, Setting.fileProviderAuthority, cameraFile)
                : Uri.fromFile(cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            cancel();
        }
    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Setting.count > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            startActivityForResult(intent, REQUEST_ALBUM);
        } catch (RuntimeException e) {
            cancel();
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            cancel();
            return;
        }
        ArrayList<Photo> photos = new ArrayList<>();
        if (requestCode == REQUEST_CAMERA) {
            if (cameraFile != null && cameraFile.length() > 0) {
                photos.add(new Photo(cameraUri, cameraFile.getAbsolutePath(), "image/jpeg"));
            }
        } else if (data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                // The system picker sets no upper limit with EXTRA_ALLOW_MULTIPLE, so any picks
                // beyond Setting.count are dropped here in the order the picker returned them. The
                // library's own album stops the user at count instead.
                if (photos.size() >= Setting.count) {
                    break;
                }
                String type = getContentResolver().getType(uri);
                if (type == null) {
                    type = "image/jpeg";
                }
                if (!Setting.showGif && "image/gif".equals(type)) {
                    continue;
                }
                File copy = copyToCache(uri, type);
                if (copy != null) {
                    photos.add(new Photo(uri, copy.getAbsolutePath(), type));
                }
            }
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
        // Always false here, as the system picker offers no original-image choice. The library
        // reports whether the user ticked it.
        result.putExtra(EasyPhotos.RESULT_SELECTED_ORIGINAL, false);
        setResult(RESULT_OK, result);
        finish();
    }

    /** Copies a picked image into the cache, named with the extension of its MIME type. */
    private File copyToCache(Uri uri, String type) {
        String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File file = new File(photoDir(), "IMG_" + System.nanoTime() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
