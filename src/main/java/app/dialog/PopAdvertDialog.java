/*
 * Shows an advert image in a dimmed dialog that cannot be cancelled, and keeps a second such
 * dialog from staying open while one is shown. onCreate sizes the window, finds the close button
 * and image, and starts loading the image. Attaching to the window then checks the static sShowing
 * flag under LOCK: the dialog either claims the flag and plays a zoom-in, or dismisses itself at
 * once. Detaching clears the flag only for the dialog that claimed it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.PopAdvertInfoBean;

import lib.base.image.loader.ImageLoader;
import app.ui.util.AppContext;

public class PopAdvertDialog extends Dialog {

  public ImageView closeButton;
  public ImageView advertImage;

  // 同一时间只允许显示一个广告弹窗
  public static Object LOCK = new Object();
  public static boolean sShowing;
  /**
   * Set when this dialog found sShowing already taken, so that its own detach leaves the other
   * dialog's flag alone.
   */
  public boolean dismissRequested = false;

  public PopAdvertInfoBean advertInfo;

  public PopAdvertDialog(Context context, PopAdvertInfoBean advertInfo) {
    super(context, R.style.dialog);
    this.advertInfo = advertInfo;

  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    synchronized (LOCK) {
      if (sShowing) {
        dismissRequested = true;
        dismiss();
      } else {
        sShowing = true;

        advertImage.setScaleX(0.0F);
        advertImage.setScaleY(0.0F);
        // Grows the image from zero to full size over 200 ms; advertImage is set in onCreate,
        // which runs before the window is attached.
        advertImage.animate().scaleX(1.0F).scaleY(1.0F).setDuration(200L).setListener(new AnimationEndListener(this));
      }
    }
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    synchronized (LOCK) {
      if (!dismissRequested && sShowing) {
        sShowing = false;
      }//end if
    }
  }//end func

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_pop_advert);

    Window window = getWindow();
    WindowManager.LayoutParams p = window.getAttributes();
    p.dimAmount = 0.6f;
    p.alpha = 1.0f;
    p.width = WindowManager.LayoutParams.MATCH_PARENT;
    p.height = AppContext.getVisibleHeight();
    window.setAttributes(p);
    setCanceledOnTouchOutside(false);
    setCancelable(false);

    closeButton = findViewById(R.id.closeBtn);
    advertImage = findViewById(R.id.advertImg);

    if (!TextUtils.isEmpty(advertInfo.getResourceUrl())) {
      ImageLoader.getInstance().load(getContext(), advertInfo.getResourceUrl(), 0, 0, 10, advertImage);
    }//end if

    closeButton.setOnClickListener(new ShareDialogCloseListener(this));
    advertImage.setOnClickListener(new ShareButtonListener(this));

  }//end func

}//end class
