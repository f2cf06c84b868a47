/*
 * Chooses between a landscape and a portrait layout by reading the current orientation from
 * Tcysdk's top context and loading the matching layout by name through the inherited
 * findLayoutByName. A single shared instance is created lazily by getInstance.
 */
package com.ct108.tcysdk.tools;

import android.content.res.Configuration;
import android.view.ViewGroup;

import com.ct108.tcysdk.Tcysdk;

/**
     * @ClassName: LayoutChangeTools 
     */
    public class LayoutChangeTools extends ViewOperator{
        
        /**
         * Created on the first getInstance call; the check is not synchronized.
         */
        private static LayoutChangeTools layoutChangeTools;
        
        public static LayoutChangeTools getInstance(){
            if(layoutChangeTools==null){
                layoutChangeTools = new LayoutChangeTools();
            }
            return layoutChangeTools;
        }
        
        
        /**
         * @Description  横屏和竖屏用不同的布局文件时，请用此方法获取界面的父
         *            布局
         * @param landscapeName String 横屏布局文件名
         * @param portraitName String 竖屏布局文件名
         * @return ViewGroup 返回根布局的父布局
         */
        public ViewGroup getLayoutByOrientation(String landscapeName,
                String portraitName) {
            ViewGroup viewGroup = null;
            // The orientation is read separately for each branch; a value that is neither
            // landscape nor portrait selects no layout.
            if (Tcysdk.getInstance().getTopContext().getResources()
                    .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // system current layout is landscape
    
                viewGroup = (ViewGroup) findLayoutByName(landscapeName);
            } else if (Tcysdk.getInstance().getTopContext().getResources()
                    .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
    
                viewGroup = (ViewGroup) findLayoutByName(portraitName);
            }
    
    
            // Null when the orientation matched neither branch.
            return viewGroup;
    
        }

    }
