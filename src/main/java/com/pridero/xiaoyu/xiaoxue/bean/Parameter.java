/*
 * Holds app-wide settings: static request codes and API endpoint addresses with credentials, plus
 * per-instance selection state (the playing flag, current position, type and the XueKe, XueDuan,
 * NianJi, BanBen and Xueqi picks). That state is persisted through SharePreferenceUtil under a key
 * equal to each field's name. Each int getter returns the cached field once it is no longer -1,
 * otherwise the stored value. Each setter writes the field and the preference together, so a read
 * after a set on the same instance never touches storage. The cache belongs to the instance, so a
 * value set through one Parameter object is seen by another only if that other has not yet cached
 * its own.
 */
package com.pridero.xiaoyu.xiaoxue.bean;

import android.content.Context;

import com.example.mylibrary.Tool.SharePreferenceUtil;

public class Parameter {

    public static String jgcode = "YOUR_JG_CODE";

    /**
     * Eleven distinct codes, 0 through 10, one per request kind; Url_banben and Url_Tbmulus have
     * no matching code here.
     */
    public static final int getTbmulu = 0;//获取课本目录
    public static final int getTbmuluDetail = 1;//获取课本目录详情
    public static final int getItemVideo = 2;//根据章节获取课件
    public static final int getVpidVideo = 3;//根据知识点获取课件
    public static final int getVideoInfo = 4;//获取视频信息
    public static final int getVideoLists = 5;//获取视频推荐
    public static final int getDongman = 6;//获取视频动漫
    public static final int getVideoUrl = 7;//获取视频地址
    public static final int getZxtype = 8;//获取知心分类
    public static final int getZxmulu = 9;//根据类型获取知心内容
    public static final int getZxmuluDetail = 10;//获取知心详情

    public static String key = "YOUR_API_KEY";
    public static String password = EnCode.getBase64("YOUR_PASSWORD");

    public static String Url_banben = "http://video-api.example/Api/Nature/getBanben";
    public static String Url_Tbmulu = "http://video-api.example/Api/Nature/getTbmulu";
    public static String Url_Tbmulus = "http://video-api.example/Api/Nature/getTbmulus";
    public static String Url_TbmuluDetail = "http://video-api.example/Api/Nature/getTbmuluDetail";
    public static String Url_ItemVideo = "http://video-api.example/Api/Index/getItemVideo";
    public static String Url_VpidVideo = "http://video-api.example/Api/Index/getVpidVideo";
    public static String Url_VideoInfo = "http://video-api.example/Api/Index/getVideoInfo";
    public static String Url_VideoLists = "http://video-api.example/Api/Nature/getVideoLists";
    public static String Url_Dongman = "http://video-api.example/Api/Nature/getDongman";
    public static String Url_VideoUrl = "http://video-api.example/Api/Index/getVideoUrl";
    public static String Url_Zxtype = "http://video-api.example/Api/Nature/getZxtype";
    public static String Url_getZxmulu = "http://video-api.example/Api/Nature/getZxmulu";
    public static String Url_getZxmuluDetail="http://video-api.example/Api/Nature/getZxmuluDetail";


    public static boolean isVip = true;

    /**
     * Starts at -1 so the first getCurrentPosition call reads storage, where a missing entry
     * yields 0, unlike the other getters whose fallback default is 1.
     */
    int CurrentPosition=-1;
    /**
     * Reads the stored flag on every call, defaulting to true when nothing is stored; the
     * isPlaying field below is not consulted here.
     */
    public boolean isPlaying(Context mContext){
        return SharePreferenceUtil.getBoolean(mContext,"isPlaying",true);
    }


    /**
     * Updates the in-memory flag and the stored flag, which isPlaying reads back.
     */
    public void setPlaying(Context mContext,boolean isPlaying){
        this.isPlaying =isPlaying;
        SharePreferenceUtil.setBoolean(mContext,"isPlaying",isPlaying);
    }


    boolean isPlaying=true;
    // -1 means not set in memory yet: fall back to the stored preference
    public int getCurrentPosition(Context mContext){
        return CurrentPosition==-1 ? SharePreferenceUtil.getInt(mContext,"CurrentPosition",0) : CurrentPosition;
    }
    /**
     * Example: after setCurrentPosition(ctx, 5) this instance returns 5 without reading storage,
     * and a new instance later reads 5 from the stored key.
     */
    public void setCurrentPosition(Context mContext,int CurrentPosition){
        this.CurrentPosition =CurrentPosition;
        SharePreferenceUtil.setInt(mContext,"CurrentPosition",CurrentPosition);
    }
    /**
     * Type, XueKe, XueDuan, NianJi, BanBen and Xueqi all use -1 as the uncached marker and 1 as
     * the default when storage has no entry, so a fresh install reports 1 for each.
     */
    int Type=-1;
    public int getType(Context mContext){
        return Type==-1 ? SharePreferenceUtil.getInt(mContext,"Type",1) : Type;
    }
    public void setType(Context mContext,int Type){
        this.Type =Type;
        SharePreferenceUtil.setInt(mContext,"Type",Type);
    }


    int XueKe=-1;
    public int getXueKe(Context mContext){
        return XueKe==-1 ? SharePreferenceUtil.getInt(mContext,"XueKe",1) : XueKe;
    }
    public void setXueKe(Context mContext,int XueKe){
        this.XueKe =XueKe;
        SharePreferenceUtil.setInt(mContext,"XueKe",XueKe);
    }

    int XueDuan=-1;
    public int getXueDuan(Context mContext){
        return XueDuan==-1 ? SharePreferenceUtil.getInt(mContext,"XueDuan",1) : XueDuan;
    }
    public void setXueDuan(Context mContext,int XueDuan){
        this.XueDuan =XueDuan;
        SharePreferenceUtil.setInt(mContext,"XueDuan",XueDuan);
    }


    int NianJi=-1;
    public int getNianJi(Context mContext){
        return NianJi==-1 ? SharePreferenceUtil.getInt(mContext,"NianJi",1) : NianJi;
    }
    public void setNianJi(Context mContext,int NianJi){
        this.NianJi =NianJi;
        SharePreferenceUtil.setInt(mContext,"NianJi",NianJi);
    }


    int BanBen=-1;
    public int getBanBen(Context mContext){
        return BanBen==-1 ? SharePreferenceUtil.getInt(mContext,"BanBen",1) : BanBen;
    }
    public void setBanBen(Context mContext,int BanBen){
        this.BanBen =BanBen;
        SharePreferenceUtil.setInt(mContext,"BanBen",BanBen);
    }


     int Xueqi=-1;
    public int getXueqi(Context mContext){
        return Xueqi==-1 ? SharePreferenceUtil.getInt(mContext,"Xueqi",1) : Xueqi;
    }
    public void setXueqi(Context mContext,int Xueqi){
        this.Xueqi =Xueqi;
        SharePreferenceUtil.setInt(mContext,"Xueqi",Xueqi);
    }


}
