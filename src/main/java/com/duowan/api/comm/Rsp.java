/*
 * Base of API responses; success means the JSON code equals 200.
 */
package com.duowan.api.comm;

public class Rsp {
    public int code;

    public boolean isSuccess() {
        return code == 200;
    }
}
