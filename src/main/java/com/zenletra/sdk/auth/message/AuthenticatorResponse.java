package com.zenletra.sdk.auth.message;

/**
 * The outcome of an authenticator operation: result 100 success, 101 failure, 102 cancelled,
 * 103 no match, 113 timeout, 129 locked, 405 no TA answer, 406 busy; data is the IFAF response.
 */
public class AuthenticatorResponse {

    private int type;
    private int result;
    private String errorMessage;
    private String data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
