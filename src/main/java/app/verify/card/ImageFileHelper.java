/*
 * Writes image bytes to a new JPEG file in the app's external pictures folder and reads a file
 * back into a byte array. Both methods signal failure by printing the stack trace and returning
 * null, and both close their streams in finally blocks.
 */
package app.verify.card;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageFileHelper {

    /**
     * The name comes from the current millisecond, so two saves in the same millisecond share one
     * file. Returns null if the write fails.
     */
    public File saveImage(Context context, byte[] imageData) {
        OutputStream os = null;
        File imageFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                System.currentTimeMillis() + ".jpg");
        try {
            os = new FileOutputStream(imageFile);
            os.write(imageData);
            // Closing inside the try makes an error during close count as a write failure, and the
            // second close in finally then acts on a stream that is already closed.
            os.close();
        } catch (IOException e) {
            final String errMsg = "Cannot write to " + imageFile;
            e.printStackTrace();
            // The partial file is deleted before null is returned, so a failed save does not leave
            // a truncated image behind.
            imageFile.delete();
            return null;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }
        return imageFile;
    }

    public byte[] readFileBytes(File imageFile) {
        FileInputStream inputStream = null;//用于读取文件
        ByteArrayOutputStream outputStream = null;//用于写到字节数组
        byte[] bytes;//结果
        try {
            inputStream = new FileInputStream(imageFile);
            // The file is read in 1 KB chunks; e.g. a 2500-byte file takes reads of 1024, 1024 and
            // 452 bytes, and then read returns -1.
            byte[] buffer = new byte[1024];
            int n = 0;
            outputStream = new ByteArrayOutputStream();
            while ((n = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, n);//每次写入buffer大小的数据,最后一次就直接写入n大小的数据
            }
            bytes = outputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing a ByteArrayOutputStream has no effect, while closing the input stream
            // releases the file handle.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty file gives a zero-length array, not null.
        return bytes;
    }

}
