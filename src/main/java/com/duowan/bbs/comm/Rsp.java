/*
 * Wraps a payload of type T in its Variables field.
 */
package com.duowan.bbs.comm;

public class Rsp<T> {
    public T Variables;
}
