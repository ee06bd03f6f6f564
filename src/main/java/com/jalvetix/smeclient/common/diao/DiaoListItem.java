package com.jalvetix.smeclient.common.diao;

import java.io.Serializable;

/**
 * Items shown in a DiaoListView; search matches against text, space-separated pinyin and short
 * pinyin.
 */
public abstract class DiaoListItem implements Serializable {

    public static final int TYPE_INDEX = 1;
    public static final int TYPE_ENTITY = 2;

    private static final long serialVersionUID = 1L;

    public abstract String getText();
    public abstract String getPinyin();
    public abstract String getShortPinyin();
}
