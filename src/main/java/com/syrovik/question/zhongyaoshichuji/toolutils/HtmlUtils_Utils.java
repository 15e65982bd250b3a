/*
 * Builds Spanned text from HTML for TextViews in three forms: full content with custom image and
 * tag handling, plain text followed by a coloured label, or text wrapped in a del tag.
 */
package com.syrovik.question.zhongyaoshichuji.toolutils;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

public class HtmlUtils_Utils {

    //转换HTML图片
    public static Spanned convertHtml(String htmlAllContent, Context context, TextView textView) {
        return Html.fromHtml(htmlAllContent,
                new CustomHtmlImageGetter_Utils(context, textView), new CustomHtmlTagHandler_Utils(context));
    }

    /**
     * 转化HTML字符串
     */
    public static Spanned convertHtmlText(String normalText, String labelText, String color) {
        // Nothing is escaped or quoted. For example, normalText Answer: with labelText A and color
        // #FF0000 becomes Answer: <font color=#FF0000>A</font>.
        return Html.fromHtml(normalText + "<font color=" + color + ">" + labelText + "</font>");
    }

    /**
     * 将字符串内容加上del标签
     */
    public static Spanned convertHtmlDeleteLabel(String normalText) {
        return Html.fromHtml("<del>" + normalText + "</del>");
    }

}
