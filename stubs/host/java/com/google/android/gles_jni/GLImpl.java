package com.google.android.gles_jni;

/**
 * Device stand-in (test classpath only): the real GLImpl binds native GL when EGL10's constants
 * are built. This one holds nothing.
 */
public class GLImpl {
}
