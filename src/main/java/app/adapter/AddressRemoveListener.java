/*
 * Click handler that confirms deleting one address through a MessageDialogFragment shown on the
 * adapter's fragmentManager. The labels are assigned so that the positive button cancels and the
 * negative button confirms, and both buttons dismiss the dialog.
 */
package app.adapter;

import android.view.Gravity;
import android.view.View;

import com.dalbevex.app.bean.AddressResultBean;

import app.ui.widget.MessageDialogFragment;

public class AddressRemoveListener implements View.OnClickListener {

    public final AddressAdapter adapter;
    public final AddressResultBean address;

    public AddressRemoveListener(AddressAdapter adapter, AddressResultBean address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        messageDialogFragment.message = "确定要删除地址信息吗？";
        messageDialogFragment.messageGravity = Gravity.CENTER;
        messageDialogFragment.positiveText = "取消";
        messageDialogFragment.dismissOnNegative = true;
        messageDialogFragment.negativeText = "确认删除";
        messageDialogFragment.negativeListener = (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.actionListener != null) {
                    // The index is looked up with indexOf when the user confirms, not captured at
                    // bind time, so it follows the address if the list has shifted; indexOf gives
                    // -1 if the address is no longer present.
                    adapter.actionListener.onRemove(adapter.addresses.indexOf(address));
                }
            }
        });
        messageDialogFragment.dismissOnPositive = true;
        messageDialogFragment.show(adapter.fragmentManager, "delete_address");
    }
}
