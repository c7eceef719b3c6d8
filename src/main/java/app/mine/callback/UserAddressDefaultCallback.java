/*
 * Runs after the server accepts the default-address change. It marks the address at the stored
 * position as the only default in the list adapter and refreshes the list. When an
 * AddressSaveCallback was given, it then posts that address and closes the page. Error replies
 * hide the dialog and toast any message.
 */
package app.mine.callback;

import android.text.TextUtils;
import android.widget.Toast;

import com.dalbevex.app.bean.AddressResultBean;
import com.dalbevex.app.page.mine.UserAddressPage;

import app.adapter.AddressAdapter;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;

/**
 * 将选中的地址设置为默认地址
 */
public class UserAddressDefaultCallback implements ResponseCallback {
    public final UserAddressPage page;
    public final int index;
    public final UserAddressPage.AddressCallback callback;

    public UserAddressDefaultCallback(UserAddressPage page, int position, UserAddressPage.AddressCallback callback){
        this.page = page;
        this.index = position;
        this.callback = callback;
    }

    @Override
    public boolean onErrorCode(String resultCode, String message) {
        page.hideProgressDialog();
        if(!TextUtils.isEmpty(message)){
            Toast.makeText(page.getContext(),message,Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public void onResponse(ResponseResult result) {
        page.hideProgressDialog();
        AddressAdapter adapter = (AddressAdapter)page.addressList.getAdapter();
        // Every "Y" is cleared first so that exactly one entry, the one at index, ends up "Y". For
        // example, entries N,Y,N with index 0 become Y,N,N.
        for(AddressResultBean address:adapter.addresses){
            if(address.getDefaultAddr().equals("Y")) address.setDefaultAddr("N");
        }
        adapter.addresses.get(index).setDefaultAddr("Y");
        adapter.notifyDataSetChanged();
        if(callback != null) ((AddressSaveCallback)callback).saveAndClose();
    }
}
