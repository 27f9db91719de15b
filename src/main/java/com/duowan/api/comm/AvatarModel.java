/*
 * An empty type with no fields or methods.
 */
package com.duowan.api.comm;

public class AvatarModel {
}
