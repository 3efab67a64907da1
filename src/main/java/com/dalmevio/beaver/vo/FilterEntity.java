/*
 * Holds one set of property-search criteria that ORMLite can store as a table row, that can be
 * serialized, and that can be turned into a query string. Setters store raw values. Most getters
 * normalize on the way out: null becomes "", the districts' "不限" (any) default becomes "", and
 * getRoom turns room labels into numeric ranges. toString joins those normalized getter values as
 * key=value pairs, so changing a getter also changes that string. equals treats "" and "不限" as
 * interchangeable for the districts and room, and createSpecialDes builds a short readable summary
 * from type, purpose and belong.
 */
package com.dalmevio.beaver.vo;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class FilterEntity implements Serializable {

    private static final long serialVersionUID = 2895109566216836202L;

    /**
     * Row key generated by the database. allowGeneratedIdInsert lets an insert keep an id that was
     * already set instead of generating a new one. HomeSpecialItem links to this column through
     * its foreignColumnName.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
    public Integer IDS;
    @DatabaseField
    private String special_id;// 自定义ID
    @DatabaseField
    private String title = "";        // 自定义标题
    @DatabaseField
    private String type = "sale";        // 出租出售
    @DatabaseField
    private String belong = "所有";        // 我的 ，所属 所有
    @DatabaseField
    private String purpose = "所有";            //住宅，别墅等
    @DatabaseField
    private String district1 = "不限";
    @DatabaseField
    private String district2 = "不限";
    @DatabaseField
    private String price = "-1--1"; // -1--1
    @DatabaseField
    private String room = "不限";
    @DatabaseField
    private String area = "-1--1"; // -1--1
    @DatabaseField
    private String community = "";
    private String hasImage = "";
    @DatabaseField
    private String page_dir;
    @DatabaseField
    private String page_sort;
    @DatabaseField
    private String id;
    @DatabaseField
    private String keyword;
    @DatabaseField
    private String keyword_type;

    public String getHasImage() {
        return hasImage;
    }

    public void setHasImage(String hasImage) {
        this.hasImage = hasImage;
    }

    public String getKeyword() {
        return keyword == null ? "" : keyword;
    }

    public void setSpecial_id(String special_id) {
        this.special_id = special_id;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword_type() {
        return keyword_type == null ? "" : keyword_type;
    }

    public void setKeyword_type(String keyword_type) {
        this.keyword_type = keyword_type;
    }

    public String getPage_dir() {
        return page_dir == null ? "" : page_dir;
    }

    public void setPage_dir(String page_dir) {
        this.page_dir = page_dir;
    }

    public String getPage_sort() {
        return page_sort == null ? "" : page_sort;
    }

    public void setPage_sort(String page_sort) {
        this.page_sort = page_sort;
    }

    public String getId() {
        // Prefers id, then falls back to special_id, then to "". With id null and special_id "7"
        // the result is "7", and the method never returns null.
        return id == null ? special_id == null ? "" : special_id : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * Combines every instance field with the usual 31-multiplier scheme, with a null field
     * contributing 0. It uses the raw fields, not the normalized getter values.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((IDS == null) ? 0 : IDS.hashCode());
        result = prime * result + ((area == null) ? 0 : area.hashCode());
        result = prime * result + ((belong == null) ? 0 : belong.hashCode());
        result = prime * result + ((community == null) ? 0 : community.hashCode());
        result = prime * result + ((district1 == null) ? 0 : district1.hashCode());
        result = prime * result + ((district2 == null) ? 0 : district2.hashCode());
        result = prime * result + ((hasImage == null) ? 0 : hasImage.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((keyword == null) ? 0 : keyword.hashCode());
        result = prime * result + ((keyword_type == null) ? 0 : keyword_type.hashCode());
        result = prime * result + ((page_dir == null) ? 0 : page_dir.hashCode());
        result = prime * result + ((page_sort == null) ? 0 : page_sort.hashCode());
        result = prime * result + ((price == null) ? 0 : price.hashCode());
        result = prime * result + ((purpose == null) ? 0 : purpose.hashCode());
        result = prime * result + ((room == null) ? 0 : room.hashCode());
        result = prime * result + ((special_id == null) ? 0 : special_id.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        FilterEntity other = (FilterEntity) obj;
        if (area == null) {
            if (other.area != null) {
                return false;
            }
        } else if (!area.equals(other.area)) {
            return false;
        }
        if (belong == null) {
            if (other.belong != null) {
                return false;
            }
        } else if (!belong.equals(other.belong)) {
            return false;
        }
        if (community == null) {
            if (other.community != null) {
                return false;
            }
        } else if (!community.equals(other.community)) {
            return false;
        }
        if (district1 == null) {
            if (other.district1 != null) {
                return false;
            }
        } else if (!district1.equals(other.district1)) {
            // Unequal district values still match when both sides are "" or "不限". "" against "不限"
            // passes, while "不限" against a named district, or two different named districts,
            // returns false.
            if (!"".equals(district1) && !district1.equals("不限")) {
                return false;
            }
            if (!other.district1.equals("") && !other.district1.equals("不限")) {
                return false;
            }
        }
        if (district2 == null) {
            if (other.district2 != null) {
                return false;
            }
        } else if (!district2.equals(other.district2)) {
            if (!"".equals(district2) && !district2.equals("不限")) {
                return false;
            }
            if (!other.district2.equals("") && !other.district2.equals("不限")) {
                return false;
            }
        }
        if (hasImage == null) {
            if (other.hasImage != null) {
                return false;
            }
        } else if (!hasImage.equals(other.hasImage)) {
            return false;
        }
        if (keyword == null) {
            if (other.keyword != null) {
                return false;
            }
        } else if (!keyword.equals(other.keyword)) {
            return false;
        }
        if (keyword_type == null) {
            if (other.keyword_type != null) {
                return false;
            }
        } else if (!keyword_type.equals(other.keyword_type)) {
            return false;
        }
        if (page_dir == null) {
            if (other.page_dir != null) {
                return false;
            }
        } else if (!page_dir.equals(other.page_dir)) {
            return false;
        }
        if (page_sort == null) {
            if (other.page_sort != null) {
                return false;
            }
        } else if (!page_sort.equals(other.page_sort)) {
            return false;
        }
        if (price == null) {
            if (other.price != null) {
                return false;
            }
        } else if (!price.equals(other.price)) {
            return false;
        }
        if (purpose == null) {
            if (other.purpose != null) {
                return false;
            }
        } else if (!purpose.equals(other.purpose)) {
            return false;
        }
        if (room == null) {
            if (other.room != null) {
                return false;
            }
        } else if (!room.equals(other.room)) {
            // Room uses the same wildcard rule on the raw stored value, so "不限" and "" match, but
            // "2室" and "2-2" do not even though getRoom maps one to the other.
            if (!"".equals(room) && !room.equals("不限")) {
                return false;
            }
            if (!other.room.equals("") && !other.room.equals("不限")) {
                return false;
            }
        }
        if (title == null) {
            if (other.title != null) {
                return false;
            }
        } else if (!title.equals(other.title)) {
            return false;
        }
        if (type == null) {
            if (other.type != null) {
                return false;
            }
        } else if (!type.equals(other.type)) {
            return false;
        }
        return true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Converts a room label into numeric range form. "2室" becomes "2-2", "5室以上" becomes "6-99",
     * "3室以上" becomes "3-99", "不限" or null become "", and any other value, including a range that
     * is already numeric, passes through unchanged.
     */
    public String getRoom() {
        return room == null ? ""
                : room.equals("不限") ? ""
                : room.equals("1室") ? "1-1"
                : room.equals("2室") ? "2-2"
                : room.equals("3室") ? "3-3"
                : room.equals("4室") ? "4-4"
                : room.equals("5室") ? "5-5"
                : room.equals("5室以上") ? "6-99"
                : room.equals("3室以上") ? "3-99" : room;
    }

    /**
     * Maps the other way, from range back to label. "2-2" gives "2室", "6-99" gives "5室以上", null or
     * "" give "不限", and any other value is returned as it is, so the room field may hold either
     * form.
     */
    public String getRealRoom() {
        return room != null && !room.equals("") ? room.equals("1-1") ? "1室"
                : room.equals("2-2") ? "2室"
                : room.equals("3-3") ? "3室"
                : room.equals("4-4") ? "4室"
                : room.equals("5-5") ? "5室"
                : room.equals("6-99") ? "5室以上" : room : "不限";
    }

    public void setRoom(String room) {
        this.room = room;
    }

    /**
     * Both null and the "不限" default come back as "", so callers see an empty string for an
     * unrestricted district. getDistrict2 applies the same rule.
     */
    public String getDistrict1() {
        return district1 != null && !district1.equals("不限") ? district1 : "";
    }

    public void setDistrict1(String district1) {
        this.district1 = district1;
    }

    public String getPrice() {
        return price == null ? "" : price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPurpose() {
        return purpose == null ? "" : purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getArea() {
        return area == null ? "" : area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getDistrict2() {
        return district2 != null && !district2.equals("不限") ? district2 : "";
    }

    public void setDistrict2(String district2) {
        this.district2 = district2;
    }

    public String getBelong() {
        return belong == null ? "" : belong;
    }

    public void setBelong(String belong) {
        this.belong = belong;
    }

    public String getCommunity() {
        return community == null ? "" : community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    @Override
    public String toString() {

        // Builds a URL-style string of key=value pairs joined by "&" from the normalized getters.
        // Room therefore appears as its numeric range and unrestricted districts as empty values,
        // and getHasImage goes under the key "image". Values are joined as they are, without
        // encoding.
        return getId() == null ? "title=" + getTitle() + "&type=" + getType() + "&room=" + getRoom()
                + "&district1=" + getDistrict1() + "&district2=" + getDistrict2() + "&price="
                + getPrice() + "&purpose=" + getPurpose() + "&area=" + getArea()
                + "&belong=" + getBelong() + "&community=" + getCommunity() + "&page_dir=" + getPage_dir() + "&page_sort=" + getPage_sort() + "&keyword=" + getKeyword() + "&keyword_type=" + getKeyword_type() + "&image=" + getHasImage() : (getTitle() == null ? "id=" + getId() + "&type=" + getType() + "&room=" + getRoom()
                + "&district1=" + getDistrict1() + "&district2=" + getDistrict2() + "&price="
                + getPrice() + "&purpose=" + getPurpose() + "&area=" + getArea()
                + "&belong=" + getBelong() + "&community=" + getCommunity() + "&page_dir=" + getPage_dir() + "&page_sort=" + getPage_sort() + "&keyword=" + getKeyword() + "&keyword_type=" + getKeyword_type() + "&image=" + getHasImage() : "id=" + getId() + "&title=" + getTitle() + "&type=" + getType() + "&room=" + getRoom()
                + "&district1=" + getDistrict1() + "&district2=" + getDistrict2() + "&price="
                + getPrice() + "&purpose=" + getPurpose() + "&area=" + getArea()
                + "&belong=" + getBelong() + "&community=" + getCommunity() + "&page_dir=" + getPage_dir() + "&page_sort=" + getPage_sort() + "&keyword=" + getKeyword() + "&keyword_type=" + getKeyword_type() + "&image=" + getHasImage());
    }

    /**
     * 把筛选生成对应的描述
     *
     * @return
     */
    public String createSpecialDes() {
        // With the default fields the result is "类型: 出售; 用途: 所有; 范围: 所有". purpose and belong are
        // read directly rather than through their getters.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("类型: " + typeTransfer());
        sBuffer.append("; 用途: " + purpose);
        sBuffer.append("; 范围: " + belong);
        return sBuffer.toString();
    }

    private boolean isEmpty(String item) {
        return item != null && item.equals("");
    }

    private String typeTransfer() {
        // Maps "sale" to 出售 and "rent" to 出租; any other stored type yields an empty label.
        return type.equals("sale") ? "出售" : type.equals("rent") ? "出租" : "";
    }
}
