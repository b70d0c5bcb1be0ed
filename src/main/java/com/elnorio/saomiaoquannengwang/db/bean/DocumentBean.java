/*
 * Holds one document row as a plain Serializable object. The eight persisted fields follow the
 * DOCUMENT_BEAN columns in constructor order. mCheckout is an extra flag with no column, so the
 * DAO never stores or reloads it. For merged documents, mImageUrlList holds a JSON array of URL
 * strings.
 */
package com.elnorio.saomiaoquannengwang.db.bean;

import java.io.Serializable;

public class DocumentBean implements Serializable {
    /**
     * A fixed version id keeps serialized copies readable after compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so that null can mean not yet inserted; the DAO then leaves _id for SQLite to assign.
     */
    private Long id;

    private String mTitle;
    private String mImageUrl;
    private String mImageUrlList;
    private String mJson;
    private long mTime;
    private int mType;
    private boolean mMarge;
    /**
     * Absent from the constructor and the DAO, so it is false on every entity loaded from the
     * database.
     */
    private boolean mCheckout;

    public boolean ismCheckout() {
        return mCheckout;
    }

    public void setmCheckout(boolean mCheckout) {
        this.mCheckout = mCheckout;
    }


    /**
     * Argument order follows the column order used by DocumentBeanDao.readEntity.
     */
    public DocumentBean(Long id, String mTitle,
            String mImageUrl, String mImageUrlList, String mJson, long mTime,
            int mType, boolean mMarge) {
        this.id = id;
        this.mTitle = mTitle;
        this.mImageUrl = mImageUrl;
        this.mImageUrlList = mImageUrlList;
        this.mJson = mJson;
        this.mTime = mTime;
        this.mType = mType;
        this.mMarge = mMarge;
    }


    /**
     * The no-argument form leaves id and the strings null and the primitives at zero or false.
     */
    public DocumentBean() {
    }


    public Long getId() {
        return this.id;
    }


    public void setId(Long id) {
        this.id = id;
    }


    public String getMTitle() {
        return this.mTitle;
    }


    public void setMTitle(String mTitle) {
        this.mTitle = mTitle;
    }


    public String getMImageUrl() {
        return this.mImageUrl;
    }


    public void setMImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }


    public String getMImageUrlList() {
        return this.mImageUrlList;
    }


    public void setMImageUrlList(String mImageUrlList) {
        this.mImageUrlList = mImageUrlList;
    }


    public long getMTime() {
        return this.mTime;
    }


    public void setMTime(long mTime) {
        this.mTime = mTime;
    }


    public int getMType() {
        return this.mType;
    }


    public void setMType(int mType) {
        this.mType = mType;
    }


    public boolean getMMarge() {
        return this.mMarge;
    }


    public void setMMarge(boolean mMarge) {
        this.mMarge = mMarge;
    }


    public String getMJson() {
        return this.mJson;
    }


    public void setMJson(String mJson) {
        this.mJson = mJson;
    }

}
