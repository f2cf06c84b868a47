package com.beldaro.chat.listener;

import java.util.HashMap;

/**
 * Callback for the chat account request, called once the request finishes.
 */
public interface OnGetAccountListener {
    /**
     *
     * @param statusCode 状态码
     * @param Message 错误描述
     * @param data 请求成功时Data的内容
     */
    public void onGetAccountComplete(int statusCode, String Message, HashMap<String, Object> data);
}
