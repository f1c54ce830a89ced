/*
 * Holds one third-party login answer for the event bus. All five values are set once in the
 * constructor and exposed only through getters, so a receiver can check from to see whether the
 * answer is its own.
 */
package forum.app.base.event.login.third;

/**
 * Bus event: a third-party (QQ, WeChat, Weibo) login answered; from names the screen that asked.
 */
public class ThirdLoginEvent {
    private String from;
    private String platform;
    private String openId;
    private String unionId;
    private String nickname;

    public ThirdLoginEvent(String from, String platform, String openId, String unionId, String nickname) {
        this.from = from;
        this.platform = platform;
        this.openId = openId;
        this.unionId = unionId;
        this.nickname = nickname;
    }

    public String getFrom() {
        return from;
    }

    public String getPlatform() {
        return platform;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickname() {
        return nickname;
    }
}
