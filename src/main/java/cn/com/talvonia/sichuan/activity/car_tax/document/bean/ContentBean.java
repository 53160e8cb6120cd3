/*
 * Holds one document's six text fields for display. DocumentTaxModel builds it from the "value"
 * JSON string of a successful reply, and DocumentTaxActivity copies each getter into the matching
 * text view, showing an empty string for any null or empty field.
 */
package cn.com.talvonia.sichuan.activity.car_tax.document.bean;

public class ContentBean {

        /**
         * Fields missing from the reply stay null, because none has an initializer.
         */
        private String nsrsbh;

        private String shrq;

        private String sy;

        private String spswjgmc;

        private String sljg;

        private String wsbh;

        public String getShrq() {
            return shrq;
        }

        public void setShrq(String shrq) {
            this.shrq = shrq;
        }

        public String getSy() {
            return sy;
        }

        public void setSy(String sy) {
            this.sy = sy;
        }

        public String getSpswjgmc() {
            return spswjgmc;
        }

        public void setSpswjgmc(String spswjgmc) {
            this.spswjgmc = spswjgmc;
        }

        public String getNsrsbh() {
            return nsrsbh;
        }

        public void setNsrsbh(String nsrsbh) {
            this.nsrsbh = nsrsbh;
        }

        public String getSljg() {
            return sljg;
        }

        public void setSljg(String sljg) {
            this.sljg = sljg;
        }

        public String getWsbh() {
            return wsbh;
        }

        public void setWsbh(String wsbh) {
            this.wsbh = wsbh;
        }
}
