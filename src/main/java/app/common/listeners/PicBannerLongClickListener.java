/*
 * Consumes every long press on a picture banner item by returning true, which also keeps the view
 * from firing a click when the press ends.
 */
package app.common.listeners;

import android.view.View;

import com.dalbevex.app.common.ui.PicBannerBar;

public class PicBannerLongClickListener implements View.OnLongClickListener {
    public final PicBannerBar.BannerAdapter owner;
    public final int position;

    public PicBannerLongClickListener(PicBannerBar.BannerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        PicBannerBar.BannerAdapter bannerAdapter = this.owner;
        PicBannerBar.BannerItemListener listener = bannerAdapter.itemListener;
        return true;
    }
}
