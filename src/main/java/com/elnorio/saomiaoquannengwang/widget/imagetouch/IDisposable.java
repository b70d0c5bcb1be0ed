/*
 * Declares one dispose method that implementers use to free what they hold.
 */
package com.elnorio.saomiaoquannengwang.widget.imagetouch;

public interface IDisposable {
    /**
     * release resources
     */
    void dispose();
}
