/*
 * Stand-in for the internals of the ChinaUMS POS-passport SDK (com.chinaums.pppay; no registry serves it) that the app's ActivityNFCPay, placed in the SDK's package, builds on: ResourceIds, the SDK's resource ids. The resources are the app's
 * (src/main/res: layout/activity_nfc_pay.xml, layout/dialog_seem_toast.xml, values/chinaums.xml).
 */
package com.chinaums.pppay;

import cn.com.talvonia.sichuan.R;

public final class ResourceIds {

    public static final class id {
        public static final int iv_back = R.id.iv_back;
        public static final int tv_download_seed = R.id.tv_download_seed;
        public static final int download_seed_container = R.id.download_seed_container;
        public static final int tv_tips_download_seed = R.id.tv_tips_download_seed;
        public static final int toast_dialog_content_textview = R.id.toast_dialog_content_textview;
    }

    public static final class layout {
        public static final int activity_nfc_pay = R.layout.activity_nfc_pay;
        public static final int dialog_seem_toast = R.layout.dialog_seem_toast;
    }

    public static final class string {
        public static final int pos_pay_status_1019 = R.string.pos_pay_status_1019;
        public static final int pos_pay_status_0000 = R.string.pos_pay_status_0000;
        public static final int pay_success_dialog_title = R.string.pay_success_dialog_title;
        public static final int offline_nfc_prompt = R.string.offline_nfc_prompt;
        public static final int open_nfc_prompt = R.string.open_nfc_prompt;
        public static final int tips_nfc_has_downloaded = R.string.tips_nfc_has_downloaded;
        public static final int text_nfc_pay_01 = R.string.text_nfc_pay_01;
    }

    public static final class style {
        public static final int POSPassportDialog = R.style.POSPassportDialog;
    }
}
