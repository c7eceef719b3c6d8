/*
 * Handles the dialog's positive button. With no listener it just dismisses; otherwise it dismisses
 * first only if dismissOnPositive is set, then calls the listener.
 */
package app.ui.widget;

import android.view.View;

public class PositiveClickListener implements View.OnClickListener {
	public final MessageDialogFragment owner;

	public PositiveClickListener(MessageDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.positiveListener == null) {
			owner.dismissAllowingStateLoss();
		} else {
			if (owner.dismissOnPositive) {
				owner.dismissAllowingStateLoss();
			}
			owner.positiveListener.onClick(v);
		}
	}
}
