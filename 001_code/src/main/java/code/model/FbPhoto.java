/*
 * Describes one photo: identifying strings set once through the constructor, plus like, comment
 * and repost counts and a numeric timestamp filled afterwards by chained setters. equals and
 * hashCode call methods on every string field, so the constructor arguments must not be null.
 * Equality takes in all fields, while the hash uses only the strings.
 */
package code.model;

public class FbPhoto implements Orderable {
    private String id = "";
    private String preview = "";
    private String description  = "";
    private String link = "";
    private String ownerId = "";
    private String date = "";
    private int type = 0;

    private int countLikes = 0;
    private int countComments = 0;
    private int countReposts = 0;
    private long dateTime = 0L;

    public FbPhoto(String id, String preview, String description, String link, String ownerId, String date, int type) {
        this.id = id;
        this.preview = preview;
        this.description = description;
        this.link = link;
        this.ownerId = ownerId;
        this.date = date;
        this.type = type;
    }

    @Override
    public int hashCode() {
        // Mixes only the six string fields, with link weighted by 31; type, counts and dateTime
        // are left out, which keeps equal photos hashing alike because equals also requires those
        // strings to match.
        return link.hashCode() * 31 + id.hashCode() + preview.hashCode() + description.hashCode()
                + ownerId.hashCode() + date.hashCode();
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FbPhoto loc = (FbPhoto) obj;

        // Two photos are equal only when every string, the type, all three counts and dateTime
        // match, so a photo whose like count was updated no longer equals its earlier copy.
        return this.id.equals(loc.id) && this.preview.equals(loc.preview)
                && this.description.equals(loc.description) && this.link.equals(loc.link)
                && this.ownerId.equals(loc.ownerId) && this.date.equals(loc.date)
                && this.type == loc.type && this.countLikes == loc.countLikes
                && this.countComments == loc.countComments && this.countReposts == loc.countReposts
                && this.dateTime == loc.dateTime;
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

    public String getLink() {
        return link;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getDate() {
        return date;
    }

    public int getType() {
        return type;
    }

    public int getCountLikes() {
        return countLikes;
    }

    /**
     * Returns this so the counts and dateTime can be set in one chain after construction.
     */
    public FbPhoto setCountLikes(int countLikes) {
        this.countLikes = countLikes;
        return this;
    }

    public int getCountComments() {
        return countComments;
    }

    public FbPhoto setCountComments(int countComments) {
        this.countComments = countComments;
        return this;
    }

    public int getCountReposts() {
        return countReposts;
    }

    public FbPhoto setCountReposts(int countReposts) {
        this.countReposts = countReposts;
        return this;
    }

    public long getDateTime() {
        return dateTime;
    }

    public FbPhoto setDateTime(long dateTime) {
        this.dateTime = dateTime;
        return this;
    }
}
