/*
 * Shows the image the scan screen saved for one card side and hands it back to the caller as
 * Base64 text. onCreate reads the side extra, decodes that side's file under external storage into
 * previewBitmap for the ImageView, and encodes the same path with CommonUtils.toBase64. Next
 * returns result 666 with the Base64 text, the side and an auto-cut flag; redo and the back key
 * return 667 with the original JSON parameters; the close icon finishes without setting a result
 * here. Every exit recycles previewBitmap, when present, before calling finish.
 */
package com.dalbevex.idscanlib.idcard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import common.util.CommonUtils;

import com.dalbevex.idscanlib.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class IDCardPreviewActivity extends Activity {

    public ImageView closeImage;
    public Bitmap previewBitmap;
    /**
     * Kept only to be handed back on redo or back, so the caller can start a new scan with the
     * same settings.
     */
    public String jsonParameters;
    public boolean frontSide;
    /**
     * Starts empty, so if encoding yields null or empty text the Next handler's emptiness check
     * leaves the screen open.
     */
    public String base64Image = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_preview);

        ImageView previewImage = findViewById(R.id.previewImage);
        Button redoButton = findViewById(R.id.redoButton);
        Button nextButton = findViewById(R.id.nextButton);

        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Redo shares the back-key path, so it also returns result 667 with the
                // parameters.
                onBackPressed();
            }
        });

        closeImage = findViewById(R.id.scanCloseImg);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(previewBitmap != null){
                    previewBitmap.recycle();
                }
                finish();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if(TextUtils.isEmpty(base64Image)){
                        return;
                    }

                    Intent retIntent = new Intent();
                    retIntent.putExtra("IDCARD_BASE64", base64Image);
                    retIntent.putExtra("IsAutoCut",true);
                    retIntent.putExtra("Side",frontSide);
                    // The scan screen starts this activity with result forwarding, so this result
                    // reaches whoever started the scan.
                    setResult(666,retIntent);

                    if(previewBitmap != null){
                        previewBitmap.recycle();
                    }
                    finish();
                }catch (Exception ex){

                }
            }
        });

        jsonParameters = getIntent().getStringExtra("jsonParameters");

        // Defaults to the front side when the extra is absent.
        frontSide = getIntent().getBooleanExtra("side", true);
        File photo;
        if(frontSide){
            photo = new File(Environment.getExternalStorageDirectory() + "/DJBXAPP/IDScan/output_front.jpg");
            base64Image = CommonUtils.toBase64(Environment.getExternalStorageDirectory() + "/DJBXAPP/IDScan/output_front.jpg");
        }else {
            photo = new File(Environment.getExternalStorageDirectory() + "/DJBXAPP/IDScan/output_back.jpg");
            base64Image = CommonUtils.toBase64(Environment.getExternalStorageDirectory() + "/DJBXAPP/IDScan/output_back.jpg");
        }

        // When the file is missing, the view keeps its layout content while base64Image still
        // holds whatever toBase64 returned for that path.
        if (photo.exists()) {
            FileInputStream photoStream = null;
            try {
                photoStream = new FileInputStream(photo);
                // decodeStream returns null for data it cannot decode, so previewBitmap may be
                // null here; every recycle call checks for that.
                previewBitmap = BitmapFactory.decodeStream(photoStream);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                previewBitmap = null;
            } finally {
                if (photoStream != null) {
                    try {
                        photoStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            previewImage.setImageBitmap(previewBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        Intent retIntent =new Intent();
        retIntent.putExtra("jsonParameters", jsonParameters);
        // Set before finish so the result is delivered when the activity closes.
        setResult(667,retIntent);

        if(previewBitmap != null){
            previewBitmap.recycle();
        }
        finish();
    }
}
