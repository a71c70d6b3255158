/*
 * Maps integer quote states (-1, 0, 10, 20, 30) to enum constants that each carry a display text,
 * and parse turns a stored integer back into a constant.
 */
package com.cyvelor.zh.bean;

public enum QuoteStatus {
    Canceled(-1, "取消"),
    Normal(0, "未锁货"),
    Out(10, "出局"),
    Locked(20, "已锁货"),
    OK(30, "已成交");

    private int value;
    private String text;

    QuoteStatus(int value, String text) {
        this.value = value;
        this.text = text;
    }

    public int getValue() {
        return value;
    }

    /**
     * Changes the shared enum constant, so every user of it sees the new value for the rest of the
     * process; parse still matches the literal codes below.
     */
    public void setValue(int value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Only 0, 10, 20 and 30 are matched; -1 and any unknown code such as 5 fall to default and
     * give Canceled, so the result is never null.
     */
    public static QuoteStatus parse(int status){
        QuoteStatus showType;
        switch (status){
            case 10 :
                showType = QuoteStatus.Out;
                break;
            case 20 :
                showType = QuoteStatus.Locked;
                break;
            case 30 :
                showType = QuoteStatus.OK;
                break;
            case 0 :
                showType = QuoteStatus.Normal;
                break;
            default :
                showType = QuoteStatus.Canceled;
                break;

        }
        return showType;
    }
}
