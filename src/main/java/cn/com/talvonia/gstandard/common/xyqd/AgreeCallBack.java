/*
 * Receives the user's choice about an agreement, along with the bean it concerns.
 */
package cn.com.talvonia.gstandard.common.xyqd;

import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean;

public interface AgreeCallBack {

    void onAgree(XyqdBean bean);

    void onDisagree(XyqdBean bean);
}
