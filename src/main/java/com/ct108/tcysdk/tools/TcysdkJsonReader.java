/*
 * Loads the "Share" object from the bundled ct108_tcysdk.json when the single instance is first
 * created and exposes its url, content and gamename values as a map. The private constructor runs
 * init once and swallows any failure, leaving jsonConfig null, in which case getJSONDetail returns
 * a map holding all three keys with null values.
 */
package com.ct108.tcysdk.tools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: TcysdkJsonReader
 * @Description: sdk 的配置类,读取ct108_tcysdk.json文件
 */
public class TcysdkJsonReader {

    /**
     * Static and set only by init; null if loading failed.
     */
    private static JSONObject jsonConfig;

    private static TcysdkJsonReader tcysdkJsonReader = null;

    /**
     * Synchronized so concurrent first calls still create a single instance and read the file
     * once.
     */
    public static synchronized TcysdkJsonReader getInstance() {
        if (tcysdkJsonReader == null) {
            tcysdkJsonReader = new TcysdkJsonReader();
        }
        return tcysdkJsonReader;
    }

    private TcysdkJsonReader() {
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        // A classpath resource, not an Android AssetManager lookup; if the file is absent the
        // stream is null and the reader constructor throws, which the constructor catches.
        InputStream inputStream = TcysdkJsonReader.class.getResourceAsStream("/assets/ct108_tcysdk.json");
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"));
        StringBuffer buffer = new StringBuffer();
        String line = null;
        while ((line = reader.readLine()) != null) {
            // Line breaks are put back only for readability; the JSON parser ignores them.
            buffer.append(line).append("\n");
        }
        reader.close();
        JSONObject jsonObject = new JSONObject(buffer.toString());
        // getJSONObject throws if "Share" is missing or not an object, leaving jsonConfig null.
        jsonConfig = jsonObject.getJSONObject("Share");
    }

    /**
     * @Description 获取默认json
     */
    public HashMap<String, Object> getJSONDetail() {
        return getJSONDetail(jsonConfig);
    }

    /**
     * @Description: 解析json
     * @param jsonObject 所要解析的json对象
     * @return HashMap<String, Object>
     */
    public HashMap<String, Object> getJSONDetail(JSONObject jsonObject) {
        // All three keys are always put, each with null when the value is absent.
        HashMap<String, Object> map = new HashMap<String, Object>();
        // 1.url
        String urlString = getJSONString(jsonObject, "url");
        map.put("url", urlString);

        // 2.content
        String contentString = getJSONString(jsonObject, "content");
        map.put("content", contentString);

        // 3.gamename
        String gameNameString = getJSONString(jsonObject, "gamename");
        map.put("gamename", gameNameString);

        return map;
    }

    /**
     * @Description 获取json内的某个字符串数据
     * @param jsonObject 需解析的json对象
     * @param dataName 返回数据的名称
     */
    private String getJSONString(JSONObject jsonObject, String dataName) {
        String result = null;
        if (jsonObject != null && jsonObject.has(dataName)) {
            try {
                Object obj = jsonObject.get(dataName);
                // Non-string values are converted with toString, e.g. a number 5 becomes "5" and a
                // JSON null becomes "null".
                String dataString = obj.toString();
                if (dataString != null) {
                    result = dataString;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
