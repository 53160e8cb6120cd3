/*
 * Keeps one password handle per SUID and tracks failed attempts with a lockout schedule. Both are
 * encrypted with DeviceManager and stored as files under the app files directory, named by the hex
 * of the hashed SUID. Enrolling writes a fresh handle. Verifying rebuilds a handle from the input
 * and the enrolled one and compares their signatures. Failures are counted in memory by
 * addFailureCounter and written only by refreshFailureCounter. getRetryTimeout turns the count and
 * the time of the last failure into the remaining lock time.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import android.content.Context;

import com.zenletra.sdk.auth.AuthenticatorLOG;
import com.zenletra.sdk.authenticatorservice.compat.entity.base.PasswordFailureRecord;
import com.zenletra.sdk.authenticatorservice.compat.entity.base.PasswordHandle;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.util.FileUtils;
import com.zenletra.sdk.util.HashUtils;
import com.zenletra.sdk.util.HexUtils;

import java.io.File;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class PwdHandleManager {

    private static final String PRE_SUID = "IFAA_SUID_";

    //存储密码句柄的目录
    private static final String PWD_STORE_DIR = "handleStore";

    //存储失败重试记录的目录
    private static final String PWD_FAILURE_RECORD_DIR = "failureRecord";

    //默认锁定时长：30s
    private static final long FAILURE_TIMEOUT_MS = 30 * 1000;
    //1天
    private static final long DAY_IN_MS = 24 * 3600 * 1000;

    private Context mContext;

    private byte[] suid;

    private PasswordHandle enrolledHandle;

    private PasswordFailureRecord failureRecord;

    private String pwdHandleFilePath;

    private String pwdFailureRecordFilePath;

    //密码失败锁定的时长
    private final long lockTime = 1000 * 60;

    /**
     * The SUID string joins the prefix, auth id, debug message and security id and is encoded with
     * the platform default charset; the same four values are needed to reach the same stored
     * files.
     */
    public PwdHandleManager(Context context, int pwdAuthId, String debugMsg, String securityId) {
        initData(context, (PRE_SUID + pwdAuthId + debugMsg + securityId).getBytes());
    }

    public PwdHandleManager(Context context, byte[] suid) {
        initData(context, suid);
    }

    private void initData(Context context, byte[] pSuid) {
        mContext = context;
        try {
            // 使用SUID的SHA-256摘要
            suid = HashUtils.digest(HashUtils.HashAlgorithm.SHA256.getAlgorithm(), pSuid);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Without SHA-256 the raw SUID is used, which changes the file names derived from it.
            suid = pSuid;
        }

        pwdHandleFilePath = getPwdHandleFilePath();
        pwdFailureRecordFilePath = getFailureRecordFilePath();
        // The result is ignored; verify loads again while enrolledHandle is still null.
        loadPasswordHandle();
    }

    /**
     * Determine whether a password handle has been stored
     */
    public boolean isEnroll() {
        // Only checks that the file exists, not that it decrypts or parses.
        return FileUtils.exists(pwdHandleFilePath);
    }

    public byte[] calPwdHandle(byte[] pwdInput, boolean isReg) {
        if (pwdInput == null || pwdInput.length < 1) {
            return null;
        }
        // Builds a handle without replacing the in-memory enrolled handle.
        PasswordHandle handle = new PasswordHandle(suid, pwdInput, isReg);
        return handle.getEncoded();
    }

    public byte[] enroll(byte[] pwdInput) {
        if (pwdInput == null || pwdInput.length < 1) {
            return null;
        }
        byte[] handle = calPwdHandle(pwdInput, true);
        if (savePasswordHandle(handle)) {
            // Clearing the cached handle makes the next verify load the file just written.
            enrolledHandle = null;
            return handle;
        }
        return null;
    }

    /**
     * Returns the new handle's encoding when its signature equals the enrolled one. Returns null
     * on empty input, when no handle can be loaded, on a mismatch or on AuthenticatorException.
     */
    public byte[] verify(byte[] pwdInput) {
        if (pwdInput == null || pwdInput.length < 1) {
            return null;
        }
        byte[] authData = null;
        try {
            if (false) {
                throw (AuthenticatorException) null;
            }
            if (enrolledHandle == null) {
                if (!loadPasswordHandle()) {
                    return null;
                }
            }
            // The candidate is built from the input together with the enrolled handle and the same
            // SUID, so matching signatures mean the same password.
            PasswordHandle pwdHandle = new PasswordHandle(suid, pwdInput, enrolledHandle);
            if (Arrays.equals(pwdHandle.getSignature(), enrolledHandle.getSignature())) {
                authData = pwdHandle.getEncoded();
            }
        } catch (AuthenticatorException e) {
            e.printStackTrace();
        }
        return authData;
    }


    /**
     * Import an existing password handle
     *
     * @param pwdHandle
     */
    public boolean importHandle(byte[] pwdHandle) {
        try {
            // The bytes are stored as given without parsing, and a handle already cached in
            // enrolledHandle stays in use until it is cleared.
            return savePasswordHandle(pwdHandle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean removedPasswordHandle() {
        // Removing the handle also deletes the failure record, so a later enrollment starts
        // unlocked.
        resetLock();
        enrolledHandle = null;
        return FileUtils.delete(pwdHandleFilePath);
    }

    /**
     * Encrypt the password handle and save it to file
     */
    private boolean savePasswordHandle(byte[] pwdHandle) {
        try {
            byte[] encoded;
            try {
                encoded = DeviceManager.storeEncrypt(pwdHandle);
            } catch (Exception e) {
                AuthenticatorLOG.error(e);
                // The AuthenticatorException leaves through rethrow without being declared; enroll
                // does not catch it, and importHandle does.
                throw new AuthenticatorException("Encrypted data failed," + "error:" + e.getMessage());
            }

            return FileUtils.writeFile(pwdHandleFilePath, encoded);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private boolean loadPasswordHandle() {
        boolean retFlag = false;
        try {
            byte[] handle = FileUtils.readFile(pwdHandleFilePath);
            if (handle == null) {
                return false;
            }

            byte[] handleDecrypt = DeviceManager.storeDecrypt(handle);

            // enrolledHandle is assigned before parsing, so it is non-null after a successful read
            // and decrypt even when setPasswordHandle returns false.
            enrolledHandle = new PasswordHandle();
            retFlag = enrolledHandle.setPasswordHandle(handleDecrypt);
        } catch (Exception e) {
            AuthenticatorLOG.error(e);
        }
        return retFlag;
    }

    /************************
     * 重试数据管理，保存至文件
     ******************************/

    /**
     * @return remaining lock time in milliseconds
     */
    public long getRetryTimeout() {
        long timestamp = 0;
        if (!isEnroll()) {
            return timestamp;
        }
        if (failureRecord == null) {
            loadPasswordFailureRecord();
        }
        if (failureRecord == null) {
            return timestamp;
        }

        //计算当前累计失败次数需要锁定的时间
        long retryTimeout = computeRetryTimeout(failureRecord.getFailureCounter());
        if (retryTimeout > 0) {
            long lastCheckedTimestamp = failureRecord.getLastCheckedTimestamp();
            long current = System.currentTimeMillis();

            //需要锁定
            if (current < lastCheckedTimestamp + retryTimeout && current >= lastCheckedTimestamp) {
                timestamp = retryTimeout - (current - lastCheckedTimestamp);
            } else if (current < lastCheckedTimestamp) {
                //时间回撤了，删除失败记录并锁定完整时长
                resetLock();
                // The reset drops the record, so only this call reports the full timeout; the next
                // call starts from a fresh load.
                timestamp = retryTimeout;
            }
        }
        return timestamp;
    }

    public void resetLock() {
        failureRecord = null;
        FileUtils.delete(pwdFailureRecordFilePath);
    }

    public int getFailureCounter() {
        // Does not read the file: returns 0 until a record has been loaded or a failure added.
        if (failureRecord == null) {
            return 0;
        }
        return failureRecord.getFailureCounter();
    }

    public void addFailureCounter() {
        if (failureRecord == null) {
            loadPasswordFailureRecord();
        }

        if (failureRecord == null) {
            failureRecord = new PasswordFailureRecord();
        }
        // The count and timestamp stay in memory until refreshFailureCounter writes them.
        failureRecord.addFailureCounter();
        failureRecord.setLastCheckedTimestamp(System.currentTimeMillis());
    }

    public void refreshFailureCounter() {
        // Only a record with at least one failure is written, so a zero count never creates a
        // file.
        if (failureRecord != null && failureRecord.getFailureCounter() > 0) {
            savePasswordFailureRecord();
        }
    }

    private boolean savePasswordFailureRecord() {
        if (failureRecord == null) {
            return false;
        }
        byte[] encoded = null;
        try {
            encoded = DeviceManager.storeEncrypt(failureRecord.getEncoded());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return FileUtils.writeFile(pwdFailureRecordFilePath, encoded);
    }

    private boolean loadPasswordFailureRecord() {
        boolean ret = false;
        try {
            byte[] data = FileUtils.readFile(pwdFailureRecordFilePath);
            if (data != null) {
                byte[] recodeDecrypt = DeviceManager.storeDecrypt(data);
                // If reading or decrypting throws, failureRecord can stay null, which
                // getRetryTimeout treats as no lock and addFailureCounter replaces with a new
                // record.
                failureRecord = new PasswordFailureRecord();
                ret = failureRecord.setPasswordFailureRecord(recodeDecrypt);
            } else {
                // A missing file yields an empty record, so a false return does not mean
                // failureRecord is null.
                failureRecord = new PasswordFailureRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /********************************
     * 失败次数与锁定时长：
     * nTime == 0                 0
     * 0 < nTime <= 10            每第5次锁定30秒，其余0
     * 10 < nTime < 30            30秒
     * 30 <= nTime < 140          30秒 * 2^((nTime-30)/10)
     * 140 <= nTime               1天
     **********************************/
    long computeRetryTimeout(int nTime) {
        if (nTime == 0) {
            return 0;
        }

        if (nTime > 0 && nTime <= 10) {
            // Examples: 5 and 10 failures lock for 30000 ms, and 7 locks for nothing.
            if (nTime % 5 == 0) {
                return FAILURE_TIMEOUT_MS;
            } else {
                return 0;
            }
        }

        // Negative counts also land here and get 30 s.
        if (nTime < 30) {
            return FAILURE_TIMEOUT_MS;
        } else if (nTime < 140) {
            // The shift runs after the division, doubling the lock every 10 failures. 45 failures
            // give 30000 << 1 = 60000 ms, and 139 give 30000 << 10 = 30720000 ms.
            return FAILURE_TIMEOUT_MS << (nTime - 30) / 10;
        } else {
            return DAY_IN_MS;
        }
    }

    private String getPwdHandleFilePath() {
        // Both files are named by the hex of the hashed SUID and differ only by directory.
        return mContext.getFilesDir().getPath() + File.separator + PWD_STORE_DIR + File.separator + HexUtils.toHexString(suid);
    }

    private String getFailureRecordFilePath() {
        return mContext.getFilesDir().getPath() + File.separator + PWD_FAILURE_RECORD_DIR + File.separator + HexUtils.toHexString(suid);
    }

    // 不声明即抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked Throwable leaves
        // without a throws clause. The method never returns, and its return type lets callers
        // write throw rethrow(t).
        throw (T) thrown;
    }

}
