/*
 * Upgrade prompt that shows a version's description, with a download button and a close button
 * that is hidden when the update is forced. The window cannot be cancelled, and its content scales
 * in from zero over 200 ms. The static attached flag and lock let only one instance stay on
 * screen. A second dialog dismisses itself on attach, and only the instance that claimed the slot
 * frees it on detach.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.SystemVersionBean;

import app.ui.util.AppContext;

public class UpgradeDialog extends Dialog {
    public static Object lock = new Object();
    /**
     * Shared by all instances and guarded by lock; it is true while one upgrade dialog holds the
     * screen.
     */
    public static boolean attached = false;
    /**
     * Set when this instance dismisses itself as a duplicate, so that its detach leaves attached
     * alone.
     */
    public boolean dismissed = false;

    public UpgradeDialog(Context context, SystemVersionBean version) {
        super(context, R.style.dialog);
        this.version = version;
    }

    public SystemVersionBean version;

    public ViewGroup container;
    public TextView descText;
    public TextView upgradeButton;
    public ImageView closeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_upgrade);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.dimAmount = 0.8f;
        layoutParams.alpha = 1f;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = AppContext.getVisibleHeight();
        window.setAttributes(layoutParams);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        closeButton = findViewById(R.id.closeBtn);
        container = findViewById(R.id.container);
        upgradeButton = findViewById(R.id.upgradeBtn);
        descText = findViewById(R.id.tvUpgradeDesc);
        descText.setText(version.getContent());
        // With the close button gone and cancelling disabled, a forced update leaves only the
        // upgrade button.
        if (version.isForce()) {
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        // Starts collapsed so the animation grows the content from nothing to full size.
        container.setScaleX(0f);
        container.setScaleY(0f);
        container.animate().scaleX(1f).scaleY(1f).setDuration(200).setListener(new UpgradeShowListener(this));

        closeButton.setOnClickListener(new UpgradeCloseListener(this));

        upgradeButton.setOnClickListener(new DownloadClickListener(this));

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        synchronized (lock) {
            // Example: if dialog A is showing and dialog B attaches, B sees attached as true,
            // marks itself dismissed and closes, and A keeps the slot.
            if (attached) {
                dismissed = true;
                dismiss();
            } else {
                attached = true;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        synchronized (lock) {
            // A self-dismissed duplicate skips this, so closing B does not free the slot that A
            // still owns.
            if (!dismissed) {
                if (attached) {
                    attached = false;
                }
            }
        }
    }

}
