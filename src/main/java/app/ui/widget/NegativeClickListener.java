/*
 * Handles the dialog's negative button. With no listener it just dismisses; otherwise it dismisses
 * first only if dismissOnNegative is set, then calls the listener.
 */
package app.ui.widget;

import android.view.View;

public class NegativeClickListener implements View.OnClickListener {
	public final MessageDialogFragment owner;

	public NegativeClickListener(MessageDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.negativeListener == null) {
			owner.dismissAllowingStateLoss();
		} else {
			if (owner.dismissOnNegative) {
				owner.dismissAllowingStateLoss();
			}
			owner.negativeListener.onClick(v);
		}
	}
}
