/*
 * Immutable result of one request, with its task id, result code and optional data, plus the
 * callback that listeners implement.
 */
package com.jaltatia.mf.core;

public class MFAppEvent {
    public final int taskId;
    public final int resultCode;
    public final Object data;

    public MFAppEvent(int taskId, int resultCode, Object data) {
        this.taskId = taskId;
        this.resultCode = resultCode;
        this.data = data;
    }

    public interface AppEventHandler {
        void onEvent(MFAppEvent event);
    }
}
