/*
 * Holds one goods entry's fields as plain public data; getDesc returns "--" in place of a null or
 * empty description.
 */
package com.zensatia.rewardevent.control.model;

import app.quiz.ui.UiUtils;

public class GOODS_MODEL {
    public String _id;
    public String goodsId;
    public String goodsType;
    public String goodsName;
    public String goodsImg;
    public String desc;
    public long price;

    public String getDesc() {
        if (UiUtils.isNullOrEmpty(desc)) {
            return "--";
        } else {
            return desc;
        }
    }
}
