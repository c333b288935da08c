/*
 * Mutable order description with public fields, filled either through the eight-argument
 * constructor or through chained setters that each return the same object. build returns this
 * object unchanged, so no validation or copying happens. toString formats the fields for logging.
 */
package com.fensatec.purchase;

public class FNOrderInfo {
    public String Pid;
    public String StorePid;
    public String Title;
    public int Amount;
    public int AmountUsd;
    public String Desc;
    public String Scene;
    public String Params;
    public String MoldelId;
    public String ContentType;

    public FNOrderInfo setPid(String pid) {
        this.Pid = pid;
        return this;
    }

    public FNOrderInfo setStorePid(String pid) {
        this.StorePid = pid;
        return this;
    }

    public FNOrderInfo setTitle(String title) {
        this.Title = title;
        return this;
    }

    public FNOrderInfo setAmount(int amount) {
        this.Amount = amount;
        return this;
    }
    public FNOrderInfo setAmountUsd(int amountUsd) {
        this.AmountUsd = amountUsd;
        return this;
    }

    public FNOrderInfo setDesc(String desc) {
        this.Desc = desc;
        return this;
    }

    public FNOrderInfo setParams(String params) {
        this.Params = params;
        return this;
    }

    public FNOrderInfo setMoldelId(String moldelId) {
        this.MoldelId = moldelId;
        return this;
    }

    public FNOrderInfo setContentType(String contentType) {
        this.ContentType = contentType;
        return this;
    }
    public FNOrderInfo setScene(String scene) {
        this.Scene = scene;
        return this;
    }

    public FNOrderInfo() {}

    public FNOrderInfo build() {
        // Returns the same instance rather than a copy, so later setter calls still change the
        // built order.
        return this;
    }

    /**
     * This constructor leaves MoldelId null; set it afterwards with setMoldelId.
     */
    public FNOrderInfo(String pid,
                       String storePid,
                       String scene,
                       int amount,
                       String params,
                       String title,
                       String desc,
                       String contentType) {
        this.Pid = pid;
        this.Amount = amount;
        // Only one amount is taken, and it is copied into AmountUsd as well; call setAmountUsd
        // afterwards to give AmountUsd a different value.
        this.AmountUsd = amount;
        this.Params = params;
        this.Title = title;
        this.Desc = desc;
        this.StorePid = storePid;
        this.ContentType = contentType;
        this.Scene = scene;
    }

    @Override
    public String toString() {
        // AmountUsd and Scene are not part of this string.
        return String.format(
                "Pid:%s, StorePid:%s, Title:%s, Amount:%d, Desc:%s, Params:%s, ModelId:%s, ContentType:%s\n",
                Pid,
                StorePid,
                Title,
                Amount,
                Desc,
                Params,
                MoldelId,
                ContentType);
    }
}
