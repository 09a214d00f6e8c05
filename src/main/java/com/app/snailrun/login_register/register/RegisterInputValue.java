/*
 * Pairs the text typed into a registration field with a flag saying whether it is shown as a
 * visible password. Both are set in the constructor and can be changed afterwards.
 */
package com.app.snailrun.login_register.register;

public class RegisterInputValue {

    private String input;
    private boolean isShowPwd;

    public RegisterInputValue(String input, boolean isShowPwd) {
        this.input = input;
        this.isShowPwd = isShowPwd;
    }

    public String getInput() {
        return this.input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public boolean isShowPwd() {
        return this.isShowPwd;
    }

    public void setShowPwd(boolean showPwd) {
        isShowPwd = showPwd;
    }

}
