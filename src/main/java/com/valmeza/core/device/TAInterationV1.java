/*
 * Sends commands to the IFAA trusted application through an IFAAManager and unpacks its replies.
 * Each request starts with a header made of the authenticator type, the SHA-1 hash of the app's
 * signing certificate and the package name. The command ID follows, and for sendCommandAndData
 * also a length-prefixed payload. invokeCmd resolves the manager again on every call, by
 * reflection on IFAAManagerFactory with a fallback to IFAAAidlManager, and uses processCmdV2 for
 * version 2 or later. buildResult splits the reply into status and data, with codes 101 and 405
 * for failures before or after sending.
 */
package com.valmeza.core.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valmeza.core.data.ByteUtils;
import com.valmeza.core.utils.MyLog;
import com.valmeza.core.utils.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import org.ifaa.android.manager.IFAAAidlManager;
import org.ifaa.android.manager.IFAAManager;
import org.ifaa.android.manager.IFAAManagerV2;

public class TAInterationV1 {
    // 指纹认证类型（AuthenticatorType）
    private static final int TYPE_FINGERPRINT = 1;
    /**
     * Status returned when the reply is missing or shorter than its 8-byte prefix.
     */
    private static final int RESULT_TEE_INVOKE_RETURN_NULL = 405;
    /**
     * Looked up by name at run time; any failure in that lookup falls back to IFAAAidlManager.
     */
    private static final String CLASS_NAME_IFAAMANAGER_FACTORY = "org.ifaa.android.manager.IFAAManagerFactory";
    private static final String METHOD_NAME_GETIFAAMANAGER = "getIFAAManager";
    /**
     * Status returned when the header cannot be built, with no command sent.
     */
    private static final int RESULT_FAILURE = 101;
    /**
     * Last manager resolved by isSupportIFAA or invokeCmd; each of those calls overwrites it, and
     * it is null when none was found.
     */
    private static IFAAManager ifaaManager;

    // 获取Header。Header由TLV结构组成。TL部分长度为4字节，V部分是长度不固定
    private static byte[] getHeader(Context context) {
        byte[] retv = null;

        try {
            byte[] certificateHashBytes = getApkKeyHashBytes(context, context.getPackageName());
            byte[] packageNameBytes = context.getPackageName().getBytes();

            int certificateHashLength = certificateHashBytes.length;
            int packageNameLength = packageNameBytes.length;

            // Sized for three 4-byte fields plus both variable parts; a 20-byte SHA-1 hash and a
            // 10-byte package name give 4+4+20+4+10 = 42 bytes.
            retv = new byte[4 + 4 + certificateHashLength + 4 + packageNameLength];
            // 1. 添加指纹类型（anthenticator type）
            System.arraycopy(ByteUtils.toBytes(TYPE_FINGERPRINT), 0, retv, 0, 4);
            // 2. 作为V部分的一部分而存在
            System.arraycopy(ByteUtils.toBytes(certificateHashLength), 0, retv, 4, 4);
            // 3. 添加签名证书hash
            System.arraycopy(certificateHashBytes, 0, retv, 4 + 4, certificateHashLength);
            // 4. 作为V部分的一部分而存在
            System.arraycopy(ByteUtils.toBytes(packageNameLength), 0, retv, 4 + 4 + certificateHashLength, 4);
            // 5. 添加包名
            System.arraycopy(packageNameBytes, 0, retv, 4 + 4 + certificateHashLength + 4, packageNameLength);
        } catch (Exception e) {
            // Any failure, such as an unreadable signature or a missing digest, is logged and
            // reported as a null header.
            MyLog.error("TAInterationV1 getHeader error:" + e.getMessage());
            retv = null;
        }

        return retv;
    }

    /**
     * @param context  上下文
     * @param cmdId    发向安全单元的指定命令的ID
     * @return 返回结果
     */
    public static Result sendCommand(Context context, int cmdId) {
        // Header由5个部分构成
        // 1. 指纹类型（authenticator type）
        // 2. 签名证书hash字节长度
        // 3. 签名证书hash（类型为bytes）
        // 4. 包名字节长度
        // 5. 包名（类型为bytes）
        byte[] header = getHeader(context);

        // A null header means the certificate or package data could not be read, so the caller
        // gets status 101 and nothing is sent.
        if (header == null || header.length == 0) {
            return new Result(RESULT_FAILURE, null);
        }

        // 添加cmdId
        int headerLen = header.length;
        // The command ID takes the last 4 bytes; for example, a 42-byte header gives a 46-byte
        // request.
        byte[] dataToSend = new byte[headerLen + 4];
        System.arraycopy(header, 0, dataToSend, 0, headerLen);
        System.arraycopy(ByteUtils.toBytes(cmdId), 0, dataToSend, headerLen, 4);

        // 发送cmd
        byte[] recv = doSendData(context, dataToSend);
        // A null or short reply becomes status 405.
        return buildResult(recv);
    }

    /**
     * Sends a command with its data: header | cmdId(4) | dataLength(4) | data. handle is the IFAA
     * service's command interface version (IFAAManagerFacade.getTaCommandHandle); 0 means the
     * device has no service, and then nothing is sent (null).
     */
    public static Result sendCommandAndData(Context context, int handle, int cmdId, byte[] data) {
        // For a handle of zero or less, no header is built and no command sent; callers must
        // handle this null, which differs from the Result(101) failure below.
        if (handle <= 0) {
            return null;
        }
        byte[] header = getHeader(context);
        if (header == null || header.length == 0) {
            return new Result(RESULT_FAILURE, null);
        }
        int dataLen = data == null ? 0 : data.length;
        // The layout is header | cmdId | dataLen | data. A null data counts as length 0, so only
        // the two 4-byte fields follow. For example, a 42-byte header with 16 data bytes gives
        // 42+4+4+16 = 66 bytes.
        byte[] dataToSend = new byte[header.length + 4 + 4 + dataLen];
        System.arraycopy(header, 0, dataToSend, 0, header.length);
        System.arraycopy(ByteUtils.toBytes(cmdId), 0, dataToSend, header.length, 4);
        System.arraycopy(ByteUtils.toBytes(dataLen), 0, dataToSend, header.length + 4, 4);
        if (dataLen > 0) {
            System.arraycopy(data, 0, dataToSend, header.length + 8, dataLen);
        }
        return buildResult(doSendData(context, dataToSend));
    }

    private static byte[] doSendData(Context context, byte[] data) {
        return invokeCmd(context, data);
    }

    /**
     * Resolves the manager afresh and caches it in ifaaManager; true means some manager was found,
     * not that a command will succeed.
     */
    public static boolean isSupportIFAA(Context context) {
        ifaaManager = getIFAAManager(context);
        return ifaaManager != null;
    }

    /**
     * Synchronized on the class, like getIFAAManager and getDeviceModel, so one command reaches
     * the manager at a time and the static field is not swapped mid-call.
     */
    private synchronized static byte[] invokeCmd(Context context, byte[] data) {
        IFAAManager mIFAAManager = getIFAAManager(context);
        ifaaManager = mIFAAManager;

        if (ifaaManager == null) {
            MyLog.error("TAInterationV1 invokeCmd error: IFAAManager == null");
            return null;
        } else {
            // Managers reporting version 2 or higher are cast to IFAAManagerV2; exceptions from
            // processCmdV2 are logged and become null, which buildResult turns into 405.
            if (ifaaManager.getVersion() >= 2) {
                try {
                    return ((IFAAManagerV2) ifaaManager).processCmdV2(context, data);
                } catch (Exception e) {
                    MyLog.error("TAInterationV1 invokeCmd error:" + e.getMessage());
                    return null;
                }
            }

            // Older managers use processCmd, whose exceptions are not caught here.
            return mIFAAManager.processCmd(context, data);
        }
    }

    /**
     * Asks the current manager for its model and replaces each space with an underscore; for
     * example, "Model A 1" becomes "Model_A_1".
     */
    public static synchronized String getDeviceModel(Context context) {
        String model = getIFAAManager(context).getDeviceModel();

        if (!StringUtil.isBlank(model)) {
            model = model.replace(" ", "_");
        }

        return model;
    }

    /**
     * Calls IFAAManagerFactory.getIFAAManager(Context, TYPE_FINGERPRINT) by reflection; if the
     * factory returns null, that null is returned without trying the fallback.
     */
    private synchronized static IFAAManager getIFAAManager(Context context) {
        // 获取IFAAManager对象的方式是动态调用IFAAManagerFactory的
        // getIFAAManager(Context, TYPE_FINGERPRINT)
        try {
            return (IFAAManager) Class.forName(CLASS_NAME_IFAAMANAGER_FACTORY)
                    // IFAAManagerFactory
                    .getDeclaredMethod(METHOD_NAME_GETIFAAMANAGER, new Class[]{Context.class, int.class})
                    // getIFAAManager(Context, TYPE_FINGERPRINT)
                    .invoke(null, new Object[]{context, TYPE_FINGERPRINT});
        } catch (Throwable e) {
            // 动态调用报错，则尝试使用Sdk自带的manager

            IFAAManager mIFAAManager = IFAAAidlManager.getIFAAManager(context);

            // Any Throwable from the reflective call, a missing class or method included, lands
            // here; IFAAAidlManager's result is returned either way, null included.
            if (mIFAAManager != null) {
                return mIFAAManager;
            }

            return null;
        }
    }

    /**
     * The status comes from ByteUtils.toInt(recv) and bytes 4 to 7 are not read here; the rest is
     * the data. A 20-byte reply yields 12 data bytes, and an 8-byte reply yields an empty array.
     */
    private static Result buildResult(byte[] recv) {
        if (recv == null || recv.length < 8) {
            return new Result(RESULT_TEE_INVOKE_RETURN_NULL, null);
        }

        byte[] data = new byte[recv.length - 8];
        ByteUtils.copy(recv, 8, recv.length - 8, data, 0);

        Result result = new Result();
        result.setStatus(ByteUtils.toInt(recv));
        result.setData(data);

        return result;
    }

    /**
     * Hashes the DER encoding of the first signing certificate with SHA-1, giving 20 bytes; only
     * signatures[0] is used when there are several.
     */
    private static byte[] getApkKeyHashBytes(Context context, String packageName) {
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            InputStream in = new ByteArrayInputStream(pinfo.signatures[0].toByteArray());
            CertificateFactory certFactory =  CertificateFactory.getInstance("X509");
            Certificate cert = certFactory.generateCertificate(in);

            // getEncoded 返回证书的DER编码
            byte[] certificateBytes = cert.getEncoded();

            MessageDigest instance = MessageDigest.getInstance("SHA-1");
            instance.update(certificateBytes);

            return instance.digest();
        } catch (Exception e) {
            // Checked exceptions leave unchecked and are caught by getHeader.
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the caller, so the original exception is thrown
        // unchanged without being declared.
        throw (T) thrown;
    }
}
