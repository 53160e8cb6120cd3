/*
 * Returns only the bsrs role list from the login payload after the inherited iParser call,
 * dropping its dzswj_tgc. A null payload returns null.
 */
package cn.com.talvonia.sichuan.common.net.parser;

import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;
import cn.com.talvonia.sichuan.common.net.parser.bean.LoginRoleListParserBean;

import com.app.baseframework.net.bean.NetException;

/**
 * 登录成功后返回企业、角色列表
 */
public class HttpLoginRoleListParser extends HttpObjectParser{
	private LoginRoleListParserBean value;
	
	@Override
	public Object iParser() throws NetException {
		super.iParser();
		if (value!=null) {
			return value.bsrs;
		}
		return value;
	}
}
