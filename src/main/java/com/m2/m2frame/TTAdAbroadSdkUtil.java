/*
 * Declares an ad utility that adds nothing to AdUtilProto.
 */
package com.m2.m2frame;

public class TTAdAbroadSdkUtil extends AdUtilProto {
}
