/*
 * Builds one tracking event record from a UTPage, an event id and two SPM parts. Each constructor
 * joins the page SPM with the parts into a full SPM, and derives arg1 from them on four room
 * pages. It then makes sure args is non-null and fills its "spm", "spm-name" and "spm-pre" keys
 * where they are absent or empty.
 */
package com.youku.laifeng.lib.diff.service.ut;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class UTEntity {

    public  int eventId;/* 事件类型 */

    public  String pageName;/* 页面名字 */

    public String spm;/* SPM */

    public String spm_name;

    public String spm_url;

    public String spm_pre;

    public String arg3;

    public String arg1;

    public String arg2;



    public  Map<String,String> args;/* 扩展字段 */

    public UTEntity(){

    }

    public UTEntity(UTPage pageUT,int eventId,String spmB,String spmC,String arg1,Map<String,String> args){
        this.eventId = eventId;
        this.pageName = pageUT.getPageName();
        // E.g. a page SPM "a2ha4.x" with spmB "c" and spmC "d" gives "a2ha4.x.c.d".
        this.spm = pageUT.getSpm() +"."+spmB+"."+spmC;
        // On these four room pages the arg1 parameter is ignored. arg1 becomes, for example,
        // "page_garbeto_room_x_y".
        if("page_garbeto_room".equals(pageUT.getPageName()) || "page_yklaifeng_room".equals(pageUT.getPageName()) || "page_uclive_room".equals(pageUT.getPageName()) || "page_xiamilaifeng_room".equals(pageUT.getPageName())){
            this.arg1 =  pageName + "_" + spmB + "_" + spmC;
        }else{
            this.arg1 = arg1;
        }
        this.args = args;
        // A null map is replaced by a new one that is also stored in the field; a map passed in is
        // changed in place, so the caller sees the added keys.
        if(args==null) {
            args = new HashMap<String, String>();
            this.args = args;
        }
        // A key is filled when it is absent or maps to null or "", so a non-empty value from the
        // caller is kept.
        if(args.containsKey("spm")==false
                || (args.containsKey("spm") && TextUtils.isEmpty(args.get("spm")))){
            args.put("spm",spm);
        }

        if(args.containsKey("spm-name")==false
                || (args.containsKey("spm-name") && TextUtils.isEmpty(args.get("spm-name")))){
            args.put("spm-name",spm_name);
        }

        if(args.containsKey("spm-pre")==false
                || (args.containsKey("spm-pre") && TextUtils.isEmpty(args.get("spm-pre")))){
            args.put("spm-pre",spm_pre);
        }
    }

    /**
     * Same as the other constructor, but it also stores spm_name, which then takes priority for
     * the "spm-name" key.
     */
    public UTEntity(UTPage pageUT,int eventId,String spmB,String spmC,String spm_name,String arg1,Map<String,String> args){
        this.eventId = eventId;
        this.pageName = pageUT.getPageName();
        this.spm = pageUT.getSpm() +"."+spmB+"."+spmC;
        this.spm_name = spm_name;
        if("page_garbeto_room".equals(pageUT.getPageName()) || "page_yklaifeng_room".equals(pageUT.getPageName()) || "page_uclive_room".equals(pageUT.getPageName()) || "page_xiamilaifeng_room".equals(pageUT.getPageName())){
            this.arg1 =  pageName + "_" + spmB + "_" + spmC;
        }else{
            this.arg1 = arg1;
        }
        this.args = args;
        if(args==null){
            args = new HashMap<String, String>();
            this.args = args;
        }
        if(args.containsKey("spm")==false
                || (args.containsKey("spm") && TextUtils.isEmpty(args.get("spm")))){
            args.put("spm",spm);
        }
        // A non-empty spm_name always overwrites "spm-name" in the map, unlike "spm" and
        // "spm-pre", which keep a non-empty value from the caller.
        if(!TextUtils.isEmpty(this.spm_name)){
            args.put("spm-name",this.spm_name);
        }else if(args.containsKey("spm-name")==false
                || (args.containsKey("spm-name") && TextUtils.isEmpty(args.get("spm-name")))){
            args.put("spm-name",this.spm_name);
        }
        if(args.containsKey("spm-pre")==false
                || (args.containsKey("spm-pre") && TextUtils.isEmpty(args.get("spm-pre")))){
            args.put("spm-pre",spm_pre);
        }
    }

}
