/*
 * Plain bean for one group_info row; GroupDao writes every field but reads back only id, name,
 * portrait and member count.
 */
package cn.solmenix.im.db.model;

public class GroupEntity {
    private String id;
    /**
     * A primitive int, so it is 0 when never set.
     */
    private int memberCount;
    private String portraitUri;
    private String name;
    /**
     * An int rather than a boolean because it goes straight into the is_in_contact column;
     * clearAllGroupContact writes 0 and the contact query matches 1.
     */
    private int isInContact;
    private String nameSpelling;
    private String nameSpellingInitial;
    /**
     * Sort key for contact group lists; GroupDao orders by this column.
     */
    private String orderSpelling;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsInContact() {
        return isInContact;
    }

    public void setIsInContact(int isInContact) {
        this.isInContact = isInContact;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    public String getNameSpellingInitial() {
        return nameSpellingInitial;
    }

    public void setNameSpellingInitial(String nameSpellingInitial) {
        this.nameSpellingInitial = nameSpellingInitial;
    }

    public String getOrderSpelling() {
        return orderSpelling;
    }

    public void setOrderSpelling(String orderSpelling) {
        this.orderSpelling = orderSpelling;
    }
}
