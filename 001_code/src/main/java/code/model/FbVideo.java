/*
 * Describes one video: identifying strings, a type and like, comment and repost counts. Unlike
 * FbPhoto, the counts are boxed Integers passed to the constructor, and every field can later be
 * replaced through a setter that returns this. equals compares all fields and hashCode mixes all
 * but type, so changing any count changes both.
 */
package code.model;

import java.util.Objects;

public class FbVideo implements Orderable{
    private String id = "";
    private String preview = "";
    private String description  = "";
    private String link = "";
    private String ownerId = "";
    private String date = "";
    private int type = 0;
    private Integer likesCount = 0;
    private Integer commentsCount = 0;
    private Integer repostsCount = 0;

    /**
     * The int counts are boxed into the Integer fields here, so right after construction none of
     * them is null.
     */
    public FbVideo(String id, String preview, String description, String link, String ownerId, String date, int type,
                   int likesCount, int commentsCount, int repostsCount) {
        this.id = id;
        this.preview = preview;
        this.description = description;
        this.link = link;
        this.ownerId = ownerId;
        this.date = date;
        this.type = type;

        this.likesCount = likesCount;
        this.commentsCount = commentsCount;
        this.repostsCount = repostsCount;
    }

    @Override
    public int hashCode() {
        // Link weighted by 31 plus the other strings and the three counts; type is left out, which
        // suits equals since equal videos share every hashed field.
        return link.hashCode() * 31 + id.hashCode() + preview.hashCode() + description.hashCode()
                + ownerId.hashCode() + date.hashCode() + likesCount.hashCode() + commentsCount.hashCode() + repostsCount.hashCode();
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FbVideo loc = (FbVideo) obj;

        // Counts go through Objects.equals because their setters take Integer and may store null,
        // while the strings are compared directly and must be non-null.
        return this.id.equals(loc.id) && this.preview.equals(loc.preview)
                && this.description.equals(loc.description) && this.link.equals(loc.link)
                && this.ownerId.equals(loc.ownerId) && this.date.equals(loc.date)
                && this.type == loc.type && Objects.equals(this.likesCount, loc.likesCount)
                && Objects.equals(this.commentsCount, loc.commentsCount)
                && Objects.equals(this.repostsCount, loc.repostsCount);
    }

    /**
     * Setters return this, so a parsed video can be adjusted in one chain such as
     * setLink(...).setType(...).
     */
    public FbVideo setId(String id) {
        this.id = id;
        return this;
    }

    public FbVideo setPreview(String preview) {
        this.preview = preview;
        return this;
    }

    public FbVideo setDescription(String description) {
        this.description = description;
        return this;
    }

    public FbVideo setLink(String link) {
        this.link = link;
        return this;
    }

    public String getLink() {
        return link;
    }

    public FbVideo setOwnerId(String ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public FbVideo setDate(String date) {
        this.date = date;
        return this;
    }

    public FbVideo setType(int type) {
        this.type = type;
        return this;
    }

    public String getId() {
        return id;
    }

    public String getPreview() {
        return preview;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    /**
     * Accepts any Integer, including null, replacing the value the constructor stored.
     */
    public FbVideo setLikesCount(Integer likesCount) {
        this.likesCount = likesCount;
        return this;
    }

    public Integer getCommentsCount() {
        return commentsCount;
    }

    public FbVideo setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
        return this;
    }

    public Integer getRepostsCount() {
        return repostsCount;
    }

    public FbVideo setRepostsCount(Integer repostsCount) {
        this.repostsCount = repostsCount;
        return this;
    }
}
