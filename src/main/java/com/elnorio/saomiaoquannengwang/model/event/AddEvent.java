/*
 * Event carrying one file path, fixed at construction.
 */
package com.elnorio.saomiaoquannengwang.model.event;

public class AddEvent {
    private String path;

    public AddEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
