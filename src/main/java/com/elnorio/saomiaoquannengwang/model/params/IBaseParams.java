/*
 * Request parameters as a body or a form map; the shown implementations return null for the form
 * they don't use.
 */
package com.elnorio.saomiaoquannengwang.model.params;

import java.util.Map;

import okhttp3.RequestBody;

public interface IBaseParams {
    RequestBody toBody();

    Map<String, String> toMap();
}
