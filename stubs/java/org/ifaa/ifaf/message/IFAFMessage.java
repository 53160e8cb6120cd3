/*
 * Stand-in for the IFAF message of the IFAA SDK (org.ifaa.ifaf.message; no registry serves it):
 * IFAFMessage, the JSON message from the IFAA server, with the part the app reads:
 * {"header": {...}, "signedData": {"identifyData": "<URL-safe Base64>"}}; the header is handed back
 * unread in the response.
 */
package org.ifaa.ifaf.message;

public class IFAFMessage {

    private Object header;

    private SignedData signedData;

    public Object getHeader() {
        return header;
    }

    public SignedData getSignedData() {
        return signedData;
    }

    public void setSignedData(SignedData signedData) {
        this.signedData = signedData;
    }

    public static class SignedData {

        private String identifyData;

        public String getIdentifyData() {
            return identifyData;
        }

        public void setIdentifyData(String identifyData) {
            this.identifyData = identifyData;
        }
    }
}
