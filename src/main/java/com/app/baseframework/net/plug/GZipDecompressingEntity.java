/*
 * Wraps an HTTP entity so that its content is read through a GZIPInputStream, which inflates a
 * gzip-compressed body as it is read. getContentEncoding returns null, so the wrapper reports no
 * content encoding for a body it has already inflated.
 */
package com.app.baseframework.net.plug;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * GZIP压缩实体类
 */
public class GZipDecompressingEntity extends DecompressingEntity {

	public GZipDecompressingEntity(final HttpEntity entity) {
		super(entity);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.app.baseframework.net.plug.DecompressingEntity#decorate(java.io.InputStream)
	 */
	@Override
	InputStream decorate(InputStream wrapped) throws IOException {
		// GZIPInputStream reads the gzip header in its constructor, so a body that isn't gzip
		// fails here with an IOException.
		return new GZIPInputStream(wrapped);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.app.baseframework.net.plug.DecompressingEntity#getContentEncoding()
	 */
	@Override
	public Header getContentEncoding() {
		/* This HttpEntityWrapper has dealt with the Content-Encoding. */
		return null;
	}
}
