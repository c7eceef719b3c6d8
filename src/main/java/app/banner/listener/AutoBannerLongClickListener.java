/*
 * Handles long presses on auto-banner pages by returning true, which marks the event as consumed,
 * so Android does not also deliver a click afterwards.
 */
package app.banner.listener;

import android.view.View;

import com.dalbevex.app.lottie.AutoBannerBar;

public class AutoBannerLongClickListener implements View.OnLongClickListener {

  public final AutoBannerBar.AutoBannerAdapter host;

  public AutoBannerLongClickListener(AutoBannerBar.AutoBannerAdapter host) {
    this.host = host;
  }

  @Override
  public boolean onLongClick(View v) {
    AutoBannerBar.OnItemLongClickListener longClickListener = host.longClickListener;
    return true;
  }

}
