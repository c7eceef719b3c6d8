/*
 * Decodes an image file into a bitmap no larger than maxWidth by maxHeight (1440 each by default).
 * The image keeps its aspect ratio and is rotated according to its EXIF orientation. compressImage
 * reads only the bounds first, computes the target size and a sample size, then decodes the
 * subsampled pixels. It draws them scaled onto a new ARGB_8888 bitmap and finally applies the
 * rotation. It returns null when the image cannot be decoded or a bitmap cannot be allocated.
 */
package app.ui.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageCompressor {

    public Context context;
    public float maxWidth = 1440.0f;
    public float maxHeight = 1440.0f;

    public ImageCompressor(Context context, CompressListener callback) {
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        this.context = context;
        String destinationDirectoryPath = context.getCacheDir().getPath() + File.separator + "Compressor";
    }

    public Bitmap compressImage(File file) {
        String filePath = getRealPathFromURI(context, Uri.fromFile(file));
        Bitmap scaledBitmap = null;
        Bitmap bmp = null;

        BitmapFactory.Options options = new BitmapFactory.Options();

        //by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
        //you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        bmp = BitmapFactory.decodeFile(filePath, options);

        if (bmp == null) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(filePath);
                BitmapFactory.decodeStream(fileInputStream, null, options);
                fileInputStream.close();
            } catch (FileNotFoundException exception) {
                exception.printStackTrace();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        // the bounds could not be read, so decode the full bitmap to get its size
        if (actualWidth < 0 || actualHeight < 0) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap == null) {
                return null;
            }
            actualWidth = bitmap.getWidth();
            actualHeight = bitmap.getHeight();
        }
        float imgRatio = (float) actualWidth / (float) actualHeight;
        float maxRatio = maxWidth / maxHeight;

        //width and height values are set maintaining the aspect ratio of the image
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Example with 1440x1440 limits: 3000x4000 has ratio 0.75 < 1, so it scales by
            // 1440/4000 = 0.36 to 1080x1440; 4000x3000 becomes 1440x1080, and an image within both
            // limits keeps its size.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

        //setting inSampleSize value allows to load a scaled down version of the original image
        if (options.outHeight < maxHeight && options.outWidth < maxWidth) {
            options.inSampleSize = 1;
        } else {
            // Reached when either original side is at or above its limit; the sample size is
            // computed against the target size from above.
            options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        }
        //inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;

        //this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            //load the bitmap from its path
            bmp = BitmapFactory.decodeFile(filePath, options);
            if (bmp == null) {
                try {
                    FileInputStream fileInputStream = new FileInputStream(filePath);
                    bmp = BitmapFactory.decodeStream(fileInputStream, null, options);
                    fileInputStream.close();
                } catch (FileNotFoundException exception) {
                    exception.printStackTrace();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        } catch (OutOfMemoryError exception) {
            // Running out of memory while decoding leaves bmp null, which leads to the null return
            // below.
            exception.printStackTrace();

        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        if (bmp == null || scaledBitmap == null) {
            return null;
        }

        // After the full decode, outWidth and outHeight hold the subsampled size, so these ratios
        // stretch the decoded pixels exactly onto the target; e.g. 3000x4000 sampled by 4 is
        // 750x1000, and 1080x1440 needs 1.44 on both axes.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, 0, 0);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG turns on bilinear filtering while the bitmap is scaled.
        canvas.drawBitmap(bmp, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        //check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(filePath);

            // The default 0 and any orientation other than the three plain rotations, mirrored
            // ones included, leave the matrix as identity; 90 and 270 swap the result's width and
            // height.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                    scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            // If the EXIF data cannot be read, the scaled bitmap is returned unrotated.
            e.printStackTrace();
        }

        return scaledBitmap;
    }

    private String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri, null, null, null, null);
        // With no cursor, the URI path is used, which for Uri.fromFile is the file's own path;
        // otherwise the MediaStore DATA column of the first row is read.
        if (cursor == null) {
            return contentUri.getPath();
        }
        cursor.moveToFirst();
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        cursor.close();
        return path;
    }

    /**
     * Bounds the sample size from two sides and rounds the result. Example: 3000x4000 with a
     * 1080x1440 target gives lowerBound = ceil(sqrt(12000000 / 1555200)) = ceil(2.78) = 3 and
     * upperBound = min(floor(3000/1080), floor(4000/1080)) = min(2, 3) = 2. Because 2 < 3,
     * initialSize is 3.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;

        int minSideLength = Math.min(reqWidth, reqHeight);
        int maxNumOfPixels = reqWidth * reqHeight;

        // Smallest factor that brings the total pixel count down to at most the target area.
        int lowerBound = (maxNumOfPixels == -1) ? 1
                : (int) Math.ceil(Math.sqrt((double) width * height / maxNumOfPixels));
        // Largest factor that keeps both original sides at least as long as the shorter target
        // side.
        int upperBound = (minSideLength == -1) ? 128
                : (int) Math.min(Math.floor((double) width / minSideLength), Math.floor((double) height / minSideLength));

        int initialSize;
        if (upperBound < lowerBound) initialSize = lowerBound;
        else if (maxNumOfPixels == -1 && minSideLength == -1) initialSize = 1;
        else if (minSideLength == -1) initialSize = lowerBound;
        else initialSize = upperBound;

        int scale;
        // Sizes up to 8 snap to the nearest power of two; larger ones round up to a multiple of 8,
        // e.g. 10 becomes 16.
        if (initialSize <= 8) {
            // pick the power of two nearest to the initial size
            scale = 1;
            int previous = 1;
            while (scale < initialSize) {
                previous = scale;
                scale <<= 1;
            }
            // Ties keep the larger power: 3 lies 1 away from both 2 and 4, so the result is 4.
            if (Math.abs(scale - initialSize) > Math.abs(previous - initialSize)) scale = previous;
        } else scale = (initialSize + 7) / 8 * 8;

        return scale;
    }

}
