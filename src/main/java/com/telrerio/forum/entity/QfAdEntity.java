/*
 * Describes one ad of the info flow as a plain bean: its id and kind, its place in the flow, the
 * texts to show, a link target and a list of attachments. It does not extend BaseResultEntity, so
 * it carries no ret or text of its own.
 */
package com.telrerio.forum.entity;

import com.telrerio.forum.entity.common.CommonAttachEntity;
import java.util.List;

/** An ad placed in the info flow. */
public class QfAdEntity {
    private int ad_id;
    private int ad_type;
    /**
     * Place in the flow. As an int it reads 0 when never set, which a caller cannot tell apart
     * from a real first slot.
     */
    private int position;
    private String name;
    private String desc;
    /**
     * start_date and view_num are kept as strings, so no date or number parsing happens here and
     * callers get the text unchanged.
     */
    private String start_date;
    private String view_num;
    /**
     * An int flag rather than a boolean; it reads 0 when never set.
     */
    private int show_ad;
    private String ad_tag_color;
    /**
     * Link target kept as a plain string; nothing here checks or opens it.
     */
    private String direct;
    /**
     * Null until set. getAttach returns this same list, so changes a caller makes to it change the
     * entity.
     */
    private List<CommonAttachEntity> attach;

    public int getAd_id() {
        return ad_id;
    }

    public void setAd_id(int ad_id) {
        this.ad_id = ad_id;
    }

    public int getAd_type() {
        return ad_type;
    }

    public void setAd_type(int ad_type) {
        this.ad_type = ad_type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public int getShow_ad() {
        return show_ad;
    }

    public void setShow_ad(int show_ad) {
        this.show_ad = show_ad;
    }

    public String getAd_tag_color() {
        return ad_tag_color;
    }

    public void setAd_tag_color(String ad_tag_color) {
        this.ad_tag_color = ad_tag_color;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public List<CommonAttachEntity> getAttach() {
        return attach;
    }

    public void setAttach(List<CommonAttachEntity> attach) {
        this.attach = attach;
    }

}
