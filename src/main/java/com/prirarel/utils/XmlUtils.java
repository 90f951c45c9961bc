/*
 * Loads a configuration XML file from the app's assets and feeds its string and string-array
 * entries into ConfigUtils. parseConfigXml reads the file named by EncryptUtils into text.
 * parseXml then walks that text with a pull parser, adding each named string as a value and each
 * named string-array as a list of its item texts. The raw text is also kept in
 * sXmlOriginalContent.
 */
package com.prirarel.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.prirarel.error.ErrorUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * sdkTgs
 * clz:com.prirarel.utils.XmlUtils
 * des:xml 工具类
 **/
public class XmlUtils {

    /**
     * Updated only when the parsed content contains "resources".
     */
    public static String sXmlOriginalContent = "";

    public static void parseConfigXml(Context context) {
        parseXml(getXmlContent(context, EncryptUtils.getConfigXmlName()));
    }

    private static void parseXml(String xmlContent){
        // Empty content, from a missing asset or a failed read, is logged and skipped.
        if (TextUtils.isEmpty(xmlContent)) {
            Log.d("sdkTgs", "x c is empty");
            return;
        }

        StringReader stringReader = null;
        try {
            // 步骤1：创建一个pull解析器对象
            XmlPullParser parser = Xml.newPullParser();
            // Input is attached, and the raw text kept, only when the content contains
            // "resources".
            if (xmlContent.contains("resources")) {
                //类似于InPutStream的一个实现类
                stringReader = new StringReader(xmlContent);
                // 步骤2：为pull解析器设置参数（数据从哪儿来）
                parser.setInput(stringReader);
                sXmlOriginalContent = xmlContent;
            }


            // 步骤3：产生第一个事件
            int eventType = parser.getEventType();
            // A parse error ends the whole loop in the catch. Values already added to
            // ConfigUtils are kept.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:

                        break;
                    case XmlPullParser.START_TAG:
                        if ("string".equalsIgnoreCase(parser.getName())) {
                            // Only the first attribute is checked, so a string whose name
                            // attribute is not first is skipped.
                            if ("name".equalsIgnoreCase(parser.getAttributeName(0))) {
                                //取值
                                String name = parser.getAttributeValue(0); //取出的就是标签人的name属性的值
                                // nextText leaves the parser on the closing tag, so the outer
                                // next() moves past it.
                                String value = parser.nextText();   //取出文本的内容
                                //赋值
                                ConfigUtils.getInstance().addValue(name, value);
                            }
                        }
                        if ("string-array".equalsIgnoreCase(parser.getName())
                                && "name".equalsIgnoreCase(parser.getAttributeName(0))) {
                            String name = parser.getAttributeValue(0);

                            if (!TextUtils.isEmpty(name)) {
                                ArrayList<String> arrayList = new ArrayList<>();
                                // Trace: for a string-array named "a" with items x and y, nextTag
                                // lands on the first item, its text "x" is added, and nextTag
                                // moves to the next item. "y" is added the same way, and the
                                // closing string-array tag stores "a" as [x, y].
                                parser.nextTag();

                                int tagStringArrayEventType = parser.getEventType();
                                while(true){
                                    if (tagStringArrayEventType == XmlPullParser.START_TAG) {
                                        if ("item".equalsIgnoreCase(parser.getName())) {
                                            arrayList.add(parser.nextText());
                                        }
                                        //当前正好在item上,需要往下走一格
                                        parser.nextTag();
                                    } else if(tagStringArrayEventType == XmlPullParser.END_TAG) {
                                        if ("string-array".equalsIgnoreCase(parser.getName())) {
                                            ConfigUtils.getInstance().addConfigArrays(name, arrayList);
                                            // break leaves only the inner loop. The outer next()
                                            // then continues after the closing tag.
                                            break;
                                        }
                                        //当前正好在string-array标签上,需要往下走一格
                                        parser.nextTag();
                                    }
                                    tagStringArrayEventType = parser.getEventType();
                                }
                            }

                        }

                        break;
                }
                // 步骤4：解析下一个事件（解析到哪儿算哪儿）
                //记录事件类型
                eventType = parser.next();
            }

        } catch (Exception e) {
            ErrorUtils.printExceptionInfo(e);
        } finally {
            if (stringReader != null) {
                try {
                    stringReader.close();
                } catch (Exception e) {
                    ErrorUtils.printExceptionInfo(e);
                }
            }
        }
    }

    private static String getXmlContent(Context context, String name) {
        String result = "";

        try {
            Resources resources = context.getResources();
            InputStream is = resources.getAssets().open(name);
            // The buffer is sized by available() and filled with a single read, decoded as UTF-8.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            result = new String(buffer, "UTF-8");
            is.close();
        } catch (Exception e) {

        }
        // Returns an empty string on any failure, since the catch is silent.
        return result;
    }
}
