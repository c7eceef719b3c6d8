/*
 * Shows a captured photo after compressing it and stamping a card-code watermark, and sends the
 * final file path through EventBus when the user accepts it. initData starts a background thread
 * whose route depends on watermarkApplied. One route is watermarkFile, which watermarks and then
 * compresses. The other is compressImage, which compresses and then adds the watermark in its
 * callback. Both routes set resultPath and display the image, and each intermediate file is
 * deleted once its successor exists. The use button works only after resultPath is set.
 */
package com.dalbevex.app.page.vertifycardonline;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.PictureInfo;
import com.dalbevex.djcore.base.BasePage;

import app.verify.card.ImageFileHelper;
import app.file.FileSelectCallback;
import app.client.core.image.FileSelector;
import app.log.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 展示照片（压缩 - 加水印）
 */
public class DJCameraPicShowPage extends BasePage {

    public ImageView imageView;
    public TextView restartButton, useButton;

    public String imagePath;
    public String cardCode;
    /**
     * Path of the finished watermarked and compressed image. It stays null until processing
     * succeeds, and the use button checks it.
     */
    public String resultPath;
    /**
     * Chooses the processing order. True means watermark first and compress afterwards; false
     * means compress first and watermark inside the compression callback.
     */
    public boolean watermarkApplied = false;

    public DJCameraPicShowPage(Activity context) {
        super(context);
    }

    /**
     * 加水印
     */
    public final byte[] addWatermark(byte[] imgData, boolean isSave) {
        // The decode result is used without a null check, so imgData must hold a decodable image.
        Bitmap source = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
        // 获取水印Bitmap
        View watermarkView = LayoutInflater.from(getContext()).inflate(R.layout.watermask_logo, null, false);
        TextView watermarkText = watermarkView.findViewById(R.id.card_code);
        if (!TextUtils.isEmpty(cardCode)) {
            watermarkText.setText(cardCode);
        }
        int widthMS = View.MeasureSpec.makeMeasureSpec(158, View.MeasureSpec.EXACTLY);
        int heightMS = View.MeasureSpec.makeMeasureSpec(262, View.MeasureSpec.EXACTLY);
        watermarkView.measure(widthMS, heightMS);
        watermarkView.layout(0, 0, watermarkView.getMeasuredWidth(), watermarkView.getMeasuredHeight());
        Bitmap watermark = Bitmap.createBitmap(watermarkView.getWidth(), watermarkView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvasWM = new Canvas(watermark);
        watermarkView.draw(canvasWM);

        // 缩放水印
        double targetWidth = 0.15f * source.getWidth();
        double targetHeight = 0.17 * source.getHeight();
        Bitmap watermarkBitmap;

        // Zero targets keep the watermark at its measured size instead of scaling it.
        if (targetWidth == 0 || targetHeight == 0 || watermark == null) {
            watermarkBitmap = watermark;
        } else {
            int width = watermark.getWidth();
            int height = watermark.getHeight();

            Matrix matrix = new Matrix();

            float scaleWidth = (float) (targetWidth / width);
            float scaleHeight = (float) (targetHeight / height);
            float f = Math.max(scaleWidth, scaleHeight);
            matrix.postScale(f, f);

            watermarkBitmap = Bitmap.createBitmap(watermark, 0, 0, width, height, matrix, true);
        }

        watermark.recycle();

        // 旋转
        Bitmap tempBitmap;

        // Landscape sources are turned upright by rotating 90 degrees about the centre and then
        // translating, which maps the image into a height x width bitmap.
        if (source.getWidth() > source.getHeight()) {
            Matrix m = new Matrix();
            // Worked example: for a 4000 x 3000 source, rotating about (2000, 1500) leaves a
            // translation of (3500, -500). postTranslate(3000 - 3500, 500) turns this into (3000,
            // 0), so corner (0, 0) lands at (3000, 0) and (4000, 3000) lands at (0, 4000), filling
            // the 3000 x 4000 target.
            m.setRotate(90, source.getWidth() / 2.0f, source.getHeight() / 2.0f);
            float before = source.getHeight();
            float[] values = new float[9];
            m.getValues(values);
            float after = values[2];
            m.postTranslate(before - after, (float) (0 - values[5]));
            // RGB_565 has no alpha channel and uses two bytes per pixel instead of the four of
            // ARGB_8888.
            Bitmap bm2 = Bitmap.createBitmap(source.getHeight(), source.getWidth(), Bitmap.Config.RGB_565);
            Paint paint = new Paint();
            Canvas canvas = new Canvas(bm2);
            canvas.drawBitmap(source, m, paint);
            source.recycle();

            getContext();
            int marginH = (int) (0.1f * source.getHeight());
            int h = bm2.getHeight() - watermarkBitmap.getHeight() - marginH;
            int w = bm2.getWidth();
            int hP = bm2.getHeight();
            tempBitmap = Bitmap.createBitmap(bm2).copy(Bitmap.Config.RGB_565, true);
            Canvas cv = new Canvas(tempBitmap);
            cv.drawBitmap(watermarkBitmap, 0, h, null);// 绘制水印
            cv.save();
            cv.restore();
        } else {
            getContext();
            int marginH = (int) (0.1f * source.getHeight());
            // The watermark is drawn at the left edge with its bottom a tenth of the height above
            // the image bottom. For a 2000-pixel-high image and a 340-pixel watermark, h = 2000 -
            // 340 - 200 = 1460.
            int h = source.getHeight() - watermarkBitmap.getHeight() - marginH;
            int w = source.getWidth();
            int hP = source.getHeight();

            // copy with mutable true yields a bitmap the Canvas can draw onto.
            tempBitmap = Bitmap.createBitmap(source).copy(Bitmap.Config.RGB_565, true);
            Canvas cv = new Canvas(tempBitmap);
            cv.drawBitmap(watermarkBitmap, 0, h, null);// 绘制水印
            cv.save();// 保存
            cv.restore();
        }


        source.recycle(); // 通知垃圾回收器回收
        watermarkBitmap.recycle();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Logger.info("tagPic", "------------内存耗用-----------:" + (tempBitmap.getAllocationByteCount() * 2 / 1024) + "KB");
        // Quality is 75 when isSave is true and 100 otherwise. The watermark-first route passes
        // false because compression follows; the compress-first route passes true because no later
        // compression follows.
        tempBitmap.compress(Bitmap.CompressFormat.JPEG, isSave ? 75 : 100, baos);
        tempBitmap.recycle();
        byte[] tempData = baos.toByteArray();
        Logger.info("tagPic", "------------水印图片-----------:" + (tempData.length / 1024) + "KB");
        return tempData;
    }

    /**
     * 压缩图片
     */
    public final void compressImage(final String path) {
        // Hands the single path to FileSelector with limitSize 200, and all later work happens in
        // the callback.
        FileSelector.Builder builder = FileSelector.builder(getContext());
        builder.paths.add(path);
        builder.limitSize = 200;
        builder.callback = new FileSelectCallback() {

            @Override
            public void onSuccess(File file) {
                // When the compressor produced a different file, the input is deleted so only the
                // newer copy remains.
                if (!path.equals(file.getAbsolutePath())) {
                    File file1 = new File(path);
                    if (file1.exists()) {
                        file1.delete();
                    }
                }
                // In watermark-first mode the compressed file is already final, so it becomes
                // resultPath and is simply displayed.
                if (watermarkApplied) {
                    resultPath = file.getAbsolutePath();
                }
                ImageFileHelper fc = new ImageFileHelper();
                byte[] imageBytes = fc.readFileBytes(file);
                if (imageBytes == null || imageBytes.length <= 0) return;
                if (watermarkApplied) {
                    Bitmap photo = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(photo);
                } else {
                    // In compress-first mode the watermark is added now at quality 75 and saved as
                    // a new file. That file becomes resultPath and is shown, and the compressed
                    // intermediate is removed.
                    byte[] data = addWatermark(imageBytes, true);
                    File file1 = fc.saveImage(getContext(), data);
                    if (file1 == null) return;
                    resultPath = file1.getAbsolutePath();
                    Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(photo);

                    if (file.exists()) {
                        file.delete();
                    }
                }

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toast.makeText(getContext(),e.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        };
        builder.start();
    }

    /**
     * 加水印 -> 压缩
     */
    public final void watermarkFile(String path) {
        // If the file is missing, unreadable or empty, nothing happens and resultPath stays null.
        // Otherwise the capture is deleted once its bytes are read.
        File file = new File(path);
        if (file.exists()) {
            ImageFileHelper fc = new ImageFileHelper();
            final byte[] imageBytes = fc.readFileBytes(file);
            if (imageBytes == null || imageBytes.length <= 0) return;
            file.delete();
            // Quality 100 here, because compressImage compresses the saved copy afterwards.
            byte[] data = addWatermark(imageBytes, false);
            File saveFile = fc.saveImage(getContext(), data);
            if (saveFile == null) return;
            compressImage(saveFile.getAbsolutePath());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_pic_show;
    }

    @Override
    public void initEvent() {
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retake deletes the raw capture and closes this page, returning to the camera
                // page, whose onShowing restarts the camera.
                if (!TextUtils.isEmpty(imagePath)) {
                    File file = new File(imagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                CloseThisPage();
            }
        });
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(resultPath)) {
                    // The PictureInfo event also closes the camera page through its subscriber,
                    // and then this page closes.
                    EventBus.getDefault().post(new PictureInfo(resultPath));
                    CloseThisPage();
                } else {
                    Toast.makeText(getContext(), "图片合成中,请稍后", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        imagePath = bundle.getString("imagePath");
        cardCode = bundle.getString("cardCode");

        if (!TextUtils.isEmpty(imagePath)) {
            // File reads, bitmap drawing and compression run on a new thread rather than on the
            // thread that called initData.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(watermarkApplied) {
                        watermarkFile(imagePath);
                    }else {
                        compressImage(imagePath);
                    }

                }
            }).start();
        }
    }

    @Override
    public void initView(View view) {
        imageView = findViewById(R.id.image);
        restartButton = findViewById(R.id.restart_camera);
        useButton = findViewById(R.id.use_pic);
    }

    @Override
    public void onShowing() {

    }

    @Override
    public void onHiding() {

    }

    @Override
    public boolean onBackPressed() {
        // Back deletes the raw capture just like retake, then defers to BasePage for the result.
        if (!TextUtils.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        }
        return super.onBackPressed();
    }
}
