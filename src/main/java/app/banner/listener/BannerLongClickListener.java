/*
 * Consumes long presses on banner pages by returning true, so the view does not also report a
 * click when the press ends.
 */
package app.banner.listener;

import android.view.View;

import com.dalbevex.app.lottie.BannerBar;

public class BannerLongClickListener implements View.OnLongClickListener {

  public final BannerBar.BannerAdapter host;

  public BannerLongClickListener(BannerBar.BannerAdapter host) {
    this.host = host;
  }

  @Override
  public boolean onLongClick(View v) {
    BannerBar.OnBannerLongClickListener nMyLongClickListener = host.longClickListener;
    return true;
  }

}
