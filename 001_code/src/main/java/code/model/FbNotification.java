/*
 * Immutable notification record filled only through the constructor: id, type and subtype, time,
 * related user ids, an unread value and a context id. equals and hashCode cover all seven fields,
 * so two notifications match only when every field matches, and toString renders them as a
 * JSON-shaped object.
 */
package code.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FbNotification {
    public static final long DEFAULT_LONG = 0L;
    public static final int DEFAULT_INT = 0;

    private Long id;
    private String type, subtype;
    private Long time;
    private List<Long> uids;
    private Integer unread;
    private Long contextId;

    public FbNotification(Long id, String type, String subtype, Long time, List<Long> uids, Integer unread, Long contextId) {
        this.id = id;
        this.type = type;
        this.subtype = subtype;
        this.time = time;
        // A null id list is replaced by an empty list, so getUids never returns null.
        this.uids = uids == null ? new ArrayList<>() : uids;
        this.unread = unread;
        this.contextId = contextId;
    }

    @Override
    public String toString() {
        // Produces text like {"id":5, "type":"x", ...}: numbers are written bare, null fields
        // print as null, and uids uses the list's own form such as [1, 2].
        return "{\"id\":" + id +
                ", \"type\":\"" + type + '\"' +
                ", \"subtype\":\"" + subtype + '\"' +
                ", \"time\":" + time +
                ", \"uids\":" + uids +
                ", \"unread\":" + unread +
                ", \"contextId\":" + contextId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FbNotification that = (FbNotification) o;
        return Objects.equals(id, that.id) &&
                Objects.equals(type, that.type) &&
                Objects.equals(subtype, that.subtype) &&
                Objects.equals(time, that.time) &&
                Objects.equals(uids, that.uids) &&
                Objects.equals(unread, that.unread) &&
                Objects.equals(contextId, that.contextId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, subtype, time, uids, unread, contextId);
    }

    public Long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public Long getTime() {
        return time;
    }

    public List<Long> getUids() {
        return uids;
    }

    public Integer getUnread() {
        return unread;
    }

    public Long getContextId() {
        return contextId;
    }

    /**
     * Joins type and subtype with one space, dropping the space when subtype is empty: "like" with
     * "" gives "like", with "page" gives "like page".
     */
    public String getFullType() {
        return type + (subtype.isEmpty() ? "" : " " + subtype);
    }
}
