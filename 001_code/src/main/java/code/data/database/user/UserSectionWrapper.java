/*
 * Wraps a possibly null User and exposes its id, name, avatar and sex with fallbacks, so callers
 * never deal with null.
 */
package code.data.database.user;

public final class UserSectionWrapper {
   private User user;

   public UserSectionWrapper() {
   }

   public final User getUser() {
      return this.user;
   }

   public UserSectionWrapper(User user) {
      this();
      this.user = user;
   }

   /**
    * With no user set, the id falls back to 0, and getUserSex falls back to 0 the same way.
    */
   public final long getUserId() {
      User user = this.user;
      return user != null ? user.getUserId() : 0L;
   }

   /**
    * Returns an empty string when either the user or its name is null, and getUserAvatar follows
    * the same rule.
    */
   public final String getUserName() {
      User user = this.user;
      if(user != null) {
         String name = user.getName();
         if(name != null) {
            return name;
         }
      }

      return "";
   }

   public final String getUserAvatar() {
      User user = this.user;
      if(user != null) {
         String avatar = user.getAvatar();
         if(avatar != null) {
            return avatar;
         }
      }

      return "";
   }

   public final int getUserSex() {
      User user = this.user;
      return user != null ? user.getSex() : 0;
   }
}
