package com.renvino.util.permissions;

import java.util.List;

/**
 * 权限处理回调
 *
 */
public interface OnPermission {

    /**
     * 权限申请完成
     *
     * @param grantedList 权限通过列表
     * @param isAll       是否全部授予
     */
    void hasPermission(List<String> grantedList, boolean isAll);

    /**
     * 权限申请失败
     *
     * @param deniedList 拒绝权限列表
     * @param doNotAsk   是否勾选禁止后不再询问
     */
    void noPermission(List<String> deniedList, boolean doNotAsk);
}
