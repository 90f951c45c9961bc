/*
 * Pairs an on/off status with a tip string and a force flag for one switch, set through one of two
 * constructors and changed afterwards with setters.
 */
package com.prirarel.bean;

import java.io.Serializable;

public class SwitchInfo implements Serializable {

    private static final long serialVersionUID = -9141055309447435215L;

    /**
     * true为开
     */
    private Boolean status;

    private String tip;

    /**
     * Boxed rather than primitive, so it can be null when the three-argument constructor or
     * setForce receives null; callers that unbox getForce or getStatus then get
     * NullPointerException.
     */
    private Boolean isForce;

    public SwitchInfo(Boolean status, String tip) {
        this.isForce = false;
        this.status = status;
        this.tip = tip;
    }

    /**
     * Passing null for isForce leaves it null, unlike the two-argument constructor.
     */
    public SwitchInfo(Boolean status, String tip, Boolean isForce) {
        this.status = status;
        this.tip = tip;
        this.isForce = isForce;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public Boolean getForce() {
        return isForce;
    }

    public void setForce(Boolean force) {
        isForce = force;
    }
}
