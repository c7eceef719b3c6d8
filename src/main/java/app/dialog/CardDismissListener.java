/*
 * Closes the CardViewDialog when its close button is clicked, with no other side effect.
 */
package app.dialog;

import android.view.View;

public class CardDismissListener implements View.OnClickListener {

    public final CardViewDialog dialog;

    public CardDismissListener(CardViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
