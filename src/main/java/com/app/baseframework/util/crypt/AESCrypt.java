/*
 * Singleton that encrypts strings to text and back. The key's UTF-8 bytes go through
 * AchieveAESCrypt.getEncodedKey for the current ENCRYPT_BITS, and the result drives encrypting or
 * decrypting. Ciphertext passes through the package's Base64 helper. Overloads without IVto16 pass
 * true.
 */
package com.app.baseframework.util.crypt;

public class AESCrypt {

    private static class AESCryptHolder{
        public static final AESCrypt mInstance = new AESCrypt();
    }

    public static AESCrypt getInstance(){
        return AESCryptHolder.mInstance;
    }

    /**
     * Shared by every caller of the singleton; changing it between encrypt and decrypt passes a
     * different bit length to key derivation.
     */
    public int ENCRYPT_BITS = 128;

    private AchieveAESCrypt mAchieveAESCrypt = new AchieveAESCrypt();

    /**
     * Any value other than 128, 192 or 256 is ignored.
     */
    public void setEncryptBits(int bit){
        if(bit == 128 || bit == 192 || bit ==256){
            ENCRYPT_BITS = bit;
        }
    }

    public String encrypt(String key, String content) throws Exception {
        return encrypt(key, content, true);
    }

    public String encrypt(String key, String content, boolean IVto16) throws Exception{
        byte[] raw = mAchieveAESCrypt.getEncodedKey(key.getBytes("utf-8"), ENCRYPT_BITS);
        byte[] enc = mAchieveAESCrypt.encrypting(raw, content.getBytes("utf-8"), IVto16);
        return Base64.encodeBytes(enc);
    }

    public String decrypt(String key, String encrypted) throws Exception {
        return decrypt(key, encrypted, true);
    }

    public String decrypt(String key, String encrypted, boolean IVto16) throws Exception{
        byte[] raw = mAchieveAESCrypt.getEncodedKey(key.getBytes("utf-8"), ENCRYPT_BITS);
        byte[] enc = Base64.decode(encrypted);
        byte[] clear = mAchieveAESCrypt.decrypting(raw, enc, IVto16);
        return new String(clear);
    }

}
