/*
 * Answers device requests from the Router's current state and delivers each answer later, not at
 * once. Every devReq call posts an MFAppEvent to a Handler on the main looper and returns its task
 * id straight away. handleMessage then gives that event to every registered listener, so callers
 * match replies by taskId. appCancelTaskByIDs drops events that have not yet been handled.
 */
package com.jaltatia.mf.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaltatia.mf.MainApplication;
import com.jaltatia.mf.router.Router;

import java.util.ArrayList;
import java.util.Arrays;

public class MFAppContext implements Handler.Callback {
    public final Router router = new Router();
    private final ArrayList<MFAppEvent.AppEventHandler> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private int lastTaskId;

    public void registerEventListener(MFAppEvent.AppEventHandler listener) {
        listeners.add(listener);
    }

    public void unregisterEventListener(MFAppEvent.AppEventHandler listener) {
        listeners.remove(listener);
    }

    public int devReqGetModuleSpec() {
        return reply(0, router.features);
    }

    public int devReqAcquireBindInfo() {
        return reply(0, router.boundAccount);
    }

    public int devReqGetLANStatus() {
        return reply(0, router.lanMac);
    }

    public int devReqAdminLogin(String pwd) {
        return reply(router.adminLogin(pwd), null);
    }

    public int devReqModifyAdminPwd(String oldPwd, String newPwd) {
        return reply(router.modifyAdminPwd(oldPwd, newPwd), null);
    }

    public void appCancelTaskByIDs(int... taskIds) {
        for (int taskId : taskIds) {
            handler.removeMessages(taskId);
        }
    }

    /**
     * Reads MainApplication.moduleSpec, not router.features, and is false while it is null. For
     * example, spec {26} supports 26 and nothing else.
     */
    public boolean supportFeature(int featureId) {
        return MainApplication.moduleSpec != null
                && Arrays.stream(MainApplication.moduleSpec).anyMatch(id -> id == featureId);
    }

    /**
     * The pre-increment makes ids start at 1 and keeps the message's what equal to the event's
     * taskId, which lets removeMessages cancel by id. For example, the third request posts what=3
     * and returns 3.
     */
    private int reply(int resultCode, Object data) {
        handler.obtainMessage(++lastTaskId, new MFAppEvent(lastTaskId, resultCode, data)).sendToTarget();
        return lastTaskId;
    }

    @Override
    public boolean handleMessage(Message msg) {
        for (MFAppEvent.AppEventHandler listener : listeners) {
            listener.onEvent((MFAppEvent) msg.obj);
        }
        return true;
    }
}
