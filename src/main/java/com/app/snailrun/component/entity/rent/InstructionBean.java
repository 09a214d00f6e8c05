package com.app.snailrun.component.entity.rent;

/**
 * The four documents, each as html, named like the tab that shows it.
 */
public class InstructionBean {
    private String use_car;//用车说明
    private String pay_agreement;//支付协议
    /**
     * This is HTML text, unlike AppInfoBean's agreement, which is a website address.
     */
    private String agreement;//用户协议
    private String privacy;//隐私政策

    public String getUse_car() {
        return use_car;
    }

    public String getPay_agreement() {
        return pay_agreement;
    }

    public String getAgreement() {
        return agreement;
    }

    public String getPrivacy() {
        return privacy;
    }
}
