/*
 * Holds a decoded request TLV directory and offers typed getters. Each getter looks up one tag and
 * throws AuthenticatorException 1001 when the tag is missing or has the wrong length. Numeric
 * values are read little-endian from 2- or 4-byte tag values. Subclasses may use the protected
 * constructor and decode tlvRequest themselves.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.params;

import com.zenletra.sdk.authenticatorservice.compat.constants.TagType;
import com.zenletra.sdk.authenticatorservice.compat.entity.base.IFAACert;
import com.zenletra.sdk.authenticatorservice.compat.entity.tlv.ifaa.TLV;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.exception.TLVException;

import lombok.SneakyThrows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BaseRequestParam {
	/**
	 * Null until a constructor decodes a request. Calling a getter while it is null throws
	 * NullPointerException.
	 */
	protected TLV tlvRequest = null;

	protected BaseRequestParam() {

	}

	/**
	 * A decode failure becomes 1001. A top-level TLV that is zero-length, empty-valued or not a
	 * directory is rejected, and tlvRequest is reset to null before throwing.
	 */
	@SneakyThrows
	public BaseRequestParam(byte[] data) {
		tlvRequest = new TLV();
		try {
			tlvRequest.decode(data);
		} catch (TLVException e) {
			e.printStackTrace();
			throw new AuthenticatorException(1001, e);
		}

		// 判断请求数据是否合法
		if (tlvRequest.getLength() == 0 || tlvRequest.getValue().length == 0 || !tlvRequest.isDirectory()) {
			tlvRequest = null;
			throw new AuthenticatorException(1001, "request is null");
		}
	}

	@SneakyThrows
	public byte[] getSign() {
		// Only absence is rejected; an empty signature array is returned unchanged.
		byte[] sign = tlvRequest.getValueByTag(TagType.TAG_SIGNATURE.getValue());
		if (sign == null) {
			throw new AuthenticatorException(1001, "Failed to read TAG_SIGNATURE");
		}

		return sign;
	}

	@SneakyThrows
	public short getSignAlg() {
		byte[] signAlgBytes = tlvRequest.getValueByTag(TagType.TAG_SIGN_ALGORITHM.getValue());
		if (signAlgBytes == null) {
			throw new AuthenticatorException(1001, "Failed to read TAG_SIGN_ALGORITHM");
		}
		// Needs exactly 2 bytes read little-endian. For example, 01 02 gives 0x0201 = 513.
		if (signAlgBytes.length != 2) {
			throw new AuthenticatorException(1001, "Unsupported data length " + signAlgBytes.length);
		}

		ByteBuffer buffer = ByteBuffer.wrap(signAlgBytes);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return buffer.getShort();
	}

	@SneakyThrows
	public short getCertAlgEncode() {
		byte[] certAlgEncodeBytes = tlvRequest.getValueByTag(TagType.TAG_CERT_ALG_ENCODE.getValue());
		if (certAlgEncodeBytes == null) {
			throw new AuthenticatorException(1001, "Failed to read TAG_CERT_ALG_ENCODE");
		}
		if (certAlgEncodeBytes.length != 2) {
			throw new AuthenticatorException(1001, "Unsupported data length " + certAlgEncodeBytes.length);
		}

		ByteBuffer buffer = ByteBuffer.wrap(certAlgEncodeBytes);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		return buffer.getShort();
	}

	@SneakyThrows
	public IFAACert getCertChain() {
		byte[] certChainBytes = tlvRequest.getValueByTag(TagType.TAG_CERT_CHAIN.getValue());
		if (certChainBytes == null) {
			throw new AuthenticatorException(1001, "Failed to read TAG_CERT_CHAIN");
		}

		// The raw bytes are parsed at once, so a malformed chain fails inside the IFAACert
		// constructor rather than here.
		return new IFAACert(certChainBytes);
	}

	@SneakyThrows
	public byte[] getChallenge() {
		byte[] challenge = tlvRequest.getValueByTag(TagType.TAG_CHALLENGE.getValue());
		if (challenge == null) {
			throw new AuthenticatorException(1001, "Failed to read TAG_CHALLENGE");
		}

		return challenge;
	}

	@SneakyThrows
	public byte[] getToken() {
		byte[] token = tlvRequest.getValueByTag(TagType.TAG_TOKEN.getValue());
		if (token == null) {
			throw new AuthenticatorException(1001, "Failed to read TAG_TOKEN");
		}

		return token;
	}

	@SneakyThrows
	public int getLevels() {
		byte[] level = tlvRequest.getValueByTag(TagType.TAG_LEVEL.getValue());
		if (level == null) {
			throw new AuthenticatorException(1001, "Failed to read TAG_LEVEL");
		}
		// Needs exactly 4 bytes read as a little-endian int. For example, 03 00 00 00 gives 3.
		if (level.length != 4) {
			throw new AuthenticatorException(1001, "Unsupported data length " + level.length);
		}

		ByteBuffer buffer = ByteBuffer.wrap(level);
		buffer.order(ByteOrder.LITTLE_ENDIAN);

		return buffer.getInt();
	}

}
