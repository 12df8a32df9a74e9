/*
 * Callback contract for a request: onSuccess must be implemented, while onFailure and onComplete
 * default to doing nothing and isShowFailureMessage defaults to true.
 */
package com.nornenix.book.utils.rxjava;

public abstract class RequestListener<T> {

    /**
     * 返回成功
     *
     * @param t
     */
    public abstract void onSuccess(T t);

    /**
     * 返回失败
     * @param netFailureInfo
     */
    public void onFailure(NetFailureInfo netFailureInfo) {

    }

    /**
     * 完成
     */
    public void onComplete() {

    }

    /**
     * 根据code显示错误信息
     */
    public boolean isShowFailureMessage() {
        return true;
    }


}
