package com.cn.talvonia.taxtemplatebase.common.constant;

import android.os.Environment;

/**
 * 常量类
 */
public class ConstantValue {
	

	/**--------------------------------------------startActivityForResult的请求码定义---------------------------------------**/

	/** activity request code: 默认请求码*/
	public static final int ACTIVITY_REQUEST_CODE_DEFAULT = 0x9001;

	/** activity request code: 第一个activity*/
	public static final int ACTIVITY_REQUEST_CODE_FIRST = 0x9002;

	/** activity request code: 第二个activity*/
	public static final int ACTIVITY_REQUEST_CODE_SECOND = 0x9003;

	/** activity request code: token过期，重新登录*/
	public static final int ACTIVITY_REQUEST_CODE_TOKEN_EXPIRE = 0x9004;

	/** activity request code: 首页*/
	public static final int ACTIVITY_REQUEST_CODE_LAUNCHER = 0x9005;


	/*******************************************************************************************************************/

	/**--------------------------------------------setResult的返回码定义---------------------------------------**/

	//分类页分类管理
	public static final int ACTIVITY_RESULT_CODE_CLASSIFIED = 0x9011;
	//不分类页面创建编辑
	public static final int ACTIVITY_RESULT_CODE_DETAILS_CREAT = 0x9012;
	//不分类页面删除图片
	public static final int ACTIVITY_RESULT_CODE_PHOTO_DELETE = 0x9013;
	//绑定公司
	public static final int ACTIVITY_RESULT_CODE_BIND_COMPANY = 0x9014;
	//登录成功
	public static final int ACTIVITY_RESULT_CODE_LOGIN_SUCCESS = 0x9015;
	//登录失败
	public static final int ACTIVITY_RESULT_CODE_LOGIN_FAILURE = 0x9016;
	//删除电子档
	public static final int ACTIVITY_RESULT_CODE_ELECTRONIC_DELETE = 0x9017;
	//注销
	public static final int ACTIVITY_RESULT_CODE_LOGOUT = 0x9018;


	/*******************************************************************************************************************/

	/**--------------------------------------------putSerializableExtra的键值定义---------------------------------------**/


	/** 分类详情页键值：分类父类*/
	public static final String KEY_CLASSIFIED_PARENT = "classifiedParent";
	/** 分类详情页键值：分类实体*/
	public static final String KEY_CLASSIFIED_DETAILS = "classifiedDetails";

	/** 选中调整公司键值：选中的公司*/
	public static final String KEY_SELECTED_COMPANY = "selectedCompany";

	/** 业务资料详情页 键值：业务资料详情页*/
	public static final String KEY_ELECTRONIC_DETAILS = "electronicDetails";
	/** 业务资料详情页 键值：业务资料ID*/
	public static final String KEY_ELECTRONIC_ID = "electronicId";
	/** 业务资料详情页 键值：业务资料位置*/
	public static final String KEY_ELECTRONIC_POSITION = "electronicPosition";


	/** 公司详情键值：*/
	public static final String KEY_COMPANY_BEAN = "companyBean";

	/** 照片实体键值：*/
	public static final String KEY_PHOTO_BEAN = "photoBean";

	/** 照片浏览键值：照片浏览*/
	public static final String KEY_PHOTO_BROESER = "photoBroeser";
	/** 照片选定键值：待选定对象*/
	public static final String KEY_PHOTO_SELECTED = "photoSelected";
	/** 照片选定键值：照片浏览是否可删除*/
	public static final String KEY_PHOTO_IS_DELETE = "photoIsDetele";
	/** 照片选定键值：照片实体列表*/
	public static final String KEY_PHOTO_BEAN_LIST = "photoBeanList";
	/** 照片选定键值：照片数量*/
	public static final String KEY_PHOTO_NUM = "photoNum";


	/** 图片浏览键值：图片浏览*/
	public static final String KEY_IMAGE_BROESER= "imageBroeser";

	/** 二级页动态页键值：二级数据*/
	public static final String KEY_SECOND_DYNAMIC_SECOND_DATA = "secondGridSecondData";
	/** 二级页动态页键值：标题*/
	public static final String KEY_SECOND_DYNAMIC_TITLE = "secondGridTitle";
	/** 二级页动态页键值：每行数量*/
	public static final String KEY_SECOND_DYNAMIC_NUMBER_IN_ROW = "secondGridNumberInRow";
	/** 二级页动态页键值：排版方式*/
	public static final String KEY_SECOND_DYNAMIC_LAYOUTTYPE = "secondGridLayoutType";
	/** 二级页动态页键值：标题栏是否可见*/
	public static final String KEY_SECOND_DYNAMIC_NAVBARHIDDEN = "secondGridNavBarHidden";


	/** 启动页键值：横幅广告数据*/
	public static final String KEY_LAUNCHER_AD = "KEY_LAUNCHER_AD";
	/** 启动页键值：引导页数据*/
	public static final String KEY_LAUNCHER_GUIDE_DATA = "KEY_LAUNCHER_GUIDE_DATA";

	/** 登录页键值：用户*/
	public static final String KEY_LOGIN_USERNAME = "username";
	/** 登录页键值：密码*/
	public static final String KEY_LOGIN_PASSWORD = "password";

	/** 第一次使用引导页键值：电话号码*/
	public static final String KEY_PHONE_NUM = "phoneNum";
	/** 第一次使用引导页键值：验证码*/
	public static final String KEY_VERIFICATION_CODE = "verificationCode";

	/*******************************************************************************************************************/

	/**--------------------------------------------titleButton的content定义---------------------------------------**/

	/** title btn body: 关闭*/
	public static final String TITLE_BUTTON_ID_CLOSE = "close";

	/** title btn body: 返回*/
	public static final String TITLE_BUTTON_ID_RETURN = "return";

	/**  title btn body: 切换*/
	public static final String TITLE_BUTTON_ID_SWITCH = "switch";

	/**  title btn body: 添加*/
	public static final String TITLE_BUTTON_ID_ADD = "add";

	/** title btn body: 跳过*/
	public static final String TITLE_BUTTON_ID_SKIP = "skip";

	/** title btn body: 删除*/
	public static final String TITLE_BUTTON_ID_DELETE = "delete";

	/** title btn body: 菜单*/
	public static final String TITLE_BUTTON_ID_MENU = "menu";

	/** title btn body: 个人中心抽屉菜单*/
	public static final String TITLE_BUTTON_ID_ME_DRAWER = "drawer";

	//*******************************************************************************************************************/
	
	/******************************************************版本更新APK为前缀定义********************************************************/ 
	//本地缓存APK目录
	public static final String APK_LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()+"/sampleapptemplate/";
	//本地缓存更新APK程序
	public static final String APK_NAME = "AppTemplate.apk" ;

	//图片路径目录
	public static final String PIC_PATH_TALVONIA = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SamplePic/";

	//业务资料下载目录目录
	public static final String APK_PATH_TALVONIA = Environment.getExternalStorageDirectory().getAbsolutePath()+"/SampleApp/";
}
