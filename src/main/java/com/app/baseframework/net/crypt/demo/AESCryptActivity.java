/*
 * Encrypts a fixed text with a fixed key string in 256-bit mode when the screen is created, then
 * decrypts the result with the same key. It prints the input, the ciphertext and the decrypted
 * text to standard output, and only prints the stack trace if any step throws.
 */
package com.app.baseframework.net.crypt.demo;

import android.app.Activity;
import android.os.Bundle;

import com.app.baseframework.util.crypt.AESCrypt;

public class AESCryptActivity extends Activity {

	private AESCrypt mAESCrypt;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.app.baseframework.R.layout.activity_aes_crypt);
		
		mAESCrypt = new AESCrypt();
		try {
			mAESCrypt.setEncryptBits(256);
			String input = "test";
			System.out.println("加密文本为 " + input);
			String encryptText = mAESCrypt.encrypt("12345678", input);
			System.out.println("加密结果为 " + encryptText);
			String decryptText = mAESCrypt.decrypt("12345678", encryptText);
			System.out.println("解密结果为 " + decryptText);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
