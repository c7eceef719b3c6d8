/*
 * Wraps one page of orders: page number, page size, page count, total count and the OrderBean list
 * for that page. Fastjson maps these from the keys pageNum, pageSize, pages, total and list.
 */
package com.dalbevex.app.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class OrderListItemBean implements Serializable {

    public static final long serialVersionUID = -3881739381690805243L;

    /**
     * The paging numbers are strings, so checks such as whether more pages remain require parsing
     * first; for example, pageNum "2" and pages "3" become the test 2 < 3.
     */
    @JSONField(name = "pageNum")
    public String pageNum;
    @JSONField(name = "pageSize")
    public String pageSize;
    @JSONField(name = "pages")
    public String pages;
    @JSONField(name = "total")
    public String total;
    @JSONField(name = "list")
    public List<OrderBean> list;

    public List<OrderBean> getList() {
        return list;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPages() {
        return pages;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<OrderBean> list) {
        this.list = list;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
