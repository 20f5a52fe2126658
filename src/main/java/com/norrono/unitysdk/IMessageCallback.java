package com.norrono.unitysdk;

/**
 * UnityBridge calls these only from its Handler, on the thread that created the bridge, after the
 * original caller has returned.
 */
public interface IMessageCallback {
    /**
     * 接受到LUA 消息
     * @param message
     */
    public void sendMessageToLua(int functionId, String message);

    /**
     * 释放LUA 资源
     * @param functionIDs
     */
    public void releaseFunction(int functionIDs);

    /**
     * 通知LUA 层 执行函数
     * @param functionIDs
     */
    public void callCScriptFunc(int functionIDs, String data);

}
