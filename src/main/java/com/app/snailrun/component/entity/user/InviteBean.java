package com.app.snailrun.component.entity.user;

/**
 * Invite figures, kept as display text.
 */
public class InviteBean {
    /**
     * Display text, not numbers. Parse before any arithmetic; null when absent.
     */
    private String invite_count;//邀请好友数
    private String invite_active_count;//已激活朋友数
    private String amount;//获得金额

    public String getInvite_count() {
        return invite_count;
    }

    public String getInvite_active_count() {
        return invite_active_count;
    }

    public String getAmount() {
        return amount;
    }
}
