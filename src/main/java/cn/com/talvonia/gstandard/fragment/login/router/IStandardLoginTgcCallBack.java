/*
 * Single-method callback that hands over a TGC string value.
 */
package cn.com.talvonia.gstandard.fragment.login.router;

public interface IStandardLoginTgcCallBack {

    // 设置TGC值
    public void tgcCallBack(String tgc);
}
