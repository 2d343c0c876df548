/*
 * Extends the basic profile with sex, birthday, online status, large avatar, city, nick and
 * posting and messaging values, each set through a setter that returns this. It is built from an
 * existing profile or from raw id, name and avatar, and the large-avatar setter also fills the
 * small avatar when that one is empty. Equality builds on the profile's equality and adds six of
 * the extra fields.
 */
package code.model;

public class FbUser extends FbProfile {
    /**
     * sex starts at 0 and the other three numbers at -1, while the four string fields below start
     * as null until set.
     */
    private Integer sex = 0, online = -1, canPost = -1, canMessage = -1;
    private String birthday, avatarBig, city, nick;

    public static final Integer SEX = 1, BIRTHDAY = 2, ONLINE = 3, AVATAR_BIG = 4, CITY = 5,
            NICK = 6, CAN_POST = 7, CAN_MESSAGE = 8, NAME = 9, AVATAR = 10;

    /**
     * Copies name, avatar and id from the profile; every extra field keeps its starting value.
     */
    public FbUser(FbProfile profile) {
        super(profile.getName(), profile.getAvatar(), profile.getUserId());
    }

    /**
     * Argument order differs from FbProfile: the id comes first here.
     */
    public FbUser(String userId, String name, String avatar) {
        super(name, avatar, userId);
    }

    public Integer getSex() {
        return sex;
    }
    public FbUser setSex(Integer sex) {
        this.sex = sex;
        return this;
    }

    public String getBirthday() {
        return birthday;
    }
    public FbUser setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public Integer getOnline() {
        return online;
    }
    public FbUser setOnline(Integer online) {
        this.online = online;
        return this;
    }

    public String getAvatarBig() {
        return avatarBig;
    }
    /**
     * With avatar "" and a call with "big.jpg", both avatar and avatarBig become "big.jpg"; with
     * avatar already "a.jpg", only avatarBig changes.
     */
    public FbUser setAvatarBig(String avatarBig) {
        if (getAvatar() == null || getAvatar().isEmpty())
            setAvatar(avatarBig);
        this.avatarBig = avatarBig;
        return this;
    }

    public String getCity() {
        return city;
    }
    public FbUser setCity(String city) {
        this.city = city;
        return this;
    }

    public String getNick() {
        return nick;
    }
    public FbUser setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public Integer getCanPost() {
        return canPost;
    }
    public FbUser setCanPost(Integer canPost) {
        this.canPost = canPost;
        return this;
    }

    public Integer getCanMessage() {
        return canMessage;
    }
    public FbUser setCanMessage(Integer canMessage) {
        this.canMessage = canMessage;
        return this;
    }

    @Override
    public int hashCode() {
        // Birthday, avatarBig, city and nick are dereferenced here and in equals, so they must be
        // set first; canPost and canMessage take no part in either.
        return super.hashCode() * 31 + sex.hashCode() + birthday.hashCode() + online.hashCode()
                + avatarBig.hashCode() + city.hashCode() + nick.hashCode();
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FbUser loc = (FbUser) obj;

        return super.equals(obj) && this.sex.equals(loc.sex) && this.birthday.equals(loc.birthday)
                && this.online.equals(loc.online) && this.avatarBig.equals(loc.avatarBig) && this.city.equals(loc.city) && this.nick.equals(loc.nick);
    }
}
