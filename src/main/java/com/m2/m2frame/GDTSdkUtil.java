package com.m2.m2frame;

/**
 * Not in this build: adds nothing to AdUtilProto.
 */
public class GDTSdkUtil extends AdUtilProto {
}
