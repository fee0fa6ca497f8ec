/*
 * Holds one activity-reminder option with its content text, content id and order value, plus a
 * selection flag that only setSelect changes.
 */
package com.garveria.jsz.safedoctor.entity;

/*
*
* 随访 新增 运动提醒
*
* */
public class ActivityType {
    /**
     * Starts false, so a newly built option shows as unchosen until setSelect(true) is called on
     * it.
     */
    private boolean select = false;//是否被选中

    private String content;// 	提醒内容：运动时长
    private String contentId;//提醒内容id
    /**
     * The order value is kept as text, so sorting these strings as text puts "10" before "9";
     * parse them before comparing as numbers.
     */
    private String ordinal;//顺序

    public String getContent() {
        return content;
    }

    public String getContentId() {
        return contentId;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public boolean isSelect() {
        return select;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
