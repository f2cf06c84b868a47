/*
 * Single-method callback interface taking no arguments and returning nothing.
 */
package com.beldaro.chat.callback;

public interface CompleteCallback{
    /**
     * 成功回调
     */
    public void onComplete();
    
    
}
