/*
 * Implements the address selector's title-click listener type and keeps a fixed reference to its
 * owning UserTagPopup.
 */
package app.todo.popup;

import com.dalbevex.app.custom.pickerview.AddressSelectorView;

public class AddressSelectorListener implements AddressSelectorView.TitleClickListener{


    public final UserTagPopup owner;
    public AddressSelectorListener(UserTagPopup owner){
        this.owner=owner;
    }
}
