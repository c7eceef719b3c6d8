/*
 * Lets the user crop the image file passed as the "file" argument. initView decodes it at reduced
 * size into currentBitmap and turns it upright from its EXIF orientation; the rotate button and
 * the static rotate helper turn it further through rotateBitmap. The apply button clips, writes
 * the result to avatar.png in the cache directory and passes that path to a FileSelector with a
 * ClipImageCallback on this page. onDestroy recycles the last bitmap.
 */
package com.dalbevex.app.page.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.view.View;
import android.widget.TextView;

import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.dalbevex.djcore.base.BasePage;
import com.zhy.view.ClipImageLayout;

import app.client.core.image.FileSelector;
import app.log.Logger;
import app.page.callback.ClipImageCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImagePage extends BasePage {


    public ClipImageLayout clipLayout;

    /**
     * Always the bitmap the clip layout shows; replaced on each rotation.
     */
    public Bitmap currentBitmap;
    public ClipImagePage(Activity activity) {
        super(activity);
    }

    public static void rotate(ClipImagePage page, int angel) {
        page.rotateBitmap(angel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_clip_image;
    }

    @Override
    public void initView(View view) {
        clipLayout = findViewById(R.id.clipImageLayout);
        File file = (File) getArguments().getSerializable("file");
        if(file!=null){
            String fileName = file.getAbsolutePath();
            // 降低它的采样
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            // Sample size 3 decodes each side at a third, so a 3000 x 2400 photo becomes about
            // 1000 x 800, a ninth of the pixels.
            options.inSampleSize = 3;
            Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
            currentBitmap = bitmap;

            String photoPath=file.getAbsolutePath();

            // decodeFile ignores EXIF orientation, so the pixels are rotated here to display
            // upright; 0 means none needed.
            final int imageRotationFromEXIF = getImageRotationFromEXIF(photoPath);
            if (imageRotationFromEXIF != 0) {
                rotateBitmap(imageRotationFromEXIF);
            }
            clipLayout.setBitmap(currentBitmap);
        }

    }

    /**
     * Angle is in degrees clockwise; a 90 or 270 turn swaps width and height. The layout is
     * switched to the new bitmap before the old one is recycled, so it never holds a recycled
     * bitmap.
     */
    public final void rotateBitmap(int angel){
        if(currentBitmap!=null){
            Matrix matrix = new Matrix();
            matrix.postRotate(angel);
            Bitmap newBitmap = Bitmap.createBitmap(currentBitmap, 0, 0, currentBitmap.getWidth(),
                    currentBitmap.getHeight(), matrix, true);
            clipLayout.setBitmap(newBitmap);
            currentBitmap.recycle();
            currentBitmap = newBitmap;
        }
    }

    @Override
    public void initEvent() {
        TextView applyBtn = findViewById(R.id.applyBtn);
        applyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Bitmap bitmap = clipLayout.clip();
                    String fileName = CommonUtils.getCacheDir(getContext(),true).getAbsolutePath() + File.separator + "avatar.png";
                    saveBitmap(bitmap,fileName);
                    // Freed once written, since only the file path is passed on.
                    bitmap.recycle();

                    FileSelector.Builder builder = FileSelector.builder(ClipImagePage.this.getContext());
                    builder.paths.add(fileName);
                    builder.limitSize = 50;
                    builder.callback = new ClipImageCallback(ClipImagePage.this);
                    builder.start();
                }catch (Exception e){
                    Logger.error("test",e.getMessage());
                }
            }
        });

        TextView rotateBtn = findViewById(R.id.rotateBtn);
        rotateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotateBitmap(90);
            }
        });

    }

    /**
     * Errors are printed rather than rethrown, and the stream is closed whether or not the write
     * succeeded.
     */
    public void saveBitmap(Bitmap bitmap,String fileName){
        File captureFile = new File(fileName);
        BufferedOutputStream bos = null;
        try{
            bos = new BufferedOutputStream(new FileOutputStream(captureFile));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            if(bos!=null){
                try{
                    bos.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Maps the orientation tag to 90, 180 or 270 degrees; a missing tag, a flip or transpose
     * value, or a read error gives 0.
     */
    private int getImageRotationFromEXIF(String filePath) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return rotation;
    }

    @Override
    public void initData() {

    }


    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(currentBitmap!=null){
            currentBitmap.recycle();
        }
    }
}
