// Helpers for the photo screens: choosing the camera sizes, turning a bitmap, and reading or copying
// the picture files (also the one picked from the gallery).
package com.galsalia.oficinavirtual.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class CameraOperationsUtils {

    /** The biggest preview size that fits in maxWidth x maxHeight (the smallest one if none fits). */
    public static Camera.Size getBestPreviewSize(int maxWidth, int maxHeight, Camera.Parameters parameters) {
        Camera.Size best = getBestSize(maxWidth, maxHeight, parameters.getSupportedPreviewSizes());
        return best != null ? best : parameters.getPreviewSize();
    }

    /** The biggest picture size that fits in maxWidth x maxHeight (the smallest one if none fits). */
    public static Camera.Size getBestCameraSize(int maxWidth, int maxHeight, Camera.Parameters parameters) {
        Camera.Size best = getBestSize(maxWidth, maxHeight, parameters.getSupportedPictureSizes());
        return best != null ? best : parameters.getPictureSize();
    }

    private static Camera.Size getBestSize(int maxWidth, int maxHeight, List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        Camera.Size smallest = null;
        for (Camera.Size size : sizes) {
            int area = size.width * size.height;
            if (smallest == null || area < smallest.width * smallest.height) {
                smallest = size;
            }
            if (size.width <= maxWidth && size.height <= maxHeight
                    && (best == null || area > best.width * best.height)) {
                best = size;
            }
        }
        return best != null ? best : smallest;
    }

    public static Bitmap rotateImage(Bitmap source, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /** The file path behind a gallery Uri (content:// through the media store, file:// as is). */
    public static String getRealPathFromURI(Uri contentUri, Activity activity) {
        if (contentUri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(contentUri.getScheme())) {
            return contentUri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = activity.getContentResolver().query(contentUri, projection, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path != null ? path : contentUri.getPath();
    }

    /** Copies src over dst; true when the whole file was copied. */
    public static boolean copyFile(File src, File dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    public static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream((int) Math.max(file.length(), 32));
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
