/*
 * Wraps one IntegralResult under result; the getter returns null until setResult has been called.
 */
package com.pridenix.app.pianyi.beans;

public class IntegralVo extends BaseVo {

    private IntegralResult result;

    public IntegralResult getResult() {
        return result;
    }

    public void setResult(IntegralResult result) {
        this.result = result;
    }
}
