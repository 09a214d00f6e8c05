/*
 * Stand-in for XXPermissions 6.x's OnPermission (not served in that API): the result of a permission request.
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /** Called with the granted permissions; isAll is true when every requested one is granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Called with the denied permissions; quick is true when one of them may no longer be asked for. */
    void noPermission(List<String> denied, boolean quick);
}
