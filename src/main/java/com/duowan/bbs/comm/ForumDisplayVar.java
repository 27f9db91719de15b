/*
 * An empty type with no fields or methods.
 */
package com.duowan.bbs.comm;

public class ForumDisplayVar {
}
