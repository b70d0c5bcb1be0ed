/*
 * Static helpers for reading and changing document rows. Each call fetches a DaoSession for the
 * DB_DOCUMENT database from DbManager and works through its DocumentBeanDao. Delete, rename and
 * merge return the full list from queryAll after the change, so a caller can refresh its view at
 * once. margeFile combines several documents' images into the first selected row, storing them
 * with Gson as a JSON string array.
 */
package com.elnorio.saomiaoquannengwang.db.helper;

import android.content.Context;
import android.widget.Toast;

import com.elnorio.saomiaoquannengwang.db.DocumentBeanDao;
import com.elnorio.saomiaoquannengwang.db.bean.DocumentBean;
import com.elnorio.saomiaoquannengwang.db.manager.DbManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class DatabaseImpl {
    /**
     * The database name, passed to DbManager.getDaoSession on every call.
     */
    private static String DB_NAME="DB_DOCUMENT";

    public static void insertFile(Context context, DocumentBean documentBean) {
        DbManager.getDaoSession(context,DB_NAME).getDocumentBeanDao().insert(documentBean);
    }
    /**
     * Deletes each key with its own call, then returns the rows that remain.
     */
    public static List<DocumentBean> deleteFile(Context context, List<Long> keyList) {
        for (int i = 0; i <keyList.size() ; i++) {
            deleteByid(context,keyList.get(i));
        }
        return queryAll(context);
    }
    public static void deleteByid(Context context, Long id) {
           DbManager.getDaoSession(context,DB_NAME).getDocumentBeanDao().deleteByKey(id);
    }
    public static List<DocumentBean> queryAll(Context context) {
        return DbManager.getDaoSession(context,DB_NAME).loadAll(DocumentBean.class);
    }
    /**
     * Filters on M_TYPE equal to type and gives an empty list when nothing matches.
     */
    public static List<DocumentBean> QueryByType(Context context, int type) {
        return DbManager.getDaoSession(context,DB_NAME).getDocumentBeanDao().queryBuilder().where(DocumentBeanDao.Properties.MType.eq(type)).list();
    }

    /**
     * Returns the first match or null; since _id is the primary key, at most one row can match.
     */
    public static DocumentBean QueryById(Context context, Long key) {
        List<DocumentBean> list= DbManager.getDaoSession(context,DB_NAME).getDocumentBeanDao().queryBuilder().where(DocumentBeanDao.Properties.Id.eq(key)).list();
        if(list.size()!=0){
            return list.get(0);
        }else{
            return null;
        }
    }

    public static void updateBean(Context context, DocumentBean documentBean) {
        DbManager.getDaoSession(context,DB_NAME).getDocumentBeanDao().update(documentBean);
    }

    /**
     * If the row is found, its title is changed and the whole row is written back. If the key
     * finds no row, a toast is shown and nothing changes, but the full list is still returned.
     */
    public static List<DocumentBean> updateFileName(Context context, Long key, String name) {
        DocumentBean documentBean=QueryById(context,key);
        if(documentBean!=null){
            documentBean.setMTitle(name);
            updateBean(context,documentBean);
        }else{
            Toast.makeText(context, "服务异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        return queryAll(context);
    }

    /**
     * Gathers image URLs from the found rows in key order and stores them in the first key's row.
     * If the first key finds no row, shows a toast, deletes nothing and returns null.
     */
    public static List<DocumentBean> margeFile(Context context, List<Long> keyList, boolean deleteCheckout) {
            List<String> mImageUrlList=new ArrayList<>();//合并图片的集合
            Gson gson=new Gson();
            DocumentBean itemDocum=null;//选中以后的首个数据

        // Rows are visited in key order, so the URL list follows the selection order.
        for (int i = 0; i <keyList.size() ; i++) {
            DocumentBean bean= QueryById(context,keyList.get(i));
            if(bean!=null) {
                if (i == 0) {//找到选中以后的首个数据
                    itemDocum = bean;
                }

                // A type-3 or already merged row adds every URL in its JSON list, and any other
                // row adds its single mImageUrl. For example, keys [5,7], where 5 is plain with
                // a.jpg and 7 is merged with [b.jpg,c.jpg], give [a.jpg,b.jpg,c.jpg].
                if (bean.getMType() == 3 || bean.getMMarge()) {//是合并进来的文件
                    mImageUrlList.addAll(gson.fromJson(bean.getMImageUrlList(), new TypeToken<List<String>>() {
                    }.getType()));
                } else {
                    mImageUrlList.add(bean.getMImageUrl());
                }

                if (i != 0) {//删除非第一个数据
                    // Without the first key's row the merge is abandoned, so nothing is deleted.
                    if (deleteCheckout && itemDocum != null) {
                        deleteByid(context, keyList.get(i));
                    }
                } else {//处理首个数据
                    // Flagging the first row as merged makes later merges read its list instead of
                    // its single image.
                    itemDocum.setMMarge(true);
                }
            }
         }
        // itemDocum stays null only when the first key found no row.
        if(itemDocum!=null){
            itemDocum.setMImageUrlList(gson.toJson(mImageUrlList));
            updateBean(context,itemDocum);
            return queryAll(context);
        }else{
            Toast.makeText(context, "服务异常，请稍后重试", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

}
