/*
 * Three-level province, city and district picker built from a TabLayout over a RecyclerView. The
 * addresses list is the single list the adapter shows. Selecting a tab clears it, refills it from
 * addressData filtered by the selected province or city code, and scrolls to a stored index. Data
 * comes either straight from a RegionList or, through requestAddresses, from the area query
 * answered by AddressFetcher. setAddressData and loadAddresses both clear the selections and
 * return to the province tab.
 */
package com.dalbevex.app.custom.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.google.android.material.tabs.TabLayout;
import com.zhy.al.AutoRelativeLayout;

import app.ui.util.DrawableTouchHelper;
import app.todo.popup.AddressSelectorListener;
import d.f.a.address.AddressTabClickListener;
import d.f.a.address.Region;
import d.f.a.address.RegionList;
import app.net.api.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class AddressSelectorView extends AutoRelativeLayout {

	/**
	 * 筛选条件可供选择的地址
	 */
	public List<Region> addresses;
	public Context context;
	public TitleClickListener titleListener;
	public PickerSureListener sureListener;
	public AddressAdapter adapter;
	public TabLayout tabLayout;
	public RecyclerView recyclerView;
	public RegionList addressData;
	public boolean loadFromNet = false;
	public Region selectedProvince, selectedCity, selectedCounty;
	public int selectedColor = Color.parseColor("#B48732");
	public int normalColor = Color.parseColor("#4c4c4c");
	public String provinceLabel = "省份", cityLabel = "城市", districtLabel = "区县";
	public int provinceTab = 0, cityTab = 0, districtTab = 0;

	public AddressSelectorView(Context context) {
		super(context);
		init(context);
	}

	public AddressSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AddressSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Called from each constructor after super, when field initializers such as
	 * tabSelectedListener have already run, so the listener is not null when it is added below.
	 */
	public final void init(Context context) {
		this.context = context;
		addresses = new ArrayList<>();
		View rootView = inflate(this.context, R.layout.address_picker_view, this);
		TextView title = rootView.findViewById(R.id.title);
		new DrawableTouchHelper(title, new DrawableTouchHelper.DrawableClickListener() {
			@Override
			public void onLeftDrawableClick(View view, Drawable drawable) {

			}

			@Override
			public void onRightDrawableClick(View view, Drawable drawable) {
				// The right drawable click requires titleListener to be an
				// AddressSelectorListener, since it is cast to reach its owner.
				if (titleListener != null) {
					((AddressSelectorListener) titleListener).owner.onTitleIconClick();
				}
			}
		});

		tabLayout = rootView.findViewById(R.id.tlTabLayout);
		// Only the province tab is created here.
		TabLayout.Tab provinceTabItem = tabLayout.newTab();
		provinceTabItem.setText(provinceLabel);
		tabLayout.addTab(provinceTabItem);
		tabLayout.addOnTabSelectedListener(tabSelectedListener);

		recyclerView = rootView.findViewById(R.id.rvList);
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

		adapter = new AddressAdapter();
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 设置标题图标点击回调
	 */
	public void setTitleListener(TitleClickListener listener) {
		this.titleListener = listener;
	}

	/**
	 * 设置地址数据
	 */
	public void setAddressData(RegionList addressData) {
		// A null RegionList leaves the current data and selections untouched.
		if (addressData != null) {
			selectedCounty = null;
			selectedCity = null;
			selectedProvince = null;
			this.addressData = addressData;
			// addressData is assigned first, so a tab change fills the list from the new data. The
			// clear below then drops what onTabSelected added. When tab 0 was already selected,
			// TabLayout reports a reselect instead, so the explicit refill is what loads the list.
			tabLayout.getTabAt(0).select();
			addresses.clear();
			addresses.addAll(this.addressData.provinces);
			//刷新数据
			adapter.notifyDataSetChanged();
		}
	}

	public static void fetchAddresses(AddressSelectorView view, String code, String parentCode, AddressLoadCallback callback) {
		view.requestAddresses(code, parentCode, callback);
	}

	public final void requestAddresses(String code, String parentCode, final AddressLoadCallback callback) {
		AddressFetcher fetcher = new AddressFetcher(AddressSelectorView.this, callback);
		// The query result reaches the callback through AddressFetcher.onResponse.
		ApiClient.getInstance().queryCountryAreas(fetcher, code, parentCode);
	}

	public void setOnAddressPickerSure(PickerSureListener listener) {
		this.sureListener = listener;
	}

	/**
	 * 加载地址数据（可从网络获取省份）
	 */
	public void loadAddresses(final RegionList addressData,boolean loadFromNet) {
		AddressSelectorView.this.loadFromNet = loadFromNet;
		if (loadFromNet) {
			final AddressSelectorView.AddressLoadCallback loadCallback = new AddressLoadCallback() {
				@Override
				public void onLoaded(List<Region> provinces) {
					selectedCounty = null;
					selectedCity = null;
					selectedProvince = null;
					// Selecting tab 0 here may refill addresses from the previous addressData; the
					// clear below removes those entries.
					tabLayout.getTabAt(0).select();
					// The fetched provinces are used only when no RegionList was passed; otherwise
					// the passed one replaces the data and the fetched list is dropped.
					if (addressData == null){
						AddressSelectorView.this.addressData = new RegionList();
						AddressSelectorView.this.addressData.provinces = provinces;
					} else {
						AddressSelectorView.this.addressData = addressData;
					}
					addresses.clear();
					addresses.addAll(AddressSelectorView.this.addressData.provinces);
					//刷新数据
					adapter.notifyDataSetChanged();
				}
			};
			// The province level is requested with code "PROV" and no parent code.
			this.requestAddresses("PROV", null, loadCallback);
		} else {
			// Posting defers setAddressData to the RecyclerView's message queue instead of running
			// it during this call.
			recyclerView.post(new Runnable() {
				@Override
				public void run() {
					setAddressData(addressData);
				}
			});
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// After detaching, the picker shows nothing until data is set again; the province tab
		// tolerates the null.
		addressData = null;
	}

	/**
	 * tab切换监听并展示相关列表数据
	 */
	public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			// The shared list is emptied first, so each tab shows only its own level.
			addresses.clear();
			switch (tab.getPosition()) {
				case 0:
					if (addressData != null) addresses.addAll(addressData.provinces);
					adapter.notifyDataSetChanged();
					recyclerView.smoothScrollToPosition(provinceTab);
					break;
				case 1:
					fillCities(AddressSelectorView.this);
					break;
				case 2:
					fillDistricts(AddressSelectorView.this);
					break;
			}
		}

		@Override
		public void onTabUnselected(TabLayout.Tab tab) {

		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {

		}
	};

	/**
	 * 添加 tab下data数据
	 */
	public static void fillCities(AddressSelectorView view) {
		// Cities are those whose letter matches the selected province's code; with no province
		// chosen the list stays empty but is still refreshed.
		if (view.selectedProvince != null && view.addressData.getCities() != null) {
			for (Region city : view.addressData.getCities())
				if (city.getLetter().equals(view.selectedProvince.code)) view.addresses.add(city);
		}

		view.adapter.notifyDataSetChanged();
		view.recyclerView.smoothScrollToPosition(view.cityTab);
	}

	/**
	 * 添加 tab下data数据
	 */
	public static void fillDistricts(AddressSelectorView view) {
		// Districts need both a province and a city chosen and are matched on the city's code.
		if (view.selectedProvince != null
				&& view.selectedCity != null && view.addressData.getDistricts() != null) {
			for (Region district : view.addressData.getDistricts())
				if (district.getLetter().equals(view.selectedCity.code)) view.addresses.add(district);
		}
		view.adapter.notifyDataSetChanged();
		view.recyclerView.smoothScrollToPosition(view.districtTab);
	}

	//icon点击事件
	public interface TitleClickListener {
	}

	public interface PickerSureListener {
		void onSure(String province, String city, String dist, String provinceCode, String cityCode, String distCode);
	}


	public interface AddressLoadCallback {
		void onLoaded(List<Region> addresses);
	}


	public class AddressAdapter extends RecyclerView.Adapter {
		public final AddressSelectorView selector = AddressSelectorView.this;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new AddressViewHolder(LayoutInflater.from(context)
					              .inflate(R.layout.item_address_text, parent, false));
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			AddressViewHolder item = (AddressViewHolder) holder;
			// The selected tab gives the level, which picks the selection to compare against.
			int level = tabLayout.getSelectedTabPosition();
			item.itemText.setText(addresses.get(position).name);
			// Reset on every bind because holders are reused; without it a recycled row would keep
			// a previous highlight.
			item.itemText.setTextColor(normalColor);
			switch (level) {
				case 0:
					if (addresses.get(position) != null && selectedProvince != null) {
						if (addresses.get(position).code.equals(selectedProvince.code))
							item.itemText.setTextColor(selectedColor);
					}
					break;
				case 1:
					if (addresses.get(position) != null && selectedCity != null) {
						if (addresses.get(position).code.equals(selectedCity.code))
							item.itemText.setTextColor(selectedColor);
					}
					break;
				case 2:
					if (addresses.get(position) != null && selectedCounty != null) {
						if (addresses.get(position).code.equals(selectedCounty.code))
							item.itemText.setTextColor(selectedColor);
					}
					break;
			}

			// Clicks are handled by AddressTabClickListener, which is given this adapter, the
			// level and the row position.
			item.itemText.setOnClickListener(new AddressTabClickListener(this, level, position));
		}

		@Override
		public int getItemCount() {
			return addresses.size();
		}

		public class AddressViewHolder extends RecyclerView.ViewHolder {
			public TextView itemText;

			public AddressViewHolder(View itemView) {
				super(itemView);
				itemText = itemView.findViewById(R.id.itemTvTitle);
			}
		}

	}
}
