/*
 * Bundles one finished task's output. The constructor fixes json, funId and path, while typeId,
 * flag, url and list stay 0, false and null until their setters run. Because the object is
 * Serializable and carried in an Intent, every field value must serialise too: list needs a
 * serializable implementation such as ArrayList, or writing the extra fails with
 * NotSerializableException.
 */
package com.elnorio.saomiaoquannengwang.model.event;

import java.io.Serializable;
import java.util.List;

/**
 * Travels as the "bean" extra of ContainerActivity; funId picks the result screen.
 */
public class TaskSuccessEvent implements Serializable {
    private String json;
    private int funId;
    private String path;
    private int typeId;
    private boolean flag;
    private String url;
    private List<String> list;

    public TaskSuccessEvent(String json, int funId, String path) {
        this.json = json;
        this.funId = funId;
        this.path = path;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public int getFunId() {
        return funId;
    }

    public void setFunId(int funId) {
        this.funId = funId;
    }

    public String getPath() {
        return path;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
