/*
 * Builds and parses a PIN handle made of a version, a salt and a hardware-key signature. The
 * signature covers the version, suid, salt and password. A new handle gets either a random salt or
 * one derived from suid and password. The three-argument constructor that takes a stored handle
 * reuses that handle's version and salt and recomputes the signature for the given suid and
 * password. getEncoded and setPasswordHandle write and read version, salt and signature in
 * little-endian form; the suid is never part of that encoding.
 */
package com.zenletra.sdk.authenticatorservice.compat.entity.base;

import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.EtasKeystore;
import com.zenletra.sdk.util.HashUtils;

import lombok.SneakyThrows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * pin码句柄
 *
 */
public class PasswordHandle {

    /**
     * Sixteen bytes is also exactly half of a 32-byte SHA-256 digest, which the derived-salt fold
     * relies on.
     */
    public static final int DEFAULT_SALT_SIZE = 16;
    public static final int DEFAULT_HANDLE_VERSION = 1;

    /**
     * Handle 版本号
     */
    private int version;

    /**
     * SUID
     */
    private byte[] suid;

    /**
     * 盐值
     */
    private byte[] salt;

    /**
     * 签名值
     */
    private byte[] signature;

    /**
     * All fields stay null or zero until setPasswordHandle or the setters fill them. getEncoded
     * needs salt and signature to be set.
     */
    public PasswordHandle(){

    }

    /**
     * 沿用已有句柄的版本号和盐值，重新计算签名
     * @param suid
     * @param password
     * @param encoded  已有句柄
     */
    public PasswordHandle(byte[] suid, byte[] password, PasswordHandle encoded) {
        // encoded must be non-null and already hold a salt, for example after setPasswordHandle.
        // The salt array is shared by reference.
        this.version = encoded.getVersion();
        this.suid = suid;
        this.salt = encoded.getSalt();
        this.signature = calSignature(this.version, this.suid, this.salt, password);
    }

    /**
     * 生成新的句柄
     * @param suid
     * @param password
     * @param needRandom 是否需要随机
     */
    @SneakyThrows
    public PasswordHandle(byte[] suid, byte[] password, boolean needRandom) {
        // Null or zero-length suid or password is rejected before any salt or signature work.
        if (suid == null || suid.length < 1 || password == null || password.length < 1) {
            throw new AuthenticatorException("The password parameter is empty.");
        }

        this.version = DEFAULT_HANDLE_VERSION;
        this.suid = suid;
        this.salt = calSalt(this.suid, password, needRandom);
        this.signature = calSignature(this.version, this.suid, this.salt, password);
    }


    /**
     * 计算盐值：随机生成，或由 SHA256(suid || password) 前后两半异或得到
     */
    @SneakyThrows
    private byte[] calSalt(byte[] suid, byte[] password, boolean needRandom) {
        byte[] salt;
        if (needRandom) {

            salt = EtasKeystore.random(DEFAULT_SALT_SIZE);
        } else {

            try {
                // The derived branch is deterministic: the same suid and password always give the
                // same salt. The digest input is suid followed directly by password, with no
                // length prefix or separator.
                ByteBuffer saltBuffer = ByteBuffer.allocate(suid.length + password.length);
                saltBuffer.order(ByteOrder.LITTLE_ENDIAN);
                saltBuffer.put(suid);
                saltBuffer.put(password);
                byte[] saltSha256 = HashUtils.digest(HashUtils.HashAlgorithm.SHA256.getAlgorithm(), saltBuffer.array());

                salt = new byte[DEFAULT_SALT_SIZE];
                // Folds the 32-byte digest in half with salt[i] = d[i] ^ d[i+16]. For example,
                // d[0] = 0x0F and d[16] = 0xF0 give salt[0] = 0xFF.
                for (int i = 0; i < DEFAULT_SALT_SIZE; i++) {
                    salt[i] = (byte)(saltSha256[i] ^ saltSha256[i + DEFAULT_SALT_SIZE]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new AuthenticatorException(e);
            }
        }

        return salt;
    }

    /**
     * 用硬件密钥对版本号、suid、盐值和密码签名
     */
    @SneakyThrows
    private byte[] calSignature(int version, byte[] suid, byte[] salt, byte[] password) {
        byte[] sign;

        try{
            // The signed input is an int version, then suid, salt and password, each preceded by
            // an int length. For an 8-byte suid, a 16-byte salt and a 6-byte password this is
            // 4+4+8+4+16+4+6 = 46 bytes.
            ByteBuffer dataBuffer = ByteBuffer.allocate(
                    4 + 4 + suid.length +
                            4 + salt.length +
                            4 + password.length);
            dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
            dataBuffer.putInt(version);
            dataBuffer.putInt(suid.length);
            dataBuffer.put(suid);
            dataBuffer.putInt(salt.length);
            dataBuffer.put(salt);
            dataBuffer.putInt(password.length);
            dataBuffer.put(password);

            sign = DeviceManager.signByHwKey(dataBuffer.array());
        }catch (Exception e){
            e.printStackTrace();
            // Only the message is carried into the new exception; the original cause is not
            // attached.
            throw new AuthenticatorException(e.getMessage());
        }
        return sign;
    }

    /**
     * Parses the layout written by getEncoded and leaves suid unchanged. It returns false for
     * null, empty, truncated or length-inconsistent input. Fields assigned before a failure keep
     * their new values; for example, version is already overwritten if reading the salt then
     * fails.
     */
    public boolean setPasswordHandle(byte[] handle) {
        if (handle == null || handle.length < 1) {
            return false;
        }

        try {
            ByteBuffer buffer = ByteBuffer.wrap(handle);
            buffer.order(ByteOrder.LITTLE_ENDIAN);

            this.version = buffer.getInt();
            this.salt = readLengthPrefixed(buffer);
            this.signature = readLengthPrefixed(buffer);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Throws BufferUnderflowException for bad lengths so that setPasswordHandle's catch turns them
     * into a false result.
     */
    private static byte[] readLengthPrefixed(ByteBuffer buffer) {
        int length = buffer.getInt();
        if (length < 0 || length > buffer.remaining()) {
            throw new BufferUnderflowException();
        }
        byte[] data = new byte[length];
        buffer.get(data);
        return data;
    }

    public byte[] getEncoded(){
        // A 16-byte salt and a 256-byte signature give 4+4+16+4+256 = 284 bytes.
        ByteBuffer buffer = ByteBuffer.allocate(
                4 + 4 + salt.length +
                        4 + signature.length);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(version);
        buffer.putInt(salt.length);
        buffer.put(salt);
        buffer.putInt(signature.length);
        buffer.put(signature);
        return buffer.array();
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public byte[] getSalt() {
        return salt;
    }

    public void setSalt(byte[] salt) {
        this.salt = salt;
    }

    public byte[] getSignature() {
        return signature;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }
}
