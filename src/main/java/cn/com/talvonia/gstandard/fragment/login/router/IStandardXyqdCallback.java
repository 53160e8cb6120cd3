/*
 * Callback for agreement signing that toggles a loading indicator and signals completion.
 */
package cn.com.talvonia.gstandard.fragment.login.router;

public interface IStandardXyqdCallback extends IStandardLoginHelper {

    // 加载中
    public void showLoading(boolean loadingShow);

    // 完成
    public void onComplete();
}
