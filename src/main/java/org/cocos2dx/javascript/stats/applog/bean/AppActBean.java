/*
 * Mutable holder for one record of the act log: seven string fields, an int count and the batchts
 * string, each behind a plain getter and setter. AppActLogDao.insetLog copies only the seven
 * strings into a row, so count and batchts are not written by that method.
 */
package org.cocos2dx.javascript.stats.applog.bean;

/**
 * 活动日志记录, 一行 app_act_log
 */
public class AppActBean {
    private String actentryid;
    private String entrytype;
    private String visitplatform;
    private String actid;
    private String subactid;
    private String materialid;
    private String type;
    /**
     * Stays 0 unless set; no insert shown here reads it.
     */
    private int count;
    private String batchts;

    public String getActentryid() { return actentryid; }
    public void setActentryid(String actentryid) { this.actentryid = actentryid; }
    public String getEntrytype() { return entrytype; }
    public void setEntrytype(String entrytype) { this.entrytype = entrytype; }
    public String getVisitplatform() { return visitplatform; }
    public void setVisitplatform(String visitplatform) { this.visitplatform = visitplatform; }
    public String getActid() { return actid; }
    public void setActid(String actid) { this.actid = actid; }
    public String getSubactid() { return subactid; }
    public void setSubactid(String subactid) { this.subactid = subactid; }
    public String getMaterialid() { return materialid; }
    public void setMaterialid(String materialid) { this.materialid = materialid; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public String getBatchts() { return batchts; }
    public void setBatchts(String batchts) { this.batchts = batchts; }
}
