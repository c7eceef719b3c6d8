/*
 * Posts the chosen address bean on the default EventBus so subscribers receive the selection, then
 * closes the address page reached through the helper.
 */
package app.mine.callback;

import com.dalbevex.app.bean.AddressResultBean;
import com.dalbevex.app.page.mine.UserAddressPage;

import org.greenrobot.eventbus.EventBus;

/**
 * 通过事件总线发送所选地址并关闭当前页面
 */
public class AddressSaveCallback implements UserAddressPage.AddressCallback {
    /**
     * Only its page field is used, to close the screen after the bean is posted.
     */
    public final UserAddressPage.AddressSaveHelper holder;
    public final AddressResultBean bean;

    public AddressSaveCallback(UserAddressPage.AddressSaveHelper holder, AddressResultBean bean){
        this.holder = holder;
        this.bean = bean;
    }

    public void saveAndClose(){
        EventBus.getDefault().post(bean);
        holder.page.CloseThisPage();
    }
}
