/*
 * Carries a CompanyBean passed to the constructor and hands it back unchanged through the getter;
 * a null argument stays null.
 */
package cn.com.talvonia.sichuan.common.event;

import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;

public class SwitchCompanyEvent {

    private CompanyBean selectedCompanyBean =null;
    public SwitchCompanyEvent(CompanyBean bean){
        selectedCompanyBean =bean;
    }
    public CompanyBean getSelectedCompanyBean(){
        return  selectedCompanyBean ;
    }
}
