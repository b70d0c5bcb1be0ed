/*
 * Response callback; RequestManager also calls onRequestExpired offline or after refresh.
 */
package com.elnorio.saomiaoquannengwang.ilistener;

public  interface IRequestListener {


    public void onRequestSuccess(String response);
    public void onRequestExpired();


}
