package com.welnovex.marihome.Http.Constructor;

/**
 * What HttpController reads of a response body: whether "message" is "success", whether a "code"
 * came, the code and its display text, and whether the code asks for an update ("99999").
 */
public class ResponseCode {
    private boolean messageSuccess;
    private boolean receivedCode;
    private String code;
    private String display;
    private boolean updateRequired;

    public ResponseCode(boolean messageSuccess, boolean receivedCode, String code, String display, boolean updateRequired) {
        this.messageSuccess = messageSuccess;
        this.receivedCode = receivedCode;
        this.code = code;
        this.display = display;
        this.updateRequired = updateRequired;
    }

    public boolean isMessageSuccess() {
        return messageSuccess;
    }

    public boolean isReceivedCode() {
        return receivedCode;
    }

    public String getCode() {
        return code;
    }

    public String getDisplay() {
        return display;
    }
}
