package cn.solmenix.im.model.DTO;

public class MemberDTO {
    private boolean user;
    private String name;
    private String groupNickname;

    public boolean getUser() {
        return user;
    }

    public String getName() {
        return name;
    }

    public void setGroupNickname(String groupNickname) {
        this.groupNickname = groupNickname;
    }
}
