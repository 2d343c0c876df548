/*
 * Describes one post with its strings, the videos and photos attached to it, a type, a numeric
 * time and interaction counts. The constructor sets the identifying fields and copies the media
 * lists, and chained setters adjust any field afterwards. Equality depends on the strings, the
 * type and the attached media compared element by element, but not on time or the three counts, so
 * updating those leaves two posts equal.
 */
package code.model;

import java.util.ArrayList;

public class FbPost implements Orderable{
    private String id = "";
    private String preview = "";
    private String description = "";
    private String link = "";
    private String ownerId = "";
    private String date = "";
    private String likeUrl = "";
    private String nikName = "";

    private ArrayList<FbVideo> videos = new ArrayList<>();
    private ArrayList<FbPhoto> photos = new ArrayList<>();

    private int type = 0;
    private long time = 0L;
    private int countLikes = 0;
    private int countComments = 0;
    private int countReposts = 0;

    public FbPost(String id, String preview, String description, String link, String ownerId, String date, String likeUrl,
                  String nikName, ArrayList<FbVideo> videos, ArrayList<FbPhoto> photos, int type) {
        this.id = id;
        this.preview = preview;
        this.description = description;
        this.link = link;
        this.ownerId = ownerId;
        this.date = date;
        this.likeUrl = likeUrl;
        this.nikName = nikName;

        // The given lists are copied into the post's own lists, so later changes to the caller's
        // lists do not reach the post; both arguments must be non-null.
        this.videos.addAll(videos);
        this.photos.addAll(photos);

        this.type = type;
    }

    @Override
    public int hashCode() {
        // Hashes only the eight string fields; media lists, type, time and counts are left out,
        // which stays consistent with equals because equal posts share those strings.
        return link.hashCode() * 31 + id.hashCode() + preview.hashCode() + description.hashCode()
                + ownerId.hashCode() + date.hashCode() + likeUrl.hashCode() + nikName.hashCode();
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FbPost loc = (FbPost) obj;

        // Lists are compared in order through FbVideo.equals and FbPhoto.equals, so the same media
        // in a different order makes two posts unequal.
        return this.id.equals(loc.id) && this.preview.equals(loc.preview)
                && this.description.equals(loc.description) && this.link.equals(loc.link)
                && this.ownerId.equals(loc.ownerId) && this.date.equals(loc.date)
                && this.likeUrl.equals(loc.likeUrl) && this.nikName.equals(loc.nikName)
                && this.videos.equals(loc.videos) && this.photos.equals(loc.photos)
                && this.type == loc.type;
    }

    /**
     * Each setter returns this so fields can be set in a single chain.
     */
    public FbPost setId(String id) {
        this.id = id;
        return this;
    }

    public FbPost setPreview(String preview) {
        this.preview = preview;
        return this;
    }

    public FbPost setDescription(String description) {
        this.description = description;
        return this;
    }

    public FbPost setLink(String link) {
        this.link = link;
        return this;
    }

    public String getLink() {
        return link;
    }

    public FbPost setOwnerId(String ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public FbPost setDate(String date) {
        this.date = date;
        return this;
    }

    public FbPost setType(int type) {
        this.type = type;
        return this;
    }

    public FbPost setLikeUrl(String likeUrl) {
        this.likeUrl = likeUrl;
        return this;
    }

    public FbPost setNikName(String nikName) {
        this.nikName = nikName;
        return this;
    }

    public String getNikName() {
        return nikName;
    }

    /**
     * Appends to the videos already present rather than replacing them: a post built with two
     * videos and then given three holds five.
     */
    public FbPost setVideos(ArrayList<FbVideo> videos) {
        this.videos.addAll(videos);
        return this;
    }

    /**
     * Appends like setVideos, so repeating a call duplicates photos.
     */
    public FbPost setPhotos(ArrayList<FbPhoto> photos) {
        this.photos.addAll(photos);
        return this;
    }

    public FbPost setTime(long time) {
        this.time = time;
        return this;
    }

    public FbPost setCountLikes(int countLikes) {
        this.countLikes = countLikes;
        return this;
    }

    public FbPost setCountComments(int countComments) {
        this.countComments = countComments;
        return this;
    }

    public FbPost setCountReposts(int countReposts) {
        this.countReposts = countReposts;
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

    public String getLikeUrl() {
        return likeUrl;
    }

    /**
     * Returns the post's own list, so adding to it changes the post and its equality.
     */
    public ArrayList<FbVideo> getVideos() {
        return videos;
    }

    public ArrayList<FbPhoto> getPhotos() {
        return photos;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public int getCountLikes() {
        return countLikes;
    }

    public int getCountComments() {
        return countComments;
    }

    public int getCountReposts() {
        return countReposts;
    }
}
