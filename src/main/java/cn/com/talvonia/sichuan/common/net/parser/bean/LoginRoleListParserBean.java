/*
 * Login result payload holding a dzswj_tgc string and the bsrs list of roles.
 */
package cn.com.talvonia.sichuan.common.net.parser.bean;

import cn.com.talvonia.gstandard.common.user.StandardRoleBean;

import java.util.List;

/**
 * 登录成功后返回企业、角色列表     ----整个的数据结构
 */
public class LoginRoleListParserBean {
	public String dzswj_tgc;
	public List<StandardRoleBean> bsrs;
}
