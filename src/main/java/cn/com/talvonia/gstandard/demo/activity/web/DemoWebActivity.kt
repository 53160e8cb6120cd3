package cn.com.talvonia.gstandard.demo.activity.web

import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity

/**
 * 演示应用的网页：标准网页容器，地址和标题由 "url"、"title" 传入
 */
class DemoWebActivity : WebX5StandardActivity()
