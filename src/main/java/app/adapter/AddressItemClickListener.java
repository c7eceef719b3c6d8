package app.adapter;

import android.view.View;

import com.dalbevex.app.bean.AddressResultBean;
import com.dalbevex.app.page.mine.UserAddressPage;

public class AddressItemClickListener implements View.OnClickListener {

    /**
     * The Adapter.
     */
    public final AddressAdapter adapter;
    /**
     * The Address.
     */
    public final AddressResultBean address;
    /**
     * The Position.
     */
    public final int position;


    /**
     * Instantiates a new Address item click listener.
     *
     * @param adapter  the adapter
     * @param address  the address
     * @param position the position
     */
    public AddressItemClickListener(AddressAdapter adapter, AddressResultBean address, int position) {
        this.adapter = adapter;
        this.address = address;
        this.position = position;
    }

    /**
     * Does nothing without a pick listener. The position is the one captured when the row was bound.
     */
    @Override
    public void onClick(View v) {
        //点击选择地址
        if (adapter.pickListener != null) {
            adapter.pickListener.onAddressPick(address, position);
        }
    }
}
