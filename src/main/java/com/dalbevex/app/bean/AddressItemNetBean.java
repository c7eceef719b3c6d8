/*
 * Plain data holder for one region: public name, code and parentCode fields, each also readable
 * through a getter.
 */
package com.dalbevex.app.bean;

/**
 * One region of a getCountryAreas reply.
 */
public class AddressItemNetBean {
    public String name;
    public String code;
    public String parentCode;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getParentCode() {
        return parentCode;
    }
}
