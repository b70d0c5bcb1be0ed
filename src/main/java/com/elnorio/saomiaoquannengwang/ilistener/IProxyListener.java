/*
 * Four click callbacks: clickCancel, clickSure, clickProxy and clickPublic.
 */
package com.elnorio.saomiaoquannengwang.ilistener;

public  interface IProxyListener {


    public void clickCancel();
    public void clickSure();
    public void clickProxy();
    public void clickPublic();


}
