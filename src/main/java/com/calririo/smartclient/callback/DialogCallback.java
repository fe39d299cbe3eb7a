/*
 * Implementers must supply all three methods; none has a default body.
 */
package com.calririo.smartclient.callback;

public interface DialogCallback {

    void onConfirmClick();

    void onConfirmClick(String index,String data);

    void onCancel();
}
