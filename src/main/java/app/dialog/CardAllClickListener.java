/*
 * Opens the message center from the card dialog. It takes the activity now on top from
 * ActivityController, which must be a BaseActivity or the cast throws. It then moves to
 * MessageCenterPage with a null argument and dismisses the dialog.
 */
package app.dialog;

import android.view.View;

import com.dalbevex.app.page.message.MessageCenterPage;
import com.dalbevex.djcore.base.BaseActivity;
import com.dalbevex.djcore.base.util.ActivityController;

public class CardAllClickListener implements View.OnClickListener {

    public final CardViewDialog dialog;

    public CardAllClickListener(CardViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        BaseActivity activity = (BaseActivity) ActivityController.getInstance().getCurrentActivity();
        activity.Goto(MessageCenterPage.class, null);
        dialog.dismiss();
    }
}
