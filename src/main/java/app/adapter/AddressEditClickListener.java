package app.adapter;

import android.os.Bundle;
import android.view.View;

import com.dalbevex.app.bean.AddressResultBean;
import com.dalbevex.app.page.mine.EditAddressPage;
import com.dalbevex.djcore.base.BaseActivity;

public class AddressEditClickListener implements View.OnClickListener {

    /**
     * The Address.
     */
    public final AddressResultBean address;


    /**
     * Instantiates a new Address edit click listener.
     *
     * @param adapter the adapter
     * @param address the address
     */
    public AddressEditClickListener(AddressAdapter adapter, AddressResultBean address) {
        this.address = address;
    }

    /**
     * The view's context must be a BaseActivity, or the cast throws. The address goes to
     * EditAddressPage as a Serializable under the key "addressItem".
     */
    @Override
    public void onClick(View v) {
        //进入地址编辑页
        BaseActivity activity = (BaseActivity) v.getContext();
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressItem", address);
        activity.Goto(EditAddressPage.class, bundle);
    }
}
