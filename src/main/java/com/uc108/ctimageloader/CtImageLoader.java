/*
 * Wraps the global Universal Image Loader singleton in a lazily created singleton of its own, and
 * keeps an ImageDataOperator for local image records keyed by user id and size. One of the init
 * methods must run first: it sets up the library and creates the operator, which the record
 * methods use without a null check. Each loadImage overload that takes a size builds the request
 * key by appending "@!" and the size to the url, and passes user id, url and size to a new
 * ImageLoaderListener. loadImageCommon instead turns library callbacks into CtImageLoadingListener
 * result codes.
 */
package com.uc108.ctimageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.uc108.ctimageloader.data.ImageData;
import com.uc108.ctimageloader.database.ImageDataOperator;
import com.uc108.ctimageloader.listener.CtImageLoadingListener;
import com.uc108.ctimageloader.listener.CtImageLoadingProgressListener;
import com.uc108.ctimageloader.listener.ImageLoaderListener;
import com.uc108.ctimageloader.model.CtDisplayImageOptions;
import com.uc108.ctimageloader.model.CtImageSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CtImageLoader {

    private static CtImageLoader instance;

    private ImageDataOperator operator;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static CtImageLoader getInstance(){
        if(instance == null){
            instance = new CtImageLoader();
        }
        return instance;
    }

    public void init(Context context){
        // A default configuration is built first so that, if the custom builder below throws
        // IOException (the LruDiskCache constructor declares it), the library is still initialized
        // with defaults.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        try{
            config = new ImageLoaderConfiguration.Builder(context)
                    .memoryCache(new LruMemoryCache(100 * 1024 * 1024))
                    .memoryCacheSize(100 * 1024 * 1024)
                    .discCache(new LruDiskCache(new File(Environment.getExternalStorageDirectory()+"/uc108/imageloader")
                            ,new HashCodeFileNameGenerator(),1L * 1024 * 1024 * 1024))
                    .discCacheSize(1 * 1024 * 1024 * 1024)
                    .writeDebugLogs() // Remove for release app
                    .build();
        }catch(IOException e){
            e.printStackTrace();
        }

        ImageLoader.getInstance().init(config);
        operator = new ImageDataOperator(context);
    }

    public void init(Context context,ImageLoaderConfiguration config){
        // The caller's configuration is used as given; the record operator is created the same way
        // as in the other init.
        ImageLoader.getInstance().init(config);
        operator = new ImageDataOperator(context);
    }

    public synchronized void loadImage(final String userid,final String url, final String size,final CtImageLoadingListener listener){
        Log.d("CtImageLoader","loadImage, userid = " + userid + ",url = " + url);
        // Key example: url "a.png" with size "s1" gives "a.png@!s1", while the listener also
        // receives the bare url and size separately.
        ImageLoader.getInstance().loadImage(url + "@!" + size,getOptions(), new ImageLoaderListener(userid, url, size,listener));
    }

    public synchronized void loadImage(final String userid,final String url, final String size,
                                       final CtImageLoadingListener listener, final CtImageLoadingProgressListener progresslistener){
        Log.d("CtImageLoader","loadImage, userid = " + userid + ",url = " + url);
        // A null target size leaves sizing to the library; progress updates are forwarded
        // unchanged, so progresslistener must be non-null when progress is reported.
        ImageLoader.getInstance().loadImage(url + "@!" + size, null,getOptions(),
                new ImageLoaderListener(userid, url, size, listener), new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        progresslistener.onProgressUpdate(imageUri,view,current,total);
                    }
                });
    }

    public synchronized void loadImage(final String userid,final String url, final String size, ImageView imageView){
        // Displays straight into imageView and builds the listener with a null
        // CtImageLoadingListener.
        ImageLoader.getInstance().displayImage(url + "@!" + size, imageView,getOptions(),
                new ImageLoaderListener(userid, url, size, null));
    }

    public synchronized void loadImage(final String userid,final String url, final String size, ImageView imageView,ImageLoaderListener listener){
        // The caller supplies its own ImageLoaderListener, so the key still carries the size
        // suffix but no listener is built here.
        ImageLoader.getInstance().displayImage(url + "@!" + size, imageView,getOptions(),listener);
    }

    public synchronized void loadImage(final String url, ImageView imageView){
        // The url is used as the key as is, with no size suffix.
        ImageLoader.getInstance().displayImage(url, imageView, getOptions());
    }

    private DisplayImageOptions getOptions(){
        // Fresh options on every call, with both memory and disk caching on.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public synchronized boolean isLocalImageExist(String userid,String url, String size){
        boolean result = false;
        // Returns true only if one of the records for userid and size has a url equal to url and a
        // file exists at the path url itself, so url is treated as a local path; no records or a
        // null url give false.
        ArrayList<ImageData> list = operator.query(userid, size);
        if(list.size() == 0){
            return false;
        }

        if(url == null){
            return false;
        }

        for(int i = 0;i<list.size();i++){
            ImageData data = list.get(i);
            File file = new File(url);
            if(data.url.equals(url) && file.exists()){
                return true;
            }
        }

        return result;
    }

    public synchronized ImageData getLocalImageData(String userid, String size){
        Log.d("CtImageLoader","getLocalImageData, userid = " + userid);
        ImageData data = null;
        ArrayList<ImageData> list = operator.query(userid, size);
        // Returns the first record from operator.query, or null when there is none; which record
        // comes first depends on the query's order.
        if(list.size() == 0){
            return null;
        }else{
            data = list.get(0);
        }
        return data;
    }

    /**
     * 加载图片的公共方法<br>
     */
    public synchronized void loadImageCommon(String uri,CtImageSize imageSize,CtDisplayImageOptions displayImageOptions,final CtImageLoadingListener listener){
        // Result codes: 0 on success with the bitmap, 1 on failure with failReason.toString() as
        // the message, 2 on cancel; onLoadingStarted is passed through directly.
        ImageLoader.getInstance().loadImage(uri, imageSize.getImageSize(), displayImageOptions.getDisplayImageOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                listener.onLoadingStarted(s,view);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                listener.onLoadingComplete(1, s, view, null,failReason.toString());
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                listener.onLoadingComplete(0, s, view, bitmap, null);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                listener.onLoadingComplete(2, s, view, null, null);
            }
        });
    }

    public void setImageData(ImageData data){
        // Needs init to have run, since operator is created only there.
        operator.addImageData(data);
    }

    public void deleteImageData(String userid){
        operator.delete(userid);
    }


    /**
     * 显示图片<br>
     * 调用ImageLoader的displayImage方法捕获异常
     */
    public void displayImage(String uri, ImageView imageAware, DisplayImageOptions options){
        try{
            ImageLoader.getInstance().displayImage(uri, imageAware,options);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 显示图片<br>
     * 调用ImageLoader的displayImage方法捕获异常
     */
    public void displayImage(String uri,ImageView imageAware, DisplayImageOptions options,ImageLoadingListener listener){
        try{
            ImageLoader.getInstance().displayImage(uri,imageAware,options,listener);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 拷贝缓存文件<br>
     */
    public void setDiskCacheFile(String url,String localFilePath){
        // The stream is closed by try-with-resources; if the local file is missing, save is never
        // reached, the error is printed and the cache is left unchanged.
        try (FileInputStream in = new FileInputStream(localFilePath)) {
            // Writes the local file into the disk cache under url as its key.
            ImageLoader.getInstance().getDiskCache().save(url,in,null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**   
     * 加载图片，耗时，需异步   
     */
    public Bitmap loadImageSync(String url){
        // Blocks the calling thread until the library has loaded and decoded the image.
        return ImageLoader.getInstance().loadImageSync(url);
    }
}
