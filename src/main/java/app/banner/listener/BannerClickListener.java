/*
 * Passes a click on a banner page to the adapter's banner-click listener with the bar's current
 * position, and does nothing while that listener is null.
 */
package app.banner.listener;

import android.view.View;

import com.dalbevex.app.lottie.BannerBar;

public class BannerClickListener implements View.OnClickListener {

  public final BannerBar.BannerAdapter host;

  public BannerClickListener(BannerBar.BannerAdapter host) {
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    if (this.host.clickListener != null) {
      int position = this.host.bar.currentPosition;
      host.clickListener.onBannerClick(position);
    }
  }

}
