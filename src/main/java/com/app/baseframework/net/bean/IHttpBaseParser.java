/*
 * Implementations are Gson targets; DefaultParser reads the common envelope.
 */
package com.app.baseframework.net.bean;

import java.io.Serializable;

/**
 * Gson映射的返回结果解析类.iParser()在服务端返回失败时抛出NetException,否则返回结果数据.
 */
public interface IHttpBaseParser extends Serializable {

    Object iParser() throws NetException;
}
