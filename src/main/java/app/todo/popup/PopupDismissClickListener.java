/*
 * Click listener that dismisses the owning UserTagPopup's popupWindow on any click, so that field
 * must be set before a click arrives.
 */
package app.todo.popup;

import android.view.View;

public class PopupDismissClickListener implements View.OnClickListener {

    public final UserTagPopup owner;

    public PopupDismissClickListener(UserTagPopup owner){
        this.owner=owner;
    }

    @Override
    public void onClick(View view) {
        owner.popupWindow.dismiss();
    }
};
