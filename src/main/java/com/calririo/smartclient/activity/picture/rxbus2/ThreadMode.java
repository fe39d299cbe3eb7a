/*
 * Enumerates three thread choices: the posting thread, the main thread, or a new thread.
 */
package com.calririo.smartclient.activity.picture.rxbus2;

public enum ThreadMode {
    /**
     * 在post所在的线程中执行
     */
    CURRENT_THREAD,

    /**
     * 在主线程中执行
     */
    MAIN,

    /**
     * 在新线程中执行
     */
    NEW_THREAD
}
