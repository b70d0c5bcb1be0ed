/*
 * Reuses the AnalysisParams form unchanged: the image plus the stored access token.
 */
package com.elnorio.saomiaoquannengwang.model.params;

public class ReceiptParams extends AnalysisParams {

    public ReceiptParams(String image) {
        super(image);
    }
}
