/*
 * Immutable event carrying one flag, whether the switch is open, fixed at construction.
 */
package com.dalbevex.app.bean;

/**
 * 刷脸登录开关状态事件
 */
public class SwichButtonStatus {
    private final boolean open;

    public SwichButtonStatus(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
