package com.app.baseframework.util.crypt;

import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * <i>AES工具类
 */
public class AchieveAESCrypt {
	private final static String HEX = "0123456789ABCDEF";

	/**
	 * 用密码扩展算法扩展随机变成byte值
	 * 
	 * @param seedBytes
	 *            随机数据
	 * @return 密钥生成器生成的键的字节数
	 */
	public byte[] getEncodedKey(byte[] seedBytes, int keySize) throws Exception {
		byte[] res = seedBytes;
		if (seedBytes.length != (keySize / 8)) {
			KeyGenerator kgen = KeyGenerator.getInstance("AES");
			SecureRandom sr = null;

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
				try {
					sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
				} catch (NoSuchProviderException e) {
					// Android 7+ has no "Crypto" provider, and its other SHA1PRNG does not keep to a seed
					return sha1prngKey(seedBytes, keySize);
				}
			} else {
				sr = SecureRandom.getInstance("SHA1PRNG");
			}

			sr.setSeed(seedBytes);
			kgen.init(keySize, sr);

			res = kgen.generateKey().getEncoded();
		}
		return res;
	}

	/**
	 * The key of an AES KeyGenerator of keySize bits over the JVM's SHA1PRNG seeded with seedBytes (the server's):
	 * the state is SHA1(seed), each output block SHA1(state), after which state += block + 1 (little-endian).
	 */
	public static byte[] sha1prngKey(byte[] seedBytes, int keySize) throws NoSuchAlgorithmException {
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		byte[] state = sha1.digest(seedBytes);
		byte[] key = new byte[keySize / 8];
		for (int i = 0; i < key.length; i += 20) {
			byte[] block = sha1.digest(state);
			System.arraycopy(block, 0, key, i, Math.min(20, key.length - i));
			for (int j = 0, v = 1; j < state.length; j++, v >>= 8) {
				v += state[j] + block[j];
				state[j] = (byte) v;
			}
		}
		return key;
	}

	/**
	 * 加密
	 */
	public byte[] encrypting(byte[] key, byte[] encodedBytes) throws Exception {
		return encrypting(key, encodedBytes, false);
	}

	/**
	 * 加密
	 * 
	 * @param key
	 *            密钥源
	 * @param encodedBytes
	 *            待加密字节数组
	 * @param isCBC
	 *            true为密码块加密算法,false为电子密码本模式加密算法
	 */
	public byte[] encrypting(byte[] key, byte[] encodedBytes, boolean isCBC) throws Exception {
		SecretKeySpec newKey = new SecretKeySpec(key, "AES");

		Cipher encryptCipher;
		if (isCBC) {
			encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			encryptCipher.init(Cipher.ENCRYPT_MODE, newKey, new IvParameterSpec(key));
		} else {
			encryptCipher = Cipher.getInstance("AES");
			encryptCipher.init(Cipher.ENCRYPT_MODE, newKey);
		}

		return encryptCipher.doFinal(encodedBytes);
	}

	/**
	 * 解密
	 */
	public byte[] decrypting(byte[] key, byte[] rawBytes) throws Exception {
		return decrypting(key, rawBytes, false);
	}

	/**
	 * 解密
	 * 
	 * @param key
	 *            密钥
	 * @param rawBytes
	 *            要解密的字节数据
	 * @param isCBC
	 *            true为密码块加密算法,false为电子密码本模式加密算法
	 */
	public byte[] decrypting(byte[] key, byte[] rawBytes, boolean isCBC) throws Exception {
		SecretKeySpec newKey = new SecretKeySpec(key, "AES");

		Cipher decryptCipher;
		if (isCBC) {
			decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			decryptCipher.init(Cipher.DECRYPT_MODE, newKey, new IvParameterSpec(key));
		} else {
			decryptCipher = Cipher.getInstance("AES");
			decryptCipher.init(Cipher.DECRYPT_MODE, newKey);
		}

		return decryptCipher.doFinal(rawBytes);
	}

	/**
	 * 将字节数组转成HEX字符串
	 */
	public String toHex(byte[] txt) {
		if (txt == null) {
			return "";
		}

		StringBuffer sb = new StringBuffer(txt.length * 2);

		for (int i = 0; i < txt.length; i++) {
			appendHex(sb, txt[i]);
		}

		return sb.toString();
	}

	/**
	 * 将字符串转成HEX字符串
	 */
	public String toHex(String txt) {
		return toHex(txt.getBytes());
	}

	/**
	 * 将HEX字符串转成字节数组
	 */
	public byte[] toByte(String hexString) {
		int len = hexString.length() / 2;
		byte[] result = new byte[len];

		for (int i = 0; i < len; i++) {
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
		}

		return result;
	}

	/**
	 * 将字符转成十六进制<br/>
	 * <i>将二进制转换为十六进制</i>
	 * 
	 * @param buf
	 *            StringBuffer
	 * @param b
	 *            字节文本
	 */
	private void appendHex(StringBuffer buf, byte b) {
		buf.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}
}
