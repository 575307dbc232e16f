/*
 * Models one catalogue entry as string fields and builds lists of these entries from a JSON
 * response whose entries sit in a "resp" array. parseJson walks that array and hands each element
 * to parseItem. Neither method throws: JSON errors are printed, and a partial result is returned.
 */
package com.telrara.livewallpaper.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemBean {

    private String id, name, imgid, src, pkgName, desc, atime,version;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgid() {
        return imgid;
    }

    public void setImgid(String imgid) {
        this.imgid = imgid;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAtime() {
        return atime;
    }

    public void setAtime(String atime) {
        this.atime = atime;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ItemBean() {

    }

    /**
     * Returns an empty list for null or empty input. It returns null when the object has no "resp"
     * array. It returns an empty list when the text is not valid JSON, because the list already
     * exists when the exception is caught.
     */
    public static List<ItemBean> parseJson(String str) {
        List<ItemBean> items = null;
        if (TextUtils.isEmpty(str)) {
            items = new ArrayList<ItemBean>();
        } else {
            items = new ArrayList<ItemBean>();
            try {
                JSONObject jsonObject = new JSONObject(str);
                JSONArray entries = jsonObject.optJSONArray("resp");
                if (entries == null) {
                    items = null;
                } else {
                    for (int i = 0; i < entries.length(); i++) {
                        // Each element is cast to JSONObject, so the array must hold objects;
                        // array order is kept in the result.
                        JSONObject entry = (JSONObject) entries.opt(i);
                        ItemBean item = parseItem(entry);
                        items.add(item);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }


    /**
     * Keys are read in order with getString, which throws on a missing key; the catch leaves that
     * field and every later one null. For example, an entry without "src" keeps id, name, imgid
     * and pkgName, but src, version, desc and atime stay null.
     */
    public static ItemBean parseItem(JSONObject jsonObject) {
        ItemBean itemBean = new ItemBean();
        try {
            itemBean.setId(jsonObject.getString("_id"));
            itemBean.setName(jsonObject.getString("name"));
            itemBean.setImgid(jsonObject.getString("imgid"));
            itemBean.setPkgName(jsonObject.getString("package"));
            itemBean.setSrc(jsonObject.getString("src"));
            itemBean.setVersion(jsonObject.getString("version"));
            String desc = jsonObject.getString("desc");
            itemBean.setDesc(TextUtils.isEmpty(desc) ? "" : desc);
            itemBean.setAtime(jsonObject.getString("atime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return itemBean;
    }

}
