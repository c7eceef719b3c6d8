/*
 * Forwards a click on an auto-banner page to the adapter's item-click listener with the bar's
 * current position, and does nothing when no listener is set.
 */
package app.banner.listener;

import android.view.View;

import com.dalbevex.app.lottie.AutoBannerBar;

public class AutoBannerClickListener implements View.OnClickListener {

  public final AutoBannerBar.AutoBannerAdapter host;

  public AutoBannerClickListener(AutoBannerBar.AutoBannerAdapter host) {
    this.host = host;
  }

  @Override
  public void onClick(View v) {
    if (host.listener != null) {
      int position = this.host.bar.currentPosition;
      host.listener.onItemClick(position);
    }
  }

}
