/*
 * Response wrapper with a result code, message, message code, a flag named mpty and a Body holding
 * a list of AreaBean. No @JSONField annotations are used, so any JSON mapping relies on the field
 * names.
 */
package com.dalbevex.app.bean;

import java.util.List;

public class ResultNetBean {

    public int resultCode;
    public String message;
    public String messageCode;
    public boolean mpty;
    public Body body;
    /**
     * Non-static inner class: creating a Body requires an enclosing ResultNetBean instance. This
     * matters to any code or library that instantiates it.
     */
    public class Body {
        public List<AreaBean> areas;

        public List<AreaBean> getAreas() {
            return areas;
        }

        public void setAreas(List<AreaBean> areas) {
            this.areas = areas;
        }
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public void setMessageCode(String messageCode) {
        this.messageCode = messageCode;
    }

    public boolean isMpty() {
        return mpty;
    }

    public void setMpty(boolean mpty) {
        this.mpty = mpty;
    }
}
