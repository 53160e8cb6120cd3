/*
 * Wraps an HTTP entity so its body is read through a stream built by a subclass's decorate; every
 * read path, including writeTo, goes through getContent.
 */
package com.app.baseframework.net.plug;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * 解压实体基类：读取时由 decorate 包装原始内容流，长度未知
 */
public abstract class DecompressingEntity extends HttpEntityWrapper {

	public DecompressingEntity(final HttpEntity wrapped) {
		super(wrapped);
	}

	abstract InputStream decorate(InputStream wrapped) throws IOException;

	@Override
	public InputStream getContent() throws IOException {
		return decorate(wrappedEntity.getContent());
	}

	@Override
	public long getContentLength() {
		// Negative means unknown, since the decorated bytes differ in count from the wrapped
		// entity's length.
		return -1;
	}

	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		InputStream in = getContent();
		try {
			byte[] buffer = new byte[4096];
			int l;
			while ((l = in.read(buffer)) != -1) {
				outstream.write(buffer, 0, l);
			}
		} finally {
			in.close();
		}
	}
}
