/*
 * Turns bracketed tokens such as "[abc]" in text into image spans, keeping each emotion drawable
 * in a soft cache by token. getEmotionString compiles the pattern and calls dealExpression.
 * dealExpression finds the first match at or after a start offset, sets one span on it, and
 * recurses from the end of that match, so each level handles one token. Sizes live in static
 * fields that the explicit-size overload overwrites, so later default calls reuse the last size
 * given.
 */
package com.ct108.tcysdk.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.ct108.tcysdk.Tcysdk;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CtEmotionUtil {

    /**
     * Values are soft references, so a drawable may be reclaimed under memory pressure; it is then
     * reloaded on next use.
     */
    public static HashMap<String, SoftReference<Drawable>> map;

    /**
     * Computed once at class load, so the top context must already be available when this class is
     * first used.
     */
    private static int emotionHeight = dip2px(25);
    private static int emotionWidth = dip2px(25);

    private static void dealExpression(Context context, SpannableString spannableString, Pattern pattern, int start) {

        Matcher matcher = pattern.matcher(spannableString);
        if (map == null) {
            map = new HashMap<>();
        }
        while (matcher.find()) {
            String key = matcher.group();
            // Matches before start were handled by an earlier level and are skipped.
            if (matcher.start() < start) {
                continue;
            }
            // Reloads when the token is new or its cached drawable was cleared. A token with no
            // drawable gets no span, and the search moves on to the next match.
            if (!map.containsKey(key) || map.get(key).get() == null) {
                Drawable drawable = TypeAnalysisHelper.getEmotionDrawable(context, key);
                if (drawable == null) {
                    continue;
                }
                drawable.setBounds(0, 0, emotionWidth, emotionHeight);//设置表情图片的显示大小
                SoftReference<Drawable> softReference = new SoftReference<>(drawable);
                map.put(key, softReference);
            }
            ImageSpan imageSpan = new ImageSpan(map.get(key).get());
            int end = matcher.start() + key.length();
            spannableString.setSpan(imageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (end < spannableString.length()) {//如果整个字符串还未验证完，则继续。。。
                // Recursion depth grows by one per emotion token. The break below ends this level,
                // because the recursive call has already scanned the rest.
                dealExpression(context, spannableString, pattern, end);
            }
            break;
        }
    }

    public static SpannableString getEmotionString(Context context, String str) {
        return getEmotionString(context, str, emotionHeight, emotionWidth);
    }

    public static SpannableString getEmotionString(Context context, String str, int emotionHeight, int emotionWidth) {
        CtEmotionUtil.emotionHeight = emotionHeight;
        CtEmotionUtil.emotionWidth = emotionWidth;

        SpannableString spannableString = new SpannableString(str);
        // Matches '[', then one or more characters other than '(', ')', '|', '[' or ']', then ']'.
        // For example, "[a|b]" is not matched.
        Pattern pattern = Pattern.compile("\\[[^(\\]|\\[)]+\\]", Pattern.CASE_INSENSITIVE);
        try {
            // On an exception, it is logged and the string is returned with whatever spans were
            // set before it.
            dealExpression(context, spannableString, pattern, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }

        return spannableString;
    }

    private static int dip2px(float dipValue) {
        Context context = Tcysdk.getInstance().getTopContext();
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 25 dip at density 2.0 gives (int)(50 + 0.5) =
        // 50 px, and at density 1.5 gives (int)(37.5 + 0.5) = 38 px.
        return (int) (dipValue * scale + 0.5f);
    }
}
