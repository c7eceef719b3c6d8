/*
 * Click handler for one row of an address picker list, bound to a level (0 province, 1 city, 2
 * district) and to the row's index in selector.addresses. Picking a province or a city clears
 * every choice below it, resets the next tab to its label and moves to that tab. When loadFromNet
 * is set, it also fetches the child list by the chosen code and refills the picker. Picking a
 * district names its tab, redraws the list, and hands all three names and codes to sureListener
 * once every level is chosen.
 */
package d.f.a.address;

import android.view.View;
import android.widget.Toast;

import com.dalbevex.app.custom.pickerview.AddressSelectorView;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class AddressTabClickListener implements View.OnClickListener {
    public final AddressSelectorView.AddressAdapter holder;
    /**
     * The picker tab this row belongs to: 0, 1 or 2.
     */
    public final int level;
    /**
     * Position of the row in selector.addresses when it was bound.
     */
    public final int index;

    public AddressTabClickListener(AddressSelectorView.AddressAdapter holder, int level, int index) {
        this.holder = holder;
        this.level = level;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (level) {
            case 0:
                holder.selector.selectedProvince = holder.selector.addresses.get(index);
                holder.selector.selectedCity = null;
                holder.selector.selectedCounty = null;
                // A new province makes the earlier city and district positions stale, so both
                // return to 0.
                holder.selector.cityTab = 0;
                holder.selector.districtTab = 0;
                // Tab 1 is created the first time a province is picked. On later picks it already
                // exists, and the next lines reset its text to the label, replacing any old city
                // name.
                if (holder.selector.tabLayout.getTabAt(1) == null) {
                    TabLayout.Tab tab = holder.selector.tabLayout.newTab();
                    tab.setText(holder.selector.cityLabel);
                    holder.selector.tabLayout.addTab(tab);
                }
                holder.selector.tabLayout.getTabAt(1).setText(holder.selector.cityLabel);
                // Drops a district tab left from an earlier pass; for example, changing the
                // province after a full selection goes from three tabs back to two.
                if (holder.selector.tabLayout.getTabAt(2)!= null) {
                    holder.selector.tabLayout.removeTabAt(2);
                }
                holder.selector.tabLayout.getTabAt(0).setText(holder.selector.selectedProvince.name);
                holder.selector.tabLayout.getTabAt(1).select();
                holder.selector.provinceTab = index;
                if (holder.selector.loadFromNet) {
                    // Requests city-level regions for the province code. The callback stores them
                    // as addressData.cities, creating the holder on first use, then refills the
                    // picker.
                    AddressSelectorView.fetchAddresses(holder.selector,"CITY", holder.selector.selectedProvince.code, new AddressSelectorView.AddressLoadCallback() {

                        @Override
                        public void onLoaded(List<Region> data) {
                            if (holder.selector.addressData == null) {
                                holder.selector.addressData = new RegionList();
                                holder.selector.addressData.cities = data;
                            }
                            else {
                                holder.selector.addressData.cities = data;
                            }
                            AddressSelectorView.fillCities(holder.selector);
                        }
                    });
                }
                break;
            case 1:
                holder.selector.selectedCity = holder.selector.addresses.get(index);
                holder.selector.selectedCounty = null;
                // A new city makes the old district position stale.
                holder.selector.districtTab = 0;
                // Tab 2 is added on the first city pick and reset to its label on later picks.
                if (holder.selector.tabLayout.getTabAt(2)== null) {
                    TabLayout.Tab tab = holder.selector.tabLayout.newTab();
                    tab.setText(holder.selector.districtLabel);
                    holder.selector.tabLayout.addTab(tab);
                }
                holder.selector.tabLayout.getTabAt(2).setText(holder.selector.districtLabel);
                holder.selector.tabLayout.getTabAt(1).setText(holder.selector.selectedCity.name);
                holder.selector.tabLayout.getTabAt(2).select();
                holder.selector.cityTab = index;
                if (holder.selector.loadFromNet) {
                    // Same flow as the city fetch, but with DIST and the city code, and it fills
                    // addressData.districts.
                    AddressSelectorView.fetchAddresses(holder.selector,"DIST", holder.selector.selectedCity.code, new AddressSelectorView.AddressLoadCallback() {

                        @Override
                        public void onLoaded(List<Region> data) {
                            if (holder.selector.addressData == null) {
                                holder.selector.addressData = new RegionList();
                                holder.selector.addressData.districts = data;
                            }
                            else {
                                holder.selector.addressData.districts = data;
                            }
                            AddressSelectorView.fillDistricts(holder.selector);
                        }
                    });
                }
                break;
            case 2:
                // Tab 2, read on the next line, exists only after a city pick has added it, so
                // this case relies on case 1 having run first.
                holder.selector.selectedCounty = holder.selector.addresses.get(index);
                holder.selector.tabLayout.getTabAt(2).setText(holder.selector.selectedCounty.name);
                // Redraws the list after the district choice changes.
                holder.notifyDataSetChanged();
                holder.selector.districtTab = index;
                // If any level is still null, a short toast asks the user to finish the address
                // and sureListener is not called.
                if (holder.selector.selectedProvince == null || holder.selector.selectedCity == null || holder.selector.selectedCounty == null) {
                    Toast.makeText(holder.selector.context, "地址还没有选完整哦", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (holder.selector.sureListener != null) {
                    String province = holder.selector.selectedProvince.name;
                    String city = holder.selector.selectedCity.name;
                    String dist = holder.selector.selectedCounty.name;
                    String provinceCode = holder.selector.selectedProvince.code;
                    String cityCode = holder.selector.selectedCity.code;
                    String distCode = holder.selector.selectedCounty.code;
                    // The arguments go as three names and then three codes, each in province,
                    // city, district order.
                    holder.selector.sureListener.onSure(province, city, dist, provinceCode, cityCode, distCode);
                }
                break;
        }
    }
}
