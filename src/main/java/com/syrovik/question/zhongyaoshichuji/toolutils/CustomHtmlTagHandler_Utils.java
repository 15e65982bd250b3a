package com.syrovik.question.zhongyaoshichuji.toolutils;

import android.content.Context;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Called by Html.fromHtml for the tags it does not know. The question texts use none of their
 * own, so such a tag is dropped and its text kept.
 */
public class CustomHtmlTagHandler_Utils implements Html.TagHandler {

    private final Context context;

    public CustomHtmlTagHandler_Utils(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
    }
}
