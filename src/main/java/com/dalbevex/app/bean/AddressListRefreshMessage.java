package com.dalbevex.app.bean;

/**
 * Title: AddressListRefreshMessage
 * package: com.dalbevex.app.bean
 * Description:刷新地址列表 消息
 */


public class AddressListRefreshMessage {

}
