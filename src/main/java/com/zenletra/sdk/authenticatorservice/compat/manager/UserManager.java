/*
 * Static helpers that manage a per-user key pair in EtasKeystore, addressed by an alias equal to
 * the hex of the SUID bytes. Key generation, import, lookup, deletion and signing all go through
 * that one alias. sign picks ECDSA or RSA from an algorithm string and converts the ECDSA
 * signature out of DER form.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import com.zenletra.sdk.auth.AuthenticatorLOG;
import com.zenletra.sdk.authenticatorservice.compat.constants.KeyType;
import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.util.ECUtils;
import com.zenletra.sdk.util.HexUtils;
import com.zenletra.sdk.util.RSAUtils;

import java.security.PublicKey;

public class UserManager {

    /**
     * Generate user key pair
     *
     * @param keyType
     * @throws AuthenticatorException
     */
    public static void genKeyPair( byte[] suid,final  KeyType keyType) {
        try {
            String alias = getAlias(suid);
            if (keyType == KeyType.KEY_ECDSA256) {
                EtasKeystore.genEcKeyPair(alias);
            } else if (keyType == KeyType.KEY_RSA2048) {
                EtasKeystore.genRsaKeyPair(alias);
            } else {
                // Any other key type is rejected with AuthenticatorException, which leaves through
                // rethrow unchecked along with any keystore error.
                throw new AuthenticatorException("KeyType "+keyType+" not support.");
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Import user key pair
     *
     * @param pem
     */
    public static boolean importKeyPair(byte[] suid,byte[] pem) {
        String alias = getAlias(suid);
        try {
            if (false) {
                throw (AuthenticatorException) null;
            }
            EtasKeystore.importKeyPair(alias, pem);
        } catch (AuthenticatorException e) {
            // Only AuthenticatorException becomes false; unchecked exceptions from the keystore
            // still propagate.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Get public key from user key pair
     * @return PublicKey
     */
    public static PublicKey getPubkey( byte[] suid) {
        String alias = getAlias(suid);
        return EtasKeystore.getPublicKey( alias);
    }

    public static void deleteKeyPair( byte[] suid){
        String alias = getAlias(suid);
        EtasKeystore.deleteKeyEntry(alias);
    }

    public static boolean isKeyEntry( byte[] suid){
        String alias = getAlias(suid);
        boolean isKeyEntry = false;
        try {
            isKeyEntry = EtasKeystore.isKeyEntry(alias);
        }catch (Exception e){
            // Any keystore error is logged and reported as no entry.
            AuthenticatorLOG.error(e);
        }

        return isKeyEntry;
    }

    public static String getKeyAlgorithm( byte[] suid){
        String alias = getAlias(suid);
        return EtasKeystore.getPrivateKey(alias).getAlgorithm();
    }

    public static byte[] sign(String algorithm,byte[] suid,byte[] data){
        String alias = getAlias(suid);
        byte[] signature = null;
        // The algorithm is matched by substring, with EC checked first, and a string containing
        // neither returns null. The ECDSA result is DER and is converted by ECUtils.derDecode
        // before it is returned.
        if(algorithm.contains("EC")){
            signature = ECUtils.derDecode(EtasKeystore.sign(alias,  "SHA256withECDSA", data));
        }else if(algorithm.contains("RSA")){
            signature = EtasKeystore.sign(alias, RSAUtils.RSASignAlgorithm.SHA256_PKCS1_1_5.getAlgorithm(), data);
        }
        return signature;
    }

    private static String getAlias( byte[] suid) {
        // The same SUID bytes must be passed to every call that targets one key, since the alias
        // is derived only from them.
        return HexUtils.toHexString(suid);
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
