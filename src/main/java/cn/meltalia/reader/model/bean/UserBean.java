/*
 * Read-only holder for a user's id, token, nickname, sign-in state and read count. A bean built
 * with new has null strings and zero numbers, the guest state UserManager starts with.
 */
package cn.meltalia.reader.model.bean;

/**
 * The signed-in user (login and user info replies, Gson form). A guest has regStatus 0.
 */
public class UserBean {

    private String userId;
    private String token;
    private String nickName;
    /**
     * 1：已登录
     */
    private int regStatus;
    /**
     * 已读书数
     */
    private int alreadRead;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    public int getRegStatus() {
        return regStatus;
    }

    public int getAlreadRead() {
        return alreadRead;
    }
}
