package com.valmeza.core.device;

/**
 * A TA reply: its status (0 is success) and the payload after the 8-byte head.
 */
public class Result {

    private int status;
    private byte[] data;

    public Result() {
    }

    public Result(int status, byte[] data) {
        this.status = status;
        this.data = data;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** The name of a TA status, for logs and error messages. */
    public static String getStatusStringIFAA2(int status) {
        switch (status) {
            case 0:
                return "IFAA_ERR_SUCCESS";
            case 101:
                return "IFAA_ERR_FAILURE";
            case 405:
                return "IFAA_ERR_TEE_INVOKE_RETURN_NULL";
            default:
                return "IFAA_ERR_UNKNOWN(" + status + ")";
        }
    }
}
