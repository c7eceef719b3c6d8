/*
 * Binds a list of AddressResultBean items to RecyclerView rows inflated from item_address. Each
 * row shows the contact name, the contact number and the full address, and its default icon is
 * selected when getDefaultAddr is "Y". Each bind attaches four click listeners built from the
 * adapter and that row's item. A tap on the row goes to AddressItemClickListener, which reports a
 * pick through pickListener. The edit area opens the edit page, and the default and delete areas
 * get their own listeners. The addresses list is read directly on every count and bind, so whoever
 * changes it must notify the adapter.
 */
package app.adapter;

import android.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.AddressResultBean;
import com.zhy.al.AutoLinearLayout;

import app.common.support.helper.StringResources;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter {


    /**
     * The Pick listener.
     */
    public AddressPickListener pickListener = null;

    public AddressActionListener actionListener;

    /**
     * The Addresses.
     */
    public List<AddressResultBean> addresses;

    public FragmentManager fragmentManager;

    /**
     * Instantiates a new Address adapter.
     *
     * @param addresses       the addresses
     * @param fragmentManager the fragment manager
     */
    public AddressAdapter(List<AddressResultBean> addresses,
                          FragmentManager fragmentManager) {
        this.addresses = addresses;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = StringResources.inflate(parent, R.layout.item_address, parent, false);

        AddressViewHolder vh = new AddressViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        AddressViewHolder h = (AddressViewHolder) holder;

        final AddressResultBean item = addresses.get(position);

        TextView name = h.nameView;

        TextView phone = h.phoneView;

        TextView addess = h.addressView;

        LinearLayout defaultTag = h.defaultParent;

        LinearLayout editTag = h.editParent;

        LinearLayout deleteTag = h.deleteParent;


        name.setText(item.getContactName());

        phone.setText(item.getContactNumberText());
        addess.setText(item.getFullAddr());

        // A null default flag throws here; any value other than an exact "Y" counts as not
        // default.
        boolean isDefault = item.getDefaultAddr().equals("Y");

        View defaultImg = defaultTag.findViewById(R.id.default_address_icon);

        // Set on every bind, both true and false, so a recycled row that showed the default
        // address is cleared for a non-default one.
        defaultImg.setSelected(isDefault);

        // The position is captured at bind time, so these listeners report a stale index if rows
        // move without being rebound.
        defaultTag.setOnClickListener(new AddressEditListener(this, item, position));
        deleteTag.setOnClickListener(new AddressRemoveListener(this, item));
        editTag.setOnClickListener(new AddressEditClickListener(this, item));

        // The whole row reports a pick with the bound position.
        h.itemView.setOnClickListener(new AddressItemClickListener(this, item, position));
    }

    /**
     * The interface Address pick listener.
     */
    public interface AddressPickListener {
        /**
         * Receives the bean and the position the row had when it was bound.
         */
        void onAddressPick(AddressResultBean address, int position);
    }

    /**
     * The interface Address action listener.
     */
    public interface AddressActionListener {
        void onChange(int position);
        void onRemove(int position);
        void onSetDefault(int position, com.dalbevex.app.page.mine.UserAddressPage.AddressCallback callback);
    }


    /**
     * Looks up the six views once when the holder is created, so later binds only read these
     * fields.
     */
    public class AddressViewHolder extends RecyclerView.ViewHolder {


        public TextView nameView;

        public TextView phoneView;

        public TextView addressView;

        public AutoLinearLayout defaultParent;

        public AutoLinearLayout editParent;

        public AutoLinearLayout deleteParent;

        /**
         * Instantiates a new Address view holder.
         *
         * @param itemView the item view
         */
        public AddressViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);

            phoneView = itemView.findViewById(R.id.phone_number);

            addressView = itemView.findViewById(R.id.address_detail);

            defaultParent = itemView.findViewById(R.id.default_address_parent);

            editParent = itemView.findViewById(R.id.edit_address_parent);

            deleteParent = itemView.findViewById(R.id.delete_parent);

        }
    }
}
