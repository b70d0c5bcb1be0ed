/*
 * Raw response callback; RequestManager calls onRequestFailed offline or on errors.
 */
package com.elnorio.saomiaoquannengwang.ilistener;

public  interface IRequest2Listener {


    public void onRequestSuccess(String response);
    public void onRequestFailed();


}
