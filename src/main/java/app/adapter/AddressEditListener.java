/*
 * Click handler that asks the owning AddressAdapter's actionListener to set the address at the
 * captured position as default, passing null as the second argument; nothing happens if no
 * listener is set.
 */
package app.adapter;

import android.view.View;

import com.dalbevex.app.bean.AddressResultBean;

public class AddressEditListener implements View.OnClickListener {

    public final AddressAdapter adapter;
    public final AddressResultBean address;
    public final int position;

    public AddressEditListener(AddressAdapter adapter, AddressResultBean address, int position) {
        this.adapter = adapter;
        this.address = address;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.actionListener != null) {
            adapter.actionListener.onSetDefault(position, null);
        }
    }
}
