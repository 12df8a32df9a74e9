/* Replacement for the unserved audio SDK (stubs/): the state of one track's download (NOADD: none). */
package com.ximalaya.ting.android.sdkdownloader.downloadutil;

public enum DownloadState {
    NOADD, WAITING, STARTED, STOPPED, FINISHED, ERROR
}
