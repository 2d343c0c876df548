/*
 * Basic identity of a user: display name, avatar string and user id. All three take part in equals
 * and hashCode, which call methods on them directly, so none may be null; the two-argument
 * constructor leaves the avatar as the empty string.
 */
package code.model;

public class FbProfile {
    private String name = "";
    private String avatar = "";
    private String userId = "";

    public FbProfile(String name, String userId) {
        this.name = name;
        this.userId = userId;
    }
    public FbProfile(String name, String avatar, String userId) {
        this.name = name;
        this.avatar = avatar;
        this.userId = userId;
    }


    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }
    /**
     * Setters return this for chaining; userId has no setter and stays as the constructor set it.
     */
    public FbProfile setName(String name) {
        this.name = name;
        return this;
    }

    public String getAvatar() {
        return avatar;
    }
    public FbProfile setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + avatar.hashCode() + userId.hashCode();
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FbProfile loc = (FbProfile) obj;

        return this.name.equals(loc.name) && this.avatar.equals(loc.avatar) && this.userId.equals(loc.userId);
    }
}
