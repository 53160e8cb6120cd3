/*
 * View callback that receives the upload outcome message and success flag.
 */
package cn.com.talvonia.sichuan.activity.signature.define;

public interface IViewSignature
{
    void result(String message, boolean success);
}
