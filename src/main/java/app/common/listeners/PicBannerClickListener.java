/*
 * Reports a tap on one picture banner to the adapter's banner click listener, using the position
 * fixed at construction; nothing happens when none is set.
 */
package app.common.listeners;

import android.view.View;

import com.dalbevex.app.common.ui.PicBannerBar;

public class PicBannerClickListener implements View.OnClickListener {
    public final PicBannerBar.BannerAdapter owner;
    public final int position;

    public PicBannerClickListener(PicBannerBar.BannerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.clickListener != null) {
            owner.clickListener.onBannerClick(position);
        }
    }
}
