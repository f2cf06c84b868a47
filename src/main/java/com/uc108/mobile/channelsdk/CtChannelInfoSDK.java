/*
 * Resolves four distribution identifiers (channel, pay channel, umeng channel and promoter) from
 * several sources in a fixed order, and saves the promoter to a hidden file on external storage
 * and to a private app file. init first reads the promoter back from the external file, or else
 * from the private file; either way readDataFromComment then reads the legacy preferences, then
 * the APK comment and, if the comment gives nothing usable, META-INF entry names and manifest
 * meta-data. The comment, META-INF and manifest steps fill only fields that are still null, so
 * earlier sources win. The getters return the resolved value, or a debug or release default chosen
 * by isDebug.
 */
package com.uc108.mobile.channelsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.uc108.mobile.channelsdk.utils.FileUtils;
import com.uc108.mobile.commentsdk.CtCommentTool;
import com.uc108.mobile.commentsdk.callback.WriteCallback;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class CtChannelInfoSDK {

    /**
     * Set only once init has run with a non-null context and never cleared, so init does its
     * lookup at most once.
     */
    private boolean isInit = false;

    /**
     * Kept so the getters can call init themselves; it stays null until init receives a context.
     */
    private static Context applicationContext;

    private static CtChannelInfoSDK channelSDK;
    
    /**
     * Decides which default set the getters return when no source gave a value.
     */
    private boolean isDebug;
    
    /**
     * Release defaults; the _debug set below replaces them when isDebug is true.
     */
    private static final String tcychanneldefault = "123665370";
    
    private static final String tcypromoterdefault = "123665370";
    
    private static final String tcyumengchanneldefault = "谁漏的";
    
    private static final String tcypaychanneldefault = "10003";
    
    private static final String tcychanneldefault_debug = "310200";
    
    private static final String tcypromoterdefault_debug = "310198";
    
    private static final String tcyumengchanneldefault_debug = "谁漏的";
    
    private static final String tcypaychanneldefault_debug = "100003";

    private static final String TCY_CHANNEL = "tcy_channel";

    private static final String TCY_PAY_CHANNEL = "tcy_pay_channel";

    private static final String TCY_UMENG_CHANNEL = "tcy_umeng_channel";

    private static final String TCY_PROMOTER = "tcy_promoter";

    private static final String TCY_NEW_RECOMMENDER = "new_recommender";

    private static final String TCY_PACKAGE = "tcy_package";

    private static final String DIR = "TCY";

    /**
     * The package name plus ".txt", e.g. "com.example.game.txt"; it names both the private app
     * file and the hidden external file.
     */
    private static String filename;

    private String tcyChannel;

    private String tcyPayChannel;

    private String tcyUmengChannel;

    private String tcyPromoter;
    
    /**
     * Paired by index with info: an APK entry containing start_flag[i] supplies the value for
     * info[i], so tcyrecommender_ feeds tcy_channel and tcychannel_ feeds tcy_pay_channel.
     */
    private static final String [] start_flag = {
            "META-INF/tcyrecommender_",
            "META-INF/tcychannel_",
            "META-INF/umengchannel_",
            "META-INF/tcypromote_"};
    
    private static final String [] info = {
        TCY_CHANNEL,
        TCY_PAY_CHANNEL,
        TCY_UMENG_CHANNEL,
        TCY_PROMOTER,
    };


    private CtChannelInfoSDK(){

    }

    public static CtChannelInfoSDK getInstance(){
        if(null == channelSDK){
            channelSDK = new CtChannelInfoSDK();
        }
        return channelSDK;
    }

    public boolean isInit(){
        return isInit;
    }

    /**
     * isInit becomes true whatever the sources return, so a failed lookup is never retried;
     * getters then fall back to the built-in defaults, as they do before init has had a context.
     */
    public void init(Context context,boolean isDebug){
        Log.d("lwj", "channelinfo isInit:" + isInit);
        if(!isInit && context != null){
            filename = context.getPackageName()+".txt";
            this.isDebug = isDebug;
            applicationContext = context;
            // The external file is tried first; the private app file is read only when the
            // external one yields no promoter.
            boolean flag = findDataFromSDCard();
            if(flag){
                isInit = true;
            }else{
                flag = findDataFromAppData();
                if(flag){
                    isInit = true;
                }else{
                    isInit = true;
                }
            }
        }
    }

    public  String getTcyChannel() {
        if(tcyChannel != null){
            return tcyChannel;
        }

        if(!isInit){
            // Reached only when no init has finished; the lookup is redone if an earlier init
            // stored the context but threw before completing, and otherwise the context is null
            // and init returns at once.
            init(applicationContext, isDebug);
            if(tcyChannel != null){
                return tcyChannel;
            }
        }
        return isDebug?tcychanneldefault_debug:tcychanneldefault;
    }

    public  String getTcyPromoter() {
        if(tcyPromoter != null){
            return tcyPromoter;
        }

        if(!isInit){
            init(applicationContext, isDebug);
            if(tcyPromoter != null){
                return tcyPromoter;
            }
        }
        return isDebug?tcypromoterdefault_debug:tcypromoterdefault;
    }

    public  String getTcyUmengChannel() {
        if(tcyUmengChannel != null){
            return tcyUmengChannel;
        }

        if(!isInit){
            init(applicationContext, isDebug);
            if(tcyUmengChannel != null){
                return tcyUmengChannel;
            }
        }
        return isDebug?tcyumengchanneldefault_debug:tcyumengchanneldefault;
    }

    public  String getTcyPayChannel() {
        if(tcyPayChannel != null){
            return tcyPayChannel;
        }

        if(!isInit){
            init(applicationContext, isDebug);
            if(tcyPayChannel != null){
                return tcyPayChannel;
            }
        }
        return isDebug?tcypaychanneldefault_debug:tcypaychanneldefault;
    }


    /**
     * Replaces the promoter in memory and writes both files; callback hears only about the
     * external write, while a failed private write deletes the private file.
     */
    public void resetTcyPromoter(String promoterID,WriteCallback callback){
        tcyPromoter = promoterID;
        writeLocalData(callback);
    }

    private boolean findDataFromSDCard(){
        boolean result = false;

        String jsonString = FileUtils.readFile(getFilePath());
        result = parseLocalJSONString(jsonString);
        if(result){
            readDataFromComment();
            // Only on this path the private file is recreated from the promoter when it cannot be
            // opened, so it exists as the fallback on a later run.
            checkAppdataProcess();
            result = true;
        }

        return result;
    }

    private void checkAppdataProcess(){
        FileInputStream fis = null;

        try{
            fis = applicationContext.openFileInput(filename);
        }catch(FileNotFoundException e){
            e.printStackTrace();
            Log.d("lwj", "checkAppdataProcess:" + fis);
        }
        if(fis == null){
            writeAppData(writeCallback);
        } else {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean findDataFromAppData(){
        String jsonString = FileUtils.readApplicationData(applicationContext,filename);
        parseLocalJSONString(jsonString);
        readDataFromComment();
        // Returns false whatever was parsed; init sets isInit either way, so the value changes
        // nothing.
        return false;
    }

    private boolean readDataFromComment(){
        String jsonString = null;
        try {
            // Any failure leaves jsonString null, which sends the lookup on to META-INF and the
            // manifest.
            jsonString = CtCommentTool.getApkComment(applicationContext.getPackageCodePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs before the comment is parsed, so a non-empty legacy recommender becomes the
        // promoter, and the comment, which fills only nulls, cannot replace it.
        readoldTcyAppPromoter();
        boolean flag = dealData(jsonString);
        if(!flag){
            ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
            findDataFromMetaInfo(applicationInfo.sourceDir);
            findDataFromAndroidManifest();
        }
        if(tcyPromoter != null){
            // Saves the promoter from whichever source gave it to both files, on every init that
            // reaches here.
            writeLocalData(writeCallback);
        }
        return true;
    }

    private void readoldTcyAppPromoter(){
        SharedPreferences sp = applicationContext.getSharedPreferences("com.uc108.mobile.gamecenter", Context.MODE_PRIVATE);
        String promoter = sp.getString(TCY_NEW_RECOMMENDER, null);
        // The preference is cleared to "" after being read, so it is taken over only once; later
        // runs rely on the saved files.
        if (promoter!=null && !promoter.equals("")) {
            tcyPromoter = promoter;
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(TCY_NEW_RECOMMENDER, "");
            editor.commit();
        }
    }

    private boolean dealData(String jsonString){
        boolean result = false;

        if(jsonString != null){
            result = parseCommentJSONString(jsonString);
        }

        return result;
    }

    private void writeLocalData(WriteCallback writeCallback){
        writeSDCardData(writeCallback);
        writeAppData(new WriteCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A failed private write removes the file, so a later run that takes the
                // external-file path finds it missing and checkAppdataProcess writes it again.
                applicationContext.deleteFile(filename);
            }
        });
    }

    private void writeSDCardData(WriteCallback writeCallback){
        FileUtils.writeFile(getFilePath(), getContent(), writeCallback);
    }

    private String getContent(){
        Map<String,String> map = new HashMap<String, String>();
        // Only the promoter is saved; the map's toString gives text such as "{tcy_promoter=2001}",
        // which parseLocalJSONString parses on the next run.
        map.put(TCY_PROMOTER,tcyPromoter);
        return map.toString();
    }



    private void writeAppData(WriteCallback writeCallback){
        FileUtils.writeApplicationData(applicationContext, filename,getContent(), writeCallback);
    }

    private String getFilePath(){
        // Builds the storage root + "/TCY/." + filename, e.g. ".../TCY/.com.example.game.txt"; by
        // Unix convention the leading dot hides the file.
        StringBuffer sb = new StringBuffer();
        sb.append(FileUtils.getSDPath());
        sb.append("/");
        sb.append(DIR);
        sb.append("/.");
        sb.append(filename);

        return sb.toString();
    }

    private  boolean parseCommentJSONString(String jsonString){
        Log.d("ChannelSDKA","jsonString:" + jsonString);
        boolean result = true;
        try {
            JSONObject job = new JSONObject(jsonString);
            // tcy_package holds a JSON document stored as a string, hence the second parse.
            String tcyPackage = job.getString(TCY_PACKAGE);
            JSONObject jobDetail = new JSONObject(tcyPackage);
            // Every key is required: a missing one throws JSONException and returns false, but
            // fields assigned before the throw keep their new values.
            tcyChannel = tcyChannel==null?jobDetail.getString(TCY_CHANNEL):tcyChannel;
            tcyPromoter = tcyPromoter==null?jobDetail.getString(TCY_PROMOTER):tcyPromoter;
            tcyPayChannel = tcyPayChannel==null?jobDetail.getString(TCY_PAY_CHANNEL):tcyPayChannel;
            tcyUmengChannel = tcyUmengChannel==null?jobDetail.getString(TCY_UMENG_CHANNEL):tcyUmengChannel;
        } catch (JSONException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    private boolean parseLocalJSONString(String jsonString){
        boolean result = false;
        if(jsonString != null){
            Log.d("ChannelSDKA", "jsonString:" + jsonString);
            try {
                JSONObject job = new JSONObject(jsonString);
                // The promoter is overwritten outright; getString throws when the key is absent
                // and never returns null, so result is true whenever the key exists.
                tcyPromoter  = job.getString(TCY_PROMOTER);
                result = tcyPromoter!=null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void findDataFromMetaInfo(String path){
        Map<String,String> map = new HashMap<String, String>();
        ZipFile zipFile  = null;
        try {
            // Opens the installed APK as a zip; an IOException stops the scan but keeps whatever
            // was mapped so far.
            zipFile = new ZipFile(path);
            Enumeration<?> emu = zipFile.entries();
            while(emu.hasMoreElements()){
                ZipEntry entry = (ZipEntry)emu.nextElement();
                String name = entry.getName();
                for(int i = 0;i<start_flag.length;i++){
                    if(name.contains(start_flag[i])){
                        Log.d("lwj",start_flag[i]);
                        // The value is the text after the last '_': entry
                        // "META-INF/tcypromote_2001" gives tcy_promoter "2001"; break stops at the
                        // first matching prefix, and a later entry with the same prefix overwrites
                        // the earlier value.
                        map.put(info[i], name.substring(name.lastIndexOf("_")+1));
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            if(zipFile != null){
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("lwj",new JSONObject(map).toString());

        // Fills only null fields; a prefix with no matching entry leaves its field null.
        tcyChannel = tcyChannel==null?map.get(TCY_CHANNEL):tcyChannel;
        tcyPromoter = tcyPromoter==null?map.get(TCY_PROMOTER):tcyPromoter;
        tcyPayChannel = tcyPayChannel==null?map.get(TCY_PAY_CHANNEL):tcyPayChannel;
        tcyUmengChannel = tcyUmengChannel==null?map.get(TCY_UMENG_CHANNEL):tcyUmengChannel;
    }

    private void findDataFromAndroidManifest(){
        try {
            ApplicationInfo infos = applicationContext.getPackageManager().getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
            if(infos.metaData != null){
                if(tcyChannel == null){
                    // Channel and promoter both come from Self_RecommenderID; -1 marks a missing
                    // or non-int value and becomes null, while 2001 becomes "2001".
                    tcyChannel = ""+infos.metaData.getInt("Self_RecommenderID", -1);
                    tcyChannel =  tcyChannel.equals("-1")?null:tcyChannel;
                }
                if(tcyPromoter == null){
                    tcyPromoter  = ""+infos.metaData.getInt("Self_RecommenderID", -1);
                    tcyPromoter = tcyPromoter.equals("-1")?null:tcyPromoter;
                }
                if(tcyPayChannel == null){
                    tcyPayChannel = ""+infos.metaData.getInt("client_channel_id", -1);
                    tcyPayChannel = tcyPayChannel.equals("-1")?null:tcyPayChannel;
                }
                if(tcyUmengChannel == null){
                    // getString gives null when UMENG_CHANNEL is absent or not stored as a string,
                    // leaving the field null.
                    tcyUmengChannel = infos.metaData.getString("UMENG_CHANNEL");
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores both outcomes; used for writes the SDK makes on its own behalf, where no caller
     * waits on the result.
     */
    private WriteCallback writeCallback = new WriteCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(int errorCode, String errorMsg) {

        }
    };
}
